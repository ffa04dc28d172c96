/*
 * Lets the user crop and filter a bookshelf photo, then mark the books found in it and publish the
 * result. onCreate loads the image into the cropper and starts a background thread that reads it
 * as an OpenCV Mat, cuts it into book sides and centers, and renders six filter previews. Handler
 * messages then set up the filter list and run a one-at-a-time match loop, where each Test
 * callback adds a book and a numbered DotView. setNext switches from the filter stage to the
 * marking stage; pressed again, it saves the crop and publishes the dot positions in crop
 * coordinates.
 */
package com.midevo.bookshelf.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.CumstomView.DotView;
import com.midevo.bookshelf.CumstomView.cropper.CropperView;
import com.midevo.bookshelf.InsterActivity;
import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.adapter.PatternAdapter;
import com.midevo.bookshelf.adapter.ShowOffBookAdapter;
import com.midevo.bookshelf.fragment.PublishShowOff;
import com.midevo.bookshelf.model.BookSide;
import com.midevo.bookshelf.model.Center;
import com.midevo.bookshelf.model.DouBanBook;
import com.midevo.bookshelf.model.MatchParams;
import com.midevo.bookshelf.model.ShowOff;
import com.midevo.bookshelf.model.wrapper.BaseWrap;
import com.midevo.bookshelf.network.BookSynHelper;
import com.midevo.bookshelf.network.CommonRetroHelper;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.network.model.SourceBooks;
import com.midevo.bookshelf.network.wrapper.DouWrap;
import com.midevo.bookshelf.network.wrapper.LocationWrap;
import com.midevo.bookshelf.utils.FilterHelper;
import com.midevo.bookshelf.utils.MatCut;
import com.midevo.bookshelf.utils.ScreenUtil;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.ShareUtils;
import com.midevo.bookshelf.utils.Tools;
import com.midevo.bookshelf.zxing.activity.CaptureActivity;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import org.insta.InstaFilter;
import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.core.Core;
import org.opencv.core.CvException;
import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Edit cut photos and set the filter.
 */
public class EditPhotoFragment extends BaseActivity implements View.OnTouchListener,GPUImageView.OnPictureSavedListener {

    private final static String TAG = "EditPhotoFragment";
    /**
     * Handler message codes: patterns ready once the previews are rendered, match start once the
     * spines are cut, match step after each side's request ends, publish once the crop is saved.
     */
    private static final int MSG_PATTERNS_READY = 0;
    /**
     * Used as the request code for ShowOffOption and CaptureActivity; onActivityResult compares
     * this value with the result code, where a result of 1 starts a rescan of the selected book.
     */
    private static final int REQUEST_CAPTURE = 1;
    private static final int MSG_MATCH_START = 2;
    private static final int MSG_MATCH_STEP = 3;
    private final static int MSG_PUBLISH = 4;
    /**
     * Share service created in onCreate; it handles SSO results in onActivityResult and is passed
     * to PublishShowOff for sharing.
     */
    private UMSocialService shareService;
    /**
     * Offset applied to the dot positions.
     */
    private float[] offsets;
    /**
     * Set when showTips hides the empty text to show the tips image, so tipsClick and mainLayClick
     * know to bring the empty text back.
     */
    private boolean emptyTipShown;
    /**
     * Start of the filter stage; setNext reports the seconds spent since then, and setBack
     * restarts it when the user returns to filtering.
     */
    private long startTime;
    /**
     * Zero until the marking stage is entered; onDestroy reports the marking duration only when it
     * is non-zero.
     */
    private long showOffStartTime;
    /**
     * Working bitmap, rescaled so its longer side is 1280 pixels; applyFilter renders the chosen
     * filter from it.
     */
    private Bitmap bitmap;
    private String themeId;
    private String themeTitle;
    /**
     * Longer side of the cropped bitmap, set on the save thread before MSG_PUBLISH is posted;
     * convertX and convertY divide by width / croppedMaxSize.
     */
    private int croppedMaxSize;
    /**
     * Offset between the finger's raw position and the dot's margins at ACTION_DOWN, so a drag
     * keeps the dot at the same place under the finger.
     */
    private int downX;//定义手指按下的X坐标
    private int downY;//定义手指按下的Y坐标
    @InjectView(R.id.gpuimg) GPUImageView gpuimg;
    @InjectView(R.id.next) TextView next;
    @InjectView(R.id.dot_frame) RelativeLayout dot_frame;
    private PatternAdapter patternAdapter;
    @InjectView(R.id.pattern_list) RecyclerView patternList;
    @InjectView(R.id.pic) ImageView pic;
    @InjectView(R.id.find_book_lsit) RecyclerView findBookLsit;
    @InjectView(R.id.books_lay) RelativeLayout booksLay;
    @InjectView(R.id.emptyTxt) TextView emptyTxt;
    @InjectView(R.id.title) TextView title;
    @InjectView(R.id.tips) ImageView tipsImageView;
    @InjectView(R.id.cropper) CropperView cropper;
    private ShowOffBookAdapter bookAdapter;
    private String floorId;
    private List<Uri> uriList = new ArrayList<Uri>();
    /**
     * The six preview filters, filled by the background thread in index order 0 to 5.
     */
    private List<GPUImageFilter> filters = new ArrayList<GPUImageFilter>();
    /**
     * Preview bitmaps in the same order as filters; PatternAdapter shows them.
     */
    private List<Bitmap> bitmaps = new ArrayList<Bitmap>();
    /**
     * Index of the next book side to match; MSG_MATCH_START resets it and each MSG_MATCH_STEP
     * advances it.
     */
    private int processedCount = 0;
    /**
     * Books in list order, shared with ShowOffBookAdapter; positions are kept in step with
     * dotViews by removeDot and the replace and append paths in onActivityResult.
     */
    private List<DouBanBook> books = new ArrayList<>();
    /**
     * Filled by MatCut.cutSpines on a background thread; matchBook reads entry order and sends its
     * image.
     */
    private ArrayList<BookSide> bookSides = new ArrayList<>();
    /**
     * Center of each cut side in image pixels, filled together with bookSides, so
     * centers.get(order) gives the spot for a matched dot.
     */
    private List<Center> centers = new ArrayList<>();
    private List<Center> matchedCenters = new ArrayList<>();
    /**
     * Row opened in ShowOffOption; its result is applied to this position in books and dotViews.
     */
    private int selectedIndex;
    private int matchedCount = 0;
    private List<DotView> dotViews = new ArrayList<>();
    /**
     * True from setAdd until the scan result returns, so the returned book is appended with a new
     * dot instead of replacing the book at its order.
     */
    private boolean waitingForAdd = false;
    /**
     * Becomes true when the match loop ends or there are no sides; setNext shows the progress
     * dialog only while it is false.
     */
    private boolean matchFinished = false;
    private RelativeLayout.LayoutParams layoutParams;
    private Uri imageUri;
    private ProgressDialog progressDialog;
    /**
     * Side of the square image area taken from the intent; it sets the height of the image views
     * and bounds dot dragging on both axes.
     */
    private int width;
    private Handler handler;
    private byte[] imageBytes;
    /**
     * Two-element location filled by requestLocation and sent with every match request; it keeps
     * the previous values until a response with status 0 arrives.
     */
    public static String[] location = new String[2];

