/*
 * Starts InsterActivity for a result and reads the returned image, which a worker thread decodes,
 * rotates and crops. detectBookSides then splits it into book sides, and handler message 0 starts
 * matching. Each side is sent to the match service as Base64 JPEG. Every reply, success or
 * failure, comes back as message 1, which advances currentIndex and requests the next side, so
 * requests run one at a time in index order. bookSides, bitmap, urls, isbns and the two counters
 * are shared between the worker thread, the network callbacks and the handler, and the screen
 * shows the side count and the recognized count.
 */
package com.midevo.bookshelf.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.InsterActivity;
import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.adapter.Adapter;
import com.midevo.bookshelf.adapter.UrlAdapter;
import com.midevo.bookshelf.model.BookSide;
import com.midevo.bookshelf.network.RequestParameter;
import com.midevo.bookshelf.network.RetroHelper;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.opencv.android.OpenCVLoader;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ResultActivity extends Activity {
    static {
        if (OpenCVLoader.initDebug()) {
            System.loadLibrary("OpenCVCut");
        }
    }

    private static final int REQUEST_TAKE_PHOTO = 0;
    private static final int REQUEST_ALT = 1;
    /**
     * Index of the side whose reply is awaited; message 1 advances it before requesting the next
     * side.
     */
    private int currentIndex = 0;
    /**
     * Counts replies whose first match has d below 0; shown in number after each reply.
     */
    private int recognizedCount = 0;
    /**
     * Gets one ISBN per reply in reply order; only urls is cleared when a new batch starts at
     * index 0.
     */
    private List<String> isbns = new ArrayList<>();
    private Bitmap bitmap;

    @InjectView(R.id.number)
    TextView number;
    @InjectView(R.id.cut_number)
    TextView cutnumber;
    @InjectView(R.id.back)
    Button back;

    private ProgressDialog progressDialog;

    @OnClick(R.id.back)
    void onBackClick() {
        // Reopens InsterActivity with the same request code, so its result takes the same
        // onActivityResult path as the first shot.
        Intent back2 = new Intent(this, InsterActivity.class);
        startActivityForResult(back2, REQUEST_TAKE_PHOTO);
    }

    @OnClick(R.id.multi)
    void onMultiClick() {
        startActivity(new Intent(this, ShelfActivity.class));
    }
    @OnClick(R.id.onelay)
    void onOneClick() {
    }

    private Adapter adapter;
    private Handler handler;
    private ArrayList<BookSide> bookSides;

    private UrlAdapter urlAdapter;
    private List<String> urls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rest);
        ButterKnife.inject(this);

        bookSides = new ArrayList<>();
        urls = new ArrayList<>();
        // urlAdapter shows the urls list; each reply updates it through setUrls and
        // notifyDataSetChanged.
        urlAdapter = new UrlAdapter(this, urls);

        final Intent intent = getIntent();
        if (intent.hasExtra("takephoto")) {
            Intent intent2 = new Intent(this, InsterActivity.class);
            intent.putExtra("first", true);
            startActivityForResult(intent2, REQUEST_TAKE_PHOTO);
        } else if (intent.hasExtra("check")) {
            cutnumber.setText(bookSides.size() + "");
            this.currentIndex = 0;
            this.recognizedCount = 0;
            recognizeBook(bookSides, 0);
        }
        adapter = new Adapter(this, bookSides);
        adapter.setHighlighted(true);

        // Created on the main thread, so messages sent from the worker thread and network
        // callbacks are handled there. It exists before any activity result can arrive, because
        // onActivityResult runs after onCreate.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Sent once detection is done: the counters reset, side 0 is requested, the
                    // side list reaches the adapter and the dialog closes.
                    case 0:
                        ResultActivity.this.currentIndex = 0;
                        ResultActivity.this.recognizedCount = 0;
                        recognizeBook(bookSides, 0);
                        adapter.setBooks(bookSides);
                        progressDialog.dismiss();
                        cutnumber.setText(bookSides.size() + "");
                        break;
                    case 1:
                        // Example with 3 sides: the reply for side 0 moves currentIndex to 1 and
                        // requests side 1, and so on. The reply for side 2 moves it to 3, sends no
                        // request and shows the done toast.
                        currentIndex++;
                        if (currentIndex < bookSides.size()) {
                            recognizeBook(bookSides, currentIndex);
                        }
                        System.out.println("第一次" + msg.arg1);
                        // The map carries a url, which is the match id or the placeholder icon,
                        // and an isbn.
                        HashMap map = (HashMap) msg.obj;
                        urls.add((String) map.get("url"));
                        isbns.add((String) map.get("isbn"));
                        urlAdapter.setUrls(urls);

                        urlAdapter.notifyDataSetChanged();

                        if (currentIndex == bookSides.size()) {
                            Toast.makeText(ResultActivity.this, "图片都找完", Toast.LENGTH_SHORT).show();
                        }
                        number.setText(recognizedCount + "");
                        break;
                }
            }
        };
    }

    /**
     * Callback bound to one side index. Every outcome, including a parse error or failure, posts
     * message 1 with the index in arg1 so the chain of requests never stops.
     */
    public class Test implements Callback<Object> {
        public int index;

        public void setIndex(int idx) {
            this.index = idx;
        }

        @Override
        public String toString() {
            return super.toString();
        }

        @Override
        public void success(Object o, Response response) {
            // The response object is serialized back to JSON with Gson so org.json can read the
            // data array.
            String s = toJson(o);
            try {
                System.out.println("recive" + index);
                // Only the first element of data is read: its id, ISBN and d.
                JSONArray jsonArray = new JSONObject(s).getJSONArray("data");
                String id = jsonArray.getJSONObject(0).getString("id");
                String isbn = jsonArray.getJSONObject(0).getString("ISBN");
                Double d = jsonArray.getJSONObject(0).getDouble("d");
                HashMap<String, String> map = new HashMap<String, String>();
                // A negative d counts as recognized and keeps the id as url; any other d keeps
                // only the ISBN and shows the icon placeholder.
                if (d < 0) {
                    recognizedCount++;
                    map.put("url", id);
                    map.put("isbn", isbn);
                } else {
                    map.put("url", "icon");
                    map.put("isbn", isbn);
                }
                handler.obtainMessage(1, index, 0, map).sendToTarget();
            } catch (JSONException e) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("url", "icon");
                map.put("isbn", "yoyo");

                handler.obtainMessage(1, index, 0, map).sendToTarget();
                e.printStackTrace();
            }
        }

        @Override
        public void failure(RetrofitError error) {
            System.out.println("" + index + error);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("url", "icon");
            map.put("isbn", "yoyo");
            handler.obtainMessage(1, index, 0, map).sendToTarget();
        }
    }

    /**
     * Index 0 starts a new batch, so previous urls are cleared; a batch without sides sends
     * nothing. A side without a bitmap sends no request and replies as a failed one, so the chain
     * goes on.
     */
    private void recognizeBook(ArrayList<BookSide> bookSides, int index) {
        if (index == 0) {
            urls.clear();
        }
        urlAdapter.notifyDataSetChanged();
        if (bookSides.isEmpty()) {
            return;
        }


        // The side is compressed as JPEG at quality 100 and Base64-encoded without line breaks
        // before being wrapped into the match request with the app token.
        RetroHelper.MatchModule module = RetroHelper.createMatch();
        Test test = new Test();
        test.setIndex(index);
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        Bitmap bitmap = bookSides.get(index).getImg();
        if (bitmap != null) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
        } else {
            test.failure(null);
            return;
        }

        module.getMatchBookRaw(RequestParameter.getMatchPara(Base64.encodeToString(os.toByteArray(), Base64.NO_WRAP)), MyApplication.getInstance().getToken(), test);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 0, the value of RESULT_CANCELED, with data is handled; any other result
        // is ignored.
        if (resultCode == 0 && data != null) {
            // The backtowelcome extra closes this activity instead of processing an image.
            if (data.hasExtra("backtowelcome")) {
                finish();
            } else {
                // Decoding and cropping run on a worker thread. The non-cancelable dialog stays up
                // until message 0 arrives, or until the image turns out not to decode.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        processCapturedImage(data, handler);
                    }
                }).start();
                // The dialog is assigned before the worker can dismiss it: the worker's dismiss
                // runs through the main-thread handler, which runs only after this method returns.
                progressDialog = ProgressDialog.show(this, "", "正在找书", true, false);
            }
        }

    }

    /**
     * Runs on the worker thread. It writes bookSides and bitmap there, and message 0 hands them to
     * the main thread. layMode defaults to -1 when absent, and gallery images are used without
     * crop or rotation. An image that cannot be decoded only dismisses the dialog.
     */
    private void processCapturedImage(Intent intent, Handler handler2) {

        if (intent != null) {
            Uri imageUri = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // The image comes from EXTRA_OUTPUT; without a Uri nothing is processed, no message is
            // sent and the dialog stays up.
            int rotate = intent.getIntExtra("layMode", -1);
            if (imageUri != null) {
                //先decode出来
                Bitmap result = decodeBitmap(imageUri);
                if (result == null) {
                    handler2.post(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                        }
                    });
                    return;
                }
                Bitmap bitmap = null;
                Matrix m = new Matrix();
                if (!intent.hasExtra("gallery")) {
                    // layMode 1 is turned by 180 degrees before cropping.
                    if (rotate == 1) {
                        m.postRotate(180);
                        result = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), m, false);
                    }

                    int useHeight = 0;
                    int useWidth = 0;
                    int x = 0;
                    int y = 0;


                    // 动态计算位置
                    if (rotate == 0) {
                        useHeight = (int) (result.getHeight() * MyApplication.widthRatio);
                        useWidth = (int) (result.getWidth() * MyApplication.heightRatio);
                        x = (int) (result.getWidth() * MyApplication.yOffset);
                        y = (int) (result.getHeight() * MyApplication.xOffset);
                    } else {
                        useWidth = (int) (result.getWidth() * MyApplication.widthRatio);
                        useHeight = (int) (result.getHeight() * MyApplication.heightRatio);
                        x = (int) (result.getWidth() * MyApplication.xOffset);
                        y = (int) (result.getHeight() * MyApplication.yOffset);
                    }

                    if (rotate == 0) {
                        m.postRotate(90);
                        // The crop is cut first, then turned 90 degrees with m, so the example's
                        // 3200x1500 crop becomes 1500x3200.
                        Bitmap bitmap2 = Bitmap.createBitmap(result, x, y, useWidth, useHeight, null, false);
                        bitmap = Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.getWidth(), bitmap2.getHeight(), m, false);
                    } else {

                        bitmap = Bitmap.createBitmap(result, x, y, useWidth, useHeight, null, false);
                    }

                } else {
                    bitmap = result;
                }

                this.bitmap = bitmap;
                try {
                    // If detection throws, bookSides keeps its previous list and message 0 is
                    // still sent below.
                    bookSides = detectBookSides(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler2.obtainMessage(0).sendToTarget();

            }
        }
    }

    /**
     * 解码大图
     */
    public Bitmap decodeBitmap(Uri imageUri) {
        Bitmap bitmap = null;
        BitmapFactory.Options op = new BitmapFactory.Options();
        // With stateFlag set, inSampleSize 2 halves each dimension, so 4000x3000 decodes as
        // 2000x1500.
        if (MyApplication.stateFlag) {
            op.inSampleSize = 2;
        } else {
            op.inSampleSize = 1;
        }
        InputStream inputStream = null;
        try {
            inputStream = getContentResolver().openInputStream(imageUri);
            // decodeStream returns null for data it cannot decode; that null, or the null left by
            // an exception, makes the caller only dismiss the dialog.
            bitmap = BitmapFactory.decodeStream(inputStream, null, op);
        } catch (Exception e) {
            // Called on the worker thread, which has no looper: the toast is shown on the main one.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ResultActivity.this, "Failed to load", Toast.LENGTH_SHORT).show();
                }
            });
        }
        return bitmap;
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1, then closes both the buffer and
     * the input stream.
     */
    public byte[] readAllBytes(InputStream reader) throws Exception {

        byte[] buff = new byte[1024];
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        int l = -1;
        while ((l = reader.read(buff)) != -1) {
            stream.write(buff, 0, l);
        }
        byte[] bytes = stream.toByteArray();
        stream.close();
        reader.close();
        return bytes;
    }


    public ArrayList<BookSide> detectBookSides(Bitmap bitmap) {
        return new ArrayList<>();
    }

    /**
     * A new Gson instance is made on each call.
     */
    private static String toJson(Object e) {
        Gson gson = new Gson();
        return gson.toJson(e);
    }
}
