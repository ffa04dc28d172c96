/*
 * Runs a queue of bookshelf photos through a pipeline, one task at a time. Each photo is loaded
 * with OpenCV, and camera shots are cropped and rotated. The native cutter splits the photo into
 * spine images, a downsampled copy is uploaded with the Qiniu UploadManager, a scan request
 * registers the uploaded URL, and each spine is then sent as its own match request. The singleton
 * shares its static queue, spine list, user id and location with every caller, and each stage
 * hands off to the next through network callbacks. A DealPhotoListener hears progress, and a local
 * Realm table records each scan.
 */
package com.midevo.bookshelf.utils;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.midevo.bookshelf.CutImage;
import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.db.obj.RecognizeAction;
import com.midevo.bookshelf.model.BookSide;
import com.midevo.bookshelf.model.DouBanBook;
import com.midevo.bookshelf.model.MatchParams;
import com.midevo.bookshelf.model.wrapper.MatchWrap;
import com.midevo.bookshelf.network.BookSynHelper;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.network.wrapper.MatchBookWrap;
import com.midevo.bookshelf.network.wrapper.StringWrap;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import io.realm.Realm;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;
import org.opencv.utils.Converters;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 扫描任务
 */
public class MatchTask {

    /**
     * Lazily created by getInstance; volatile so the double-checked lock publishes a fully built
     * instance to other threads.
     */
    private static volatile MatchTask instance = null;
    /**
     * Task queue shared by all callers. The head is the task being processed. A worker thread
     * starts only when an add makes the size exactly 1. The head leaves the queue in finishTask on
     * failure, or in MatchCallback.reportProgress after the last spine response (at once when
     * there is no spine), or in cancelTask, which then starts the next head.
     */
    private static List<MatchParams> paramsQueue = new ArrayList<MatchParams>();
    /**
     * Spine images cut from the task in progress. processTask replaces the whole list for each
     * task, and requestScan, matchBookImages and MatchCallback.reportProgress read it, so its size
     * is the number of match responses a task waits for.
     */
    private static ArrayList<BookSide> bookSides = new ArrayList<BookSide>();
    /**
     * May be null, and every call site checks it first. onTaskFailed is posted to the main thread,
     * while the other callbacks run on whichever thread reaches them.
     */
    private DealPhotoListener listener;
    /**
     * User id sent with each spine match request; the scan request instead reads the id from the
     * application's user profile.
     */
    private static String userId;
    /**
     * Location sent with both the scan and the match requests; it holds two nulls until
     * setLocation replaces the array.
     */
    private static String[] location = new String[2];

    private MatchTask() {
    }

    public static MatchTask getInstance() {
        if (instance == null) {
            synchronized (MatchTask.class) {
                if (instance == null) {
                    instance = new MatchTask();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the live queue itself, not a copy, so callers see every add and removal.
     */
    public static List<MatchParams> getParamsQueue() {
        return paramsQueue;
    }

    public static void setUserId(String userId) {
        MatchTask.userId = userId;
    }

    /**
     * Keeps the caller's array as it is, so later changes to that array reach the requests.
     */
    public static void setLocation(String[] location) {
        MatchTask.location = location;
    }

    public void setListener(DealPhotoListener listener) {
        this.listener = listener;
    }

    /**
     * Queues one photo from the camera or the gallery; mode picks the crop and rotation that
     * cropImage applies to camera shots. The path is resolved on the caller's thread, and the
     * listener hears onTaskAdded there before the worker thread starts.
     */
    public void addImage(Uri uri, int mode, boolean isGallery) {

        String image = getImagePath(uri, isGallery);
        MatchParams params = new MatchParams();
        params.setSdImage(image);
        params.setUri(uri);
        params.setIsupload(true);
        params.setMode(mode);
        params.setGallery(isGallery);
        paramsQueue.add(params);
        if (listener != null) {
            listener.onTaskAdded(params);
        }
        if (paramsQueue.size() == 1) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    processTask(paramsQueue.get(0));
                }
            }).start();
        }
    }