    /**
     * OpenCV loader callback; a non-success status falls through to BaseLoaderCallback's default
     * handling, while success does nothing.
     */
    private BaseLoaderCallback loaderCallback = new BaseLoaderCallback(this) {
        @Override
        public void onManagerConnected(int status) {
            switch (status) {
                case LoaderCallbackInterface.SUCCESS:
                    break;
                default:super.onManagerConnected(status);
                    break;
            }
        }
    };
    /**
     * One-based index of the chosen filter, reported when publishing; onFilterSelected stores i +
     * 1.
     */
    private int filterIndex = 1;
    private boolean handled = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called directly with SUCCESS, which hits the empty case, so no OpenCV manager connection
        // is made here.
        loaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
        setContentView(R.layout.fragment_edit_photo);
        ButterKnife.inject(this);


        startTime = System.currentTimeMillis();
        //得到UMSocialService的对象
        shareService = UMServiceFactory.getUMSocialService("com.umeng.share");
        //配置需要分享的相关平台
        ShareUtils.initPlatforms(this,shareService);

        imageBytes = MyApplication.avatarBytes;
        Intent intent = getIntent();
		// The width is used as the height of the image views and the dot container
		width = intent.getIntExtra("width", 0);
        // Per-dot offsets for this width; they are subtracted when a dot is placed at a mapped
        // point and added back in publish, so the published point is the mapped point again.
        offsets = Tools.dotOffset(width);

        // The uri is read as a file path by loadImage, loadMat and loadBitmap, so it must point to
        // a local file.
        imageUri = intent.getParcelableExtra("uri");
        floorId = intent.getStringExtra("floor_id");
        themeId = intent.getStringExtra("theme_id");
        themeTitle = intent.getStringExtra("theme_title");
        FilterHelper.getFilter(this,1);

        loadImage(imageUri.getPath());

