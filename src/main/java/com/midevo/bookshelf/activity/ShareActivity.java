/*
 * Shows a share sheet anchored to the bottom of the screen. It sends a title, text, link and image
 * to Weixin moments, Weixin, QQ or QZone through ShareUtils, or hands them to SinaShareActivity,
 * and it logs events through SegmentUtils. onCreate reads the texts and the per-button event names
 * from the intent, sets up the Umeng service and picks the image. That image is the static
 * shareBitmap, which comes from setShareBitmap, a showBook byte array or a cover that a background
 * thread downloads with Picasso. Each click wraps whatever shareBitmap holds at that moment.
 * setCover and onDestroy share a class-level lock.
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

@Deprecated
public class ShareActivity extends Activity {
    /**
     * Intent extra keys. Each of the first five holds the event name logged when its button is
     * pressed, and shareCompleteKey holds the one logged after a share completes.
     */
    public static final String wxCircleSegmentKey = "SHARE_WXCIRCLE_SEGMENT";
    public static final String wxSegmentKey = "SHARE_WX_SEGMENT";
    public static final String sinaSegmentKey = "SHARE_SINA_SEGMENT";
    public static final String  qqSegmentKey= "SHARE_QQ_SEGMENT";
    public static final String qzoneSegmentKey = "SHARE_QZONE_SEGMENT";
    public static final String shareCompleteKey = "SHARE_COMPLETE";
    Activity activity;
    UMSocialService shareService;
    private String title;
    private String shareTitle;
    private String shareUrl;
    private String shareContent;
    private String sinaContent;

    /**
     * When true, shareSina sends the trimmed sinaContent instead of the trimmed shareContent.
     */
    private boolean listShare = false;
    /**
     * The empty default is replaced in onCreate by getStringExtra, which gives null when the extra
     * is absent; completeShare skips logging on null.
     */
    private String completeEvent = "";
    private String wxCircleSegment;
    private String wxSegment;
    private String sinaSegment;
    private String qqSegment;
    private String qzoneSegment;

    @InjectView(R.id.wxCircleView)
    View wxCircleView;

    @InjectView(R.id.titleTextView)
    TextView titleTextView;

    /**
     * Static and volatile so a caller can set it before this activity starts and the download
     * thread's write is seen by click handlers on the main thread; it outlives any one instance
     * until onDestroy clears it.
     */
    private static volatile Bitmap shareBitmap;
    /** Set in onDestroy, under the same lock as a finished cover download's write. */
    private boolean destroyed;



    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ButterKnife.inject(this);
        // Full width with wrapped height, and gravity BOTTOM pins the window to the bottom edge,
        // so the screen appears as a panel over the previous one.
        getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        activity = this;


        // The same service object is later asked for SSO handlers in onActivityResult.
        shareService = UMServiceFactory
                .getUMSocialService("com.umeng.share");

        ShareUtils.initPlatforms(activity, shareService);

        Intent data = getIntent();
        Bundle bundle = data.getExtras();
        // With no extras at all, title and the share strings stay null and listShare stays false.
        if (bundle != null) {
            // A missing title yields null, which loadTitle skips, leaving the text the layout
            // already shows.
            title = bundle.getString("title", null);
            shareTitle=bundle.getString("shareTitle");
            shareUrl = bundle.getString("shareUrl");
            shareUrl.replace("file:// ","");
            shareContent=bundle.getString("shareContent");
            sinaContent=bundle.getString("sianContent");
            listShare = bundle.getBoolean("listShare");
        }
        completeEvent = getIntent().getStringExtra(shareCompleteKey);
        wxCircleSegment = getIntent().getStringExtra(wxCircleSegmentKey);
        wxSegment = getIntent().getStringExtra(wxSegmentKey);
        sinaSegment = getIntent().getStringExtra(sinaSegmentKey);
        qqSegment = getIntent().getStringExtra(qqSegmentKey);
        qzoneSegment = getIntent().getStringExtra(qzoneSegmentKey);
        // Must run after ButterKnife.inject, because it writes to titleTextView.
        loadTitle();

        // With or without an avatar, a bookCover extra is loaded when present. Otherwise a bitmap
        // already set is kept, and only a null one gets the launcher icon, which is also used
        // until a cover download finishes.
        if (shareBitmap == null) {
            shareBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_launcher);
        }
        if (MyApplication.getUserProfile().getAvatar() == null || "".equals(MyApplication.getUserProfile().getAvatar())) {
            if (getIntent().hasExtra("bookCover")) {
                final String bookCover = getIntent().getStringExtra("bookCover");
                // Load the cover off the main thread; fall back to the launcher icon
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Picasso's get() downloads synchronously and throws IOException on
                            // failure, which is why this runs on its own thread; the result goes
                            // through setCover rather than straight into shareBitmap.
                            setCover(Picasso.with(ShareActivity.this).load(bookCover).get());
                        } catch (IOException e) {
                            // The fallback icon also goes through setCover, so it obeys the same
                            // destroyed and showBook checks as a downloaded cover.
                            setCover(BitmapFactory.decodeResource(getResources(), R.drawable.icon_launcher));
                            e.printStackTrace();
                        }
                    }
                }).start();


            } else if (shareBitmap == null) {
                shareBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_launcher);
            }
        } else {
            if (getIntent().hasExtra("bookCover")) {
                final String bookCover = getIntent().getStringExtra("bookCover");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            setCover(Picasso.with(ShareActivity.this).load(bookCover).get());
                        } catch (IOException e) {
                            setCover(BitmapFactory.decodeResource(getResources(), R.drawable.icon_launcher));
                            e.printStackTrace();
                        }
                    }
                }).start();


            } else if (shareBitmap == null) {
                shareBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_launcher);
            }

        }

        // Decoded last, so a showBook image replaces whatever bitmap was chosen above, and
        // setCover refuses to overwrite it when a download finishes later.
        if (getIntent().hasExtra("showBook")) {
            byte[] byteArray = getIntent().getByteArrayExtra("showBook");
            shareBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        }
    }

    /**
     * Keeps a downloaded cover (or the icon when it fails) unless this screen was destroyed
     * meanwhile or shares the showBook image, which the cover must not replace.
     */
    private void setCover(Bitmap cover) {
        // Locks on the class, the same monitor onDestroy takes, so checking destroyed and writing
        // shareBitmap happen as one step. A download that finishes after onDestroy sees destroyed
        // as true and its bitmap is dropped.
        synchronized (ShareActivity.class) {
            if (!destroyed && !getIntent().hasExtra("showBook")) {
                shareBitmap = cover;
            }
        }
    }

    private void loadTitle() {
        if (title != null) {
            titleTextView.setText(title);
        }
    }

    /**
     * completeEvent comes from the SHARE_COMPLETE extra; when that extra was not passed, a
     * finished share logs nothing.
     */
    private void completeShare () {
        if (completeEvent != null) {
            SegmentUtils.trackEvent(completeEvent, null);
        }
    }

    @OnClick(R.id.wxCircleView)
    public void shareWxCircle() {
        // The event name comes from the SHARE_WXCIRCLE_SEGMENT extra and is null when the caller
        // did not pass it.
        SegmentUtils.trackWithContext(this, wxCircleSegment, null);
        // Wraps shareBitmap as it is at click time, so a cover whose download has finished is
        // used, while one still loading leaves the launcher icon.
        UMImage shareImage = new UMImage(activity, shareBitmap);
        // onComplete calls completeShare whatever stCode reports, so the complete event is logged
        // for any finished attempt, not only a successful one.
        ShareUtils.shareToWeixinCircle(activity, shareService, shareContent, shareTitle, shareUrl, shareImage, new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int stCode,
                                   SocializeEntity entity) {
                completeShare();
            }
        });
    }



    @OnClick(R.id.wxView)
    public void shareWx() {
        SegmentUtils.trackWithContext(this, wxSegment, null);
        UMImage shareImage = new UMImage(activity, shareBitmap);
        ShareUtils.shareToWeixin(activity, shareService, shareContent, shareTitle, shareUrl, shareImage, new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int stCode,
                                   SocializeEntity entity) {
                completeShare();

            }
        });
    }

    @OnClick(R.id.sinaView)
    public void shareSina() {
        SegmentUtils.trackWithContext(this, sinaSegment, null);
        Intent intent = new Intent(this, SinaShareActivity.class);
        // Example: with listShare set, a 200-character sinaContent becomes its first 120
        // characters plus "..." (123 in all), and text of 120 characters or fewer passes
        // unchanged. The next line applies the same cut to shareContent, and both are computed
        // before listShare picks one.
        String sinaShareContent = listShare && sinaContent.length() > 120 ? sinaContent.substring(0,120)+"..." : sinaContent;
        String sinaShareContent2 =  shareContent.length() > 120 ?  shareContent.substring(0,120) + "..." : shareContent;
        if (listShare) {
            // The mention suffix is appended after the cut, so it is never truncated.
            intent.putExtra("shareContent", sinaShareContent + "@示例书房");
        }else {
            intent.putExtra("shareContent", sinaShareContent2 + "@示例书房");
        }
        intent.putExtra("shareTitle", shareTitle);
        intent.putExtra("shareUrl", shareUrl);
        // SinaShareActivity receives the complete event name under "event"; this screen's
        // completeShare is not called for this platform.
        intent.putExtra("event", completeEvent);
        // The image reaches SinaShareActivity through its static setter rather than as an intent
        // extra.
        SinaShareActivity.setSharedBitmap(shareBitmap);
        startActivity(intent);
    }

    @OnClick(R.id.QQView)
    public void shareQq() {
        SegmentUtils.trackWithContext(this, qqSegment, null);
        UMImage shareImage = new UMImage(activity, shareBitmap);
        ShareUtils.shareToQq(activity, shareService, shareContent, shareTitle, shareUrl, shareImage, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int stCode,
                                   SocializeEntity entity) {
                completeShare();
            }
        });
    }

    @OnClick(R.id.QZoneView)
    public void shareQzone() {
        SegmentUtils.trackWithContext(this, qzoneSegment, null);
        UMImage shareImage = new UMImage(activity, shareBitmap);
        ShareUtils.shareToQzone(activity, shareService, shareContent, shareTitle, shareUrl, shareImage, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int stCode,
                                   SocializeEntity entity) {
                completeShare();
            }
        });
    }

    @OnClick(R.id.cancelView)
    public void cancel() {
        // Cancel logs a fixed event name instead of one taken from the intent.
        SegmentUtils.trackWithContext(this, "T016分享－取消", null);
        finish();
    }

    /**
     * Lets a caller supply the image before starting this activity. onCreate keeps a non-null one
     * unless a bookCover download or a showBook extra replaces it.
     */
    public static void setShareBitmap(Bitmap bitmap) {
        shareBitmap = bitmap;
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Under the setCover lock, marks this screen destroyed and clears the static image. The
        // next launch then starts from the launcher icon unless setShareBitmap is called again
        // first.
        synchronized (ShareActivity.class) {
            destroyed = true;
            shareBitmap = null;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result of a social app's login screen to the Umeng SSO handler registered for
        // requestCode; a code with no handler is ignored.
        UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(
                requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
