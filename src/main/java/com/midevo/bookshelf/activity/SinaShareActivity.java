/*
 * Shows an editable Sina Weibo share screen prefilled from intent extras, with an optional image
 * handed over through the static setSharedBitmap before launch. Edits update a countdown from
 * textLimit and turn the share button on or off. Sharing strips every copy of the URL from the
 * text, appends it once, and posts through ShareUtils with the shared bitmap, then closes and,
 * when an "event" extra is present, records it. The thumbnail and the large image animate into and
 * out of view, and onActivityResult passes authorization results back to the SSO handler set in
 * onCreate.
 */
package com.midevo.bookshelf.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.CumstomView.ImageViewAnimation;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.ShareUtils;
import com.tencent.stat.StatService;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;

public class SinaShareActivity extends Activity {

    private UMSocialService socialService;
    private TextView cancelButton, shareButton;
    private EditText contentEditText;
    private String shareTitle, shareUrl, shareContent;
    /**
     * Only used to compute the counter; typing past it is not blocked, so the counter goes
     * negative, such as -10 for 1010 characters.
     */
    private int textLimit = 1000;
    private TextView counterView;
    private ImageView thumbImage, bigImage;
    /**
     * Static so a caller can hand over a Bitmap without putting it in an Intent. It must be set
     * before this activity starts, and is cleared on cancel, and in onDestroy unless the activity
     * is only being rebuilt for a configuration change.
     */
    private static Bitmap sharedBitmap;
    private String eventId;
    private String shareExtra;
    private UMImage shareImage;

    public static void setSharedBitmap(Bitmap bitmap) {
        sharedBitmap = bitmap;
    }

    /**
     * The social service is obtained once per instance under the "com.umeng.share" descriptor and
     * is shared by sharing and the SSO callback.
     */
    public SinaShareActivity() {
        socialService = UMServiceFactory.getUMSocialService("com.umeng.share");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_sina);

        initViews();
        // Registers the Sina SSO handler that onActivityResult later looks up by request code to
        // finish authorization.
        socialService.getConfig().setSsoHandler(new SinaSsoHandler());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Kept while the screen is only rebuilt (after a rotation, say), so the rebuilt one shows
        // and shares it.
        if (!isChangingConfigurations()) {
            sharedBitmap=null;
        }
    }

    public void initViews() {

        // Reads shareContent, shareUrl and shareTitle from the intent's extras; the content
        // prefills the editor and sets the first counter value.
        Bundle bundle = getIntent().getExtras();

        shareContent = bundle.getString("shareContent");
        shareUrl = bundle.getString("shareUrl");
        shareTitle = bundle.getString("shareTitle");

        cancelButton = (TextView) findViewById(R.id.tv_sina_cancle);
        shareButton = (TextView) findViewById(R.id.tV_sina_share);
        contentEditText = (EditText) findViewById(R.id.et_sina_share_content);
        thumbImage = (ImageView) findViewById(R.id.img_sina_share);
        bigImage = (ImageView) findViewById(R.id.img_sina_share_big);

        // Tapping the thumbnail shows the large image and animates it outward from the thumbnail's
        // current position.
        thumbImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bigImage.setVisibility(View.VISIBLE);
                ImageViewAnimation.ImageViewLocation location = ImageViewAnimation.locate(thumbImage);
                new ImageViewAnimation().setListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        bigImage.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                }).animateFrom(bigImage, location);
            }
        });

        eventId=getIntent().getStringExtra("event");

        // Tapping the large image animates it back to the thumbnail's position, and it is hidden
        // only once that animation ends.
        bigImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageViewAnimation.ImageViewLocation location = ImageViewAnimation.locate(thumbImage);

                new ImageViewAnimation().setListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        bigImage.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                }).animateTo(bigImage, location);


            }
        });

        counterView = (TextView) findViewById(R.id.tv_sina_text_counter);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //发微博，只允许发一条链接
                shareContent = contentEditText.getText().toString().replace(shareUrl, "");
                shareContent += shareUrl;
                // Wraps the bitmap handed over through setSharedBitmap at the moment of sharing,
                // so a bitmap set later than onCreate is still used.
                shareImage = new UMImage(SinaShareActivity.this, sharedBitmap);
                ShareUtils.shareToSinaWithAuth(SinaShareActivity.this, socialService, shareContent, shareTitle, shareUrl, shareImage, new SocializeListeners.SnsPostListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, SocializeEntity socializeEntity) {
                        finish();
                        if(eventId!=null){
                            SegmentUtils.trackWithContext(SinaShareActivity.this,eventId,null);
                        }
                    }
                });
            }
        });

        contentEditText.setText(shareContent);
        // The same rule as the watcher below: the button is clickable only when the text has a
        // non-whitespace character; otherwise the counter turns red and the button turns gray.
        if(contentEditText.getText().length()!=0&& !contentEditText.getText().toString().matches("\\s*")){
            counterView.setTextColor(getResources().getColor(R.color.gray));
            shareButton.setClickable(true);
            shareButton.setTextColor(Color.BLACK);
        }else{
            counterView.setTextColor(getResources().getColor(R.color.red));
            shareButton.setTextColor(getResources().getColor(R.color.gray));
            shareButton.setClickable(false);
        }


        if(sharedBitmap!=null) {
            thumbImage.setImageBitmap(sharedBitmap);
            bigImage.setImageBitmap(sharedBitmap);
        }

        Typeface typeface = Typeface.create((String) null, Typeface.NORMAL);
        contentEditText.setTypeface(typeface);

        // Remaining characters equal textLimit minus the length. For example, 120 characters of
        // prefilled content show 880.
        counterView.setText("" + (textLimit - shareContent.length()));

        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed after each edit from the whole current text, not from the change
                // range.
                counterView.setText("" + (textLimit - contentEditText.getText().toString().length()));

                if(contentEditText.getText().length()!=0&& !contentEditText.getText().toString().matches("\\s*")){
                    counterView.setTextColor(getResources().getColor(R.color.gray));
                    shareButton.setClickable(true);
                    shareButton.setTextColor(Color.BLACK);
                }else{
                    counterView.setTextColor(getResources().getColor(R.color.red));
                    shareButton.setTextColor(getResources().getColor(R.color.gray));
                    shareButton.setClickable(false);
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the handed-over bitmap on cancel means a later launch without a new
                // setSharedBitmap shares no image.
                sharedBitmap = null;
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume is paired with the StatService.onPause call in onPause for this activity.
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a request code that the social service's config maps to a registered SSO handler is
        // forwarded; other results are ignored here.
        UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode);

        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
