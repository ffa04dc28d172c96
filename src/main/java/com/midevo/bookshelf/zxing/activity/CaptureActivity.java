/*
 * Runs a barcode-scanning screen. A surface callback opens the camera through CameraManager and a
 * CaptureActivityHandler, and handleDecode looks up only 10- or 13-character codes. Each lookup
 * asks the server first, then a second lookup service, then an ItemDownloader search, and uploads
 * whatever the later stages find. Intent extras read in onCreate and surfaceCreated decide what a
 * found book does: fill a recommend dialog, fill a show-off card that is returned to the caller,
 * or join scannedBooks, a newest-first list whose head the scan panel shows with its read state
 * and any magic card. A slide-in panel hosting EnterbookFragmentA allows typed entry and stops
 * decoding until it closes. Scanning lives between onResume and onPause; finish reports code 3
 * when resultChanged was set, and continue-scan mode returns the scanned list with code 72.
 */
package com.midevo.bookshelf.zxing.activity;

import android.animation.Animator;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.CumstomView.BeautifulDialog;
import com.midevo.bookshelf.CumstomView.MagicCardView;
import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.SquareCameraPreview;
import com.midevo.bookshelf.activity.BaseActivity;
import com.midevo.bookshelf.activity.BookList;
import com.midevo.bookshelf.activity.EditPhotoFragment;
import com.midevo.bookshelf.activity.OneResult;
import com.midevo.bookshelf.activity.POIActivity;
import com.midevo.bookshelf.adapter.CaptureAdapter;
import com.midevo.bookshelf.animator.HeightAnimator;
import com.midevo.bookshelf.animator.TopAnimator;
import com.midevo.bookshelf.db.obj.BookInfo;
import com.midevo.bookshelf.db.obj.ShelfLayerInfo;
import com.midevo.bookshelf.fragment.Enterbook.EnterbookFragmentA;
import com.midevo.bookshelf.fragment.Enterbook.EnterbookFragmentB;
import com.midevo.bookshelf.fragment.PKActivity.PKActivityFragment;
import com.midevo.bookshelf.fragment.RecommenedBookFragment;
import com.midevo.bookshelf.model.BarcodeModel;
import com.midevo.bookshelf.model.DouBanBook;
import com.midevo.bookshelf.model.FloorParcel;
import com.midevo.bookshelf.model.UploadDouBan;
import com.midevo.bookshelf.model.wrapper.BaseWrap;
import com.midevo.bookshelf.network.ApiService;
import com.midevo.bookshelf.network.BookSynHelper;
import com.midevo.bookshelf.network.CommonRetroHelper;
import com.midevo.bookshelf.network.ResultFunc;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.network.downloadBookFromAmazon.ItemDownloader;
import com.midevo.bookshelf.network.downloadBookFromAmazon.ItemUpdater;
import com.midevo.bookshelf.network.model.MagicCard;
import com.midevo.bookshelf.network.model.ReadState;
import com.midevo.bookshelf.network.model.RioResult;
import com.midevo.bookshelf.network.model.SendBooks;
import com.midevo.bookshelf.network.model.SendRecommenBook;
import com.midevo.bookshelf.network.model.ShelfAction;
import com.midevo.bookshelf.network.model.SourceBooks;
import com.midevo.bookshelf.network.wrapper.DouWrap;
import com.midevo.bookshelf.network.wrapper.LocationWrap;
import com.midevo.bookshelf.network.wrapper.StringWrap;
import com.midevo.bookshelf.utils.DataConverter;
import com.midevo.bookshelf.utils.MySharePreference;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.Tools;
import com.midevo.bookshelf.utils.Url;
import com.midevo.bookshelf.zxing.camera.CameraManager;
import com.midevo.bookshelf.zxing.decoding.CaptureActivityHandler;
import com.midevo.bookshelf.zxing.view.ViewfinderView;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import io.realm.Realm;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Opens the camera to scan book barcodes, draws a viewfinder while scanning
 * and shows the books that were found.
 */


