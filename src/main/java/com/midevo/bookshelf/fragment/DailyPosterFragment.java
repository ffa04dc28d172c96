/*
 * Shows a daily poster image in a dialog and lets the user share it, save it to the gallery or
 * close it. The posterUrl, set before showing, is loaded into the poster view with Picasso when
 * the view is created. The share button opens a ShareFragment whose selection calls
 * shareToPlatform with a platform number. shareToPlatform renders the displayed poster plus a QR
 * code overlay into one bitmap, caches it in posterBitmap, and hands it to the Umeng share helpers
 * or to SinaShareActivity. The save action downloads the poster again off the main thread and
 * reports the outcome with a toast on the UI thread.
 */
package com.midevo.bookshelf.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.SinaShareActivity;
import com.midevo.bookshelf.utils.PictureDownloadUtis;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.ShareUtils;
import com.midevo.bookshelf.utils.SimpleUtils;
import com.midevo.bookshelf.utils.Tools;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class DailyPosterFragment extends DialogFragment {
    /**
     * Built on the first shareToPlatform call and reused for every later share, so later shares
     * carry the poster as it looked when first rendered.
     */
    private Bitmap posterBitmap;
    @InjectView(R.id.poster)
    ImageView poster;
    @InjectView(R.id.share)
    ImageView share;
    @InjectView(R.id.download)
    ImageView download;
    @InjectView(R.id.root)
    RelativeLayout root;
    private String posterUrl;
    private String shareUrl;
    private String shareText;
    private String shareImageUrl;
    private UMSocialService umSocialService;
    private int shareType = 0;
    /**
     * dispatchClick reads this list by position, so it must hold an entry at every index that
     * method is called with.
     */
    List<View.OnClickListener> clickListeners;

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setClickListeners(List<View.OnClickListener> clickListeners) {
        this.clickListeners = clickListeners;
    }

    public void setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, which is why the theme is applied here
        // rather than in onCreateDialog.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the window size set in onCreateDialog is what governs the
        // dialog's width.
        View view = inflater.inflate(R.layout.fragment_dailypost, null);
        ButterKnife.inject(this, view);
        // Every share path and onActivityResult use this service, so onActivityResult relies on
        // the view having been created first.
        umSocialService = UMServiceFactory.getUMSocialService("com.umeng.share");
        ShareUtils.initPlatforms((Activity) getContext(), umSocialService);
        // The posterUrl field is read only here and in the save action, so setPosterUrl must be
        // called before the view is created.
        Picasso.with(getContext()).load(posterUrl).into(poster);
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Window setup gives a translucent background drawable, full width with content height,
        // and cancel on an outside tap.
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.common_alpha);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setWindowAnimations(R.style.AppDialogTheme);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the SSO handler registered for this request code, if there is
        // one, so a share that needed sign-in through another app can finish.
        UMSsoHandler ssoHandler = umSocialService.getConfig().getSsoHandler(
                requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @OnClick(R.id.share)
    void showShareDialog() {
        // This text and link are read only by the SinaShareActivity path, case 3 of
        // shareToPlatform.
        shareText = "#每日一签#，@示例应用 下载：";
        shareUrl = "http://app.example/invite";
        ShareFragment shareFragment = new ShareFragment();
        shareFragment.setQzoneVisible(false);
        shareFragment.setItemClickListener(new ShareFragment.onItemClick() {
            @Override
            public void onShareSelected(int type) {
                SegmentUtils.trackEvent("Q021每日书签-点击分享", null);
                shareToPlatform(type);

            }
        });
        shareFragment.show(getFragmentManager(), "fragment");
    }

    /**
     * Runs the caller-supplied listener at index with the clicked view, then closes the dialog.
     */
    private void dispatchClick(int index, View view) {
        clickListeners.get(index).onClick(view);
        dismiss();
    }

    /**
     * Platform numbers map as follows: 1 to shareToWeixinCircle, 2 to shareToWeixin, 3 to
     * SinaShareActivity, 4 to shareToQq and 5 to shareToQzone. Any other value does nothing. Each
     * Umeng path posts the same UMImage and calls onShareComplete when the post completes.
     */
    public void shareToPlatform(int platform) {
        // The bitmap is drawn from the on-screen poster view, so the view must be laid out by the
        // time the first share is chosen.
        if (posterBitmap == null)
            posterBitmap = renderPoster();
        final UMImage localImage = new UMImage(getContext(), posterBitmap);
        switch (platform) {
            case 1:
                SegmentUtils.trackEvent("Q023每日书签-点击分享-朋友圈", null);
                ShareUtils.shareToWeixinCircle(getContext(), umSocialService, null, "", null, localImage, new SocializeListeners.SnsPostListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, SocializeEntity socializeEntity) {
                        onShareComplete();
                    }
                });
                break;
            case 2:
                SegmentUtils.trackEvent("Q022每日书签-点击分享-微信好友", null);
                ShareUtils.shareToWeixin(getContext(), umSocialService, "", "", "http://download.example/app", localImage, new SocializeListeners.SnsPostListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, SocializeEntity socializeEntity) {
                        onShareComplete();
                    }
                });
                break;
            case 3:
                SegmentUtils.trackEvent("Q024每日书签-点击分享-微博", null);
                Intent it = new Intent(getContext(), SinaShareActivity.class);
                // Shows at most 120 characters: a 130-character text becomes its first 120 plus
                // "...", while the title extra keeps the full text.
                String contentShow = shareText.length() > 120 ? shareText.substring(0, 120) + "..." : shareText;
                it.putExtra("shareContent", contentShow);
                it.putExtra("shareTitle", shareText);
                it.putExtra("shareUrl", shareUrl);
                // The bitmap travels through a static setter on SinaShareActivity rather than the
                // intent, so it must be set before startActivity.
                SinaShareActivity.setSharedBitmap(posterBitmap);
                startActivity(it);
                break;
            case 4:
                SegmentUtils.trackEvent("Q025每日书签-点击分享-QQ好友", null);
                ShareUtils.shareToQq(getContext(), umSocialService, "", "", "http://download.example/app", localImage, new SocializeListeners.SnsPostListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, SocializeEntity socializeEntity) {
                        onShareComplete();
                    }
                });
                break;
            case 5:
                SegmentUtils.trackEvent("Q026每日书签-点击分享-QQ空间", null);
                ShareUtils.shareToQzone(getContext(), umSocialService, "", "", "http://download.example/app", localImage, new SocializeListeners.SnsPostListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, SocializeEntity socializeEntity) {
                        onShareComplete();
                    }
                });
                break;
            default:
                break;
        }
    }


    // Draws the poster with the QR code placed near its bottom-right corner
    private Bitmap renderPoster() {
        int h = poster.getHeight();
        // The canvas matches the poster view's current size; createBitmap rejects a width or
        // height of 0, so the view must already be measured.
        Bitmap bitmap = Bitmap.createBitmap(poster.getMeasuredWidth(), h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        System.out.println(h);
        h = poster.getHeight();
        int w = poster.getWidth();
        // The snapshot of what the poster view currently displays forms the background layer.
        canvas.drawBitmap(captureView(poster), 0f, 0f, null);
        View qrcode = LayoutInflater.from(getContext()).inflate(R.layout.view_rio_qrcode, null);
        Bitmap qr = createViewBitmap(qrcode);
        // The QR view's top-left sits 60dp from the right edge and 55dp from the bottom. For
        // example, a 1080x1600 px poster at 3x density puts it at (900, 1435).
        if (qr != null)
            canvas.drawBitmap(qr, w - SimpleUtils.dpToPx(getContext(), 60), h - SimpleUtils.dpToPx(getContext(), 55), null);
        else
            System.out.println("nullllllll");
        // The QR pixels are already copied onto the canvas, so their bitmap is released here.
        if (qr != null)
            qr.recycle();
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return bitmap;
    }


    /**
     * Snapshots a view through its drawing cache. The cache is built, copied into an immutable
     * ARGB_8888 bitmap and then destroyed, so the returned copy stays valid after the cache is
     * gone.
     */
    private Bitmap captureView(View view) {
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        view.destroyDrawingCache();
        return bitmap;
    }

    /**
     * Renders a detached view: it is measured at the poster's exact width with unbounded height,
     * then laid out in a 40dp square and drawn into its drawing cache. That cache bitmap is
     * returned without a copy and may be null, which renderPoster checks.
     */
    private Bitmap createViewBitmap(View v) {
        v.setDrawingCacheEnabled(true);
        v.measure(View.MeasureSpec.makeMeasureSpec(poster.getWidth(),
                View.MeasureSpec.EXACTLY), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0,
                SimpleUtils.dpToPx(getContext(), 40),
                SimpleUtils.dpToPx(getContext(), 40));
        v.buildDrawingCache();
        return v.getDrawingCache();
    }

    private void onShareComplete() {

    }

    @OnClick(R.id.poster)
    public void onCloseClick() {
    }
    /**
     * Download and root clicks are told apart by id. Root closes the dialog even after state has
     * been saved, and download saves the poster.
     */
    @OnClick({R.id.download, R.id.root})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.root:
                dismissAllowingStateLoss();
                break;
            case R.id.download:
                SegmentUtils.trackEvent("Q020每日书签-点击保存", null);
                // Captured before the thread starts so the worker keeps a reference even if the
                // fragment detaches while downloading.
                final Activity activity = getActivity();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Picasso's get() loads synchronously, which is why this runs on a
                            // separate thread; an IOException here skips the insert and leads to
                            // the failure toast.
                            Bitmap image = Picasso.with(activity).load(posterUrl).get();
                            // Each save gets a fresh random UUID file name.
                            PictureDownloadUtis.insertImage(activity.getContentResolver(),
                                    image,
                                    UUID.randomUUID().toString() + ".jpeg", "");
                            // The toast must run on the UI thread, on success and on an
                            // IOException alike.
                            activity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    Tools.showToast(activity, "已储存到相册");
                                }
                            });
                        } catch (final IOException e) {
                            e.printStackTrace();
                            activity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    Tools.showToast(activity, "保存失败");
                                }
                            });
                        }

                    }
                }).start();
                break;
        }
    }

    /**
     * Writes the bitmap as a full-quality JPEG to a new timestamped file under external storage
     * and returns that file's URI. The media-scan broadcast goes out before the bytes are written.
     * Write errors are only logged, and the URI is returned either way.
     */
    private Uri saveBitmap(Bitmap bitmap) {
        File posterFile = createPosterFile();
        Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        Uri contentUri = Uri.fromFile(new File(posterFile.getAbsolutePath()));
        mediaScanIntent.setData(contentUri);
        getActivity().sendBroadcast(mediaScanIntent);

        System.out.println("aaa");
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The bitmap is compressed fully into memory first, then written to the file in a
            // single call.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            FileOutputStream fos = new FileOutputStream(posterFile);
            fos.write(bos.toByteArray());
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        System.out.println("bbb");
        return contentUri;
    }

    /**
     * Builds a path under the bookshelf folder of external storage, named IMG_DAILYPOST_ plus a
     * yyyyMMdd_HHmmss stamp. It returns null when that folder is missing and cannot be created,
     * and two calls within the same second yield the same name.
     */
    private File createPosterFile() {
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory()
                + "/bookshelf");
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("Camera Guide", "Required media storage does not exist");
                return null;
            }
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        return new File(mediaStorageDir.getPath() + File.separator + "IMG_DAILYPOST_" + timeStamp + ".jpg");
    }

    /**
     * Must be called before the fragment's view is created, since onCreateView starts the image
     * load from this value.
     */
    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }
}
