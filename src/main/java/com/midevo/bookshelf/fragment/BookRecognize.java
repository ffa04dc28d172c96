/*
 * Shows a dialog that loads a web page for the current user and turns special links from that page
 * into native actions. onCreate sets up the social sharing service. onCreateView loads the
 * configured page with the user id appended and installs a client that intercepts links. A
 * share-image link opens a share picker, and the chosen entry sends the page's embedded image to
 * that platform through shareTo. A user link goes to the app navigator. onActivityResult passes
 * results back to the sharing service so that sign-in flows started by a share can finish.
 */
package com.midevo.bookshelf.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.SinaShareActivity;
import com.midevo.bookshelf.utils.ShareUtils;
import com.midevo.bookshelf.utils.UrlNavigator;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;

public class BookRecognize extends BaseDialogFragment {

    /**
     * Decoded from the first image that is shared, then reused by every later shareTo call on this
     * instance.
     */
    private Bitmap shareBitmap;
    /**
     * Filled in when the page asks to share an image. Only the Sina branch of shareTo reads it.
     */
    private String shareText;
    private String pendingText;
    private String shareUrl;
    private UMSocialService socialService;


    @InjectView(R.id.webview)
    WebView webview;

    /**
     * Has to be set before the view is created, because onCreateView loads it with a query string
     * appended.
     */
    String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppTheme);
        if (getArguments() != null) {

        }
        // The same service instance handles both shareTo and onActivityResult. The cast assumes
        // the fragment is attached to an Activity.
        socialService = UMServiceFactory.getUMSocialService("com.umeng.share");
        ShareUtils.initPlatforms((Activity) getContext(), socialService);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_book_recognize, container, false);
        ButterKnife.inject(this, rootView);
        // JavaScript is on because the page itself builds the share links. Mixed content is
        // allowed from Lollipop on, since that is the first level with the setting.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // Returning true keeps the WebView from loading the special links itself. Other
                // links fall through to the default client, which lets the WebView load them.
                boolean handled = true;
                // Uses contains, so the marker can appear anywhere in the URL. The share marker is
                // checked before the user marker.
                if (url.contains("rio://shareimage")) {
                    shareText = "超准！猜猜我输入的是哪本书？ 戳这里生成你的阅读基因 @书香小站:";
                    shareUrl = "http://bookshare.example/share";
                    ShareFragment shareFragment = new ShareFragment();
                    shareFragment.setQzoneVisible(false);
                    shareFragment.setItemClickListener(new ShareFragment.onItemClick() {
                        @Override
                        public void onShareSelected(int id) {
                            // the page passes the image as a base64 jpeg data URL
                            String imageData = url.replace("rio://shareimage=data:image/jpeg;base64,", "");
                            // The listener keeps the full link, so the prefix is stripped on every
                            // pick. shareTo decodes the result only when no bitmap is cached yet.
                            shareTo(id,imageData);
                        }
                    });
                    shareFragment.show(BookRecognize.this.getFragmentManager(),"fragment");
                } else if (url.contains("rio://user")){
                    // User links open natively instead of inside the page.
                    new UrlNavigator().navigate(Uri.parse(url), getContext());
                }else {
                    handled =  super.shouldOverrideUrlLoading(view,url);
                }
                return handled;
            }
        });
        // A "?userid=" query is always appended, so the page URL must carry no query of its own.
        // For example, page with user 42 becomes page?userid=42.
        webview.loadUrl(url + "?userid=" + MyApplication.getUserProfile().getUserid());
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the base teardown and drops the injected web view reference.
        ButterKnife.reset(this);
    }

    @OnClick(R.id.back)
    public void onBackClicked() {
        dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes registered by the sharing service map to a handler. Any other code is
        // ignored here.
        UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }


    /**
     * 1:朋友圈
     * 2:微信好友
     * 3:新浪微薄
     * 4:QQ
     * 5:QQ空间
     * @param id share target
     * @param imageData base64 encoded image
     */
    public void shareTo(int id, String imageData) {

        // For example, the first pick decodes the image. A pick from a second picker reuses that
        // bitmap even if the page sent a different image.
        if (shareBitmap == null){
            byte[] bytes = Base64.decode(imageData, Base64.DEFAULT);
            shareBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }

        // A new wrapper is built on each call around the cached bitmap.
        UMImage shareImage = new UMImage(getContext(),shareBitmap);
        switch (id) {
            case 1:
                 // The share listeners do nothing on start or completion, so no result is reported
                 // back to the page.
                 ShareUtils
                        .shareToWeixinCircle(getContext(), socialService, null, "", null, shareImage, new SocializeListeners.SnsPostListener() {

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                            }

                        });
                break;
            case 2:
                ShareUtils
                        .shareToWeixin(getContext(), socialService, "", "", "http://fir.im/rsv4", shareImage, new SocializeListeners.SnsPostListener() {

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                            }
                        });
                break;
            // Goes through the app's own activity. For example, a 150-character text is cut to its
            // first 120 characters plus "...", while the title gets the full text. The bitmap is
            // handed over through a static setter before the activity starts.
            case 3:
                Intent i = new Intent(getContext(), SinaShareActivity.class);
                i.putExtra("shareContent", shareText.length() > 120 ? shareText.substring(0, 120) + "..." : shareText);
                i.putExtra("shareTitle", shareText);
                i.putExtra("shareUrl", shareUrl);
                SinaShareActivity.setSharedBitmap(shareBitmap);
                startActivity(i);
                break;
            case 4:
                ShareUtils
                        .shareToQq(getContext(), socialService, "", "", "http://fir.im/rsv4", shareImage, new SocializeListeners.SnsPostListener() {

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                            }
                        });
                break;
            case 5:
                ShareUtils
                        .shareToQzone(getContext(), socialService, "", "", "http://fir.im/rsv4", shareImage, new SocializeListeners.SnsPostListener() {

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                            }
                        });
                break;
            // Unknown ids share nothing, but the bitmap has already been decoded and wrapped
            // above.
            default:
                break;
        }
    }
}