public class CaptureActivity extends BaseActivity implements
        SurfaceHolder.Callback, View.OnClickListener, CaptureAdapter.onBookCountChange {

    private static final String TAG = "CaptureActivity";

    /**
     * Passed for both channels to MediaPlayer.setVolume in initBeep, on its 0.0 to 1.0 scale, so
     * the beep plays at a tenth of the stream volume.
     */
    private static final float VOLUME = 0.10f;

    private static final int MODE_NONE = 0;
    private static final int MODE_ONE = 1;
    private static final int MODE_TWO = 2;
    private static final int MODE_THREE = 3;






    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer player) {
            player.seekTo(0);
        }
    };

    /**
     * Built in initCamera only while null and set to null in onPause, so each resume gets a fresh
     * handler; every restart_preview or quit message is skipped while it is null.
     */
    private CaptureActivityHandler captureHandler;
    private ViewfinderView viewfinderView;
    private SurfaceView previewSurface;
    @InjectView(R.id.tips)
    ImageView tipsImageView;
    /**
     * True between surfaceCreated and surfaceDestroyed; initSurface uses it to choose between
     * opening the camera at once and waiting for the surface callback, because the driver is
     * opened on a live holder.
     */
    private boolean hasSurface;
    /**
     * Reset to null in every onResume before the handler is built, and passed as-is to
     * CaptureActivityHandler together with characterSet.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;

    @InjectView(R.id.scan_list)
    ListView scanList;
    @InjectView(R.id.list_header)
    TextView listHeader;
    @InjectView(R.id.top_scan)
    RelativeLayout topScan;

    /**
     * Set when a book reached the user's library (server accept in sendBookToServer, addBook, or
     * setResultChanged); finish turns it into result code 3 outside continue-scan mode.
     */
    private boolean resultChanged;
    @InjectView(R.id.scan_lay)
    RelativeLayout scanLay;

    @InjectView(R.id.scan_title)
    TextView scanTitle;
    @InjectView(R.id.scan_author)
    TextView scanAuthor;
    @InjectView(R.id.scan_book)
    ImageView scanBook;
    @InjectView(R.id.scan_state)
    TextView scanState;
    @InjectView(R.id.del)
    TextView del;
    @InjectView(R.id.read_state)
    TextView readStateTv;
    @InjectView(R.id.scan_light)
    ImageView scanLight;



    /**
     * The 10-second no-barcode timer; handleDecode cancels it on each decode and the delayed
     * restart task starts it again.
     */
    private CountDownTimer countDownTimer;

    private MediaPlayer beepPlayer;
    /**
     * Recomputed on each onResume from the ringer mode; false keeps initBeep from loading the
     * sound at all.
     */
    private boolean playBeep;

    @InjectView(R.id.showOff_lay)
    RelativeLayout showOffLay;
    @InjectView(R.id.enter_lay)
    RelativeLayout enter_lay;
    @InjectView(R.id.magic_lay)
    MagicCardView magicLay;
    @InjectView(R.id.scan_cover)
    RelativeLayout scanCover;

    @InjectView(R.id.manual_hint)
    ImageView manualHint;
    @InjectView(R.id.flash)
    ImageView flash;

    @InjectView(R.id.book)
    ImageView bookCover;
    @InjectView(R.id.cover_top)
    View coverTop;

    @InjectView(R.id.scan_hint)
    TextView scanHint;
    @InjectView(R.id.read_lay)
    RelativeLayout readLay;
    @InjectView(R.id.order)
    TextView order;
    private boolean isResumed;


    @InjectView(R.id.line)
    View line;
    @InjectView(R.id.put2shelft)
    TextView put2shelft;

    @InjectView(R.id.read_state_lay)
    RelativeLayout readStateLay;

    @InjectView(R.id.read)
    TextView read;
    @InjectView(R.id.reading)
    TextView reading;
    @InjectView(R.id.unread)
    TextView unread;
    @InjectView(R.id.author)
    TextView author;
    private ProgressDialog progressDialog;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.readstate_hint)
    ImageView readstate_hint;
    @InjectView(R.id.scan_bot)
    LinearLayout scanBot;
    private String floorId;
    /**
     * Zero unless surfaceCreated set it from the onlyscan and showOffbook extras; lookup results
     * compare it to route a book to the recommend dialog (add_book_to_book_list), the show-off
     * card (showoff_book) or, for any other value, the scanned list.
     */
    private int pendingAction;
    /**
     * Full display height in pixels, used as the open height of the manual-entry panel in
     * showEnterPanel and its start height in hideEnterPanel.
     */
    private int screenHeight;
    private FloorParcel floor;
    private boolean continueScan;

    private int screenWidth;
    private int existingCount = 0;
    private int scanCount = 0;
    /**
     * Filled by onAddAllClick with the scanned books whose isExist flag is false; each press
     * appends again.
     */
    private ArrayList<DouBanBook> pendingBooks = new ArrayList<>();


    /**
     * Realm record for the shelf layer whose order equals floorOrder; queried in onCreate only
     * when floorOrder is not 1, otherwise it stays null.
     */
    private ShelfLayerInfo shelfLayer;
    private boolean isLocating = false;
    private int readCount = 0;
    /**
     * Together with scannedCount, decides in showScanResult whether the PK fragment is shown
     * instead of the magic card; the fragment's close listener sets it back to false.
     */
    private boolean pkMode = false;
    /**
     * Counts showScanResult calls, which include re-showing a book after a delete or a failed
     * upload, so it is not a count of distinct books.
     */
    private int scannedCount = 0;
    private float brightness = 0;
    private boolean flashChecked = false;
    private boolean flashOn = false;
    /**
     * Lets other code mark the library as changed, so finish reports result code 3 unless in
     * continue-scan mode.
     */
    public void setResultChanged(boolean resultChanged) {
        this.resultChanged = resultChanged;
    }
    /**
     * Books found in this session with the newest at index 0; the scan panel shows index 0, and
     * this same list object is handed to CaptureAdapter in onCreate and to adapter.setBooks.
     */
    private List<DouBanBook> scannedBooks = new ArrayList<DouBanBook>();

    private SquareCameraPreview cameraPreview;
    private CaptureAdapter adapter;
    private MagicCardView magicCardView;
    /**
     * Kept so loadMagicCard can cancel a request still running for an earlier book before asking
     * for the next one.
     */
    private Subscription magicSubscription;
    private ArrayList<DouBanBook> filteredBooks = new ArrayList<DouBanBook>();

    /**
     * Cleared by surfaceCreated after the first automatic startScanning, so startScanning sends
     * its tracking event only on later restarts such as closing the manual-entry panel.
     */
    private boolean firstLaunch = true;
    /**
     * 是否进入引导模式
     */
    private boolean guideMode = false;

    private static final long SCAN_DELAY_MS = 200L;
    /**
     * In continue-scan mode every scanned book, owned or not, is converted with
     * Tools.doubanToDefaultBook and returned under books with result code 72; otherwise the screen
     * just closes and finish decides the result.
     */
    @OnClick(R.id.back_btn)
    void onBackClick() {
        reportExit();
        if (continueScan) {
            ArrayList books = new ArrayList<>();
            for (int i = 0; i < scannedBooks.size(); i++) {
                books.add(Tools.doubanToDefaultBook(scannedBooks.get(i)));
            }
            Intent intent = new Intent(this, OneResult.class);
            intent.putParcelableArrayListExtra("books", books);
            setResult(72, intent);
        }
        finish();
    }



    /**
     * Queues the books not already in the library, then either returns the whole scanned list with
     * code 72 (continue-scan mode) or stores the scanned count in MyApplication.lastErrorCode,
     * hides the list and bottom bar, and closes.
     */
    @OnClick(R.id.add_all_btn)
    void onAddAllClick() {

        for (int i = 0; i < scannedBooks.size(); i++) {
            if (!scannedBooks.get(i).isExist()) {
                pendingBooks.add(scannedBooks.get(i));
            }
        }

        if (continueScan) {
            ArrayList books = new ArrayList<>();
            for (int i = 0; i < scannedBooks.size(); i++) {
                books.add(Tools.doubanToDefaultBook(scannedBooks.get(i)));
            }
            Intent intent = new Intent(this, OneResult.class);
            intent.putParcelableArrayListExtra("books", books);
            setResult(72, intent);
            finish();
        } else {
            SegmentUtils.trackEvent("", null);
            if (scannedBooks.size() > 0) {
                // Only a non-empty session writes the count, so an earlier value is kept when
                // nothing was scanned.
                MyApplication.lastErrorCode = scannedBooks.size();
            }
            scanList.setVisibility(View.GONE);
            scanBot.setVisibility(View.GONE);
            finish();

        }
    }

    private void reportExit() {
        SegmentUtils.trackEvent("", null);
    }

    /**
     * Resumes decoding: starts the camera preview, shows the viewfinder, starts the scan-light
     * sweep and asks the handler to restart preview decoding, the counterpart of the quit message
     * sent in showEnterPanel.
     */
    void startScanning() {
        if (!firstLaunch) {
            SegmentUtils.trackWithContext(this, "", null);
        }
        CameraManager.get().startPreview();
        viewfinderView.setVisibility(View.VISIBLE);
        // The light moves from the top of its parent to 85% of the parent's height in 2000 ms and
        // back, with no end and at constant speed; in a 1000 px parent it travels 0 to 850 px.
        TranslateAnimation anim = new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0.85f
        );
        anim.setDuration(2000L);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setInterpolator(new LinearInterpolator());
        scanLight.setAnimation(anim);
        scanLight.startAnimation(anim);
        // While no handler exists only the preview and the sweep start; initCamera sends its own
        // restart_preview once it builds the handler.
        if (captureHandler != null) {
            Message message = Message.obtain(captureHandler,
                    R.id.restart_preview);
            if (message != null) {
                message.sendToTarget();
            }
        }
    }

    /**
     * Switches from scanning to typed entry: records startTime for the duration event in
     * hideEnterPanel, turns the flash off, marks the first-use tip as seen, hides the viewfinder,
     * sends quit to stop decoding and grows enter_lay from 0 to screenHeight over 500 ms.
     */
    @OnClick(R.id.manual_hint)
    void showEnterPanel() {
        if (readstate_hint.getVisibility() == View.VISIBLE) {
            readstate_hint.setVisibility(View.GONE);
        }

        startTime = System.currentTimeMillis();
        CameraManager.get().turnOffFlash();
        tipsImageView.setVisibility(View.GONE);
        SharedPreferences sharedPreferences = getSharedPreferences("capture",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("firstEnter", false);
        editor.commit();
        if (viewfinderView != null) {
            viewfinderView.setVisibility(View.INVISIBLE);
        }
        if (captureHandler != null) {
            Message message = Message.obtain(captureHandler, R.id.quit);
            if (message != null) {
                message.sendToTarget();
            }
        }

        HeightAnimator heightAnimator = new HeightAnimator(
                enter_lay, 0, screenHeight);
        heightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        heightAnimator.setDuration(500);
        heightAnimator.setAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The panel becomes visible only when the grow animation starts, so it appears at
                // the animation's zero start height.
                enter_lay.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        heightAnimator.startAnim();

    }



    /**
     * flashOn mirrors the torch state set through CameraManager; the off icon shows while the
     * torch is off and the flashlight icon while it is on.
     */
    @OnClick(R.id.flash)
    void toggleFlash() {
        if (flashOn) {
            flash.setImageResource(R.drawable.icon_noflashlight2);
            CameraManager.get().turnOffFlash();
            flashOn = false;
        } else {
            flashOn = true;
            flash.setImageResource(R.drawable.icon_flashlight2);

            CameraManager.get().turnOnFlash();
        }
    }

    /**
     * Back first collapses an open manual-entry panel, which also restarts scanning through
     * hideEnterPanel; only when the panel is not visible does it leave the screen.
     */
    @Override
    public void onBackPressed() {
        if (enter_lay.getVisibility() == View.VISIBLE) {
            hideEnterPanel();
        } else {
            super.onBackPressed();
        }

    }



    private void removeExistingBooks() {
        Iterator<DouBanBook> iterator = filteredBooks.iterator();
        while (iterator.hasNext()) {
            DouBanBook book = iterator.next();

            if (shelfLayer != null) {
                for (int i = 0; i < shelfLayer.getBooks().size(); i++) {
                    if (book.getBid().equals(shelfLayer.getBooks().get(i).getBookId())) {
                        iterator.remove();
                    }
                }
            }

        }
        pendingBooks.clear();
        pendingBooks = filteredBooks;
    }

    private void sendBooksToFloor() {
        ShelfAction shelfAction = new ShelfAction();
        shelfAction.setUser_id(MyApplication.getUserProfile().getUserid());
        List<ShelfAction.ActionEntity> actionDtos = new ArrayList<>();
        for (int i = 0; i < pendingBooks.size(); i++) {
            ShelfAction.ActionEntity actionEntity = new ShelfAction.ActionEntity();
            actionEntity.setBid(pendingBooks.get(i).getBid());
            actionEntity.setTarget("item");
            actionEntity.setType("add");
            if (floorOrder != 1) {
                actionEntity.setTo_floor(floorOrder);
            }
            actionDtos.add(actionEntity);
        }
        shelfAction.setActionDtos(actionDtos);

        BookSynHelper.createLib().sendBooks2Floor(shelfAction, MyApplication.getInstance().getToken(), new Callback<StringWrap>() {
            @Override
            public void success(StringWrap stringWrap, Response response) {
                if (stringWrap.getHead().getCode() == 200) {

                }
            }
            @Override
            public void failure(RetrofitError error) {
                System.out.println(error.getMessage());
            }
        });
    }

    private int floorOrder;
    private int shelfOrder;

    /**
     * Reads the launch extras, prepares the list adapter, the entry fragment, the countdown and
     * the tip, but leaves opening the camera to onResume and the surface callback.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.capture);
        ButterKnife.inject(this);

        // Started first so location may be filled before the first barcode lookup; until the
        // callback succeeds both entries stay null.
        requestLocation();
        DisplayMetrics metrics = getResources().getDisplayMetrics();

        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
        // Extras configure the session: nolibary skips adding books to the library, floor_order
        // defaults to 1, order (the shelf position for the show-off card) defaults to -1, and
        // continue switches to returning the scanned list with code 72.
        noLibrary = getIntent().getBooleanExtra("nolibary", false);
        floorId = getIntent().getStringExtra("floor_id");


        floorOrder = getIntent().getIntExtra("floor_order", 1);
        floor = getIntent().getParcelableExtra("floor");

        continueScan = getIntent().getBooleanExtra("continue", false);
        shelfOrder = getIntent().getIntExtra("order", -1);
        if (floorOrder != 1) {
            // Realm.getDefaultInstance opens the default Realm on this thread, and findFirst
            // yields null when no layer has that order.
            shelfLayer = Realm
                    .getDefaultInstance()
                    .where(ShelfLayerInfo.class)
                    .equalTo("order", floorOrder)
                    .findFirst();
        }
        // A scan-only launch hides the manual-entry button and the first-use tip.
        if (getIntent().hasExtra("onlyscan")) {
            manualHint.setVisibility(View.GONE);
            tipsImageView.setVisibility(View.GONE);
        }
        // The manual extra opens the typed-entry panel at once and is then removed, so later
        // checks of the same intent, such as the one in surfaceCreated, no longer see it.
        if (getIntent().hasExtra("manual")) {
            showEnterPanel();
            getIntent().removeExtra("manual");
        }
        if (getIntent().hasExtra("guide")) {
            guideMode = true;
            getIntent().removeExtra("guide");
        }

        // CameraManager is initialised here, before onResume and the surface callback reach it
        // through CameraManager.get.
        CameraManager.init(getApplication());

        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);

        // Starts false so the first onResume registers the surface callback instead of opening the
        // camera before a surface exists.
        hasSurface = false;
        // The adapter gets the scannedBooks list and reports count changes back through
        // onCountChanged.
        adapter = new CaptureAdapter(this, scannedBooks);
        adapter.setBarcodeMode(true);
        adapter.setCountChangeListener(this);
        scanList.setAdapter(adapter);
        showEnterFragment();
        startCountdown();
        showFirstTip();
        progressDialog = new ProgressDialog(this);
    }

    /**
     * Shows the first-use tip only while the capture preference firstEnter is still true, its
     * default, and writes false at once so it appears on the first visit only; the show-off flow
     * skips it.
     */
    private void showFirstTip() {
        if (pendingAction != R.id.showoff_book) {
            SharedPreferences sharedPreferences = getSharedPreferences("capture",
                    Context.MODE_PRIVATE);
            boolean firstEnter = sharedPreferences.getBoolean("firstEnter", true);
            if (firstEnter) {
                tipsImageView.setVisibility(View.VISIBLE);
                tipsImageView.setFocusableInTouchMode(true);
                tipsImageView.requestFocus();
                SharedPreferences.Editor editor = getSharedPreferences("capture",
                        Context.MODE_PRIVATE).edit();
                editor.putBoolean("firstEnter", false);
                editor.commit();
            } else {
                tipsImageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs 10000 ms with a tick every 1000 ms; each tick computes whole seconds elapsed, e.g. 6900
     * ms left gives (10000 - 6900) / 1000 = 3, and from 3 s on the hint text is cleared. If no
     * decode cancels it, onFinish sets a hint suggesting a search by title.
     */
    private void startCountdown() {
        countDownTimer = new CountDownTimer(10000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                System.out.println(millisUntilFinished);
                long secondsLeft = (10000 - millisUntilFinished) / 1000;
                if (secondsLeft >= 3) {
                    scanHint.setText("");
                }
            }

            @Override
            public void onFinish() {
                scanHint.setText("检测不到条形码，可以试试搜索书名");
            }

        }.start();
    }

    /**
     * Places EnterbookFragmentA into enter_lay once in onCreate; the container stays hidden until
     * showEnterPanel animates it open.
     */
    private void showEnterFragment() {
        EnterbookFragmentA enterbookFragmentA = new EnterbookFragmentA();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.enter_lay, enterbookFragmentA);
        transaction.commit();
    }



    private void turnOnFlash() {
        CameraManager.get().turnOnFlash();
    }

    private boolean noLibrary;

    public int getAskLocation() {
        return MySharePreference.getInt(this, "ask_location");
    }
    /**
     * Two-entry position sent with barcode lookups and library uploads; both entries are null
     * until requestLocation succeeds.
     */
    public String[] location = new String[2];
    /**
     * Requests a coarse location from the location endpoint and, when its status is 0, stores the
     * point's x in location[0] and y in location[1]; any other status or a failure leaves the
     * array as it was.
     */
    private void requestLocation() {
        CommonRetroHelper.create().getLocationFromBAIDU(new Callback<LocationWrap>() {
            @Override
            public void success(LocationWrap locationWrap, Response response) {
                if (locationWrap.getStatus() == 0) {
                    location[0] = locationWrap.getContent().getPoint().getX();
                    location[1] = locationWrap.getContent().getPoint().getY();
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Rebuilds what onPause released: the camera through initSurface, a new Timer for the decode
     * restart task, and the beep setting from the current ringer mode.
     */
    @Override
    protected void onResume() {
        super.onResume();


        initSurface();

        decodeFormats = null;
        characterSet = null;
        // onPause drops the previous Timer reference, and handleDecode schedules a restart only
        // while this field is non-null.
        timer = new Timer();
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Silent and vibrate ringer modes turn the beep off for this resume.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeep();
        isResumed = true;

    }

    /**
     * With a live surface (coming back from a pause) the camera opens at once; otherwise this
     * activity registers as the holder callback and surfaceCreated opens it. The push-buffers type
     * is what the older camera preview API expects on early Android versions.
     */
    private void initSurface() {
        previewSurface = (SurfaceView) findViewById(R.id.preview_view);

        SurfaceHolder surfaceHolder = previewSurface.getHolder();
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    /**
     * Releases in order: stop the decode handler synchronously and null it, drop the timer so
     * later results schedule no restart, and only then close the camera driver.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        timer = null;
        CameraManager.get().closeDriver();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SegmentUtils.trackSegmentEvent("", SegmentUtils.withDuration(duration));

    }


    private void showLocationDialog() {
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(R.layout.fragment_delete_dialog);
        TextView confirm = (TextView) dialog.findViewById(R.id.confirm);
        TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        TextView msg = (TextView) dialog.findViewById(R.id.msg);
        confirm.setText("");
        title.setText("");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(

                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);

                startActivityForResult(intent, 0);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Request code 3 carries a picked image: its Uri is forwarded to OneResult as output with the
     * gallery flag, and this screen closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3 && data != null) {
            Uri uri = data.getData();
            Intent intent = new Intent(this, OneResult.class);
            intent.putExtra("output", uri);
            intent.putExtras(intent);
            intent.putExtra("gallery", true);
            startActivity(intent);
            finish();
        }
    }


    private long startTime;

    /**
     * A valid barcode has been found, so give an indication of success and show
     * the results.
     *
     * @param rawResult The contents of the barcode.
     */
    public void handleDecode(final Result rawResult, Bitmap bundle) {
        String result = rawResult.getText();
        // Only 10- and 13-character texts, the two ISBN lengths, trigger a lookup; any other code
        // still cancels the countdown and schedules a restart below, so scanning just continues.
        if (result.length() == 13 || result.length() == 10) {
            if (guideMode) {
                onGuideScan();
            } else {
                SegmentUtils.trackWithContext(this, "S008扫条码－扫出条码", null);

            }
            // The progress dialog stays up until the lookup callbacks in lookupByBarcode or
            // uploadBook dismiss it.
            progressDialog.setMessage("");
            progressDialog.show();
            scanHint.setText("扫描成功！可继续扫描其它书籍条码");
            if (result.equals("")) {
                Toast.makeText(CaptureActivity.this, "Scan failed!",
                        Toast.LENGTH_SHORT).show();
            } else {
                lookupByBarcode(result);
            }

        }
        // Decoding pauses after each result; 1500 ms later the timer thread sends restart_preview
        // to resume it and starts the no-barcode countdown again.
        countDownTimer.cancel();
        // timer is null after onPause, so a result arriving while paused schedules no restart.
        if (timer != null) {

            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (captureHandler != null) {
                        Message message = Message.obtain(captureHandler,
                                R.id.restart_preview);
                        if (message != null) {
                            message.sendToTarget();
                        }
                    }
                    countDownTimer.start();
                }
            }, 1500L);

        }
    }

    /**
     * Opens the camera driver on the holder; an IOException or RuntimeException, such as a denied
     * camera permission, only shows a toast. The decode handler is built only when none exists,
     * and its restart_preview message starts decoding.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException | RuntimeException ioe) {
            Toast.makeText(CaptureActivity.this,
                    "无法使用摄像头,请检查应用权限", Toast.LENGTH_SHORT).show();
        }
        if (captureHandler == null) {
            captureHandler = new CaptureActivityHandler(this, decodeFormats,
                    characterSet);
            if (captureHandler != null) {
                Message message = Message.obtain(captureHandler,
                        R.id.restart_preview);
                if (message != null) {
                    message.sendToTarget();
                }
            }
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    /**
     * Acts only on the first creation after hasSurface was cleared: opens the camera, starts
     * scanning unless the intent still holds manual, and for onlyscan without continue sets
     * pendingAction to showoff_book when showOffbook is present and to add_book_to_book_list
     * otherwise.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
            if (!getIntent().hasExtra("manual")) {
                startScanning();
                firstLaunch = false;
            } else {
                getIntent().removeExtra("manual");
            }
            if (getIntent().hasExtra("onlyscan") && !getIntent().hasExtra("continue")) {
                if (getIntent().hasExtra("showOffbook")) {
                    pendingAction = R.id.showoff_book;
                } else {
                    pendingAction = R.id.add_book_to_book_list;
                }

            }


        }
    }

    /**
     * Cleared so the next onResume waits for a new surface instead of opening the camera on a
     * destroyed holder.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getHandler() {
        return captureHandler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    /**
     * Builds the beep player once, on the music stream so the volume keys control it, loading the
     * raw beep resource by file descriptor and preparing it synchronously; an IOException leaves
     * beepPlayer null.
     */
    private void initBeep() {
        if (playBeep) {
            if (beepPlayer == null) {
                setVolumeControlStream(AudioManager.STREAM_MUSIC);
                beepPlayer = new MediaPlayer();
                beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                beepPlayer.setOnCompletionListener(completionListener);
                AssetFileDescriptor file = getResources().openRawResourceFd(
                        R.raw.beep);
                try {
                    beepPlayer.setDataSource(file.getFileDescriptor(),
                            file.getStartOffset(), file.getLength());
                    file.close();
                    beepPlayer.setVolume(VOLUME, VOLUME);
                    beepPlayer.prepare();
                } catch (IOException e) {
                    beepPlayer = null;
                }
            }
        }
    }

    private void playBeepSound() {
        if (playBeep && beepPlayer != null) {
            beepPlayer.start();
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Asks the server for the book behind an ISBN, adding user id and location only when a profile
     * exists. A 200 head with data is routed by pendingAction, a non-200 head falls back to
     * lookupDouban, and a 200 head without data ends the lookup. The progress dialog is dismissed
     * in every success case, even while the fallback still runs.
     */
    private void lookupByBarcode(final String barcode) {
        BarcodeModel barcodeModel = new BarcodeModel();
        barcodeModel.setType("byBarcode");
        if (MyApplication.getUserProfile() != null) {
            barcodeModel.setUser_id(MyApplication.getUserProfile().getUserid());
            barcodeModel.setLocation(location);
        }
        barcodeModel.setIsbn(barcode);
        RetroHelper.createDouban().getBookInfoByBarcode(barcodeModel, MyApplication.getInstance().getToken(), new Callback<DouWrap>() {
            @Override
            public void success(DouWrap douWrap, Response response) {
                if (douWrap.getHead().getCode() == 200) {
                    if (douWrap.getData() != null) {
                        if (pendingAction == R.id.add_book_to_book_list) {
                            showRecommendDialog(douWrap.getData());
                        } else if (pendingAction == R.id.showoff_book) {
                            showShowOffCard(douWrap.getData());
                        } else {
                            // A book already in scannedBooks by its equals is ignored. Owned books
                            // are marked existing and counted in existingCount; other books, in
                            // library mode, are sent to the library at once and marked not
                            // existing. The book goes to index 0 so the scan panel shows it.
                            DouBanBook book = douWrap.getData();
                            if (!scannedBooks.contains(book)) {
                                if (book.isOwn()) {
                                    book.setIsExist(true);
                                    existingCount++;
                                } else {
                                    if (!noLibrary) {
                                        sendBookToServer(book.getBid());
                                        book.setIsExist(false);
                                    }
                                }
                                book.setSource("byBarcode");
                                scannedBooks.add(0, book);

                                // Library mode shows the book in the result panel; no-library mode
                                // refreshes and resizes the list instead.
                                if (!noLibrary) {
                                    showScanResult(book);
                                } else {
                                    adapter.setBooks(scannedBooks);
                                    adapter.notifyDataSetChanged();
                                    showScanList();

                                }


                            }
                        }
                    }
                } else {
                    lookupDouban(barcode);
                }
                if (CaptureActivity.this != null) {
                    progressDialog.dismiss();
                }

            }

            @Override
            public void failure(RetrofitError error) {
                progressDialog.dismiss();
                Tools.showToast(CaptureActivity.this, getString(R.string.networkError));
                System.out.println(error);
            }
        });
    }

    /**
     * Second lookup stage: fetches the ISBN from another book service and uploads the result; if
     * that request fails, an ItemDownloader search for the same barcode runs as the third stage.
     */
    private void lookupDouban(final String barcode) {
        RetroHelper.createRealDouban().getRealDouBan(barcode, new Callback<DouBanBook>() {
            @Override
            public void success(DouBanBook douBanBook, Response response) {
                uploadBook(douBanBook);
            }

            @Override
            public void failure(RetrofitError error) {
                new ItemDownloader(barcode, CaptureActivity.this, new ItemUpdater() {
                    @Override
                    public void onUpdateItems(final List<DouBanBook> json) {
                        // The downloader callbacks hand their work to the UI thread through
                        // manualHint.post, since they update views and show dialogs.
                        manualHint.post(new Runnable() {
                            @Override
                            public void run() {

                                if (CaptureActivity.this != null) {
                                    if (json != null && json.size() > 0) {
                                        // The scanned ISBN is written into the first item by its
                                        // length, a 10-character code as isbn10 and a 13-character
                                        // one as isbn13, before the upload.
                                        if (barcode.length() == 10) {
                                            json.get(0).setIsbn10(barcode);
                                        } else if (barcode.length() == 13) {
                                            json.get(0).setIsbn13(barcode);
                                        }
                                        uploadBook(json.get(0));
                                    } else {

                                        // An empty or null result ends in the not-found dialog,
                                        // which offers typed entry.
                                        showNotFoundDialog();
                                    }
                                }
                            }
                        });

                    }

                    @Override
                    public void onUpdateItemsFailed() {
                        manualHint.post(new Runnable() {
                            @Override
                            public void run() {

                                if (CaptureActivity.this != null) {
                                    Toast.makeText(CaptureActivity.this, R.string.networkError, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                    }
                }).execute();
                System.out.println(error);
            }
        });

    }

    /**
     * Sends a book found by the fallback stages to the server, which answers with its stored
     * record; that record then gets the same pendingAction routing as in lookupByBarcode. Without
     * a user profile nothing is sent.
     */
    private void uploadBook(DouBanBook douBanBook) {
        if (MyApplication.getUserProfile() != null) {
            UploadDouBan uploadDouBan = new UploadDouBan();
            uploadDouBan.setUser_id(MyApplication.getUserProfile().getUserid());
            uploadDouBan.setBookful(douBanBook);
            RetroHelper.createDouban().uploadDouBan2Server(uploadDouBan,MyApplication.getInstance().getToken(), new Callback<DouWrap>() {
                @Override
                public void success(DouWrap douWrap, Response response) {
                    if (douWrap.getHead().getCode() == 200) {
                        if (douWrap.getData() != null) {
                            if (pendingAction == R.id.add_book_to_book_list) {
                                showRecommendDialog(douWrap.getData());
                            } else if (pendingAction == R.id.showoff_book) {
                                showShowOffCard(douWrap.getData());
                            } else {
                                DouBanBook book = douWrap.getData();
                                if (!scannedBooks.contains(book)) {
                                    if (book.isOwn()) {
                                        book.setIsExist(true);
                                        existingCount++;
                                    } else {
                                        if (!noLibrary) {
                                            book.setIsExist(false);
                                            sendBookToServer(book.getBid());
                                        }
                                    }
                                    book.setSource("byBarcode");
                                    scannedBooks.add(0, book);

                                    if (!noLibrary) {
                                        showScanResult(book);
                                    } else {
                                        adapter.setBooks(scannedBooks);
                                        adapter.notifyDataSetChanged();
                                        showScanList();
                                    }


                                }
                            }
                        }
                    }
                    progressDialog.dismiss();
                }

                @Override
                public void failure(RetrofitError error) {
                    Tools.showToast(CaptureActivity.this, getString(R.string.networkError));
                    System.out.println(error);
                    progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * Sizes the list for no-library mode: more than one scanned book gets the scan_list_hight
     * dimension, a single book scan_list_hight_one, and coverTop shrinks to covertop_min. The
     * header shows the adapter's book count.
     */
    private void showScanList() {
        listHeader.setText("" + adapter.getBooks().size() + "");
        if (scannedBooks.size() > 1) {
            scanList.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.scan_list_hight);
        } else {
            scanList.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.scan_list_hight_one);
        }


        coverTop.getLayoutParams().height = getResources().getDimensionPixelOffset(R.dimen.covertop_min);
        scanList.setVisibility(View.VISIBLE);
        scanBot.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the recommend sheet for the found book. On send it posts the remark to the floor from
     * the floor extra (floor id, its owner as receiver, bsid) and, on a 200 head, returns result
     * code 5 with the remark and the book before closing. It reads the floor parcel and the user
     * profile.
     */
    private void showRecommendDialog(DouBanBook book) {
        FragmentManager fm = getSupportFragmentManager();
        final RecommenedBookFragment fragment = new RecommenedBookFragment();
        final BookInfo bookInfo = DataConverter.toBookInfo(book);
        fragment.setBookInfo(bookInfo);

        fragment.setSendListener(new RecommenedBookFragment.OnSendListener() {
            @Override
            public void onSend(final String s) {

                SendRecommenBook recommenBook = new SendRecommenBook();
                recommenBook.setBid(bookInfo.getBookId());
                recommenBook.setFloor_id(floor.getFloor_id());
                recommenBook.setReceiver_id(floor.getUser_id());
                recommenBook.setRemark(s);
                recommenBook.setSender_id(MyApplication.getUserProfile().getUserid());
                recommenBook.setBsid(floor.getBsid());


                BookSynHelper.createBook().sendRecommendBook(recommenBook, MyApplication.getInstance().getToken(), new Callback<BaseWrap>() {
                    @Override
                    public void success(BaseWrap baseWrap, Response response) {
                        if (baseWrap.getHead().getCode() == 200) {

                            Intent intent = new Intent(CaptureActivity.this, BookList.class);
                            intent.putExtra("recommend", s);
                            intent.putExtra("book", Tools.toBook(bookInfo));
                            setResult(5, intent);
                            fragment.dismiss();
                            finish();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        System.out.println(error.getMessage());
                    }
                });

            }
        });
        fragment.show(fm, "dialogFragment");
    }

    /**
     * Fills the show-off overlay with cover, title, first author and the shelf position plus one,
     * so an order extra of 2 shows 3. After 1200 ms it returns the book and the raw order under
     * result code showoff_book and closes.
     */
    private void showShowOffCard(final DouBanBook book) {
        showOffLay.setVisibility(View.VISIBLE);
        if (book.getImages() != null) {
            ImageLoader.getInstance().displayImage(book.getImages().getLarge(),
                    bookCover);
        }
        title.setText(book.getTitle() + "");
        if (book.getAuthor() != null && book.getAuthor().size() != 0) {
            author.setText(book.getAuthor().get(0));
        }
        order.setText(shelfOrder + 1 + "");

        new CountDownTimer(1200L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                Intent intent = new Intent(CaptureActivity.this, EditPhotoFragment.class);
                intent.putExtra("book", book);
                intent.putExtra("order", shelfOrder);
                setResult(R.id.showoff_book, intent);
                finish();
            }
        }.start();
    }


    /**
     * Removes every scanned entry whose bid matches, so repeated entries of one book go together;
     * only the bid of the argument is read.
     */
    private void removeBook(DouBanBook book) {


        Iterator<DouBanBook> iterator = scannedBooks.iterator();

        while (iterator.hasNext()) {
            DouBanBook scanBook = iterator.next();
            if (scanBook.getBid().equals(book.getBid())) {
                iterator.remove();
            }
        }

    }

    /**
     * Adapter callback: an empty list hides the list and bottom bar, any other count refreshes the
     * header.
     */
    @Override
    public void onCountChanged(int i) {
        if (i == 0) {
            scanList.setVisibility(View.GONE);
            scanBot.setVisibility(View.GONE);

        } else {
            listHeader.setText("" + adapter.getBooks().size() + "");
        }
    }

    @Override
    public void onBookRemoved(String bid) {
    }

    /**
     * Asks the library service to delete one book by bid for the current user; the reply is not
     * acted on, and local removal is left to the caller.
     */
    private void deleteBookOnServer(String bid) {
        SendBooks sendBooks = new SendBooks();
        sendBooks.setUser_id(MyApplication.getUserProfile().getUserid());
        List<String> list = new ArrayList<>();
        list.add(bid);
        sendBooks.setBids(list);
        BookSynHelper.createLib().deleteBooks(sendBooks, MyApplication.getInstance().getToken()
                , new Callback<StringWrap>() {
                    @Override
                    public void success(StringWrap stringWrap, Response response) {
                        if (stringWrap.getHead().getCode() == 200) {

                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
    }

    /**
     * Adds one book to the user's library with source byBarcode and the current location. Success
     * sets resultChanged; failure shows a network toast and drops the book from the session.
     */
    private void sendBookToServer(final String bid) {
        SourceBooks sourceBooks = new SourceBooks();
        sourceBooks.setUser_id(MyApplication.getUserProfile().getUserid());
        sourceBooks.setLocation(location);
        List<SourceBooks.Book> bookList = new ArrayList<>();
        SourceBooks.Book book = new SourceBooks.Book();
        book.setBid(bid);
        book.setSource("byBarcode");
        bookList.add(book);
        sourceBooks.setBids(bookList);
        BookSynHelper.createLib().sendBooks(sourceBooks, MyApplication.getInstance().getToken(),
                new Callback<BaseWrap>() {
                    @Override
                    public void success(BaseWrap baseWrap, Response response) {
                        resultChanged = true;
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        System.out.println(error.getMessage());
                        Tools.showToast(CaptureActivity.this, getString(R.string.networkError));
                        // Whether the failed book is the one on screen is checked before removal,
                        // because afterwards index 0 holds the next book. With list [B, A] and B
                        // failing, shown is true, B goes and A is shown; if A fails instead, the
                        // panel stays on B.
                        boolean shown = scannedBooks.size() > 0 && scannedBooks.get(0).getBid().equals(bid);
                        DouBanBook failed = new DouBanBook();
                        failed.setBid(bid);
                        removeBook(failed);
                        if (shown) {
                            if (scannedBooks.size() == 0) {
                                scanLay.setVisibility(View.GONE);
                            } else {
                                showScanResult(scannedBooks.get(0));
                            }
                        }
                    }
                });
    }

    /**
     * Skipped when the activity is finishing, since a dialog cannot attach to a closing window;
     * confirm opens EnterbookFragmentB for typed entry and cancel only closes the dialog.
     */
    private void showNotFoundDialog() {
        if (!isFinishing()) {
            final BeautifulDialog dialog = new BeautifulDialog(this, R.style.MyDialog);
            dialog.setTitleText("");
            dialog.setMessageText("我们的数据库找不到相应的书籍信息\n你可以试试手动录入");
            dialog.setConfirmText("");
            dialog.setCancelText("");
            dialog.setButtonClickListener(new BeautifulDialog.ButtonClick() {
                @Override
                public void onConfirm() {
                    dialog.dismiss();

                    SegmentUtils.trackEvent("S009扫条码－手动录入", null);
                    startActivity(new Intent(CaptureActivity.this, EnterbookFragmentB.class));
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }


    }

    private void onGuideScan() {
    }

    /**
     * Reverses showEnterPanel: logs whole seconds since startTime (12500 ms gives 12), shrinks
     * enter_lay from screenHeight to 0, hides it when the animation ends, and restarts scanning at
     * once.
     */
    public void hideEnterPanel() {
        long used = System.currentTimeMillis() - startTime;
        SegmentUtils.trackSegmentEvent("", SegmentUtils.withDuration(used / 1000L));

        HeightAnimator heightAnimator = new HeightAnimator(
                enter_lay, screenHeight, 0);
        heightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        heightAnimator.setDuration(500);
        heightAnimator.startAnim();
        heightAnimator.setAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                enter_lay.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        startScanning();

    }

    /**
     * Adds a book from outside the scan flow: it is marked not owned, counts as a library change,
     * goes to the head of the list and is shown the same way as a scanned book.
     */
    public void addBook(DouBanBook book) {
        resultChanged = true;
        book.setIsOwn(false);
        scannedBooks.add(0, book);
        if (!noLibrary) {
            showScanResult(book);
        } else {
            adapter.setBooks(scannedBooks);
            adapter.notifyDataSetChanged();
            showScanList();

        }
    }

    /**
     * Any touch-down that reaches the activity dismisses the first-use tip and stores firstEnter
     * false; the event still goes on to the default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                tipsImageView.setVisibility(View.GONE);
                SharedPreferences sharedPreferences = getSharedPreferences("capture",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("firstEnter", false);
                editor.commit();
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Runs on every exit path. When resultChanged is set outside continue-scan mode, result code 3
     * is set just before closing and so replaces any code and data set earlier.
     */
    @Override
    public void finish() {
        if (resultChanged) {
            if (!continueScan) {
                setResult(3);
            }
        }
        super.finish();
    }

    /**
     * Shows one book in the scan panel: loads its read state, then shows either the PK fragment
     * (PK mode from the fifth result on) or its magic card, slides the panel in if hidden, and
     * fills cover, first author, title and the delete button.
     */
    private void showScanResult(final DouBanBook book) {

        loadReadState(book.getBid());
        scannedCount++;
        // Any PK fragment already attached under the same tag is removed first, so only one is
        // shown.
        if (pkMode && scannedCount >= 5) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("pKActivityFragment");
            if (fragment != null) {
                getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            }
            PKActivityFragment pkActivityFragment = new PKActivityFragment();
            pkActivityFragment.setScanPage(true);
            pkActivityFragment.setOnCloseListener(new PKActivityFragment.OnCloseListener() {
                @Override
                public void onClose() {
                    pkMode = false;
                }
            });
            pkActivityFragment.show(getSupportFragmentManager(), "pKActivityFragment");
        } else {
            loadMagicCard(book.getBid());
        }
        // The slide from -animat_cap_height to 0 runs only when the panel was hidden; the
        // read-state hint waits the same 500 ms and appears once, the stored preference marking it
        // as shown.
        if (scanLay.getVisibility() == View.GONE) {
            scanLay.setVisibility(View.VISIBLE);
            TopAnimator topAnimator = new TopAnimator(scanLay,
                    -getResources().getDimensionPixelOffset(R.dimen.animat_cap_height), 0);
            topAnimator.setDuration(500);
            topAnimator.setInterpolator(new DecelerateInterpolator());
            topAnimator.startAnim();
            scanLay.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (CaptureActivity.this != null &&
                            TextUtils.isEmpty(MySharePreference.getString(CaptureActivity.this,
                                    "readestate_hint"))) {
                        readstate_hint.setVisibility(View.VISIBLE);
                        MySharePreference.putString(CaptureActivity.this,
                                "readestate_hint",
                                "readestate_hint");
                    }
                }
            }, 500L);

        }

        // A missing image or empty large-image URL falls back to the default cover; otherwise
        // Picasso shows that cover as a placeholder while loading.
        if (book.getImages() != null && !TextUtils.isEmpty(book.getImages().getLarge())) {
            Picasso.with(this).load(book.getImages().getLarge()).placeholder(R.drawable.icon_defaultebookcover)
                    .into(scanBook);
        } else {
            scanBook.setImageResource(R.drawable.icon_defaultebookcover);
        }
        scanBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (readstate_hint.getVisibility() == View.VISIBLE) {
                    readstate_hint.setVisibility(View.GONE);
                }

                Intent intent = new Intent(CaptureActivity.this, POIActivity.class);
                intent.putExtra("", book.getBid());
                startActivity(intent);
            }
        });
        if (book.getAuthor() != null && book.getAuthor().size() != 0) {
            scanAuthor.setText(book.getAuthor().get(0));
        }
        scanTitle.setText(book.getTitle());
        // Owned books hide the delete button; books this scan added to the library show it with
        // the success text.
        if (book.isOwn()) {
            scanState.setText("");
            del.setVisibility(View.GONE);
        } else {
            del.setVisibility(View.VISIBLE);
            scanState.setText("成功加入书库");
        }
    }

    /**
     * Read state of the book at index 0: 0 unread, 1 reading, 2 read, matching the strings used in
     * loadReadState and updateReadStatus.
     */
    private int readStatus = 0;

    /**
     * Fetches the book's read state through ResultFunc; any error is replaced by an emitted unread
     * state, so onNext still runs when the request fails. onNext maps the string to readStatus and
     * highlights the matching choice; an unknown string leaves all three plain.
     */
    private void loadReadState(final String bid) {

        ApiService.createAdapter().getReadState(bid)
                .map(new ResultFunc())
                .onErrorResumeNext(Observable.create(new Observable.OnSubscribe<ReadState>() {
            @Override
            public void call(Subscriber<? super ReadState> subscriber) {
                //如果没有读状态,默认为未读状态
                ReadState state = new ReadState();
                state.setRead_status("unread");
                subscriber.onNext(state);
            }
        }))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ReadState>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        System.out.println(throwable.getMessage());
                    }

                    @Override
                    public void onNext(ReadState readState) {
                        resetReadStateColors();
                        if (readState.getRead_status().equals("unread")) {
                            readStatus = 0;
                            readStateTv.setText("");
                            highlightReadState(unread);
                        } else if (readState.getRead_status().equals("reading")) {
                            readStatus = 1;
                            readStateTv.setText("");
                            highlightReadState(reading);
                        } else if (readState.getRead_status().equals("read")) {
                            readStatus = 2;
                            readStateTv.setText("");
                            highlightReadState(read);

                        }


                    }
                });
    }

    /**
     * Deletes the displayed book, index 0, from the library on the server and from the session,
     * then shows the next book or hides the panel. It expects at least one scanned book.
     */
    @OnClick(R.id.del)
    public void onDeleteClick() {
        SegmentUtils.trackEvent("", null);

        deleteBookOnServer(scannedBooks.get(0).getBid());
        scannedBooks.remove(0);
        if (scannedBooks.size() == 0) {
            scanLay.setVisibility(View.GONE);

        } else {
            showScanResult(scannedBooks.get(0));
        }
        if (readstate_hint.getVisibility() == View.VISIBLE) {
            readstate_hint.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.read_state)
    public void onReadStateClick() {

        if (readstate_hint.getVisibility() == View.VISIBLE) {
            readstate_hint.setVisibility(View.GONE);
        }
        SegmentUtils.trackEvent("", null);
        showReadStateBar();
    }

    @OnClick(R.id.enter_book)
    void onManualClick() {
    }

    /**
     * Highlights the tapped choice at once, sends an update only when it differs from readStatus,
     * and always slides the bar away.
     */
    @OnClick({R.id.read, R.id.reading, R.id.unread})
    public void onReadClick(View view) {
        resetReadStateColors();
        highlightReadState((TextView) view);
        switch (view.getId()) {
            case R.id.unread: {
                SegmentUtils.trackEvent("", null);
                if (readStatus != 0) {

                    updateReadStatus(0);
                    readStateTv.setText("");
                }
                hideReadStateBar();
            }
            break;
            case R.id.reading: {

                SegmentUtils.trackEvent("", null);
                if (readStatus != 1) {
                    updateReadStatus(1);
                    readStateTv.setText("");
                }
                hideReadStateBar();
            }
            break;
            case R.id.read: {

                SegmentUtils.trackEvent("", null);
                if (readStatus != 2) {
                    updateReadStatus(2);
                    readStateTv.setText("");
                }
                hideReadStateBar();
            }
            break;
            default:
                break;
        }
    }

    /**
     * 更新读状态
     */
    private void updateReadStatus(int status) {
        // readLay is disabled while the request runs and enabled again on either outcome, so a
        // second change cannot start before the first ends.
        readLay.setEnabled(false);
        readStatus = status;
        String readStatusString = "";
        switch (status) {
            case 0:
                readStatusString = "unread";
                break;
            case 1:
                readStatusString = "reading";
                break;
            case 2:
                readStatusString = "read";
                break;
            default:
                break;
        }
        ReadState readState = new ReadState();
        readState.setRead_status(readStatusString);
        // The change applies to scannedBooks index 0, the book in the scan panel; success stores
        // needUpdate true in the readingStatus preferences.
        ApiService
                .createAdapter()
                .modifyReadState(readState, scannedBooks.get(0).getBid())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RioResult<ReadState>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        readLay.setEnabled(true);
                    }

                    @Override
                    public void onNext(RioResult<ReadState> readStateRioResult) {
                        readLay.setEnabled(true);
                        saveNeedUpdate(true);
                    }
                });

    }

    /**
     * 显示读状态修改条
     */
    private void showReadStateBar() {
        // Slides the read-state bar down from animat_cap_height above its place to its resting
        // position over 500 ms.
        readStateLay.setVisibility(View.VISIBLE);
        TopAnimator topAnimator = new TopAnimator(readStateLay,
                -getResources().getDimensionPixelOffset(R.dimen.animat_cap_height),
                0);
        topAnimator.setInterpolator(new DecelerateInterpolator());
        topAnimator.setDuration(500);
        topAnimator.startAnim();
    }


    /**
     * Slides the bar back up by animat_cap_height and sets it GONE only when the animation ends,
     * so it stays visible while moving.
     */
    private void hideReadStateBar() {
        TopAnimator topAnimator = new TopAnimator(readStateLay
                , 0,
                -getResources().getDimensionPixelOffset(R.dimen.animat_cap_height));
        topAnimator.setAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                readStateLay.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        topAnimator.setDuration(500);
        topAnimator.setInterpolator(new DecelerateInterpolator());
        topAnimator.startAnim();
    }

    /**
     * Puts all three read-state choices back to the plain background and grey text before one is
     * highlighted.
     */
    private void resetReadStateColors() {
        unread.setBackgroundResource(R.drawable.bg_poi_own);
        reading.setBackgroundResource(R.drawable.bg_poi_own);
        read.setBackgroundResource(R.drawable.bg_poi_own);
        unread.setTextColor(Color.parseColor("#666666"));
        reading.setTextColor(Color.parseColor("#666666"));
        read.setTextColor(Color.parseColor("#666666"));
    }

    /**
     * Marks one choice with the green text and the read-state background.
     */
    private void highlightReadState(TextView view) {
        view.setTextColor(Color.parseColor("#1b5e20"));
        view.setBackgroundResource(R.drawable.bg_readstate);
    }

    /**
     * Created in onResume and set to null in onPause; handleDecode uses it for the delayed decode
     * restart.
     */
    private Timer timer;
    /**
     * Fetches magic cards for the user and book from Url.currentMagic, cancelling any earlier
     * request so an answer for a previous book cannot appear over the current one. Only the first
     * card is shown; while it is up the top banner and hint hide, and its dismiss brings them
     * back. Errors are only logged.
     */
    public void loadMagicCard(String bid) {
        if (magicSubscription != null && !magicSubscription.isUnsubscribed()) {
            magicSubscription.unsubscribe();
        }


        magicSubscription = ApiService
                .MagicApiAdapter(Url.currentMagic)
                .getMagic(MyApplication.getUserProfile().getUserid(), bid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<MagicCard>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Log.d(TAG, "onError: " + throwable.getMessage());
                    }

                    @Override
                    public void onNext(List<MagicCard> MagicCards) {
                        if (MagicCards != null && MagicCards.size() != 0) {
                            SegmentUtils.trackEvent("S032扫条码－弹出卡片", null);

                            magicLay.setCard(MagicCards.get(0));
                            magicLay.setListener(new MagicCardView.DismissListener() {
                                @Override
                                public void onDismiss() {
                                    showTopScan();
                                }
                            });
                            //显示魔力卡片，隐藏扫描提示
                            hideTopScan();

                        }

                    }
                });
    }


    private <T> T fromJson(Object object, Class<T> classOfT) {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(object), classOfT);
    }

    /**
     * Fades the top banner back in with alpha_reverse and shows the scan hint again.
     */
    private void showTopScan() {
        AlphaAnimation alphaAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(CaptureActivity.this, R.anim.alpha_reverse);
        topScan.startAnimation(alphaAnimation);
        topScan.setVisibility(View.VISIBLE);
        scanHint.setVisibility(View.VISIBLE);
    }

    /**
     * Fades the top banner out with the alpha animation and hides the scan hint while a magic card
     * is shown.
     */
    private void hideTopScan() {
        AlphaAnimation alphaAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(CaptureActivity.this, R.anim.alpha);
        topScan.startAnimation(alphaAnimation);
        topScan.setVisibility(View.GONE);
        scanHint.setVisibility(View.GONE);
    }

    /**
     * commit writes the flag synchronously, so it is stored before this method returns.
     */
    private void saveNeedUpdate(boolean needUpdate) {
        SharedPreferences preferences = getSharedPreferences("readingStatus", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("needUpdate", needUpdate);
        editor.commit();
    }
}
