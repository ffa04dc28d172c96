/*
 * Builds the share text and two versions of the report picture once in onCreate; each share method
 * then hands them to the Umeng share service for one platform, except Weibo, which goes through
 * SinaShareActivity. WeChat friends get the shrunk picture and the other platforms the full one.
 * The window is placed at the bottom of the screen so the activity acts as a panel, and
 * onActivityResult passes login results back to the share service's SSO handler.
 */
package com.midevo.bookshelf.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.ShareUtils;
import com.midevo.bookshelf.utils.SimpleUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * Bottom panel that shares a picture of the reading report (ReportFragment) to WeChat, Moments,
 * Weibo, QQ or QZone. The picture comes as JPEG bytes in the "bitmap" extra; "bookCount" and
 * "percent" make the share text. Views are bound by ShareReadingActivity$$ViewInjector and the
 * post listeners are the nested WxCircleShareListener, WxShareListener, QqShareListener and
 * QZoneShareListener.
 */
public class ShareReadingActivity extends Activity {

    /**
     * Set by the view binding during ButterKnife.inject; package-private so the binding can reach
     * them.
     */
    View wxCircleView;
    TextView titleTextView;

    private Activity activity;
    private UMSocialService shareService;
    private Bitmap bitmap;
    private Bitmap scaledBitmap;
    private String shareTitle = "";
    private String shareContent = "";
    private String shareUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_reading);
        ButterKnife.inject(this);
        // Full width, height wrapped to the content, anchored to the bottom: the activity shows as
        // a panel over the bottom of the screen rather than as a full page.
        getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        activity = this;

        // Created before initPlatforms and reused by every share call and by onActivityResult.
        shareService = UMServiceFactory.getUMSocialService("com.umeng.share");
        ShareUtils.initPlatforms(activity, shareService);

        if (getIntent().hasExtra("bitmap")) {
            // The extra holds JPEG bytes; decodeByteArray returns null when they cannot be
            // decoded, which the checks below handle.
            byte[] byteArray = getIntent().getByteArrayExtra("bitmap");
            bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
            // WeChat friends take small pictures only: above 150 KB the sides shrink by the root
            // of the ratio.
            int picSize = byteArray.length / 1024;
            // Worked example: a 600 KB JPEG gives ratio 4, so each side is divided by 2 and the
            // area by 4, near the 150 KB target. picSize counts whole KB, so files under 151 KB
            // stay as they are.
            if (bitmap != null && picSize > 150) {
                double ratio = ((double) picSize) / 150;
                scaledBitmap = SimpleUtils.scaleBitmap(bitmap, bitmap.getWidth() / Math.sqrt(ratio), bitmap.getHeight() / Math.sqrt(ratio));
            } else {
                // Small enough: both fields point at the same bitmap.
                scaledBitmap = bitmap;
            }
        }
        // Covers both a missing extra and bytes that do not decode: the launcher icon is used for
        // both pictures instead.
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_launcher);
            scaledBitmap = bitmap;
        }

        int bookCount = getIntent().getIntExtra("bookCount", 0);
        int percent = getIntent().getIntExtra("percent", 0);
        shareTitle = "我的藏书报告";
        // The text uses the extras as given; a missing extra shows as 0.
        shareContent = "我收藏了" + bookCount + "本书，领先全国" + percent + "%的书友";
        titleTextView.setText("分享藏书报告");
    }

    /**
     * Moments gets the full-size picture.
     */
    public void shareWxCirCle() {
        SegmentUtils.trackWithContext(this, "C061藏书报告分享－朋友圈", null);
        ShareUtils.shareToWeixinCircle(activity, shareService, shareContent, shareTitle, shareUrl,
                new UMImage(activity, bitmap), new WxCircleShareListener(this));
    }

    /**
     * Only WeChat friends get the shrunk scaledBitmap.
     */
    public void shareWx() {
        SegmentUtils.trackWithContext(this, "C062藏书报告分享－微信好友", null);
        ShareUtils.shareToWeixin(activity, shareService, shareContent, shareTitle, shareUrl,
                new UMImage(activity, scaledBitmap), new WxShareListener(this));
    }

    /**
     * Weibo shares through SinaShareActivity; the full picture is handed to it through a static
     * setter before the launch, while the texts travel as extras.
     */
    public void shareSina() {
        SegmentUtils.trackWithContext(this, "C063藏书报告分享－微博", null);
        Intent intent = new Intent(this, SinaShareActivity.class);
        intent.putExtra("shareContent", shareContent);
        intent.putExtra("shareTitle", shareTitle);
        intent.putExtra("shareUrl", shareUrl);
        SinaShareActivity.setSharedBitmap(bitmap);
        startActivity(intent);
    }

    public void shareQQ() {
        SegmentUtils.trackWithContext(this, "C064藏书报告分享－QQ好友", null);
        ShareUtils.shareToQq(activity, shareService, shareContent, shareTitle, shareUrl,
                new UMImage(activity, bitmap), new QqShareListener(this));
    }

    public void shareQZone() {
        SegmentUtils.trackWithContext(this, "C065藏书报告分享－QQ空间", null);
        ShareUtils.shareToQzone(activity, shareService, shareContent, shareTitle, shareUrl,
                new UMImage(activity, bitmap), new QZoneShareListener(this));
    }

    /**
     * Tracks the cancel, then closes the panel without sharing.
     */
    public void cancel() {
        SegmentUtils.trackWithContext(this, "T016分享－取消", null);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases this activity's references to both pictures once it is destroyed.
        bitmap = null;
        scaledBitmap = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result of a login started by a share back to the SSO handler registered for
        // this request code; codes with no handler are ignored.
        UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Post listener tied to a ShareReadingActivity; onStart and onComplete leave the activity
     * unchanged whatever the result code.
     */
    private static class WxCircleShareListener implements SocializeListeners.SnsPostListener {
        final ShareReadingActivity activity;

        WxCircleShareListener(ShareReadingActivity activity) {
            this.activity = activity;
        }

        @Override public void onStart() {
        }

        @Override public void onComplete(SHARE_MEDIA media, int code, SocializeEntity entity) {
        }
    }

    /**
     * Post listener tied to a ShareReadingActivity; onStart and onComplete leave the activity
     * unchanged whatever the result code.
     */
    private static class WxShareListener implements SocializeListeners.SnsPostListener {
        final ShareReadingActivity activity;

        WxShareListener(ShareReadingActivity activity) {
            this.activity = activity;
        }

        @Override public void onStart() {
        }

        @Override public void onComplete(SHARE_MEDIA media, int code, SocializeEntity entity) {
        }
    }

    /**
     * Post listener tied to a ShareReadingActivity; onStart and onComplete leave the activity
     * unchanged whatever the result code.
     */
    private static class QqShareListener implements SocializeListeners.SnsPostListener {
        final ShareReadingActivity activity;

        QqShareListener(ShareReadingActivity activity) {
            this.activity = activity;
        }

        @Override public void onStart() {
        }

        @Override public void onComplete(SHARE_MEDIA media, int code, SocializeEntity entity) {
        }
    }

    /**
     * Post listener tied to a ShareReadingActivity; onStart and onComplete leave the activity
     * unchanged whatever the result code.
     */
    private static class QZoneShareListener implements SocializeListeners.SnsPostListener {
        final ShareReadingActivity activity;

        QZoneShareListener(ShareReadingActivity activity) {
            this.activity = activity;
        }

        @Override public void onStart() {
        }

        @Override public void onComplete(SHARE_MEDIA media, int code, SocializeEntity entity) {
        }
    }
}
