// Stand-in for UMeng social's com.umeng.socialize.controller.UMSocialService (UMeng social SDK, not
// served by any registry). Nothing leaves the device:
// - a share completes with status 200 and sends nothing (the content is only logged);
// - sign-in (doOauthVerify) answers at once as the platform would, for a stand-in account of that
//   platform: its id is the System property "bookshelf.social.account" when set, else an id made
//   once per install; getPlatformInfo then hands over that account's profile with the keys each
//   platform uses (WeChat: openid, nickname, sex, province, city, headimgurl; the others: uid,
//   screen_name, profile_image_url, gender; all: uid and access_token); with the System property
//   "bookshelf.social.answer" set to "cancel", the user cancels on the platform's page instead;
// - deleteOauth forgets the sign-in.
// Callbacks arrive on the main thread after the call returns, as the platform's would.
package com.umeng.socialize.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.utils.OauthHelper;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMSocialService {
    public static final int STATUS_OK = 200;
    /** Status of getPlatformInfo when the platform has not been signed in to. */
    public static final int STATUS_NOT_AUTHORIZED = 40002;

    private static final String TAG = "UMSocialService";
    private static final Handler main = new Handler(Looper.getMainLooper());

    private final SocializeEntity entity;
    private final Map<SHARE_MEDIA, String> appWebSites = new EnumMap<>(SHARE_MEDIA.class);
    private BaseShareContent shareMedia;

    UMSocialService(String descriptor) {
        this.entity = new SocializeEntity(descriptor);
    }

    public SocializeConfig getConfig() {
        return SocializeConfig.getSocializeConfig();
    }

    /** The content the next share sends; each call replaces the one before. */
    public void setShareMedia(BaseShareContent content) {
        this.shareMedia = content;
    }

    public void setAppWebSite(SHARE_MEDIA platform, String url) {
        appWebSites.put(platform, url);
    }

    public void postShare(Context context, final SHARE_MEDIA platform, final SocializeListeners.SnsPostListener listener) {
        share(platform, listener);
    }

    public void directShare(Context context, final SHARE_MEDIA platform, final SocializeListeners.SnsPostListener listener) {
        share(platform, listener);
    }

    private void share(final SHARE_MEDIA platform, final SocializeListeners.SnsPostListener listener) {
        if (listener != null) listener.onStart();
        Log.i(TAG, "share to " + platform + " (not sent): " + shareMedia
                + (appWebSites.containsKey(platform) ? " site=" + appWebSites.get(platform) : ""));
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onComplete(platform, STATUS_OK, entity);
            }
        });
    }

    public void doOauthVerify(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMAuthListener listener) {
        final Context app = context.getApplicationContext();
        if (listener != null) listener.onStart(platform);
        main.post(new Runnable() {
            @Override
            public void run() {
                if ("cancel".equals(System.getProperty("bookshelf.social.answer"))) {
                    if (listener != null) listener.onCancel(platform);
                    return;
                }
                String uid = accountUid(app, platform);
                String token = UUID.randomUUID().toString().replace("-", "");
                OauthHelper.saveAccessToken(app, platform, uid, token);
                Bundle value = new Bundle();
                value.putString("uid", uid);
                value.putString("access_token", token);
                value.putString("expires_in", String.valueOf(30L * 24 * 3600));
                if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                    value.putString("openid", uid);
                }
                if (listener != null) listener.onComplete(value, platform);
            }
        });
    }

    public void getPlatformInfo(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMDataListener listener) {
        final Context app = context.getApplicationContext();
        if (listener != null) listener.onStart();
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                String token = OauthHelper.getAccessToken(app, platform);
                if (token == null) {
                    listener.onComplete(STATUS_NOT_AUTHORIZED, null);
                } else {
                    listener.onComplete(STATUS_OK, profile(platform, OauthHelper.getUid(app, platform), token));
                }
            }
        });
    }

    public void deleteOauth(Context context, final SHARE_MEDIA platform, final SocializeListeners.SocializeClientListener listener) {
        final Context app = context.getApplicationContext();
        if (listener != null) listener.onStart();
        main.post(new Runnable() {
            @Override
            public void run() {
                OauthHelper.remove(app, platform);
                if (listener != null) listener.onComplete(STATUS_OK, entity);
            }
        });
    }

    /** The stand-in account's id on this platform (the two WeChat targets and the two QQ ones share one). */
    private static String accountUid(Context context, SHARE_MEDIA platform) {
        String account = System.getProperty("bookshelf.social.account");
        if (account == null || account.length() == 0) {
            SharedPreferences prefs = context.getSharedPreferences("umeng_socialize_account", Context.MODE_PRIVATE);
            account = prefs.getString("account", null);
            if (account == null) {
                account = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
                prefs.edit().putString("account", account).apply();
            }
        }
        switch (platform) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                return "wx" + account;
            case QQ:
            case QZONE:
                return "qq" + account;
            default:
                return platform.name().toLowerCase() + account;
        }
    }

    private static Map<String, Object> profile(SHARE_MEDIA platform, String uid, String token) {
        String suffix = uid.substring(Math.max(0, uid.length() - 4));
        String server = System.getProperty("bookshelf.server", "http://127.0.0.1");
        String avatar = server + "/avatar/" + uid + ".png";
        Map<String, Object> info = new HashMap<>();
        info.put("uid", uid);
        info.put("access_token", token);
        switch (platform) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                info.put("openid", uid);
                info.put("unionid", uid);
                info.put("nickname", "微信读者" + suffix);
                info.put("sex", "1");
                info.put("language", "zh_CN");
                info.put("country", "中国");
                info.put("province", "浙江");
                info.put("city", "杭州");
                info.put("headimgurl", avatar);
                break;
            case DOUBAN:
                info.put("screen_name", "豆瓣读者" + suffix);
                info.put("profile_image_url", avatar);
                info.put("location", "北京");
                break;
            default:
                info.put("screen_name", platform.name().toLowerCase() + "读者" + suffix);
                info.put("profile_image_url", avatar);
                info.put("gender", "1");
                info.put("province", "浙江");
                info.put("city", "杭州");
                break;
        }
        return info;
    }
}
