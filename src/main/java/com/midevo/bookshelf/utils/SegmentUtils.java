/*
 * Sends analytics events through the Segment client and merges a shared map of user, app version,
 * device, screen, platform and IP properties into each one. That map is built when the class
 * loads, from the client's stored context and MyApplication's user profile, and only
 * refreshCommonProperties rebuilds it. The with helpers make one- or two-key Properties for
 * callers, and identify ties a name and phone to a user id.
 */
package com.midevo.bookshelf.utils;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.db.obj.UserProfile;
import com.segment.analytics.Analytics;
import com.segment.analytics.AnalyticsContext;
import com.segment.analytics.Properties;
import com.segment.analytics.Traits;
import com.segment.analytics.ValueMap;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Set;

public class SegmentUtils {
    private static Traits traits = new Traits();
    /**
     * Static fields initialise in textual order, so the address is ready before
     * buildCommonProperties on the next line reads it; declared after that line, "ip" would be
     * stored as null.
     */
    private static String ipAddress = getLocalIpAddress();
    private static ArrayMap commonProperties = buildCommonProperties();

    /**
     * Without an analytics context only "ip" ends up in the map, and each other key is added only
     * when its context section is present.
     */
    private static ArrayMap buildCommonProperties() {

        ArrayMap<String, Object> allProperties = new ArrayMap<>();

        AnalyticsContext analyticsContext = Analytics.with(MyApplication.getContext()).getAnalyticsContext();
        String userId = "";
        String name = "";
        String phone = "";

        if (analyticsContext != null) {
            ValueMap v = analyticsContext.getValueMap("traits");
            // Profile values are defaults that a non-null trait of the same name replaces, e.g.
            // profile username "ann" with trait name "bo" yields name "bo".
            if (MyApplication.getUserProfile() != null) {
                name = MyApplication.getUserProfile().getUsername();
                userId = MyApplication.getUserProfile().getUserid();
                phone = MyApplication.getUserProfile().getMobile_number();
            }
            // The three user keys are written only when a traits map exists, even if the profile
            // supplied values.
            if (v != null) {
                userId = v.getString("userId") == null ? userId : v.getString("userId");
                name = v.getString("name") == null ? name : v.getString("name");
                phone = v.getString("phone") == null ? phone : v.getString("phone");
                allProperties.put("userID", userId);
                allProperties.put("name", name);
                allProperties.put("phone", phone);
            }
            v = analyticsContext.getValueMap("app");
            if (v != null)
                allProperties.put("version", v.getString("version") == null ? "" : v.getString("version"));
            AnalyticsContext.Device d = analyticsContext.device();
            if (d != null) {
                allProperties.put("manufacturer", d.getString("manufacturer") == null ? "" : d.getString("manufacturer"));
                allProperties.put("model", d.getString("model") == null ? "" : d.getString("model"));
            }
            v = analyticsContext.getValueMap("screen");
            if (v != null) {
                // Joined as height;width;density, e.g. "1920;1080;3.0"; a missing entry is
                // concatenated as the text null.
                allProperties.put("screen", v.getString("height") + ";" + v.getString("width") + ";" + v.getString("density"));
            }
            v = analyticsContext.getValueMap("os");
            if (v != null) {
                allProperties.put("platform", "Android");
            }

        }
        // Added outside the context check, so every build has "ip", possibly as the empty string.
        allProperties.put("ip", ipAddress);
        return allProperties;
    }

    public static Properties withProperty(String key, String value) {
        return new Properties().putValue(key, value);
    }

    public static Properties withDuration(long duration) {
        return new Properties().putValue("duration", duration);
    }

    public static Properties withUserId(String userId) {
        return new Properties().putValue("user_id", userId);
    }

    public static Properties withFloorId(String floorId) {
        return new Properties().putValue("floor_id", floorId);
    }

    public static Properties withTopicId(String topicId) {
        return new Properties().putValue("topic_id", topicId);
    }

    public static Properties withFilter(int filter) {
        return new Properties().putValue("filter", filter);
    }

    public static Properties withBookId(String bid) {
        return new Properties().putValue("bid", bid);
    }

    public static Properties withTypeAndDuration(String type, long duration) {
        return new Properties().putValue("type", type).putValue("duration", duration);
    }


    /**
     * The cast assumes String keys; a non-String key throws ClassCastException during iteration.
     */
    public static Properties fromMap(ArrayMap map) {
        Properties properties = new Properties();
        for (String key : (Set<String>) map.keySet()) {
            properties.putValue(key, map.get(key));
        }
        return properties;
    }

    /**
     * Common properties are put after the caller's, so a caller key with the same name, such as
     * "name", is overwritten. Each hyphen in the event name becomes the full-width hyphen, e.g.
     * "book-open" is sent as "book－open".
     */
    public static void trackWithContext(Context ctx, String eventName, @Nullable Properties properties) {
        if (properties == null) properties = new Properties();
        addCommonProperties(properties);
        noOp();
        Analytics
                .with(ctx)
                .track(eventName.replace("-", "－"), properties, null);

    }


    /**
     * Same steps as trackWithContext, but with MyApplication's context instead of a passed one.
     */
    public static void trackEvent(String eventName, @Nullable Properties properties) {
        if (properties == null) properties = new Properties();
        addCommonProperties(properties);
        noOp();
        Analytics.with(MyApplication.getContext()).track(eventName.replace("-", "－"), properties, null);
    }

    private static void noOp() {

    }

    public static void trackSegmentEvent(String eventName, @Nullable Properties properties) {

        if (properties == null) properties = new Properties();
        addCommonProperties(properties);
        noOp();
        Analytics.with(MyApplication.getContext()).track(eventName.replace("-", "－"), properties, null);
    }


    /**
     * Mutates the passed Properties in place; no copy is made.
     */
    private static void addCommonProperties(Properties properties) {
        for (Object key : commonProperties.keySet()) {
            properties.putValue((String) key, commonProperties.get(key));
        }
    }

    /**
     * Replaces the static traits with the user's name and phone and identifies under the profile's
     * user id, or under the literal "BUG" when that id is null or empty.
     */
    public static void identify(Context ctx, UserProfile user) {
        traits = new Traits()
                .putName(user.getUsername())
                .putPhone(user.getMobile_number());
        String uId = TextUtils.isEmpty(user.getUserid()) ? "BUG" : user.getUserid();
        Analytics.with(ctx).identify(uId, traits, null);


    }

    public static String getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
        }
        return "";
    }

    /**
     * Rebuilds from the current profile and context but reuses the address resolved at class load,
     * so "ip" does not change.
     */
    public static void refreshCommonProperties() {
        commonProperties = buildCommonProperties();
    }

}
