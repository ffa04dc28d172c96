/*
 * Shows the same bottom-anchored share sheet for a picture passed in as a byte array, sharing it
 * to Weixin moments, Weixin, QQ or QZone, or through SinaShareActivity. onCreate decodes the
 * picture, builds a smaller copy for the Weixin friend share and takes the share title from a
 * string resource. The other text fields keep their empty defaults, as nothing here assigns them.
 * Each button logs a fixed event name before sharing, except QZone.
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

public class SharePictureActivity extends Activity {

    Activity activity;
    UMSocialService shareService;
    private String title = "";
    private String shareTitle = "";
    private String shareUrl ="";
    private String shareContent = "";
    private String sinaContent = "";
    /**
     * Stays null when the intent has no "bitmap" extra.
     */
    private Bitmap bitmap;
    private Bitmap scaledBitmap;
    private boolean listShare = false;
    private String event = "";

    @InjectView(R.id.wxCircleView)
    View wxCircleView;

    @InjectView(R.id.titleTextView)
    TextView titleTextView;



    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_reading);
        ButterKnife.inject(this);
            ButterKnife.inject(this);
            // Full width, wrapped height and bottom gravity make the window a panel at the
            // screen's lower edge.
            getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
            getWindow().getAttributes().gravity = Gravity.BOTTOM;
            activity=this;

            shareService= UMServiceFactory
                    .getUMSocialService("com.umeng.share");
            ShareUtils.initPlatforms(activity, shareService);
            // Without this extra, bitmap and scaledBitmap both stay null.
            if (getIntent().hasExtra("bitmap")){
                byte[] byteArray = getIntent().getByteArrayExtra("bitmap");
                bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                // Images above 150 KB are scaled down for the WeChat friend share
                int picSize = byteArray.length / 1024;
                if (picSize > 150){
                    // Example: a 614400-byte picture gives picSize 600 and ratio 4, so each side
                    // is divided by sqrt(4) = 2; the pixel count drops to a quarter, in proportion
                    // to the 150 KB target.
                    double ratio = ((double)picSize) / 150;
                    scaledBitmap = SimpleUtils.scaleBitmap(bitmap, bitmap.getWidth() / Math.sqrt(ratio), bitmap.getHeight() / Math.sqrt(ratio));
                }else {
                    scaledBitmap = bitmap;
                }
            }
               // The title is set whether or not a picture was passed.
               shareTitle = getResources().getString(R.string.readinglist_share_title);
        }


    @OnClick(R.id.wxCircleView)
    public void shareWxCircle(){
        SegmentUtils.trackWithContext(this, "C058藏书－点击读完后分享－朋友圈", null);
        // Moments, QQ, QZone and Sina all use the full decoded picture, not the scaled copy.
        UMImage shareImage=new UMImage(activity, bitmap);
        ShareUtils.shareToWeixinCircle(activity, shareService, shareContent, shareTitle, shareUrl, shareImage, new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int stCode,
                                   SocializeEntity entity) {
            }
        });
    }



        @OnClick(R.id.wxView)
        public void shareWx() {
            SegmentUtils.trackWithContext(this, "C057藏书－点击读完后分享－微信好友", null);
            UMImage shareImage = new UMImage(activity, bitmap);
            // This target alone passes scaledBitmap and a fixed download link in place of
            // shareUrl.
            ShareUtils.shareToWeixin(activity, shareService, shareContent, shareTitle, "http://download.example/app", new UMImage(this, scaledBitmap), new SocializeListeners.SnsPostListener() {

                @Override
                public void onStart() {
                }

                @Override
                public void onComplete(SHARE_MEDIA platform, int stCode,
                                       SocializeEntity entity) {
                }
            });
        }

    @OnClick(R.id.sinaView)
    public void shareSina(){
        SegmentUtils.trackWithContext(this, "C060藏书－点击读完后分享－微博", null);
        Intent intent = new Intent(this, SinaShareActivity.class);
        if (listShare){
            intent.putExtra("shareContent", sinaContent);
        }else {
            intent.putExtra("shareContent", shareContent);
        }
        intent.putExtra("shareTitle", shareTitle);
        intent.putExtra("shareUrl", shareUrl);
        intent.putExtra("event", event);
        // The picture reaches SinaShareActivity through its static setter, not through the intent.
        SinaShareActivity.setSharedBitmap(bitmap);

        startActivity(intent);
    }

    @OnClick(R.id.QQView)
    public void shareQq(){
        SegmentUtils.trackWithContext(this, "C059藏书－点击读完后分享－QQ好友", null);
        UMImage shareImage= new UMImage(activity, bitmap);
        ShareUtils.shareToQq(activity, shareService, shareContent, shareTitle, shareUrl, shareImage, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int stCode,
                                   SocializeEntity entity) {
            }
        });
    }

    @OnClick(R.id.QZoneView)
    public void shareQzone(){
        // QZone logs no event before sharing.
        UMImage shareImage= new UMImage(activity, bitmap);
        ShareUtils.shareToQzone(activity, shareService, shareContent, shareTitle, shareUrl, shareImage, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int stCode,
                                   SocializeEntity entity) {
            }
        });
    }

    @OnClick(R.id.cancelView)
    public void cancel(){
        SegmentUtils.trackWithContext(this, "T016分享－取消", null);
        finish();
    }

        @Override
        protected void onDestroy() {

            super.onDestroy();
            bitmap = null;
        }


        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Passes a social app's login result to the Umeng SSO handler registered for
            // requestCode; codes with no handler are ignored.
            UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(requestCode);
            if (ssoHandler != null) {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }

    private void loadTitle() {
        if (title != null) {
            titleTextView.setText(title);
        }
    }

    private void completeShare() {
        SegmentUtils.trackEvent(event, null);
    }
}
