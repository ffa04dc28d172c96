// Stand-in for Segment's com.segment.analytics.AnalyticsContext (Segment Android SDK, not served by
// any registry): the app, device, screen, os and traits maps that go with every event, filled from
// the Android context.
package com.segment.analytics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.DisplayMetrics;

public class AnalyticsContext extends ValueMap {

    /** The "device" map of the context. */
    public static class Device extends ValueMap {
    }

    AnalyticsContext(Context context) {
        ValueMap app = new ValueMap();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            app.put("name", context.getPackageName());
            app.put("version", info.versionName);
            app.put("build", info.versionCode);
        } catch (Exception ignored) {
            // no package info: the app map stays without a version
        }
        put("app", app);

        Device device = new Device();
        device.put("manufacturer", Build.MANUFACTURER);
        device.put("model", Build.MODEL);
        put("device", device);

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        ValueMap screen = new ValueMap();
        screen.put("height", metrics.heightPixels);
        screen.put("width", metrics.widthPixels);
        screen.put("density", metrics.density);
        put("screen", screen);

        ValueMap os = new ValueMap();
        os.put("name", "Android");
        os.put("version", Build.VERSION.RELEASE);
        put("os", os);

        put("traits", new Traits());
    }

    public Device device() {
        Object device = get("device");
        return device instanceof Device ? (Device) device : null;
    }

    void setTraits(Traits traits) {
        put("traits", traits);
    }
}
