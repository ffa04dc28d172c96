/*
 * Wraps the Umeng social SDK for sharing to WeChat, WeChat Moments, QQ, QZone and Sina Weibo, and
 * for Sina and WeChat authorization and profile lookup. initPlatforms registers the platform
 * handlers with the SDK. Each share method builds that platform's content object, sets it on the
 * passed service with setShareMedia and posts it right away, so the service's media is replaced on
 * every call. The Sina auth paths check for an existing Sina OAuth token, authorize first if there
 * is none, and go on only when the result bundle carries a non-empty uid. logoutPlatform removes a
 * platform's token and reports back through CompleteListener only on status 200.
 */
package com.midevo.bookshelf.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.utils.OauthHelper;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class ShareUtils {
    /**
     * Two WeChat handlers are registered with the same credentials: the first for chats and the
     * second, flagged with setToCircle, for Moments. QQ and QZone each get their own handler,
     * while Sina gets an SSO handler set on the controller's config rather than added through
     * addToSocialSDK.
     */
    public static void initPlatforms(Activity activity, UMSocialService controller) {
        UMWXHandler wx = new UMWXHandler(activity, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        wx.addToSocialSDK();
        wx = new UMWXHandler(activity, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        wx.setToCircle(true);
        wx.addToSocialSDK();
        UMQQSsoHandler qq = new UMQQSsoHandler(activity, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qq.addToSocialSDK();
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(activity, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qZoneSsoHandler.addToSocialSDK();
        controller.getConfig().setSsoHandler(new SinaSsoHandler());


    }

    public static void shareToWeixin(Context ctx, UMSocialService service, String content, String title, String url, UMImage image, SocializeListeners.SnsPostListener postListener) {
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        // Content and image are optional and skipped when null; title and target url are set even
        // when null.
        if (content != null) {
            weixinContent.setShareContent(content);
        }
        weixinContent.setTitle(title);
        weixinContent.setTargetUrl(url);
        if (image != null) weixinContent.setShareImage(image);
        // The content goes onto the shared service first, and the post for SHARE_MEDIA.WEIXIN
        // follows on that same service.
        service.setShareMedia(weixinContent);
        service.postShare(ctx, SHARE_MEDIA.WEIXIN, postListener);
    }

    /**
     * Same pattern as shareToWeixin, but the url is also set as the app website and the post goes
     * to SHARE_MEDIA.WEIXIN_CIRCLE.
     */
    public static void shareToWeixinCircle(Context ctx, UMSocialService service, String content, String title, String url, UMImage image, SocializeListeners.SnsPostListener postListener) {
        CircleShareContent circleMedia = new CircleShareContent();
        if (content != null) {
            circleMedia.setShareContent(content);
        }
        circleMedia.setTitle(title);
        if (image != null) circleMedia.setShareImage(image);
        circleMedia.setTargetUrl(url);
        circleMedia.setAppWebSite(url);
        service.setShareMedia(circleMedia);
        service.postShare(ctx, SHARE_MEDIA.WEIXIN_CIRCLE, postListener);
    }

    /**
     * Same fields as the Moments variant, posted to SHARE_MEDIA.QQ.
     */
    public static void shareToQq(Context ctx, UMSocialService service, String content, String title, String url, UMImage image, SocializeListeners.SnsPostListener postListener) {
        QQShareContent qqShareContent = new QQShareContent();
        if (content != null) {
            qqShareContent.setShareContent(content);
        }
        qqShareContent.setTitle(title);
        if (image != null) qqShareContent.setShareImage(image);
        qqShareContent.setTargetUrl(url);
        qqShareContent.setAppWebSite(url);
        service.setShareMedia(qqShareContent);
        service.postShare(ctx, SHARE_MEDIA.QQ, postListener);
    }

    /**
     * Same fields as the QQ variant, built as QZone content and posted to SHARE_MEDIA.QZONE.
     */
    public static void shareToQzone(Context ctx, UMSocialService service, String content, String title, String url, UMImage image, SocializeListeners.SnsPostListener postListener) {
        QZoneShareContent qzone = new QZoneShareContent();
        if (content != null) {
            qzone.setShareContent(content);
        }
        qzone.setTitle(title);
        if (image != null) qzone.setShareImage(image);
        qzone.setTargetUrl(url);
        qzone.setAppWebSite(url);
        service.setShareMedia(qzone);
        service.postShare(ctx, SHARE_MEDIA.QZONE, postListener);
    }

    /**
     * The url is registered as the app website for both RENREN and SINA on the service.
     */
    public static void shareToSina(Context ctx, UMSocialService service, String content, String title, String url, UMImage image, SocializeListeners.SnsPostListener postListener) {
        SinaShareContent sinaContent = new SinaShareContent();
        if (content != null) {
            sinaContent.setShareContent(content);
        }
        sinaContent.setTitle(title);
        if (image != null) sinaContent.setShareImage(image);
        service.setAppWebSite(SHARE_MEDIA.RENREN, url);
        // Besides the service-level entries, the url is also set on the content itself as both app
        // website and target url.
        sinaContent.setAppWebSite(url);
        sinaContent.setTargetUrl(url);
        service.setAppWebSite(SHARE_MEDIA.SINA, url);
        service.setShareMedia(sinaContent);
        service.postShare(ctx, SHARE_MEDIA.SINA, postListener);
    }

    /**
     * With a Sina token already present it shares at once through directShareToSina; otherwise it
     * authorizes first. The error and cancel callbacks only log, so postListener is not used on
     * those paths.
     */
    public static void shareToSinaWithAuth(final Context context, final UMSocialService service, final String content, final String title, final String url, final UMImage image, final SocializeListeners.SnsPostListener postListener) {
        if (!OauthHelper.isAuthenticated(context, SHARE_MEDIA.SINA)) {
            authorizeSina(context, service, new SocializeListeners.UMAuthListener() {
                @Override
                public void onComplete(Bundle value, SHARE_MEDIA platform) {
                    // Success needs both a non-null bundle and a non-empty uid; any other result
                    // shows a failure toast and no share takes place.
                    if (value != null && !TextUtils.isEmpty(value.getString("uid"))) {
                        // uid不为空，获取授权信息成功。
                        Toast.makeText(context, "授权成功.", Toast.LENGTH_SHORT).show();
                        Log.d("新浪登录", "授权成功");
                        directShareToSina(context, service, content, title, url, image, postListener);

                    } else {
                        Log.d("新浪登录", "授权失败");
                        Toast.makeText(context, "授权失败", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(SocializeException e, SHARE_MEDIA platform) {
                    Log.d("新浪登录失败", e.toString());
                }

                @Override
                public void onCancel(SHARE_MEDIA platform) {
                    Log.d("新浪登录", "取消登录");
                }

                @Override
                public void onStart(SHARE_MEDIA platform) {
                    Log.d("新浪登录", "开始登录");
                }
            });
        } else {
            directShareToSina(context, service, content, title, url, image, postListener);
        }


    }

    /**
     * Posts with directShare instead of postShare. Unlike shareToSina, the url is set only as the
     * content's target url and as the RENREN app website on the service, not as the Sina app
     * website.
     */
    public static void directShareToSina(Context context, UMSocialService service, String content, String title, String url, UMImage image, SocializeListeners.SnsPostListener postListener) {
        SinaShareContent sinaContent = new SinaShareContent();
        if (content != null) {
            sinaContent.setShareContent(content);
        }
        sinaContent.setTitle(title);
        if (image != null) sinaContent.setShareImage(image);
        service.setAppWebSite(SHARE_MEDIA.RENREN, url);
        sinaContent.setTargetUrl(url);
        service.setShareMedia(sinaContent);
        service.directShare(context, SHARE_MEDIA.SINA, postListener);
    }

    /**
     * Same authorization flow as shareToSinaWithAuth, but it runs completeListener instead of
     * sharing. After a failed, errored or cancelled authorization the listener is not called.
     */
    public static void runAfterSinaAuth(final Context context, UMSocialService service, final CompleteListener completeListener) {
        if (!OauthHelper.isAuthenticated(context, SHARE_MEDIA.SINA)) {
            authorizeSina(context, service, new SocializeListeners.UMAuthListener() {
                @Override
                public void onComplete(Bundle value, SHARE_MEDIA platform) {
                    if (value != null && !TextUtils.isEmpty(value.getString("uid"))) {
                        // uid不为空，获取授权信息成功。
                        Toast.makeText(context, "授权成功.", Toast.LENGTH_SHORT).show();
                        Log.d("新浪登录", "授权成功");
                        completeListener.onComplete2();

                    } else {
                        Log.d("新浪登录", "授权失败");
                        Toast.makeText(context, "授权失败", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(SocializeException e, SHARE_MEDIA platform) {
                    Log.d("新浪登录失败", e.toString());
                }

                @Override
                public void onCancel(SHARE_MEDIA platform) {
                    Log.d("新浪登录", "取消登录");
                }

                @Override
                public void onStart(SHARE_MEDIA platform) {
                    Log.d("新浪登录", "开始登录");
                }
            });
        } else {
            completeListener.onComplete2();
        }

    }

    /**
     * Single-callback listener used by runAfterSinaAuth and logoutPlatform.
     */
    public interface CompleteListener {
        public void onComplete2();
    }

    /**
     * The listener gets the auth result; both Sina auth paths above read the uid from its bundle.
     */
    public static void authorizeSina(final Context context, UMSocialService service, final SocializeListeners.UMAuthListener listener) {
        service.doOauthVerify(context, SHARE_MEDIA.SINA, listener);
    }

    public static void authorizeWeixin(final Context context, UMSocialService service, SocializeListeners.UMAuthListener listener) {
        service.doOauthVerify(context, SHARE_MEDIA.WEIXIN, listener);
    }

    /**
     * Asks the service for the WeChat account's info, and the result arrives on the data listener;
     * fetchSinaInfo does the same for Sina.
     */
    public static void fetchWeixinInfo(final Context context, UMSocialService service, SocializeListeners.UMDataListener listener) {
        service.getPlatformInfo(context, SHARE_MEDIA.WEIXIN, listener);
    }

    public static void fetchSinaInfo(final Context context, UMSocialService service, SocializeListeners.UMDataListener listener) {
        service.getPlatformInfo(context, SHARE_MEDIA.SINA, listener);
    }

    /**
     * Deletes the stored OAuth data for share_media. Status 200 counts as success: next runs first
     * and the success toast follows. Any other status shows only the failure toast, so next is not
     * called.
     */
    public static void logoutPlatform(final Context context, UMSocialService service, SHARE_MEDIA share_media, final CompleteListener next) {

        service.deleteOauth(context, share_media, new SocializeListeners.SocializeClientListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(int status, SocializeEntity entity) {
                if (status == 200) {
                    next.onComplete2();
                    Toast.makeText(context, "注销成功.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "注销失败", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

}
