/*
 * Shows a full-width share panel at the bottom of the screen; its buttons send text from intent
 * extras through the Umeng service that ShareUtils sets up, and each tap is logged with
 * SegmentUtils. onCreate reads the extras, sets the optional title and picks shareBitmap, which a
 * background thread may later replace with the "bookCover" image loaded by Picasso. The sinaView
 * button hands its text and bitmap to SinaShareActivity, while the other buttons call ShareUtils
 * directly. onActivityResult forwards results to the Umeng SSO handler so that authorization flows
 * can complete.
 */
package com.midevo.bookshelf.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.ShareUtils;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.IOException;

/**
 * Share panel shown at the bottom of the screen. The title and share texts come from intent
 * extras. The image for WeChat, QQ, QZone and Weibo is kept in shareBitmap.
 */
public class IntegralShareActivity extends Activity {

    /**
     * Same object as this, kept for the ShareUtils and UMImage calls that take an Activity.
     */
    Activity activity;
    /**
     * Handed to SinaShareActivity through its static setter; onDestroy clears it.
     */
    private volatile Bitmap shareBitmap;


    @InjectView(R.id.wxCircleView)
    View wxCircleView;

    @InjectView(R.id.titleTextView)
    TextView titleTextView;

    /**
     * Filled from the intent extras in onCreate; each stays null when its extra or the whole
     * bundle is missing.
     */
    private String title, shareTitle, shareContent, shareSinaContent, shareUrl;

    /**
     * Share service for the "com.umeng.share" descriptor, used by every share call and by
     * onActivityResult.
     */
    UMSocialService umSocialService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ButterKnife.inject(this);
        // Full width and content height with bottom gravity make the activity appear as a panel
        // along the bottom of the screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        activity = this;  //友盟社会化分享模块
        umSocialService = UMServiceFactory.getUMSocialService("com.umeng.share");
        //友盟社会化分享sdk配置
        ShareUtils.initPlatforms(activity, umSocialService);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The explicit null default lets updateTitle keep the layout's own title text when no
            // title extra is given.
            title = bundle.getString("title", null);
            shareTitle = bundle.getString("shareTitle");
            shareUrl = bundle.getString("shareUrl");
            shareContent = bundle.getString("shareContent");
            shareSinaContent = bundle.getString("shareSinaContent");
        }
        // Must follow ButterKnife.inject, since updateTitle writes to titleTextView.
        updateTitle();

        //加载头像
        String coverUrl = MyApplication.getUserProfile().getAvatar();
        // With or without an avatar, the share image is the book cover when "bookCover" is passed,
        // and the launcher icon otherwise. The launcher icon is used until a cover download finishes.
        shareBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_launcher);
        if (coverUrl == null || coverUrl.isEmpty()) {
            if (getIntent().hasExtra("bookCover")) {
                final String bookCoverUrl = getIntent().getStringExtra("bookCover");
                // Picasso's get() blocks and cannot run on the main thread. Until this thread
                // finishes, shareBitmap holds the launcher icon. A failed download falls back to the
                // launcher icon.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Written from this worker thread and read by the share buttons on the
                            // main thread, which is why shareBitmap is volatile; a tap before the
                            // download ends shares the launcher icon.
                            shareBitmap = Picasso.with(IntegralShareActivity.this).load(bookCoverUrl).get();
                        } catch (IOException e) {
                            shareBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_launcher);
                            e.printStackTrace();
                        }

                    }
                }).start();

            } else {
                shareBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_launcher);
            }
        } else {
            if (getIntent().hasExtra("bookCover")) {
                final String bookCoverUrl = getIntent().getStringExtra("bookCover");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            shareBitmap = Picasso.with(IntegralShareActivity.this).load(bookCoverUrl).get();
                        } catch (IOException e) {
                            shareBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_launcher);
                            e.printStackTrace();
                        }

                    }
                }).start();

            } else {
                shareBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_launcher);
            }
        }
    }

    private void updateTitle() {
        if (title != null) {
            titleTextView.setText(title);
        }
    }

    /**
     * Joins shareTitle and shareContent into one text and passes null for the other three
     * arguments; both listener callbacks are empty.
     */
    @OnClick(R.id.wxCircleView)
    public void shareWxCircle() {
        SegmentUtils.trackWithContext(this, "T013分享－朋友圈", null);
        //微信分享
        ShareUtils.shareToWeixinCircle(activity, umSocialService, shareTitle + shareContent, null, null, null,
                new SocializeListeners.SnsPostListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, SocializeEntity socializeEntity) {

                    }
                });
    }

    @OnClick(R.id.wxView)
    public void shareWx() {
        // Passes only shareContent, with null for the remaining three arguments.
        SegmentUtils.trackWithContext(this, "T011分享－微信好友", null);
        UMImage umImage = new UMImage(activity, shareBitmap);
        ShareUtils.shareToWeixin(activity, umSocialService, shareContent, null, null, null,
                new SocializeListeners.SnsPostListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, SocializeEntity socializeEntity) {

                    }
                });
    }

    @OnClick(R.id.sinaView)
    public void shareSina() {
        SegmentUtils.trackWithContext(this, "T012分享－微博", null);
        // The bitmap travels through SinaShareActivity's static setter, not the intent, so that
        // screen gets whatever shareBitmap holds at tap time; the URL extra is an empty string.
        Intent intent = new Intent(this, SinaShareActivity.class);
        intent.putExtra("shareContent", shareSinaContent);
        intent.putExtra("shareUrl", "");
        SinaShareActivity.setSharedBitmap(shareBitmap);
        startActivity(intent);
    }

    @OnClick(R.id.QQView)
    public void shareQQ() {
        SegmentUtils.trackWithContext(this, "T014分享－qq", null);
        // Sends content, title, URL and the current shareBitmap wrapped as a UMImage; before a
        // cover download finishes, that bitmap is the launcher icon.
        UMImage umImage = new UMImage(activity, shareBitmap);
        ShareUtils.shareToQq(activity, umSocialService, shareContent, shareTitle, shareUrl, umImage,
                new SocializeListeners.SnsPostListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, SocializeEntity socializeEntity) {

                    }
                });
    }


    @OnClick(R.id.QZoneView)
    public void shareQZone() {
        SegmentUtils.trackWithContext(this, "T015分享－qzone", null);
        UMImage umImage = new UMImage(activity, shareBitmap);
        // Takes the same arguments as shareQQ but goes to shareToQzone.
        ShareUtils.shareToQzone(activity, umSocialService, shareContent, shareTitle, shareUrl, umImage,
                new SocializeListeners.SnsPostListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, SocializeEntity socializeEntity) {

                    }
                });
    }

    @OnClick(R.id.cancelView)
    public void cancel() {
        // Logs the cancel tap before closing the panel.
        SegmentUtils.trackWithContext(this, "T016分享－取消", null);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the reference lets the bitmap be freed once the panel closes.
        shareBitmap = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**使用SSO授权必须添加如下代码 */
        UMSsoHandler ssoHandler = umSocialService.getConfig()
                .getSsoHandler(requestCode);
        // SSO handlers are looked up by requestCode; a code with no handler is ignored.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
