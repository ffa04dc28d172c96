/*
 * Takes a photographed bookshelf, cuts it into spine images, matches the spines against the server
 * one at a time, lists the matched books, and on confirm uploads the new ones and stores them in
 * Realm. processCapturedImage runs on a worker thread and loads, crops and rotates the image, then
 * posts what=3 for the preview and what=0 once the spines are cut. uiHandler runs on the main
 * thread and serialises the round: what=0 resets the counters and sends spine 0, and each Test
 * reply adds its book to doubanBooks and posts what=1, which sends the next spine until all are
 * done. Confirming runs putBooksOnShelf, then the upload callback, filterBooksOnLayer when
 * floorOrder is not 1, and saveBooksToRealm before finishing. doubanBooks, existCount, booksToAdd,
 * layerCandidates and the static location array are shared by these steps.
 */
package com.midevo.bookshelf.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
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

import com.midevo.bookshelf.CutImage;
import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.adapter.OneAdapter;
import com.midevo.bookshelf.db.obj.BookInfo;
import com.midevo.bookshelf.db.obj.BookListBook;
import com.midevo.bookshelf.db.obj.ShelfLayerInfo;
import com.midevo.bookshelf.model.BookSide;
import com.midevo.bookshelf.model.Center;
import com.midevo.bookshelf.model.DouBanBook;
import com.midevo.bookshelf.model.MatchBook;
import com.midevo.bookshelf.model.MatchParams;
import com.midevo.bookshelf.model.wrapper.BaseWrap;
import com.midevo.bookshelf.network.BookSynHelper;
import com.midevo.bookshelf.network.CommonRetroHelper;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.network.model.ShelfAction;
import com.midevo.bookshelf.network.model.SourceBooks;
import com.midevo.bookshelf.network.wrapper.DouWrap;
import com.midevo.bookshelf.network.wrapper.LocationWrap;
import com.midevo.bookshelf.network.wrapper.StringWrap;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.zxing.activity.CaptureActivity;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import io.realm.Realm;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvException;
import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;
import org.opencv.utils.Converters;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The activity registers itself with OneAdapter so that onCountChanged can refresh the count text
 * when the adapter reports a new count.
 */
public class OneResult extends BaseActivity implements OneAdapter.onBookCountChange {


    /* 图片预览 */
    @InjectView(R.id.pic)
    ImageView pic;
    /**
     * Spine images cut from the current photo, in the order the native cutter returned them. The
     * worker thread replaces the list before posting what=0, and the main thread then reads it by
     * index.
     */
    private ArrayList<BookSide> bookSides;
    /**
     * Set on the worker thread and shown only once what=3 reaches the main thread.
     */
    private Bitmap previewBitmap;

    /* 图书列表显示 */
    @InjectView(R.id.list)
    ListView listView;
    private OneAdapter adapter;

    /* 右边数据区域 */
    @InjectView(R.id.number)
    TextView number;
    @InjectView(R.id.dot)
    TextView dot;

    /**
     * Animates the dot text; its own onFinish restarts it until dotStopped is true.
     */
    private CountDownTimer dotTimer;

    /**
     * True when the round has ended, no spines were found, or the activity is destroyed; the
     * timer's delayed restart checks it.
     */
    private boolean dotStopped;


    /**
     * With no matched books there is nothing to upload, so the screen just closes.
     */
    @OnClick(R.id.put2shelft)
    void onPutClick() {

        SegmentUtils.trackWithContext(this, "M062扫描-拍书架-结束", null);

        if (doubanBooks.size() != 0) {
            putBooksOnShelf();
        } else {

            // 没有识别到书，直接关闭
            finish();

        }
    }

    @InjectView(R.id.put2shelft)
    TextView put2shelft;

    /**
     * These codes are compared with resultCode in onActivityResult, not with the request code. 0
     * is also the value of Activity.RESULT_CANCELED; a result with code 0 and null data is
     * ignored.
     */
    private static final int RESULT_NEW_IMAGE = 0;


    @InjectView(R.id.number2shelf)
    TextView number2shelf;

    @OnClick(R.id.back2shoot)
    void onScanClick() {

        SegmentUtils.trackWithContext(this, "M059扫描-拍书架-扫码补全", null);

        Intent scanIntent = new Intent(this, CaptureActivity.class);
        // The scanner gets the 'onlyscan' and 'continue' extras. Whatever it returns is dispatched
        // by result code; RESULT_DOUBAN_LIST, for example, appends the scanned books.
        scanIntent.putExtra("onlyscan", true);
        scanIntent.putExtra("continue", true);
        startActivityForResult(scanIntent, REQUEST_SCAN);
    }

    private static final int REQUEST_SCAN = 1;

    @InjectView(R.id.back2shoot)
    TextView back2shoot;

    @OnClick(R.id.go2shelf)
    void onGoToShelfClick() {
        // In mock mode NavActivity is opened directly with a 'mock' flag. Otherwise
        // RESULT_TO_SHELF (3) goes back to the caller. onBackPressed repeats this same logic.
        MobclickAgent.onEvent(this, "ClickGoToBookshelf");
        if (mockMode) {
            Intent intent = new Intent(OneResult.this, NavActivity.class);
            intent.putExtra("mock", true);
            startActivity(intent);
            finish();
        } else {
            setResult(RESULT_TO_SHELF, new Intent(this, NavActivity.class));
            finish();
        }
    }