        // Cut the image into book sides and build the filter previews off the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // cutImages starts its own thread, so cutting and matching run alongside the
                // preview rendering below.
                Mat mat = loadMat(imageUri);
                if (mat != null){
                    cutImages(mat);
                    // Index 0 is the filter applyFilter also uses as the origin pass, so the list
                    // starts with the unfiltered look.
                    for (int i = 0; i < 6; i ++) {
                        // Filters should share the same source bitmap. Do not create one bitmap for one filter!
                        InstaFilter tempFilter = FilterHelper.getFilter(EditPhotoFragment.this,i);
                        filters.add(tempFilter);
                    }
                    // loadBitmap decodes at one-eighth size, which keeps the six previews small;
                    // each rendered result is appended to bitmaps in filter order.
                    GPUImage.getBitmapForMultipleFilters(loadBitmap(imageUri), filters, new GPUImage.ResponseListener<Bitmap>() {
                        @Override
                        public void response(Bitmap response) {
                            bitmaps.add(response);
                        }
                    });

                    // Posting through the handler moves the adapter setup onto the main thread,
                    // where views may be touched.
                    handler.obtainMessage(MSG_PATTERNS_READY).sendToTarget();

                }
            }
        }).start();

        // pic also supplies the image matrix that Test uses to map side centers to dot positions.
        Picasso.with(this).load(imageUri).into(pic);

        // We set the height of the views to the given width
        RelativeLayout.LayoutParams gpuimgParam = (RelativeLayout.LayoutParams)gpuimg.getLayoutParams();
        RelativeLayout.LayoutParams picParam = (RelativeLayout.LayoutParams)pic.getLayoutParams();
        RelativeLayout.LayoutParams dotFrameParam = (RelativeLayout.LayoutParams)dot_frame.getLayoutParams();
        RelativeLayout.LayoutParams cropperParam = (RelativeLayout.LayoutParams) cropper.getLayoutParams();
        // All four views get height width, so the dot frame covers exactly the square the image is
        // shown in.
        gpuimgParam.height = width;
        picParam.height = width;
        dotFrameParam.height = width;
        cropperParam.height = width;

        // Created on the main thread, so every message below is handled there and may update views
        // and adapters.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_PATTERNS_READY:
                        LinearLayoutManager patternLayoutManager = new LinearLayoutManager(EditPhotoFragment.this, LinearLayoutManager.HORIZONTAL, false);
                        patternAdapter = new PatternAdapter(EditPhotoFragment.this, imageUri, bitmaps);
                        patternAdapter.setFilterSelect(new PatternAdapter.FilterSelect() {
                            @Override
                            public void onFilterSelected(int i) {
                                // Stored one-based for the analytics event; the filter itself is
                                // looked up with the zero-based i.
                                filterIndex = (i + 1);
                                InstaFilter filter = FilterHelper.getFilter(EditPhotoFragment.this, i);
                                applyFilter(filter);

                            }
                        });
                        patternList.setLayoutManager(patternLayoutManager);
                        patternList.setAdapter(patternAdapter);
                        break;
                    // Starts the match loop at side 0; with no sides the loop ends at once and the
                    // dialog, if already created, is dismissed.
                    case MSG_MATCH_START:
                        processedCount = 0;
                        matchedCount = 0;
                        if (bookSides.size() != 0){
                            matchBook(bookSides, processedCount);
                        } else {
                            matchFinished = true;
                            if (progressDialog != null)progressDialog.dismiss();
                        }

                        break;
                    // Each side sends exactly one step, whether matched, duplicate, failed or
                    // without image, so processedCount counts finished sides. The next request
                    // goes out only after the previous one ends. With three sides, the third step
                    // makes processedCount 3, equal to the size, and matching ends. If matchBook
                    // sends nothing because there is no user profile, no step arrives and the loop
                    // stays at that side.
                    case MSG_MATCH_STEP:
                        processedCount ++;
                        if (books.size() == 0) {
                            updateEmptyView(true);
                        } else {
                            updateEmptyView(false);
                        }
                        if (processedCount < bookSides.size()) {
                            matchBook(bookSides, processedCount);
                        }
                        if (processedCount == bookSides.size()) {
                            matchFinished = true;
                            if (progressDialog != null)progressDialog.dismiss();
                        }
                        break;
                    case MSG_PUBLISH:
                        publish();
                        break;
                }
            }
        };
        // Asynchronous; location stays at its previous values until the response comes back.
        requestLocation();
        bookAdapter = new ShowOffBookAdapter(this, books);
        // Sets the empty text for the initially empty list; it stays hidden while the tips image
        // is visible.
        if (books.size() == 0) {
            updateEmptyView(true);
        } else {
            updateEmptyView(false);
        }
        // Opens ShowOffOption for the tapped book; when it is the only book, delete is turned off
        // so the list cannot be emptied from there.
        bookAdapter.setItemClickListener(new ShowOffBookAdapter.ItemClick() {
            @Override
            public void onItemClick(int i, DouBanBook book) {
                selectedIndex = i;
                Intent intent = new Intent(EditPhotoFragment.this, ShowOffOption.class);
                intent.putExtra("book", book);
                intent.putExtra("order", i);
                if (books.size() == 1) {
                    intent.putExtra("delete", false);
                }
                startActivityForResult(intent, REQUEST_CAPTURE);
            }
        });

        gpuimg.setDrawingCacheEnabled(true);

        LinearLayoutManager bookListLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        findBookLsit.setLayoutManager(bookListLayoutManager);
        findBookLsit.setAdapter(bookAdapter);
        findBookLsit.setClipChildren(false);

        // The dialog is built once the view has been posted to, so progressDialog is null until
        // then; the handler checks for null before dismissing.
        gpuimg.post(new Runnable() {
            @Override
            public void run() {
                progressDialog = new ProgressDialog(EditPhotoFragment.this);
                progressDialog.setMessage("正在查找书籍...");
            }
        });
    }

    /**
     * Decodes the file, then scales it so the longer side becomes 1280: a 4000x3000 photo gives
     * scale 3.125 and a 1280x960 bitmap, while a smaller photo gives a scale below 1 and is
     * enlarged. The cropper's image view receives the original path and this scale.
     */
    private void loadImage(String path) {
            Log.i(TAG, "load image: " + path);
            bitmap = BitmapFactory.decodeFile(path);
            Log.i(TAG, "bitmap: " + bitmap.getWidth() + " " + bitmap.getHeight());
            float scale = Math.max(bitmap.getWidth(), bitmap.getHeight()) / 1280f;
            if (cropper.getWidth() == 0) {
                // Until the cropper is laid out, the minimum zoom is set at its first pre-draw. By
                // then the bitmap field holds the scaled image: a portrait 960x1280 on a 1080-wide
                // screen gives 864 / 960 = 0.9, and a landscape image uses screen width over its
                // longer side.
                cropper.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        cropper.getViewTreeObserver().removeOnPreDrawListener(this);
                        int size = ScreenUtil.getScreenWidth(EditPhotoFragment.this);
                        float minZoom;
                        if (bitmap.getWidth() <= bitmap.getHeight())
                            minZoom = (float) (size * 0.8) / Math.min(bitmap.getHeight(), bitmap.getWidth());
                        else
                            minZoom = (float) ScreenUtil.getScreenWidth(EditPhotoFragment.this) / Math.max
                                    (bitmap.getHeight(), bitmap.getWidth());
                        cropper.setMinZoom(minZoom);
                        return true;
                    }
                });
            }
            bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() / scale),
                    (int) (bitmap.getHeight() / scale), true);
            cropper.setImageBitmap(bitmap);
            cropper.getmImageView().setOriginPath(path);
            cropper.getmImageView().setScaleOwn(scale);
    }

    /**
     * Rescales bitmap to a 1280 longer side again; after loadImage it is already that size, so the
     * scale is about 1. Renders the origin filter and then the chosen one, and passes each result
     * to the cropper, so the chosen filter's result is the last one set.
     */
    private void applyFilter (final InstaFilter filter) {
        float scale = Math.max(bitmap.getWidth(), bitmap.getHeight()) / 1280f;
        if (cropper.getWidth() == 0) {
            cropper.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    cropper.getViewTreeObserver().removeOnPreDrawListener(this);
                    return true;
                }
            });
        }
        bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() / scale),
                (int) (bitmap.getHeight() / scale), true);

        List<GPUImageFilter> filters = new ArrayList<GPUImageFilter>();
        GPUImageFilter originFilter = FilterHelper.getFilter(this, 0);
        filters.add(originFilter);
        filters.add(filter);
        GPUImage.getBitmapForMultipleFilters(bitmap, filters, new GPUImage.ResponseListener<Bitmap>() {
            @Override
            public void response(Bitmap response) {
                cropper.setCropBitmap(response);
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /** 使用SSO授权必须添加如下代码 */
        UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(requestCode) ;
        if(ssoHandler != null){
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        // The switch is on the result code: 1 from ShowOffOption asks to rescan the selected book,
        // 2 asks to delete it, and R.id.showoff_book returns a scanned book with its order.
        switch (resultCode) {
            case REQUEST_CAPTURE:
                Intent intentCapture = new Intent(this, CaptureActivity.class);
                intentCapture.putExtra("onlyscan", true);
                intentCapture.putExtra("showOffbook", true);
                intentCapture.putExtra("order", selectedIndex);
                startActivityForResult(intentCapture,REQUEST_CAPTURE);
                break;
            // Removes the adapter row and the dot at the same index, so books and dotViews stay
            // aligned and the remaining dots are renumbered.
            case 2:
                bookAdapter.removeItem(selectedIndex);
                removeDot(selectedIndex);
                break;
            case R.id.showoff_book:
                int index = -1;
                DouBanBook book = data.getParcelableExtra("book");
                if (data != null) {
                    index = data.getIntExtra("order", -1);
                    // Replace path: inserting at index pushes the old book to index + 1, which is
                    // then removed. For [A, B, C] with X at index 1, the list becomes [A, X, B, C]
                    // and then [A, X, C]; the dot stays where it was.
                    if (!waitingForAdd) {
                        books.add(index, book);
                        if (books.size() == 0) {
                            updateEmptyView(true);
                        } else {
                            updateEmptyView(false);
                        }
                        books.remove(index + 1);
                        bookAdapter.notifyDataSetChanged();

                    } else {
                        // Append path: a book already in the list is ignored, as equals decides. A
                        // new dot starts at the frame's center, numbered books.size() + 1 before
                        // the add so it matches the new position.
                        if (!books.contains(book)) {
                            DotView dotView = new DotView(this, books.size() + 1);
                            dotView.setX(width / 2);
                            dotView.setY(dot_frame.getHeight() / 2);
                            dotView.setOnTouchListener(this);
                            dot_frame.addView(dotView);
                            dotViews.add(dotView);
                            books.add(book);
                            if (books.size() == 0) {
                                updateEmptyView(true);
                            } else {
                                updateEmptyView(false);
                            }
                            bookAdapter.notifyDataSetChanged();
                            findBookLsit.smoothScrollToPosition(books.size() - 1);
                        }
                    }
                    // Cleared for both paths, so the next scan result defaults to replacing.
                    waitingForAdd = false;
                }
                break;
        }
    }

    /**
     * Removes the dot view and its list entry, then renumbers from 1. Removing index 1 of four
     * dots leaves three dots numbered 1, 2, 3.
     */
    private void removeDot(int index) {
        dot_frame.removeView(dotViews.get(index));
        dotViews.remove(index);
        for (int i = 0; i < dotViews.size(); i ++) {
            dotViews.get(i).setNumber(i + 1);
        }
    }

    /**
     * MatCut fills bookSides and centers on this thread; the main thread reads them only after
     * MSG_MATCH_START arrives.
     */
    private void cutImages (final Mat source) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                MatCut.cutSpines(source, bookSides, centers);
                handler.obtainMessage(MSG_MATCH_START).sendToTarget();
            }
        }).start();
    }

    /**
     * imageUri points to the new file before the write, so publish passes the saved crop on. Write
     * errors are printed and thrown on, so the caller skips publishing.
     */
    private void saveImage(byte[] rotatedData) {
        // A null from createImageFile ends in an exception here, which setNext catches so
        // publishing is skipped.
        File pictureFile = createImageFile();
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        imageUri = Uri.fromFile(new File(pictureFile.getAbsolutePath()));
        mediaScanIntent.setData(imageUri);
        System.out.println("aaa");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(pictureFile);
            fos.write(rotatedData);
            fos.close();
            fos = null;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The media scan broadcast lets the gallery index the new file once it is written.
        EditPhotoFragment.this.sendBroadcast(mediaScanIntent);
        System.out.println("bbb");
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.tips)
    public void tipsClick() {
        tipsImageView.setVisibility(View.GONE);
        if (emptyTipShown) {
            emptyTxt.setVisibility(View.VISIBLE);
        }
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.back)
    void setBack() {
        if (booksLay.getVisibility() == View.VISIBLE) {
            startTime = System.currentTimeMillis();
            booksLay.setVisibility(View.GONE);
            dot_frame.setVisibility(View.GONE);
            title.setText("选择滤镜");
            cropper.setGestureEnabled(true);
        } else {
            Intent intent = new Intent(this, InsterActivity.class);
            intent.putExtra("floor_id", floorId);
            intent.putExtra("theme_id", themeId);
            intent.putExtra("theme_title", themeTitle);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        setBack();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.next)
    void setNext() {
        if (booksLay.getVisibility() == View.VISIBLE) {
            // Publish showOff
            if (!progressDialog.isShowing()){
                SegmentUtils.trackWithContext(this,"F030晒书－标记图书－下一步",null);
                // Cropping, encoding and saving run off the main thread. MSG_PUBLISH is posted
                // only after the file is written and croppedMaxSize is set, and publish and
                // convertX/convertY depend on both. Any exception skips publishing and says so.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Bitmap b = cropper.getCroppedBitmap();
                            croppedMaxSize = Math.max(b.getWidth(), b.getHeight());
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            b.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            saveImage(out.toByteArray());
                            b.recycle();
                            handler.obtainMessage(MSG_PUBLISH).sendToTarget();
                        } catch (Exception e) {
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Tools.showToast(EditPhotoFragment.this, "保存图片失败");
                                }
                            });
                        }
                    }
                }).start();
                // Starts at once on the main thread and does not wait for the save; it sends the
                // current list of books.
                syncBooks();

            }
        } else {

            // Reports whole seconds spent filtering, then locks the crop gestures so the framing
            // stays fixed while dots are placed on it.
            long during = (System.currentTimeMillis() - startTime) / 1000;
            cropper.setGestureEnabled(false);
            SegmentUtils.trackSegmentEvent("P021晒书－滤镜页", SegmentUtils.withDuration(during));
            showOffStartTime = System.currentTimeMillis();
            SegmentUtils.trackWithContext(this, "F028晒书－下一步", null);

            // Shown only while matching runs; the handler dismisses it when the loop ends.
            if (!matchFinished)progressDialog.show();
            title.setText("标记图书");
            booksLay.setVisibility(View.VISIBLE);
            dot_frame.setVisibility(View.VISIBLE);
            showTips();
        }
    }

    /**
     * Shows the tips image once per install, using the firstEnter flag in the markBook
     * preferences. While the tips are shown, the empty text is hidden and emptyTipShown records
     * that it should come back; commit writes the flag at once.
     */
    private void showTips() {
        SharedPreferences sp = getSharedPreferences("markBook", Context.MODE_PRIVATE);
        boolean showTips = sp.getBoolean("firstEnter", true);
        if (showTips == true){
            tipsImageView.setVisibility(View.VISIBLE);
            if (emptyTxt.getVisibility() == View.VISIBLE) {
                emptyTxt.setVisibility(View.GONE);
                emptyTipShown = true;
            }
            SharedPreferences.Editor editor = getSharedPreferences("markBook", Context.MODE_PRIVATE).edit();
            editor.putBoolean("firstEnter", false);
            editor.commit();

        } else {
            tipsImageView.setVisibility(View.GONE);
        }
    }
    @SuppressWarnings("unused")
    @OnClick(R.id.mainLay)
    public void mainLayClick () {
        if (tipsImageView.getVisibility() == View.VISIBLE){
            tipsImageView.setVisibility(View.GONE);
            SharedPreferences.Editor editor = getSharedPreferences("markBook", Context.MODE_PRIVATE).edit();
            editor.putBoolean("firstEnter", false);
            editor.commit();
        }
        if (emptyTipShown) {
            emptyTxt.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Sends the bid and source of each current book with the user id and token; the success
     * handler does nothing and a failure is only printed. Requires a user profile.
     */
    private void syncBooks() {
        SourceBooks sourceBooks = new SourceBooks();
        sourceBooks.setUser_id(MyApplication.getUserProfile().getUserid());
        List<SourceBooks.Book> booksTemp = new ArrayList<>();
        for (int i = 0; i < books.size(); i ++) {
            SourceBooks.Book tempBook = new SourceBooks.Book();
            tempBook.setBid(books.get(i).getBid());
            tempBook.setSource(books.get(i).getSource());
            booksTemp.add(tempBook);
        }
        sourceBooks.setBids(booksTemp);

        BookSynHelper.createLib().sendBooks(sourceBooks, MyApplication.getInstance().getToken(), new Callback<BaseWrap>() {
            @Override
            public void success(BaseWrap baseWrap, Response response) {
                handleSent(baseWrap, response);
            }

            public void handleSent(BaseWrap baseWrap, Response response) {

            }

            @Override
            public void failure(RetrofitError error) {
                System.out.println(error.getMessage());
            }
        });
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.add_book)
    void setAdd() {
        waitingForAdd = true;
        SegmentUtils.trackWithContext(EditPhotoFragment.this, "F029晒书－关联图书", null);
        Intent intent = new Intent(this, CaptureActivity.class);
        intent.putExtra("onlyscan", true);
        intent.putExtra("order", books.size());
        intent.putExtra("showOffbook", true);
        startActivityForResult(intent, REQUEST_CAPTURE);
        tipsImageView.setVisibility(View.GONE);
    }


    /**
     * Always gives 1200x1200 without filtering, so non-square sources are stretched.
     */
    private Bitmap scaleBitmap(Bitmap source) {
        return Bitmap.createScaledBitmap(source, 1200, 1200, false);
    }
	
	public void setImageUri (Uri uri) {
		this.imageUri = uri;
	}
	
	public void setWidth (int width) {
		this.width = width;
	}
	
	/**
	 * The temp file's name prefix is the url's last path segment; File.createTempFile requires a
	 * prefix of at least three characters, and an IOException returns null.
	 */
	public File createTempFile(Context context, String url) {
        	final File temp;
		    temp = null;
    		try {
                return File.createTempFile(Uri.parse(url).getLastPathSegment(), null, context.getCacheDir());
			} catch (IOException e) {
				return temp;
			}
    }
	
    /**
     * imread gives BGR channel order, converted here to RGB. If the native call is unavailable,
     * the UnsatisfiedLinkError returns an empty Mat, so this method never returns null.
     */
    public Mat loadMat(Uri uri) {
        Mat mat2 = new Mat();
        try{
            Mat mat = Imgcodecs.imread(uri.getPath());
            Imgproc.cvtColor(mat, mat2, Imgproc.COLOR_BGR2RGB);
            mat.release();
        } catch (UnsatisfiedLinkError e) {
            return mat2;
        }

        return mat2;
    }

	/**
	 * Resolves a content uri to a file path through the MediaStore DATA column; a CvException from
	 * the conversion leaves the returned Mat empty.
	 */
	private Mat loadMatFromCursor(Uri uri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = managedQuery(uri, proj, null,null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();

        Mat mat = Imgcodecs.imread(cursor.getString(column_index));
        Mat mat2 = new Mat();
        try {
            Imgproc.cvtColor(mat, mat2, Imgproc.COLOR_BGR2RGB);
        } catch (CvException e) {

        }
        mat.release();
        return mat2;
    }
	
	/**
	 * Takes the top-left square whose side is the source height, so the source must be at least as
	 * wide as it is tall. Transposing and then flipping around the vertical axis rotates it 90
	 * degrees clockwise: a 1920x1080 source gives a rotated 1080x1080 square. The source is
	 * released here, so the caller must not use it afterwards.
	 */
	private Mat processMat(Mat source, Uri target) {
        // Crop the image to a square, transform it and save it back to the target.
        float scale = (float) width / source.width();
        int croppedHeight = (int) (getResources().getDimensionPixelSize(R.dimen.action_height)
                / scale);
        Mat croppedMat = new Mat(source, new Rect(0, 0, source.height(), source.height()));
        source.release();
        Mat mat3 = new Mat();
        Core.transpose(croppedMat,mat3);
        croppedMat.release();
        Mat mat4 = new Mat();
        Core.flip(mat3,mat4,1);
        mat3.release();
        saveMat(mat4,target);
        return mat4;
    }

    /**
     * The BGR-to-RGB swap also turns RGB into BGR, which is the order imwrite expects.
     */
    private void saveMat(Mat mat, Uri uri) {
        Mat mat2 = new Mat();
        Imgproc.cvtColor(mat, mat2, Imgproc.COLOR_BGR2RGB);
        Imgcodecs.imwrite(uri.getPath(), mat2);
    }
	
	
	/**
	 * Files go to a bookshelf folder on external storage, named by the time to the second, so two
	 * saves in the same second get the same name. Returns null when the folder cannot be created.
	 */
	private File createImageFile() {
		File mediaStorageDir = new File(Environment.getExternalStorageDirectory()+"/bookshelf");
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("Camera Guide", "Required media storage does not exist");
                return null;
            }
        }
        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        return new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
	}

    /**
     * inSampleSize 8 decodes at one-eighth of each side, so 4000x3000 becomes 500x375; a decode
     * failure returns null.
     */
    public Bitmap loadBitmap(Uri uri) {
        Bitmap bitmap = null;
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inSampleSize = 8;
        try {
		    bitmap = BitmapFactory.decodeFile(uri.getPath(),option);
        } catch (Exception e) {
            
        }
       
        return bitmap;
    }
    
    public void setImageBytes(byte[] bytes) {
        this.imageBytes = bytes;
    }


    /**
     * Sends one side to the match service only when a user profile exists. The side image is sent
     * as JPEG at quality 100, Base64 without line breaks, with type show, the floor id, the user
     * id and the location. The Test callback carries order so its step and dot refer to this side,
     * and a side without an image posts its step directly so the loop moves on.
     */
    private void matchBook(final ArrayList<BookSide> bookSides, final int order) {
        if (MyApplication.getUserProfile() != null) {
            String userId = MyApplication.getUserProfile().getUserid();

            RetroHelper.MatchModule match = RetroHelper.createMatch();
            final Test callback = new Test();
            callback.setOrder(order);

            // Compress the bitmap first!
            ByteArrayOutputStream baos  = new ByteArrayOutputStream();
            Bitmap bitmapTemp = bookSides.get(order).getImg();

            if (bitmapTemp != null) {
                bitmapTemp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte [] bitmapBytes = baos.toByteArray();

                MatchParams params = new MatchParams();
                params.setType("show");
                params.setFloor_id(floorId);
                String imageString = Base64.encodeToString(bitmapBytes,Base64.NO_WRAP);
                params.setImage(imageString);
                if (MyApplication.getUserProfile() != null) {
                    params.setUser_id(userId);
                    params.setLocation(location);
                }
                match.getMatchBookV4(params, MyApplication.getInstance().getToken(), callback);
            } else {
                handler.obtainMessage(MSG_MATCH_STEP, order, 0).sendToTarget();
            }
        }
    }

    @Override
    public void onPictureSaved(Uri uri) {

    }

	/**
	 * Drags dots within the square area. DOWN stores the finger position minus the margins. MOVE
	 * follows the finger, but near an edge (within 10 pixels of 0 or width) it pushes the dot 30
	 * pixels inward and ignores touches for 300 ms so the drag cannot keep pushing it out. UP
	 * recenters a dot that ended outside the area.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		int action=event.getAction();
		int x=(int) event.getRawX();
		int y=(int) event.getRawY();
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
			// Pressing at raw x 500 on a dot with leftMargin 200 gives downX 300; moving to 540
			// then sets leftMargin to 240.
			downX=x-layoutParams.leftMargin;
			downY=y-layoutParams.topMargin;
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
			//计算边界值
			float margin = 10;
			float top = v.getY() - margin;
			float bottom = v.getY() + margin + v.getHeight();
			float left = v.getX() - margin;
			float right = v.getX() + margin + v.getWidth();


			if(bottom >= width || top <= 0 || left <= 0 || right >= width){
				//碰到边界，往里推回
				if(top <= 0){
					layoutParams.topMargin=layoutParams.topMargin+30;
				}
				if(bottom >= width){
					layoutParams.topMargin=layoutParams.topMargin-30;
				}
				if(left <= 0){
					layoutParams.leftMargin=layoutParams.leftMargin+30;
				}
				if(right >= width){
					layoutParams.leftMargin=layoutParams.leftMargin-30;
				}

				v.setLayoutParams(layoutParams);
				// The listener is detached and restored after 300 ms, so the rest of this gesture
				// no longer moves the dot.
				v.setOnTouchListener(null);
				final View finalV = v;
				v.postDelayed(new Runnable() {
					@Override
					public void run() {
						finalV.setOnTouchListener(EditPhotoFragment.this);
					}
				},300);
			}else{
				//正常拖动
				layoutParams.leftMargin=x-downX;
				layoutParams.topMargin=y-downY;
				v.setLayoutParams(layoutParams);
				System.out.println("X == "+v.getX()+"Y== "+v.getY());
			}
			
			break;
		}
	 
		case MotionEvent.ACTION_UP:
			//松开时若已越界，就放回中间

			if(v.getX() < 0 || v.getX() > width|| v.getY() < 0 || v.getY() > width){
				v.setX(width / 2);
				v.setY(dot_frame.getHeight() / 2);
			}

			break;
		}
		dot_frame.invalidate();
		// Returning true consumes the whole gesture, so later events reach this listener.
		return true;
	}

    /**
     * When show is true, the empty text appears only if the tips image is gone, so the two never
     * overlap. When false, both the empty text and the tips image are hidden.
     */
    public void updateEmptyView(boolean show) {
        if (show) {
            if (booksLay.getVisibility() == View.VISIBLE) {

            }
            if (tipsImageView.getVisibility() == View.GONE) {
                emptyTxt.setVisibility(View.VISIBLE);
            }
        } else {
            if (booksLay.getVisibility() == View.VISIBLE) {
            }
            emptyTxt.setVisibility(View.GONE);
            tipsImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Callback for one match request; order is the index of the side that was sent, and it keys
     * both the book's sort order and the center used for its dot.
     */
    public class Test implements Callback<DouWrap> {
        public int order;

        @Override
        public void success(DouWrap douWrapper, Response response) {
            handleResponse(douWrapper, response);
        }

        public void setOrder(int order) {
            this.order = order;
        }

        @Override
        public String toString() {
            return super.toString();
        }

        /**
         * A 200 response with data adds the book unless its bid is already listed, so two sides
         * hitting the same book give one entry. Books are sorted by tempOrder, so the list follows
         * side order rather than the order responses arrive in. Every branch posts exactly one
         * MSG_MATCH_STEP.
         */
        public void handleResponse(DouWrap douWrapper, Response response) {
            if (douWrapper.getHead().getCode() == 200 && douWrapper.getData() != null) {
                boolean exist = false;
                // Check if two points hit the same book
                for (int i = 0; i < books.size(); i ++) {
                    if (books.get(i).getBid().equals(douWrapper.getData().getBid())) {
                        exist = true;
                    }
                }
                if (!exist) {
                    DouBanBook book = douWrapper.getData();
                    book.setTempOrder(order);
                    book.setSource("byShow");
                    books.add(book);
                    Collections.sort(books, new Comparator<DouBanBook>() {
                        @Override
                        public int compare(DouBanBook lhs, DouBanBook rhs) {
                            return lhs.getTempOrder().compareTo(rhs.getTempOrder());
                        }
                    });
                    bookAdapter.setBooks(books);
                    bookAdapter.notifyDataSetChanged();
                    matchedCount ++;
                    DotView dotView = new DotView(EditPhotoFragment.this, books.size());
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // The center is in image pixels; the image matrix of pic maps it into view
                    // pixels. With a matrix scale of 0.5, a center at (400, 300) maps to (200,
                    // 150) before the offsets are subtracted.
                    Center absolutePostion = centers.get(order);
                    matchedCenters.add(absolutePostion);
                    Matrix matrix = pic.getImageMatrix();

                    int[] p = new int[2];
                    pic.getLocationOnScreen(p);

                    float[] position = new float[2], toWard = new float[2];
                    position[0] = absolutePostion.getX();
                    position[1] = absolutePostion.getY();

                    matrix.mapPoints(toWard, position);

                    dot_frame.addView(dotView);
                    dotView.setX(toWard[0] - offsets[0]);
                    dotView.setY(toWard[1] - offsets[1]);
                    dot_frame.invalidate();

                    dotViews.add(dotView);
                    // Dots are sorted by x and renumbered, so numbers run left to right across the
                    // photo.
                    Collections.sort(dotViews, new Comparator<DotView>() {
                        @Override
                        public int compare(DotView lhs, DotView rhs) {
                            return Float.compare(lhs.getX(), rhs.getX());
                        }
                    });
                    refreshDotNumbers();
                    dotView.setOnTouchListener(EditPhotoFragment.this);

                    refreshDotNumbers();
                    findBookLsit.smoothScrollToPosition(books.size() - 1);

                    handler.obtainMessage(MSG_MATCH_STEP, order, 0).sendToTarget();
                } else {
                    handler.obtainMessage(MSG_MATCH_STEP, order, 0).sendToTarget();
                }
            } else {
                handler.obtainMessage(MSG_MATCH_STEP, order, 0).sendToTarget();
            }
        }

        /**
         * Gives each dot its list position plus one as its number.
         */
        private void refreshDotNumbers() {
            for (int i = 0; i < dotViews.size(); i ++) {
                dotViews.get(i).setNumber(i + 1);
            }
        }

        /**
         * A failed request is logged and still advances the loop, so one error does not stop the
         * other sides from matching.
         */
        @Override
        public void failure(RetrofitError error) {
            System.out.println("" + order + error);
            handler.obtainMessage(MSG_MATCH_STEP, order, 0).sendToTarget();
        }
    }

    /**
     * Builds the publish dialog from the saved crop uri, the theme, the book count and the share
     * service. The ShowOff holds the user id, the floor, the bids in list order and one point per
     * dot. Each dot's offsets are added back before convertX and convertY turn view positions into
     * crop pixels.
     */
    private void publish() {
        FragmentManager fm = getSupportFragmentManager();
        PublishShowOff publishShowOff = new PublishShowOff();
        publishShowOff.setImageUri(imageUri);
        publishShowOff.setExtraText(themeId);
        publishShowOff.setSlashText(themeTitle);
        publishShowOff.setBookCount(books.size());
        publishShowOff.setSocialService(shareService);
        ShowOff temp = new ShowOff();
        temp.setUser_id(MyApplication.getUserProfile().getUserid());
        List<String> bids = new ArrayList<>();
        for (int i = 0; i < books.size(); i ++) {
            bids.add(books.get(i).getBid());
        }
        temp.setFloor_id(floorId);
        temp.setItem_list(bids);
        List<float[]> tempList = new ArrayList<>();
        int paddingH = cropper.getmImageView().getDrawable().getIntrinsicHeight();
        int paddingW = cropper.getmImageView().getDrawable().getIntrinsicWidth();
        for (int i = 0; i < dotViews.size(); i ++) {
            tempList.add(new float[]{ convertX(dotViews.get(i).getX() + offsets[0]), convertY(dotViews.get(i).getY() + offsets[1])});
        }
        temp.setAxis(tempList);
        publishShowOff.setShowOff(temp);
        publishShowOff.setBooks(books);
        publishShowOff.show(fm, "fragment");
        SegmentUtils.trackEvent("F046晒书－选择滤镜", SegmentUtils.withFilter(filterIndex));

    }

    /**
     * Subtracts the image view's horizontal margin when it is non-negative, then divides by width
     * / croppedMaxSize. With width 1080 and croppedMaxSize 1280 the scale is 0.84375, so a dot at
     * x 540 with no margin maps to 640.
     */
    private float convertX(float origin) {
        cropper.getmImageView().getScaleOutPut();
        float scale = 1f;
        float[] scaleXY = cropper.getmImageView().getScaleXY();
        float margin = 0f;
        if (0f <= scaleXY[0]) {
            margin = Math.abs(scaleXY[0]);
        }
        scale = (float) width/croppedMaxSize;
        return ((origin - margin) / scale);
    }

    /**
     * Same mapping as convertX, using the vertical margin; both axes share one scale because the
     * area is square.
     */
    private float convertY(float origin) {
        cropper.getmImageView().getScaleOutPut();
        float scale = 1f;
        float[] scaleXY = cropper.getmImageView().getScaleXY();
        float margin = 0f;
        if (0f <= scaleXY[1]) {
            margin = Math.abs(scaleXY[1]);
        }
        scale = (float) width/croppedMaxSize;
        return ((origin - margin) / scale);
    }

    /**
     * Stores the point's x and y in the static location array only when the response status is 0;
     * failures are printed and leave the old values.
     */
    private void requestLocation() {
        CommonRetroHelper commonRetroHelper = CommonRetroHelper.create();
        commonRetroHelper.getLocationFromBAIDU(new Callback<LocationWrap>() {
            @Override
            public void success(LocationWrap locationWrap, Response response) {
                handleLocation(locationWrap, response);
            }

            public void handleLocation(LocationWrap locationWrap, Response response) {
                if (locationWrap.getStatus() == 0) {
                    location[0] = locationWrap.getContent().getPoint().getX();
                    location[1] = locationWrap.getContent().getPoint().getY();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                System.out.println(error);
            }
        });
    }
    /**
     * Copies the drawing cache into an immutable ARGB_8888 bitmap, so the result survives
     * destroyDrawingCache.
     */
    private Bitmap captureView(View view) {
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        view.destroyDrawingCache();
        return bitmap;
    }

    /**
     * Reports the marking-stage duration in seconds only if that stage was entered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (showOffStartTime != 0) {
            long during = (System.currentTimeMillis() - showOffStartTime)/1000;
            SegmentUtils.trackSegmentEvent("P022晒书－关联书籍页", SegmentUtils.withDuration(during));
        }
    }

    /**
     * Type 0 shares through shareToWeixinCircle and type 1 through shareToSinaWithAuth, which
     * needs authorization. Any other value shares nothing, and both listeners ignore the outcome.
     */
    public void shareBitmap(Bitmap bitmap, String shareContent, int type) {
        UMImage umImage = new UMImage(this, bitmap);
        if (type == 0){
            ShareUtils.shareToWeixinCircle(EditPhotoFragment.this, shareService, null, shareContent, null, umImage, new SocializeListeners.SnsPostListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onComplete(SHARE_MEDIA share_media, int status, SocializeEntity socializeEntity) {
                }
            });
        }
        if (type == 1){
            ShareUtils.shareToSinaWithAuth(EditPhotoFragment.this, shareService, shareContent, shareContent, "http://download.example/app", umImage, new SocializeListeners.SnsPostListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onComplete(SHARE_MEDIA share_media, int status, SocializeEntity socializeEntity) {
                }
            });
        }
    }
}