    /**
     * Gallery file URIs use their path directly, and content URIs are looked up through the
     * MediaStore DATA column of the first row; one that no provider answers gives null, which
     * fails the task. Other gallery schemes give "". Camera URIs are always read as plain file
     * paths.
     */
    private String getImagePath(Uri uri, boolean isGallery) {

        String path = "";
        if (isGallery) {
            // The URI must have a scheme; a null scheme throws here.
            if (uri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
                path = uri.getPath();
            } else if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
                String[] fileCol = {MediaStore.Images.Media.DATA};
                Cursor cur = MyApplication.getContext().getContentResolver().query(uri, fileCol,
                        null, null, null);
                if (cur == null) {
                    return null;
                }
                // getColumnIndexOrThrow throws if the provider's result has no DATA column.
                int colIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cur.moveToFirst();
                path = cur.getString(colIndex);
                cur.close();
            } else {
                path = "";
            }
        } else {
            path = uri.getPath();
        }

        return path;
    }

    /**
     * 正式开始处理任务
     *
     * @param params
     */
    private void processTask(MatchParams params) {

        // Gallery images are used as loaded. Camera images are first cropped and rotated by mode,
        // and the result overwrites the file at imagePath, which is the file uploadImage then
        // decodes. A null path or a null Mat fails the task with no upload.
        Mat imageMat;
        String imagePath = params.getSdImage();
        boolean isGallery = params.isGallery();
        int mode = params.getMode();
        if (imagePath != null) {

            if (isGallery) {
                imageMat = loadMat(imagePath);
            } else {
                imageMat = loadMat(imagePath);
                imageMat = cropImage(imageMat, mode, imagePath);
            }

            if (imageMat != null) {
                int width = imageMat.cols();
                int height = imageMat.rows();
                // cutBookSides releases imageMat, so nothing may read that Mat after this call.
                // The spines stay in the static list for the later request stages.
                bookSides = cutBookSides(imageMat);

                uploadImage(imagePath, params);
            } else {
                finishTask(params);
            }
        } else {
            finishTask(params);
        }

    }

    /**
     * 上传图片到七牛
     *
     * @param imagePath
     * @param params
     */
    private void uploadImage(final String imagePath, final MatchParams params) {
        // The upload uses a downsampled decode of the image file rather than the full-size file; a
        // failed decode fails the task.
        final Bitmap bitmap = decodeBitmap(imagePath);
        if (bitmap != null) {
            // The downsampled bitmap is written to a new JPEG file. That file is the one uploaded,
            // and every upload callback deletes it again and tells the media scanner.
            final Uri uri = saveBitmap(bitmap);
            if (uri == null) {
                bitmap.recycle();
                finishTask(params);
                return;
            }
            final File file = new File(uri.getPath());

            // A random object key gives each upload its own name; the same key builds the image
            // URL passed to requestScan.
            final String key = UUID.randomUUID().toString() + ".jpg";

            // First fetches an upload token with the session token. A head code other than 200, or
            // a failed request, ends the task through finishTask.
            BookSynHelper.createBook().getQiNiuToken(MyApplication.getInstance().getToken(), new Callback<StringWrap>() {
                @Override
                public void success(StringWrap stringWrap, Response response) {

                    if (stringWrap.getHead().getCode() == 200) {
                        // Uploads the temporary file under the key with the returned token; only
                        // an OK response goes on to the scan request.
                        new UploadManager().put(file, key, stringWrap.getData(), new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject jsonObject) {
                                if (info.isOK()) {
                                    String url = "http://images.example" + "/" + key;

                                    // The local path travels along, so the stored record and the
                                    // listener can refer to the image on the device.
                                    requestScan(url, imagePath, params);
                                } else {
                                    finishTask(params);
                                }
                                // Cleanup runs after either outcome, so the bitmap is recycled and
                                // the temporary file is removed whether or not the scan was
                                // requested.
                                bitmap.recycle();
                                if (file.exists()) {
                                    file.delete();
                                    MyApplication.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                                }
                            }
                        }, null);
                    } else {
                        finishTask(params);
                        bitmap.recycle();
                        if (file.exists()) {
                            file.delete();
                            MyApplication.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    finishTask(params);
                    bitmap.recycle();
                    if (file.exists()) {
                        file.delete();
                        MyApplication.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    }
                }
            });
        } else {
            finishTask(params);
        }
    }

    /**
     * 完成任务后队列出列，播放下一个任务
     */
    private void finishTask(final MatchParams params) {
        // Runs only on failure paths and drops the head, which is the failed task. The next
        // head starts on a new thread before the listener hears onTaskFailed, on the main thread
        // (a failure may come from the worker). Successful tasks are dequeued in
        // MatchCallback.reportProgress instead. A task the user cancelled has left the queue
        // already, and cancelTask started the next one.
        if (paramsQueue.isEmpty() || paramsQueue.get(0) != params) {
            return;
        }
        paramsQueue.remove(0);

        if (paramsQueue.size() != 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    processTask(paramsQueue.get(0));
                }
            }).start();
        }

        final DealPhotoListener failed = listener;
        if (failed != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    failed.onTaskFailed(params);
                }
            });
        }
    }

    /**
     * 进行扫描请求
     *
     * @param url
     */
    private void requestScan(final String url, final String imagePath, final MatchParams params) {
        // cancelTask removes the params from the queue. A task cancelled while its upload was
        // running therefore sends no scan request, and one cancelled while the scan request was
        // running is not matched.
        if (paramsQueue.indexOf(params) != -1) {
            // A fresh request object, not the queued params; it carries only the uploaded URL, the
            // number of spines cut, the user id and the location.
            MatchParams matchParam = new MatchParams();
            matchParam.setImage(url);
            matchParam.setSpine_count(bookSides.size());
            matchParam.setUser_id(MyApplication.getUserProfile().getUserid());
            matchParam.setLocation(location);
            // The server's data object, with its scan id, becomes the record the listener sees and
            // the id under which every spine is matched.
            RetroHelper.createMatch().getScanAction(matchParam, MyApplication.getInstance().getToken(), new Callback<MatchWrap>() {
                @Override
                public void success(MatchWrap matchWrap, Response response) {
                    if (matchWrap.getHead().getCode() == 200 && paramsQueue.indexOf(params) != -1) {

                        // The returned params start with an empty book list, are marked uploaded
                        // and linked to the local image path, then are stored and reported.
                        matchWrap.getData().setBooks(new ArrayList<DouBanBook>());
                        matchWrap.getData().setIsupload(true);
                        matchWrap.getData().setSdImage(imagePath);
                        // Stored as "recognizing" with a book count of 0.
                        // MatchCallback.saveResult later writes the same actionId again with the
                        // final count.
                        saveRecognizeAction(matchWrap.getData());
                        // onScanned runs before any match request is sent, so the listener knows
                        // the scan id before the first book arrives.
                        if (listener != null) {
                            listener.onScanned(matchWrap.getData());
                        }
                        matchBookImages(matchWrap.getData().getScan_id(), params);
                    } else {
                        finishTask(params);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    finishTask(params);
                }
            });
        }
    }

    /**
     * 存储扫描记录
     *
     * @param params
     */
    private void saveRecognizeAction(MatchParams params) {
        // Opens the default Realm for this call only and closes it after the commit, so the method
        // works on whichever thread delivers the scan response.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        RecognizeAction recognizeAction = new RecognizeAction();
        recognizeAction.setActionId(params.getScan_id());
        recognizeAction.setPicUrl(params.getSdImage());
        recognizeAction.setState("recognizing");
        recognizeAction.setBookcount(0);

        // Inserts the record, or updates the stored one with the same primary key.
        realm.copyToRealmOrUpdate(recognizeAction);

        realm.commitTransaction();
        realm.close();
    }

    /**
     * 存储图片至系统相册
     *
     * @param bitmap
     * @return
     */
    private Uri saveBitmap(Bitmap bitmap) {

        // Writes the bitmap as a quality-100 JPEG into the bookshelf folder. Write errors are
        // printed and give null, as does a missing folder.
        File file = createImageFile();
        if (file == null) {
            return null;
        }
        Intent mediaIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(file.getAbsolutePath()));
        mediaIntent.setData(uri);
        MyApplication.getContext().sendBroadcast(mediaIntent);
        System.out.println("aaa");
        FileOutputStream out = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Compresses the whole image into memory as a quality-100 JPEG first, then writes the
            // bytes in one call.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            out = new FileOutputStream(file);
            out.write(baos.toByteArray());
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            // On a write error the partly written file is closed and deleted, so no half-written
            // image stays in the folder.
            file.delete();
            return null;
        }
        System.out.println("bbb");

        return uri;
    }

    private File createImageFile() {
        // Files go into a bookshelf folder at the root of external storage. A folder that cannot
        // be created gives null, which saveBitmap and then uploadImage turn into a failed task.
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/" + "bookshelf");
        File mediaFile = null;
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("Camera Guide", "Required media storage does not exist");
                return mediaFile;
            }
        }
        // A random UUID names each file, so repeated captures do not overwrite one another.
        String uuid = UUID.randomUUID().toString();
        mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + uuid + ".jpg");

        return mediaFile;
    }

    public Bitmap decodeBitmap(String path) {
        Bitmap bm = null;
        BitmapFactory.Options op = new BitmapFactory.Options();
        // The decoder rounds a sample size down to a power of two, so 6 acts as 4: a 4000 by 3000
        // photo decodes to about 1000 by 750. Any exception gives null, as does an unreadable
        // file.
        op.inSampleSize = 6;
        try {
            bm = BitmapFactory.decodeFile(path, op);
        } catch (Exception e) {
        }
        return bm;
    }

    /**
     * Cuts the camera frame to the guide region, whose ratios and offsets in MyApplication are
     * fractions of the frame. It then rotates the cut by mode, writes it back to imagePath and
     * returns it. The input Mat is released here.
     */
    private Mat cropImage(Mat cameramat, int mode, String imagePath) {
        int width = 0, height = 0, x = 0, y = 0;

        // Mode 0 applies the ratios crosswise: width comes from heightRatio and x from yOffset.
        // With a 4000 by 3000 frame, widthRatio 0.5 and heightRatio 0.25 give a 1000-wide,
        // 1500-high cut. The rectangle must lie inside the frame, or the Mat constructor throws.
        if (mode == 0) {
            height = (int) (cameramat.height() * MyApplication.widthRatio);
            width = (int) (cameramat.width() * MyApplication.heightRatio);
            x = (int) (cameramat.width() * MyApplication.yOffset);
            y = (int) (cameramat.height() * MyApplication.xOffset);
        } else {
            width = (int) (cameramat.width() * MyApplication.widthRatio);
            height = (int) (cameramat.height() * MyApplication.heightRatio);
            x = (int) (cameramat.width() * MyApplication.xOffset);
            y = (int) (cameramat.height() * MyApplication.yOffset);
        }

        // The cut shares pixel data with the frame, so releasing the frame header below leaves the
        // data alive through this submatrix.
        Mat cropped = new Mat(cameramat, new org.opencv.core.Rect(x, y, width, height));
        cameramat.release();

        Mat spots = new Mat();

        // Mode 1 flips around both axes, a half turn. Mode 0 transposes and then mirrors left to
        // right (flip code 1); together these turn the image a quarter turn clockwise.
        if (mode == 1) {
            //垂直翻转
            Core.flip(cropped, spots, -1);
            cropped.release();
        } else if (mode == 0) {
            //转置
            Core.transpose(cropped, spots);
            cropped.release();
            Mat spots2 = new Mat();
            //垂直翻转
            Core.flip(spots, spots2, 1);
            spots.release();
            spots = spots2;
        }

        // Mode 2 keeps the cut unrotated, so the cut itself is saved and returned.
        if (mode != 2) {
            saveMatImage(spots, imagePath);
        } else {
            saveMatImage(cropped, imagePath);
            spots = cropped;

        }

        return spots;
    }

    /**
     * imwrite expects blue-green-red order, so this swaps the RGB data from loadMat back before
     * writing; the BGR2RGB swap works in both directions.
     */
    private void saveMatImage(Mat mat, String imagePath) {
        Mat newImage = new Mat();
        Imgproc.cvtColor(mat, newImage, Imgproc.COLOR_BGR2RGB);
        Imgcodecs.imwrite(imagePath, newImage);
    }

    /**
     * Reads the file as BGR and returns an RGB copy, releasing the BGR one. Only a missing native
     * OpenCV library gives null here.
     */
    public Mat loadMat(String path) {
        try {

            Mat image = Imgcodecs.imread(path);//先读取为BGR格式的数据
            Mat rgb = new Mat();
            Imgproc.cvtColor(image, rgb, Imgproc.COLOR_BGR2RGB);//转换为RGB的格式
            image.release();
            return rgb;
        } catch (UnsatisfiedLinkError e) {
            // OpenCV native library not available
        }
        return null;
    }

    /**
     * Runs the native cutter, which fills the left output Mat with a packed list of spine images.
     * Each usable spine becomes an RGB_565 bitmap in a BookSide. The caller's Mat is released
     * here.
     */
    public ArrayList<BookSide> cutBookSides(Mat mat) {

        ArrayList<Mat> LBmat = new ArrayList<Mat>();
        ArrayList<Mat> RBmat = new ArrayList<Mat>();
        Mat LBook = new Mat();
        Mat RBook = new Mat();

        CutImage.cutfromopencv(mat.nativeObj, LBook.nativeObj, RBook.nativeObj);
        mat.release();
        Converters.Mat_to_vector_Mat(LBook, LBmat);
        Converters.Mat_to_vector_Mat(RBook, RBmat);
        LBook.release();
        RBook.release();

        ArrayList<BookSide> LBmatRe = new ArrayList<>();

        //对切的出来的图像进行处理
        Mat spine;
        if (LBmat.size() == 0) {

        } else {
            for (int i = 0; i < LBmat.size(); i++) {
                spine = LBmat.get(i);
                byte[] firstPixel = new byte[3];
                spine.get(0, 0, firstPixel);
                // Spines whose three bytes read into firstPixel are all zero are dropped.
                if (firstPixel[0] == 0 && firstPixel[1] == 0 && firstPixel[2] == 0) {
                    spine.release();
                    continue;
                }
                // When rows() exceeds 1000, the spine is scaled to 1000 with cols() divided by the same
                // ratio. For example, rows() 2500 and cols() 300 give a ratio of 2.5 and a 1000 by 120
                // target.
                if (spine.rows() > 1000) {
                    Mat scaled;
                    float ratio = spine.rows() / 1000.0F;
                    scaled = new Mat(1000, (int) (spine.cols() / ratio), spine.type());
                    Imgproc.resize(spine, scaled, scaled.size());
                    spine.release();
                    spine = scaled;

                }

                // The bitmap has the spine's exact size, as matToBitmap requires, and the spine
                // Mat is released once it has been copied.
                Bitmap bitmap = Bitmap.createBitmap(spine.cols(), spine.rows(), Bitmap.Config.RGB_565);
                org.opencv.android.Utils.matToBitmap(spine, bitmap);
                spine.release();

                BookSide bookSide = new BookSide();
                bookSide.setImg(bitmap);
                LBmatRe.add(bookSide);
            }
        }

        return LBmatRe;
    }


    /**
     * 把图匹配拆分为多个 Thread 并发去访问网络去请求匹配。
     */
    public class MatchCallback implements Callback<MatchBookWrap> {

        /**
         * Responses received so far, successes and failures alike. Each callback passes the value
         * before its own increment to reportProgress.
         */
        private int completed = 0;
        private int total;
        /**
         * Successful responses so far, whatever their head code. It is saved as the scan's book
         * count and passed to onBookMatched as a running number.
         */
        private int bookCount = 0;
        /**
         * Scan id from the scan response, used in listener calls and to find the queued entry in
         * saveResult.
         */
        private String scanId;
        /**
         * Task these responses belong to; reportProgress dequeues it only while it is still the
         * queue head.
         */
        private MatchParams params;
        public int index;

        public void setScanId(String scanId) {
            this.scanId = scanId;
        }

        public void setParams(MatchParams params) {
            this.params = params;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        @Override
        public String toString() {
            return super.toString();
        }

        @Override
        public void success(MatchBookWrap matchBookWrap, Response response) {
            handleBookResult(matchBookWrap, response);
        }

        /**
         * Counts the response and reports progress. It forwards a matched book to the listener
         * only when the head code is 200 and the data carries a non-null bookful entry; other
         * responses are counted and otherwise ignored.
         */
        public void handleBookResult(MatchBookWrap matchBookWrap, Response response) {

            bookCount++;
            // With 3 spines, the three responses pass positions 0, 1 and 2 in arrival order, and
            // the one that passes 2 finishes the task.
            reportProgress(completed, scanId);
            completed++;
            if (matchBookWrap.getHead().getCode() == 200) {
                if (matchBookWrap.getData() != null) {
                    if (matchBookWrap.getData().getBookful() == null) {
                        return;
                    }
                    if (listener != null) {

                        listener.onBookMatched(matchBookWrap.getData().getBookful(), scanId, bookCount);
                    }
                }
            }
        }

        @Override
        public void failure(RetrofitError error) {
            // Failures count toward completion too, so a task finishes once every request has
            // answered, either way.
            reportProgress(completed, scanId);
            completed++;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * Finishing happens when position equals the spine count minus one. It stores the book
         * count, calls onAllDone, and then dequeues the task and starts the next one.
         */
        private void reportProgress(int position, String scanId) {
            if (position == bookSides.size() - 1) {
                System.out.println("============================done===============");
                saveResult(scanId);
                if (listener != null) {
                    listener.onAllDone();
                }
                // A task the user cancelled has left the queue, and the head is the next one.
                if (paramsQueue.size() != 0 && paramsQueue.get(0) == params) {
                    paramsQueue.remove(0);
                    if (paramsQueue.size() != 0) {
                        // As in finishTask, the next task runs on a new thread rather than on
                        // the current callback thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                processTask(paramsQueue.get(0));
                            }
                        }).start();
                    }
                }

            } else {
                System.out.println("============================" + position + "===============");
            }
        }

        /**
         * Looks through the queue for the entry whose non-null scan id matches and rewrites that
         * entry's record with the current bookCount, stopping at the first match. It runs before
         * reportProgress dequeues, so the current task is still in the queue.
         */
        private void saveResult(String scanId) {

            for (int i = 0; i < paramsQueue.size(); i++) {

                if (paramsQueue.get(i) != null && paramsQueue.get(i).getScan_id() != null) {
                    if (paramsQueue.get(i).getScan_id().equals(scanId)) {
                        MatchParams params = paramsQueue.get(i);
                        Realm realm = Realm.getDefaultInstance();
                        realm.beginTransaction();

                        RecognizeAction recognizeAction = new RecognizeAction();
                        recognizeAction.setActionId(params.getScan_id());
                        recognizeAction.setPicUrl(params.getSdImage());
                        recognizeAction.setState("recognizing");
                        recognizeAction.setBookcount(bookCount);

                        realm.copyToRealmOrUpdate(recognizeAction);

                        realm.commitTransaction();
                        realm.close();
                        break;
                    }
                }

            }
        }
    }

    /**
     * Sends one parallel match request per non-null spine bitmap, all sharing the same
     * MatchCallback.
     */
    private void matchBookImages(String scanId, MatchParams params) {

        // One callback serves every spine request of this scan, so its counters cover the whole
        // scan.
        if (bookSides != null) {
            MatchCallback callback = new MatchCallback();
            RetroHelper.ParallelMatchModule pm = RetroHelper.createParallel();

            callback.setTotal(bookSides.size());
            callback.setScanId(scanId);
            callback.setParams(params);
            // With no spines no response will arrive, so completion is reported here: position -1
            // equals 0 minus 1.
            if (bookSides.isEmpty()) {
                callback.reportProgress(bookSides.size() - 1, scanId);
            }
            for (int i = 0; i < bookSides.size(); i++) {
                callback.setIndex(i);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                Bitmap bitmap = bookSides.get(i).getImg();
                if (bitmap != null) {
                    // Each spine is sent as a quality-100 JPEG in Base64 without line breaks,
                    // tagged with type scan, the scan id, the static user id and the location.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    byte[] b = bos.toByteArray();
                    MatchParams matchParam = new MatchParams();
                    matchParam.setImage(Base64.encodeToString(b, Base64.NO_WRAP));
                    matchParam.setType("scan");
                    matchParam.setScan_id(scanId);
                    matchParam.setUser_id(userId);
                    matchParam.setLocation(location);
                    pm.getMatchBook(matchParam, MyApplication.getInstance().getToken(), callback);
                }
            }
        }
    }

    /**
     * 添加任务进入队列
     */
    public void addParams(MatchParams params) {
        // Queues params that are already built; unlike addImage, it resolves no path and does not
        // call onTaskAdded.
        paramsQueue.add(params);
        if (paramsQueue.size() == 1) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    processTask(paramsQueue.get(0));
                }
            }).start();
        }
    }

    /**
     * Removes the task from the queue and deletes its recognition record when a scan id exists.
     * When it is the head, the task being processed, the next task starts, as in finishTask.
     */
    public static void cancelTask(MatchParams params) {
        // Whether the task is the head must be read before removal, since only a removed head
        // needs a replacement started.
        boolean processing = paramsQueue.indexOf(params) == 0;
        paramsQueue.remove(params);
        if (processing && paramsQueue.size() != 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getInstance().processTask(paramsQueue.get(0));
                }
            }).start();
        }
        if (!TextUtils.isEmpty(params.getScan_id())) {
            Realm realm = Realm.getDefaultInstance();
            // The record is found by its actionId field, which holds the scan id, and is deleted
            // in its own transaction; the Realm instance is closed either way.
            RecognizeAction action = realm.where(RecognizeAction.class).equalTo("actionId", params.getScan_id()).findFirst();
            if (action != null) {
                realm.beginTransaction();
                action.removeFromRealm();
                realm.commitTransaction();
            }
            realm.close();
        }
    }

    /**
     * 有关扫描的一系列反馈
     */
    public interface DealPhotoListener {
        /**
         * 任务被添加
         */
        void onTaskAdded(MatchParams params);

        /**
         * 扫描成功
         */
        void onScanned(MatchParams params);

        /**
         * 匹配成功
         */
        void onBookMatched(DouBanBook book, String scanId, int bookCount);

        /**
         * 匹配结束
         */
        void onAllDone();

        /**
         * 任务失败
         */
        void onTaskFailed(MatchParams params);
    }

}