    @InjectView(R.id.go2shelf)
    TextView go2shelf;

    @InjectView(R.id.shelf_lay)
    LinearLayout shelfLay;

    @InjectView(R.id.loding_lay)
    RelativeLayout loadingLay;

    @InjectView(R.id.loading_pic)
    ImageView loadPic;


    /**
     * When a child returns RESULT_BACK, this screen passes RESULT_TO_SHELF on to its own caller
     * and closes.
     */
    private static final int RESULT_BACK = 2;
    private static final int RESULT_TO_SHELF = 3;

    @InjectView(R.id.pic_top)
    RelativeLayout picTop;

    @InjectView(R.id.emptyLay)
    RelativeLayout emptyLay;

    @InjectView(R.id.shoot_again)
    ImageView shootAgain;

    /**
     * Used as the cvtColor conversion code. It swaps red and blue between the channel order of
     * OpenCV's imread/imwrite and the RGB order that matToBitmap works with.
     */
    private static final int SWAP_RED_BLUE = 4;

    /**
     * Created in onCreate on the main thread, so its messages run there. The worker thread and the
     * network callbacks post what=0, 1 and 3 to it.
     */
    private Handler uiHandler;

    // 标识是否没书扫描
    private boolean mockMode = false;

    private long elapsedMillis;

    /**
     * Size of the last processed photo, recorded on the worker thread.
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * Layer order from the 'floor_order' extra, 1 when the extra is missing. Any other value adds
     * the layer checks to the upload.
     */
    private int floorOrder;

    private GestureDetector gestureDetector;

    private ProgressDialog recognizeDialog;


    @OnClick(R.id.shoot_again)
    void onContinueShootClick() {
        SegmentUtils.trackWithContext(this, "M060扫描-拍书架-继续拍照", null);
        startActivity(new Intent(this, CaptureActivity.class));
        finish();

        number.setText("");
        existCount = 0;
        bookSides.clear();
        pendingIds.clear();
        extraIds.clear();
        extraNames.clear();
        doubanBooks.clear();

        // 隐藏无书提示
        emptyLay.setVisibility(View.GONE);

    }

    /**
     * 取书，=无书
     */
    private static final int RESULT_SKIP = 5;

    /**
     * 添加豆瓣列表
     */
    private static final int RESULT_DOUBAN_LIST = 6;

    /**
     * Only non-success statuses reach the base class handling. onCreate calls this with SUCCESS,
     * which takes the empty branch.
     */
    private BaseLoaderCallback loaderCallback = new BaseLoaderCallback(this) {
        @Override
        public void onManagerConnected(int status) {
            switch (status) {
                case LoaderCallbackInterface.SUCCESS:
                {

                }
                break;

                default:
                {
                    super.onManagerConnected(status);
                } break;
            }
        }
    };

    /**
     * Layer whose order is floorOrder, looked up only when floorOrder is not 1 and used to drop
     * books already on that layer.
     */
    private ShelfLayerInfo shelfLayer;

    private Realm realm;

    /**
     * Matched books the server reports as already owned. The count texts subtract it from the list
     * size; for example, 5 books with 2 owned shows 3.
     */
    private int existCount = 0;

    /**
     * Built once in onCreate, shown during the upload, and dismissed on success or failure.
     */
    private ProgressDialog saveDialog;

    // 汇总未入库的书
    private void collectBooksToAdd() {
        // Same selection putBooksOnShelf makes inline: off the first floor every book becomes a
        // layer candidate, and only books not flagged as existing go into booksToAdd. Nothing is
        // cleared here, so a second call adds the same books again.
        if (floorOrder != 1) {
            layerCandidates.addAll(doubanBooks);
        }
        for (int i = 0; i < doubanBooks.size(); i++) {
            if (!doubanBooks.get(i).isExist()) {
                booksToAdd.add(doubanBooks.get(i));
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);

        setContentView(R.layout.activity_one_result);

        // Views must be bound before anything below touches them, including the handler cases and
        // the adapter setup.
        ButterKnife.inject(this);

        // Opened here and closed in onDestroy. It is a thread-confined instance, used only from
        // main-thread code: the layer lookup and saveBooksToRealm in the upload callback.
        realm = Realm.getDefaultInstance();


        // Runs asynchronously. Match requests sent before it completes carry the array's current,
        // possibly null, entries.
        requestLocation();


        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // what=0 starts a recognition round, what=1 advances it by one spine, and what=3
                // shows the preview; other codes are ignored.
                switch (msg.what) {

                    case 0:
                        {
                        // Test.handleWrap assigns this activity's doubanBooks list to
                        // MyApplication.doubanBooks, so after a first match this clear also
                        // empties the list on screen.
                        MyApplication.doubanBooks.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        recognizeIndex = 0;
                        failedCount=0;
                        pendingCount = 0;
                        existCount = 0;
                        // Spines are matched one at a time: only index 0 is sent here, and each
                        // reply posts what=1 so the next one is sent.
                        if(bookSides.size()!=0) {
                            matchBook(bookSides, recognizeIndex);
                            showRecognizingDialog();
                        }else{
                            if(loadingLay!=null){
                                loadingLay.setVisibility(View.GONE);
                            }
                            emptyLay.setVisibility(View.VISIBLE);
                        }
                        // With no spines the dot animation never starts.
                        dotStopped = bookSides.size() == 0;
                        if (!dotStopped) {
                            dotTimer.start();
                        }
                        }

                    break;
                    case 1:
                        {
                        System.out.println("============================"+recognizeIndex+"===============");
                        // With 3 spines, the replies move the index from 0 to 1, 2 and 3, sending
                        // spines 1 and 2 on the way; at 3 the round ends.
                        recognizeIndex++;
                        if (recognizeIndex < bookSides.size()) {
                        matchBook(bookSides, recognizeIndex);
                        }
                        // Each spine produces one what=1 message, so this runs when the reply for
                        // the last spine arrives.
                        if(recognizeIndex==bookSides.size()){
                            loadingLay.setVisibility(View.GONE);
                            if(doubanBooks.size()==0){
                                emptyLay.setVisibility(View.VISIBLE);
                            }
                            dotStopped = true;
                            dotTimer.cancel();
                            hideRecognizingDialog();
                            Toast.makeText(OneResult.this,"识别完毕",Toast.LENGTH_SHORT).show();
                        }
                        }
                    break;

                    case 3:
                        pic.setImageBitmap(previewBitmap);
                    break;


                }
            }
        };

        getIntent();
        floorOrder = getIntent().getIntExtra("floor_order", 1);

        // Decoding, cropping and cutting run off the main thread, and their results come back only
        // through uiHandler. Because onCreate itself runs on the main thread, those messages are
        // handled only after the timer and adapter below are set up.
        new Thread(new Runnable() {
            @Override
            public void run() {
                processCapturedImage(getIntent());
            }
        }).start();
        loadingLay.setVisibility(View.VISIBLE);
        ((AnimationDrawable) loadPic.getDrawable()).start();

        if (floorOrder != 1) {
            // This can stay null when no layer has that order. filterBooksOnLayer then filters nothing.
            shelfLayer = realm.where(ShelfLayerInfo.class)
                    .equalTo("order", floorOrder)
                    .findFirst();
        }
        initDotTimer();
        // The adapter gets the same list object that the match callbacks append to.
        adapter = new OneAdapter(this, doubanBooks);
        listView.setAdapter(adapter);
        adapter.setCountListener(this);
        saveDialog = new ProgressDialog(this);
        saveDialog.setCancelable(false);
        saveDialog.setMessage("正在放入书架...");
    }

    private void showRecognizingDialog() {


        // The dialog cannot be cancelled, and the put and scan buttons stay disabled until
        // hideRecognizingDialog runs at the end of the round.
        recognizeDialog = ProgressDialog.show(this, "", "识别中", true, false);
        put2shelft.setEnabled(false);
        back2shoot.setEnabled(false);
    }

    private void hideRecognizingDialog() {
        if (recognizeDialog != null) {
            recognizeDialog.dismiss();
        }
        put2shelft.setEnabled(true);
        back2shoot.setEnabled(true);
    }

    private void requestLocation() {

        CommonRetroHelper.create().getLocationFromBAIDU(new Callback<LocationWrap>() {
            @Override
            public void success(LocationWrap locationWrap, Response response) {
                handleLocation(locationWrap, response);
            }

            public void handleLocation(LocationWrap locationWrap, Response response) {
                // Status 0 fills the shared array as [x, y] from the reply's point. A failure
                // leaves it unchanged.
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
     * Static, so every instance shares it, and it is sent with each match request. Both entries
     * are null until a location reply arrives.
     */
    public static String[] location = new String[2];

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatch depends on resultCode alone, so these codes act the same whichever child
        // returned them.
        if (resultCode == RESULT_NEW_IMAGE) {
            if (data != null) {
                // A new image restarts the pipeline: the worker reprocesses it and posts what=0,
                // which resets the counters and matches again.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        processCapturedImage(data);
                    }
                }).start();
                loadingLay.setVisibility(View.VISIBLE);
                ((AnimationDrawable) loadPic.getDrawable()).start();
            }
        } else if (resultCode == RESULT_BACK) {
            setResult(RESULT_TO_SHELF, new Intent(this, NavActivity.class));
            finish();
        } else if (resultCode == RESULT_DOUBAN_LIST) {
            if (data != null) {
                // Books the child returns under 'doulist' are appended to the current list as
                // given.
                ArrayList<DouBanBook> listData = data.getParcelableArrayListExtra("doulist");
                doubanBooks.addAll(listData);
                adapter.setBooks(doubanBooks);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // dotStopped is set before cancel, so a restart already queued by onFinish's postDelayed
        // returns early.
        dotStopped = true;
        dotTimer.cancel();
        realm.close();
    }

    /**
     * Index of the spine being matched; only what=0 resets it and only what=1 advances it.
     */
    private int recognizeIndex;
    private int pendingCount = 0;
    private int failedCount = 0;

    /**
     * Without a user profile nothing is sent, and what=1 is posted so recognition moves on to the
     * next spine.
     */
    private void matchBook(ArrayList<BookSide> bookSides, int position) {

      if(MyApplication.getUserProfile()!=null) {

          // Position 0 marks a new round, so pendingIds from an earlier photo is emptied.
          if(position==0){
              pendingIds.clear();
          }
          String userid = MyApplication.getUserProfile().getUserid();


          RetroHelper.MatchModule matchModule = RetroHelper.createMatch();
          // The callback carries the spine position, so the reply can set tempOrder and keep the
          // list in spine order.
          Test test = new Test();
          // 记录本次请求对应的书脊序号
          test.setPosition(position);

          ByteArrayOutputStream baos = new ByteArrayOutputStream();
          Bitmap bm = bookSides.get(position).getImg();
          if (bm != null) {
              // The request's image payload is the spine as JPEG at quality 100, Base64-encoded
              // without line breaks.
              bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
              byte[] b = baos.toByteArray();

              MatchParams params = new MatchParams();
              params.setImage(Base64.encodeToString(b, Base64.NO_WRAP));
              if(MyApplication.getUserProfile()!=null) {
                  params.setUser_id(userid);
                  params.setLocation(location);
              }
              matchModule.getMatchBookV4(params, MyApplication.getInstance().getToken(), test);
          }else{
                  // 对于空bitmap，直接往下走
                  uiHandler.obtainMessage(1, position, 0).sendToTarget();

              }

          } else {
              uiHandler.obtainMessage(1, position, 0).sendToTarget();
          }

    }

    @Override
    public void onCountChanged(int count) {

        // count comes from the adapter, and existCount is subtracted as in the other count text;
        // for example, count 4 with 1 owned shows 3.
        number.setText(count - existCount + "本书已入库，我们会继续识别，找到了会通知你哦");
    }

    private void processCapturedImage(Intent data) {
        if (data != null) {

            // The image path comes from the EXTRA_OUTPUT Uri, and layMode from the 'layMode'
            // extra, which is -1 when missing.
            Uri uri = data.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            int layMode = data.getIntExtra("layMode", -1);
            if (uri != null) {
                Mat screen;
                // Gallery images are used as they are: a file Uri is loaded by path, and a content
                // Uri is resolved through MediaStore. Any other scheme stops processing. Camera
                // images are also cropped and rotated.
                if (data.hasExtra("gallery")) {
                    if (uri.getScheme().equals("file")) {
                        screen = loadMat(uri);
                    } else if (uri.getScheme().equals("content")) {
                        screen = loadMatFromGallery(uri);
                    } else {
                        return;
                    }
                } else {
                    screen = loadMat(uri);
                    screen = cropAndRotate(screen, layMode, uri);
                }
                // A null Mat ends processing here without posting what=0, so no round starts.
                if (screen != null) {
                    screen.cols();
                    screen.rows();

                    imageWidth = screen.width();
                    imageHeight = screen.height();

                    // The Bitmap is sized from the Mat so that matToBitmap can fill it exactly.
                    Bitmap bitmap = Bitmap.createBitmap(screen.width(), screen.height(), Bitmap.Config.ARGB_8888);
                    Utils.matToBitmap(screen, bitmap);

                    previewBitmap = bitmap;


                    // The preview is set on the main thread through what=3.
                    uiHandler.obtainMessage(3).sendToTarget();

                    /*
                    * 书脊切图
                    * */


                    elapsedMillis = System.currentTimeMillis();

                    if (bookSides != null) {
                        for (int i = 0; i < bookSides.size(); i++) {
                            bookSides.get(i).getImg();
                        }
                    }


                    if (bookSides != null) {
                        bookSides.clear();
                    }

                    // cutBookSides releases screen, so screen must not be used after this call.
                    bookSides = cutBookSides(screen);

                    elapsedMillis = System.currentTimeMillis() - elapsedMillis;

                        // The new spine list is assigned before what=0 is posted, so the handler
                        // reads the new list.
                        uiHandler.obtainMessage(0).sendToTarget();


                }
            }
        }
    }

    /**
     * Resolves a content URI to a file path through the MediaStore DATA column. On CvException
     * null is returned.
     */
    private Mat loadMatFromGallery(Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, proj, null, null, null);
        // getColumnIndexOrThrow throws if the provider has no DATA column. The first row's value
        // is used as the image file path.
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String str = cursor.getString(column_index);
        Mat screen = Imgcodecs.imread(str);
        Mat img = new Mat();
        try {
            // Swaps the channels into the order used for the Bitmap, as loadMat does.
            Imgproc.cvtColor(screen, img, SWAP_RED_BLUE);
        } catch (CvException e) {
            img.release();
            img = null;
        }
        screen.release();
        return img;
    }

    // layMode: 0 横拍，旋转90度；1 倒拍，旋转180度；2 竖拍，不旋转
    private Mat cropAndRotate(Mat screen, int layMode, Uri uri) {

        int destWidth;
        int destHeight;
        int x;
        int y;
        // For layMode 0, widthRatio scales the height and heightRatio the width, and the two
        // offsets trade axes, so the crop is measured in the rotated frame.
        if (layMode == 0) {
            destHeight = (int) (screen.height() * MyApplication.widthRatio);
            destWidth = (int) (screen.width() * MyApplication.heightRatio);
            x = (int) (screen.width() * MyApplication.yOffset);
            y = (int) (screen.height() * MyApplication.xOffset);
        } else {
            destWidth = (int) (screen.width() * MyApplication.widthRatio);
            destHeight = (int) (screen.height() * MyApplication.heightRatio);
            x = (int) (screen.width() * MyApplication.xOffset);
            y = (int) (screen.height() * MyApplication.yOffset);
        }

        // Example for layMode 2 on a 4000x3000 image with widthRatio 0.5, heightRatio 0.8, xOffset
        // 0.25 and yOffset 0.1: Rect(1000, 300, 2000, 2400). The rectangle must lie inside the
        // image.
        Mat roi = new Mat(screen, new Rect(x, y, destWidth, destHeight));
        // The ROI shares screen's pixel data, and releasing screen only drops this reference, so
        // roi stays valid.
        screen.release();
        Mat rot = new Mat();
        if (layMode == 1) {
            // flipCode -1 flips both axes, which turns the image 180°.
            Core.flip(roi, rot, -1);
            roi.release();
        } else if (layMode == 0) {
            // A transpose followed by a flip around the vertical axis turns the image 90°
            // clockwise. Each temporary Mat is released once it is replaced.
            Core.transpose(roi, rot);
            roi.release();
            roi = new Mat();
            Core.flip(rot, roi, 1);
            rot.release();
            rot = roi;
        }

        // The result is written back over the capture file, so the file on disk holds the cropped,
        // rotated image. For layMode 2 the crop itself is both saved and returned.
        if (layMode != 2) {


            saveMat(rot, uri);
        } else {
            saveMat(roi, uri);
            rot = roi;
        }
        return rot;
    }

    private void saveMat(Mat mat, Uri uri) {
        Mat img = new Mat();
        // The channels are swapped back first because imwrite expects OpenCV's own order.
        Imgproc.cvtColor(mat, img, SWAP_RED_BLUE);

        // Writes to the Uri's path, so this only works with a file Uri.
        Imgcodecs.imwrite(uri.getPath(), img);
        img.release();
    }

    public Bitmap loadBitmap(Uri uri, int sampleSize) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at a quarter of each dimension; for example, 4000x3000 becomes 1000x750.
        options.inSampleSize = 4;
        InputStream in = null;
        try {
            in = getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            // Any failure shows a toast and returns null. The stream is closed either way.
            Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        return bitmap;
    }

    public Mat loadMat(Uri uri) {
        Mat screen = new Mat();
        try {
            Mat primMat = Imgcodecs.imread(uri.getPath());
            // If UnsatisfiedLinkError is raised inside the try, the Mat returned is still the
            // empty one created above.
            Imgproc.cvtColor(primMat, screen, SWAP_RED_BLUE);
            primMat.release();
        } catch (UnsatisfiedLinkError e) {
        }
        return screen;
    }

    public byte[] readStream(InputStream inStream) throws Exception {
        // Copies in 1 KB chunks until read returns -1. The input stream is also closed, so callers
        // must not reuse it.
        byte[] buffer = new byte[1024];
        int len = -1;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        byte[] data = outStream.toByteArray();
        outStream.close();
        inStream.close();
        return data;
    }


    public ArrayList<BookSide> cutBookSides(Mat screen) {
        ArrayList<Mat> leftSideMats = new ArrayList<>();
        ArrayList<Mat> rightSidsMats = new ArrayList<>();
        Mat retVall = new Mat();
        Mat retValr = new Mat();
        elapsedMillis = System.currentTimeMillis();
        // The native cutter works on the Mats' native addresses and fills retVall and retValr with
        // Mats that Converters unpacks into lists below.
        CutImage.cutfromopencv(screen.nativeObj, retVall.nativeObj, retValr.nativeObj);

        // screen is released here, so callers hand ownership of it to this method.
        screen.release();
        elapsedMillis = System.currentTimeMillis() - elapsedMillis;

        elapsedMillis = System.currentTimeMillis();
        elapsedMillis = System.currentTimeMillis() - elapsedMillis;

        Converters.Mat_to_vector_Mat(retVall, leftSideMats);
        Converters.Mat_to_vector_Mat(retValr, rightSidsMats);
        retVall.release();
        retValr.release();
        ArrayList<BookSide> bookSides = new ArrayList<>();
        // Only the left list becomes BookSide entries, kept in the order the cutter returned them.
        if (leftSideMats.size() != 0) {
            for (int i = 0; i < leftSideMats.size(); i++) {
                Mat cutPic = leftSideMats.get(i);

                // Reads the three bytes of the first pixel, which assumes an 8-bit image with at
                // least three channels.
                byte[] b = new byte[3];
                cutPic.get(0, 0, b);

                // 首像素为纯黑的切图视为无效
                if (b[0] == 0 && b[1] == 0 && b[2] == 0) {
                    cutPic.release();

                } else {
                    Bitmap bitmap1 = Bitmap.createBitmap(cutPic.cols(), cutPic.rows(), Bitmap.Config.ARGB_8888);
                    Utils.matToBitmap(cutPic, bitmap1);
                    cutPic.release();
                    BookSide bookSide = new BookSide();
                    bookSide.setImg(bitmap1);
                    bookSides.add(bookSide);
                }

            }
        }

        return bookSides;
    }


    private static String toJson(Object o) {
        return new Gson().toJson(o);
    }

    private List<String> pendingIds = new ArrayList<>();

    private List<String> extraIds = new ArrayList<>();

    private List<String> extraNames = new ArrayList<>();

    /**
     * Matched books shown in the list, kept sorted by spine position. A bid already in the list is
     * not added again.
     */
    private List<DouBanBook> doubanBooks = new ArrayList<>();

    private List<MatchBook> matchBooks = new ArrayList<>();

    private List<Center> centers = new ArrayList<>();

    /**
     * Books to upload and store: those not flagged as existing or, off the first floor, the layer
     * candidates left after filtering.
     */
    private List<DouBanBook> booksToAdd = new ArrayList<>();

    /**
     * Every matched book when floorOrder is not 1, before books already on the layer are removed.
     */
    private List<DouBanBook> layerCandidates = new ArrayList<>();

    /**
     * Lists are reset first, so a second tap uploads each book once.
     */
    private void putBooksOnShelf() {

        MobclickAgent.onEvent(this, "ClickPutOnBookshelf");

        // saveDialog cannot be cancelled and stays up until the upload returns.
        saveDialog.show();

        layerCandidates.clear();
        booksToAdd = new ArrayList<>();

        if(floorOrder!=1){
            layerCandidates.addAll(doubanBooks);
        }

        // Only books not flagged as existing are uploaded; for example, 4 matches with 1 owned
        // send 3.
        for (int i = 0; i < doubanBooks.size(); i++) {
            if (!doubanBooks.get(i).isExist()) {
                booksToAdd.add(doubanBooks.get(i));
            }
        }

        final SourceBooks sourcesBooks = new SourceBooks();
        // Requires a user profile, because its id is read here directly.
        sourcesBooks.setUser_id(MyApplication.getUserProfile().getUserid());

        final List<SourceBooks.Book> books = new ArrayList<>();


        for (int i = 0; i < booksToAdd.size(); i++) {
            SourceBooks.Book book = new SourceBooks.Book();
            book.setBid(booksToAdd.get(i).getBid());
            book.setSource(booksToAdd.get(i).getSource());

            books.add(book);
        }

        sourcesBooks.setBids(books);


        BookSynHelper.createLib().sendBooks(sourcesBooks, MyApplication.getInstance().getToken(), new Callback<BaseWrap>() {
            @Override
            public void success(BaseWrap baseWrap, Response response) {
                handleSendResult(baseWrap, response);
            }

            public void handleSendResult(BaseWrap baseWrap, Response response) {


                // Off the first floor, the stored set becomes layerCandidates minus the layer's
                // books, which can include books flagged as existing. For example, 4 matches with
                // one already on the layer store 3.
                if (floorOrder != 1) {

                    // 过滤掉当前楼层已有的书
                    filterBooksOnLayer();
                }
                saveBooksToRealm(); // 上传成功后保存到本地realm


                // 保存到本地的图书数量

                if (books.size() > 0) {
                    // The number of books sent is stored in MyApplication.lastErrorCode; nothing
                    // is stored when none were sent.
                    MyApplication.lastErrorCode = books.size();
                }
                finish();

                saveDialog.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure only the dialog closes, so the user stays on this screen and can tap
                // again.
                System.out.println(error.getMessage());
                saveDialog.dismiss();
            }
        });

    }

    private void filterBooksOnLayer() {
        Iterator<DouBanBook> iterator = layerCandidates.iterator();

        while (shelfLayer != null && iterator.hasNext()) {
            DouBanBook next = iterator.next();
            // Each candidate is compared with every book id on the layer.
            for (int j = 0; j < shelfLayer.getBooks().size(); j++) {
                if (next.getBid().equals(shelfLayer.getBooks().get(j).getBookId())) {
                    iterator.remove();
                }
            }

        }
        // Afterwards booksToAdd and layerCandidates are the same list object. putBooksOnShelf
        // clears layerCandidates and then gives booksToAdd a new list, which breaks that link.
        booksToAdd.clear();
        booksToAdd = layerCandidates;
    }

    private void sendBooksToFloor() {
        ShelfAction shelfActions = new ShelfAction();
        shelfActions.setUser_id(MyApplication.getUserProfile().getUserid());

        List<ShelfAction.ActionEntity> actions = new ArrayList<>();
        for (int i = 0; i < booksToAdd.size(); i++) {
            ShelfAction.ActionEntity actionEntity = new ShelfAction.ActionEntity();
            // Every action targets the profile's first shelf, so at least one shelf must exist.
            actionEntity.setBsid(MyApplication.getUserProfile().getShelfInfos().get(0).getId());
            actionEntity.setBid(booksToAdd.get(i).getBid());
            actionEntity.setTarget("item");
            actionEntity.setType("add");
            // to_floor is set only when floorOrder is not 1.
            if (floorOrder != 1) {
                actionEntity.setTo_floor(floorOrder);
            }

            actions.add(actionEntity);
        }
        shelfActions.setActionDtos(actions);

        BookSynHelper.createLib().sendBooks2Floor(shelfActions, MyApplication.getInstance().getToken(), new Callback<StringWrap>() {
            @Override
            public void success(StringWrap stringWrap, Response response) {
                handleFloorResult(stringWrap, response);
            }

            public void handleFloorResult(StringWrap stringWrap, Response response) {
                if (stringWrap.getHead().getCode() == 200) {
                    // 添加到楼层成功
                }
            }

            @Override
            public void failure(RetrofitError error) {
                System.out.println(error.getMessage());
                // A failure closes saveDialog, as a failed upload does.
                saveDialog.dismiss();
            }
        });
    }

    /**
     * 保存书籍信息到realm
     *
     */
    private void saveBooksToRealm() {


        // The layer is looked up again by floorOrder, this time order 1 included, so books attach
        // to whichever layer has that order.
        ShelfLayerInfo layer = realm.where(ShelfLayerInfo.class)
                .equalTo("order", floorOrder)
                .findFirst();



        // Orders continue from the layer's current size: a layer holding 5 books gives two new
        // books orders 6 and 7. With no layer, orders start at 1.
        int insertOrder =
                (layer == null || layer.getBooks() == null) ? 0 : layer.getBooks().size();

        for (int i = 0; i < booksToAdd.size(); i++) {
            DouBanBook doubanBook = booksToAdd.get(i);

            // Each book gets its own transaction, covering both records and the layer insert.
            realm.beginTransaction();
            BookInfo realmResults = realm.where(BookInfo.class)
                    .equalTo("bookId", doubanBook.getBid())
                    .findFirst();

            String author = "";

            // The joined author string, for example ["A","B"] giving "A/B", is built for every
            // book and used on both the stored book and the list entry.
            List<String> authors = doubanBook.getAuthor();
            for (int j = 0; j < authors.size(); j++) {
                if (j == 0) {
                    author = author + authors.get(j);
                } else {
                    author = author + "/" + authors.get(j);
                }
            }

            // A catalogue record is created, with shelfId "-1", only when no BookInfo has this
            // bookId; an existing record is left as it is.
            if (realmResults == null) {

                BookInfo realmBookInfo = new BookInfo();
                realmBookInfo.setBookId(doubanBook.getBid());
                realmBookInfo.setIsbn(doubanBook.getIsbn13());
                realmBookInfo.setCoverUrl(doubanBook.getImages() == null ? "" : doubanBook.getImages().getLarge());
                realmBookInfo.setShelfId("-1");
                realmBookInfo.setPublisher(doubanBook.getPublisher());

                realmBookInfo.setOrder(insertOrder+1);
                realmBookInfo.setAuthor(author);
                realmBookInfo.setRating(doubanBook.getRating() == null? "": (doubanBook.getRating().getAverage() + ""));
                realmBookInfo.setTitle(doubanBook.getTitle());
                realmBookInfo.setInsertime(System.currentTimeMillis());
                realmBookInfo.setPrice(doubanBook.getPrice());
                realm.copyToRealmOrUpdate(realmBookInfo);
            }

            // A BookListBook is created for every book, even when its BookInfo already existed.
            BookListBook realmBook = realm.createObject(BookListBook.class);

            realmBook.setBookId(doubanBook.getBid());
            realmBook.setIsbn(doubanBook.getIsbn13());
            realmBook.setCoverUrl(doubanBook.getImages() == null? "": doubanBook.getImages().getLarge());
            realmBook.setPublisher(doubanBook.getPublisher() == null ? "" : doubanBook.getPublisher());
            realmBook.setOrder(insertOrder+1);
            realmBook.setAuthor(author);
            realmBook.setRating(doubanBook.getRating() == null? "": (doubanBook.getRating().getAverage() + ""));
            realmBook.setTitle(doubanBook.getTitle());
            realmBook.setInsertime(System.currentTimeMillis());
            realmBook.setPrice(doubanBook.getPrice());
            insertOrder++;
            if(layer!=null) {
                // Inserted at index 0, so the newest book comes first in the layer's list while
                // carrying the highest order number.
                layer.getBooks().add(0, realmBook);
            }
            realm.commitTransaction();
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour with the same exit as onGoToShelfClick.
        if (mockMode) {
            Intent mockIntent = new Intent(OneResult.this, NavActivity.class);
            mockIntent.putExtra("mock", true);
            startActivity(mockIntent);
            finish();
        } else {
            setResult(RESULT_TO_SHELF, new Intent(this, NavActivity.class));
            finish();
        }
    }

    private void showAddedBooksAnimation(int size) {
        shelfLay.setVisibility(View.VISIBLE);
        // Slides the shelf panel up from the list's height to its own position over 500 ms.
        TranslateAnimation animation = new TranslateAnimation(0, 0, listView.getHeight(), 0);
        animation.setDuration(500);
        animation.setInterpolator(new AccelerateInterpolator());
        shelfLay.startAnimation(animation);
        number2shelf.setText("将" + size + "本书成功加入书架");
    }

    public int getGoodsWidth(int i) {
        // Scales the asset image named by the index; for example, goods/3.jpg at 400 px wide gives
        // 44.
        Bitmap bitmap = WelcomeActivity.loadAssetBitmap(this, "goods/" + i + ".jpg");

        return (int) (bitmap.getWidth() * 0.11);
    }

    public int getGoodsHeight(int i) {
        Bitmap bitmap = WelcomeActivity.loadAssetBitmap(this, "goods/" + i + ".jpg");
        return (int) (bitmap.getHeight() * 0.11);
    }

    private int randomIndex() {
        double min = 0;
        double max = 22;
        double random = (Math.random() * (max - min) + min);
        // random lies in [0, 22), and rounding gives 0 to 22, with the two end values half as
        // likely as the rest; for example, 21.6 rounds to 22.
        return (int) Math.round(random);
    }

    private void initDotTimer() {
        // Runs for 2 s with a tick every 500 ms. Ticks 0, 1 and 2 show one to three dots, and
        // later ticks leave the text unchanged.
        dotTimer = new CountDownTimer(2000, 500) {

            int tick = 0;

            @Override
            public void onTick(long millisUntilFinished) {
                switch (tick) {
                    case 0:
                        dot.setText(".");
                        break;

                    case 1:
                        dot.setText("..");
                        break;

                    case 2:
                        dot.setText("...");
                        break;
                }
                tick++;
            }

            @Override
            public void onFinish() {
                // After a 500 ms pause the cycle restarts from one dot, unless dotStopped was set
                // in the meantime.
                dot.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (dotStopped) {
                            return;
                        }
                        tick = 0;
                        dotTimer.start();
                    }
                }, 500);
            }
        };
    }

    // 以扫码方式提交书脊图片进行匹配
    private void scanMatchBook(ArrayList<BookSide> bookSides, int position) {
        if (bookSides != null) {
            Test test = new Test();
            RetroHelper.MatchModule matchModule = RetroHelper.createMatch();
            test.setPosition(position);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            Bitmap bm = bookSides.get(position).getImg();
            // A null bitmap sends nothing and posts no message.
            if (bm != null) {
                bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] b = baos.toByteArray();

                MatchParams params = new MatchParams();
                params.setImage(Base64.encodeToString(b, Base64.NO_WRAP));
                // Same request as matchBook but with type "scan". The reply goes to Test and posts
                // what=1 like any spine.
                params.setType("scan");
                params.setUser_id(MyApplication.getUserProfile().getUserid());
                params.setLocation(location);
                matchModule.getMatchBookV4(params, MyApplication.getInstance().getToken(), test);
                System.out.println("**********************" + position + "begin*************************");
            }
        }
    }


    /**
     * Callback that only reports progress: success and failure each post what=1 for its position
     * once.
     */
    public class Test1 implements Callback<DouWrap> {
        @Override
        public void success(DouWrap baseWrap, Response response) {
            handleWrap(baseWrap, response);
        }


        private String label;
        public int position;
        private int total;

        public void setLabel(String label) {
            this.label = label;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        @Override
        public String toString() {
            return super.toString();
        }

        public void handleWrap(DouWrap douListWrap, Response response) {
            notifyProgress();

            if (douListWrap.getHead().getCode() == 200) {

                if (douListWrap.getData() != null && douListWrap.getData() != null) {
                    douListWrap.getData();


                }
            }
        }

        private void notifyProgress() {
            uiHandler.obtainMessage(1, position, 0).sendToTarget();
            // position == total - 1 marks the last spine, and is used only for the log line.
            if (position == total - 1) {
                System.out.println("============================done===============");

            } else {
                System.out.println("============================" + position + "===============");
            }
        }

        @Override
        public void failure(RetrofitError error) {


            notifyProgress();
        }
    }

    /**
     * Match callback for one spine. Each reply path and failure posts what=1 once, which keeps the
     * one-at-a-time chain moving.
     */
    public class Test implements Callback<DouWrap> {
        @Override
        public void success(DouWrap baseWrap, Response response) {
            handleWrap(baseWrap, response);
        }

        /**
         * Spine index of this request, set before the request is sent.
         */
        public int position;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public String toString() {
            return super.toString();
        }

        public void handleWrap(DouWrap douWrap, Response response) {
            if (douWrap.getHead().getCode() == 200) {
                boolean hasAdded=false;
                if (douWrap.getData() != null && douWrap.getData() != null) {
                  // A bid already in the list is not added again, for example the same title found
                  // on two spines.
                  for(int i=0;i<doubanBooks.size();i++){
                      if(doubanBooks.get(i).getBid().equals(douWrap.getData().getBid())){
                          hasAdded =true;
                      }
                  }
                    if(!hasAdded) {
                        DouBanBook douBanBook = douWrap.getData();
                        // Books the server marks as owned count toward existCount and are flagged
                        // so that putBooksOnShelf does not upload them.
                        if (douBanBook.isOwn()) {
                            douBanBook.setIsExist(true);
                            existCount++;
                        } else {
                            douBanBook.setIsExist(false);
                        }
                        douBanBook.setTempOrder(position);
                        douBanBook.setSource("bySpine");
                        doubanBooks.add(douBanBook);

                        // The list is re-sorted after each add by tempOrder, the spine position,
                        // so it follows spine order.
                        Collections.sort(doubanBooks, new Comparator() {

                            @Override
                            public int compare(Object lhs, Object rhs) {
                                return compareBooks((DouBanBook) lhs, (DouBanBook) rhs);
                            }

                            int compareBooks(DouBanBook one, DouBanBook two) {
                                return one.getTempOrder().compareTo(two.getTempOrder());
                            }
                        });
                        loadingLay.setVisibility(View.GONE);
                        // The application-wide field now refers to this same list object.
                        MyApplication.doubanBooks = doubanBooks;
                        adapter.setBooks(doubanBooks);
                        adapter.notifyDataSetChanged();
                        number.setText(doubanBooks.size()-existCount+"本书已入库，我们会继续识别，找到了会通知你哦");

                        uiHandler.obtainMessage(1, position, 0).sendToTarget();

                    }else{
                        uiHandler.obtainMessage(1, position, 0).sendToTarget();
                    }

                }
            }
            // Covers non-200 heads and 200 replies without data; for 200 with data the branch
            // above has already posted.
            if (douWrap.getHead().getCode() != 200 || douWrap.getData() == null) {
                uiHandler.obtainMessage(1, position, 0).sendToTarget();
            }
        }
        @Override
        public void failure(RetrofitError error) {
            System.out.println(""+position+ error);

            // 请求失败也继续识别下一张
            uiHandler.obtainMessage(1, position, 0).sendToTarget();

        }
    }
}
