/*
 * Lets the user mark four corners on a photo, crops that region, saves it as a JPEG and uploads
 * it, returning the local path and server URL to the caller. onCreate loads the image named by the
 * "rawUri" extra into srcMat and shows it in pic; once pic reports it has drawn, onDrawComplete
 * places the four dot views on the corners CutImage detects. Dragging a dot changes its layout
 * margins and pushes the new centres to canvas. cutImage maps the dot centres back to image
 * pixels, has CutImage crop srcMat, saves the result and calls upload, whose callback finishes the
 * activity on success.
 */
package com.midevo.bookshelf.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.CumstomView.MyView;
import com.midevo.bookshelf.CumstomView.TouchImage;
import com.midevo.bookshelf.CutImage;
import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.model.UploadFileWrap;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.zxing.camera.CameraManager;

import java.io.File;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

/**
 * Serves as the touch listener for all four dots and as pic's draw-complete callback, which is
 * where the dots get their first positions.
 */
public class CutActivity extends AppCompatActivity implements View.OnTouchListener , TouchImage.onDrawCompelete{

    @InjectView(R.id.pic)
    TouchImage pic;

    @InjectView(R.id.canvas)
    MyView canvas;

    @InjectView(R.id.dot1)
    ImageView dot1;

    @InjectView(R.id.dot2)
    ImageView dot2;

    @InjectView(R.id.dot3)
    ImageView dot3;

    @InjectView(R.id.dot4)
    ImageView dot4;

    /**
     * Working image in RGB channel order, at most 1000 px on its longer side after a normal load;
     * native corner detection and cropping read it by address, rotation replaces and releases it,
     * and a successful upload releases it.
     */
    private Mat srcMat;

    private Bitmap cutBitmap;
    private Uri imageUri;
    /**
     * Gap between the finger's raw screen position and the dragged dot's left and top margins,
     * captured on ACTION_DOWN so the dot keeps the same grip point during ACTION_MOVE.
     */
    private int touchOffsetX;
    private int touchOffsetY;

    private RetroHelper.EnterBookModule enterBookModule;

    /**
     * Corner points from CutImage.getPoints for the current srcMat, as x,y pairs; set on load and
     * after each rotation.
     */
    private float[] dotPoints;


    private ProgressDialog progressDialog;

    /**
     * SUCCESS does nothing more; any other status gets BaseLoaderCallback's own handling.
     */
    private BaseLoaderCallback loaderCallback = new BaseLoaderCallback(this) {
        @Override
        public void onManagerConnected(int status) {
            switch (status) {
                case LoaderCallbackInterface.SUCCESS:
                    break;
                default:
                    super.onManagerConnected(status);
                    break;
            }
        }
    };

    @OnClick(R.id.cancel)
    public void cancel() {
        finish();
    }

    /**
     * Crops srcMat to the quadrilateral marked by the dots, saves it as a JPEG and uploads it. The
     * dots sit in view coordinates, so their centres go through the inverse of pic's image matrix
     * first: if that matrix scales by 0.5, a centre at (100, 40) becomes (200, 80) in srcMat.
     */
    @OnClick(R.id.cut) void cutImage() {
        // skip until the image view has been measured
        if (pic.getHeight() != 0) {
            // map the dot centers from view coordinates back to image coordinates
            Matrix matrix = new Matrix();
            pic.getImageMatrix().invert(matrix);
            float[] dot1Center = getDotCenter(dot1),
                    dot2Center = getDotCenter(dot2),
                    dot3Center = getDotCenter(dot3),
                    dot4Center = getDotCenter(dot4);
            // Flattened x,y pairs in dot1 to dot4 order, the layout mapPoints reads and
            // getCutOneMat receives.
            float[] src = new float[]{
                    dot1Center[0], dot1Center[1],
                    dot2Center[0], dot2Center[1],
                    dot3Center[0], dot3Center[1],
                    dot4Center[0], dot4Center[1]};
            float[] dst = new float[8];
            matrix.mapPoints(dst, src);
            Mat cutMat = new Mat();
            // The crop is written into cutMat through its native address, so cutMat has to be
            // allocated before the call.
            CutImage.getCutOneMat(srcMat.getNativeObjAddr(), dst, cutMat.getNativeObjAddr());
            String path = saveCutImage(cutMat);
            // Released once the JPEG exists, since upload reads the file and not the Mat.
            cutMat.release();
            upload(path);

        }
    }

    /**
     * Replaces srcMat with the result of rotateClockwise and shows it. It then recomputes the detected
     * points and clears the dot-set flag on pic. The old srcMat is released once replaced.
     */
    @OnClick(R.id.rotateImageView) void rotateImage() {
        Mat rotated = rotateClockwise(srcMat);
        srcMat.release();
        srcMat = rotated;
        cutBitmap = matToBitmap(srcMat);
        pic.setImageBitmap(cutBitmap);
        dotPoints = new float[8];
        dotPoints = CutImage.getPoints(srcMat.getNativeObjAddr());
        pic.setIsDotset(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Invoked directly with SUCCESS, which takes the branch that does nothing.
        loaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);

        setContentView(R.layout.activity_cut);
        // Has to come before the listener setup below, which reads the injected dot fields.
        ButterKnife.inject(this);

        dot1.setOnTouchListener(this);
        dot2.setOnTouchListener(this);
        dot3.setOnTouchListener(this);
        dot4.setOnTouchListener(this);

        // The launching intent must carry the image Uri as the "rawUri" parcelable extra.
        imageUri = getIntent().getExtras().getParcelable("rawUri");
        /**  refresh media store for the image file */
        scanFile();

        initProgressDialog();

        enterBookModule = RetroHelper.createEnterBookModule();
        // Loaded before the bitmap and corner detection below, both of which read srcMat.
        srcMat = loadImage(imageUri);

        if (srcMat != null) {
            cutBitmap = matToBitmap(srcMat);
            dotPoints = new float[8];
            dotPoints = CutImage.getPoints(srcMat.getNativeObjAddr());
            pic.setImageBitmap(cutBitmap);
        }
    }

    /**
     * asks the media scanner to scan the image file
     */
    private void scanFile() {
        // The broadcast carries a file Uri built from the real path, so content Uris are resolved
        // through getFilePath first.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(getFilePath(imageUri));
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
    }


    /**
     * Reads the file with OpenCV, converts BGR to RGB and shrinks the image so its longer side is
     * 1000 px when either side is larger. Each stage catches UnsatisfiedLinkError: a failed read
     * returns an empty Mat, a failed conversion returns the unconverted BGR Mat, and a failed
     * resize returns the unscaled RGB Mat. Example: 4000x3000 gives compress 4.0 and a 1000x750
     * result.
     */
    public Mat loadImage(Uri imageUri){
        Mat src = new Mat();
        Mat tmp = new Mat();
        int size = 1000;
        try {
            tmp = Imgcodecs.imread(getFilePath(imageUri));
        } catch (java.lang.UnsatisfiedLinkError e) {
            return src;
        }

        try {
            Imgproc.cvtColor(tmp, src, Imgproc.COLOR_BGR2RGB);
            tmp.release();
        } catch (java.lang.UnsatisfiedLinkError e) {
            return tmp;
        }

        try {
            int w = src.cols();
            int h = src.rows();
            if (w > size || h > size) {
                float compress = 0.0f;
                if (w > h) {
                    compress = 1.0f * w / size;
                } else {
                    compress = 1.0f * h / size;
                }
                // The casts truncate: 1500x1001 gives compress 1.5 and a 1000x667 result.
                Size sz = new Size((int) (w / compress), (int) (h / compress));
                Imgproc.resize(src, src, sz);
            }
        } catch (java.lang.UnsatisfiedLinkError e) {
        }

        return src;
    }

    /**
     * Transposing and then flipping around the vertical axis (flip code 1) turns the image 90
     * degrees clockwise, so a w by h input yields an h by w result. The caller owns the returned
     * Mat; src is not released here.
     */
    public Mat rotateClockwise(Mat src) {
        Mat tmp = new Mat();
        Core.transpose(src, tmp);
        Mat dst = new Mat();
        Core.flip(tmp, dst, 1);
        tmp.release();
        return dst;
    }


    /**
     * Allocates an ARGB_8888 bitmap of the Mat's size for Utils.matToBitmap to fill; the Mat
     * itself is kept.
     */
    public Bitmap matToBitmap(Mat src) {
        Bitmap dst = Bitmap.createBitmap(src.cols(), src.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(src, dst);
        return dst;
    }

    /**
     * content Uris are resolved to a file path from the MediaStore DATA column of the first row;
     * any other scheme uses the Uri's own path.
     */
    public String getFilePath(Uri selectedImg){
        String path;
        if (selectedImg.getScheme().equals("content")) {
            Cursor cursor = managedQuery(selectedImg, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            path = cursor.getString(column_index);
        } else {
            path = selectedImg.getPath();
        }
        return path;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        onDotTouch(v, event);
        // Returning true consumes ACTION_DOWN, which keeps the dot receiving the MOVE events of
        // the same gesture.
        return true;
    }

    /**
     * 处理图片点击事件
     *
     * @param view  点击点控件
     * @param event 点击事件
     */
    private void onDotTouch(View view, MotionEvent event) {
        RelativeLayout.LayoutParams layoutParams = null;
        // Raw screen coordinates are used because the dot moves under the finger, so coordinates
        // relative to the dot would shift during the drag.
        int touchX = (int) event.getRawX();
        int touchY = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // 第一个点按下
            case MotionEvent.ACTION_DOWN:
                switch (view.getId()) {
                    case R.id.dot1:
                        layoutParams = (RelativeLayout.LayoutParams) dot1.getLayoutParams();
                        break;
                    case R.id.dot2:
                        layoutParams = (RelativeLayout.LayoutParams) dot2.getLayoutParams();
                        break;
                    case R.id.dot3:
                        layoutParams = (RelativeLayout.LayoutParams) dot3.getLayoutParams();
                        break;
                    case R.id.dot4:
                        layoutParams = (RelativeLayout.LayoutParams) dot4.getLayoutParams();
                        break;
                }
                // Example: a finger at raw x 300 on a dot whose leftMargin is 260 gives an offset
                // of 40; a move to x 350 then sets leftMargin to 310.
                touchOffsetX = touchX - layoutParams.leftMargin;
                touchOffsetY = touchY - layoutParams.topMargin;
                canvas.invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                View targetView = null;
                switch (view.getId()) {
                    case R.id.dot1:
                        targetView = dot1;
                        break;
                    case R.id.dot2:
                        targetView = dot2;
                        break;
                    case R.id.dot3:
                        targetView = dot3;
                        break;
                    case R.id.dot4:
                        targetView = dot4;
                        break;
                }
                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) targetView.getLayoutParams();
                p.leftMargin = touchX - touchOffsetX;
                p.topMargin = touchY - touchOffsetY;
                p.rightMargin = -250;
                p.bottomMargin = -250;
                targetView.setLayoutParams(p);

                // Canvas gets all four new centres, and pic gets the dragged dot's centre before
                // redrawing.
                refreshDots();
                float[] centerPoint = getDotCenter(view);
                pic.setmPointX(centerPoint[0]);
                pic.setmPointY(centerPoint[1]);
                pic.invalidate();
                break;
            default:
                break;
        }
    }

    /**
     * Clamps (x, y) to pic's bounds and places the dot so its centre, not its corner, lands there,
     * offset by half of enter_cut_imageWidth. Example: with pic 800 wide and a 40 px dimension, x
     * = 900 clamps to 800 and the dot's X becomes 780.
     */
    void moveDot(View dotView, float x, float y) {

        float finalX = 0.0f;
        if (x > pic.getWidth()) {
            finalX = pic.getWidth();
        } else if ( x < 0) {
            finalX = 0.0f;
        } else {
            finalX = x;
        }

        float finalY = 0.0f;

        if (y > pic.getHeight()) {
            finalY = pic.getHeight();
        } else if (y < 0) {
            finalY = 0.0f;
        } else {
            finalY = y;
        }

        dotView.setX(finalX - getResources().getDimensionPixelSize(R.dimen.enter_cut_imageWidth) / 2);
        dotView.setY(finalY - getResources().getDimensionPixelSize(R.dimen.enter_cut_imageWidth) / 2);
    }

    /**
     * Copies the four dot centres into canvas and asks it to redraw; called after the dots are
     * placed or dragged.
     */
    void refreshDots() {
        float[] centerPoint = getDotCenter(dot1);
        canvas.setDot1X(centerPoint[0]);
        canvas.setDot1Y(centerPoint[1]);
        centerPoint = getDotCenter(dot2);
        canvas.setDot2X(centerPoint[0]);
        canvas.setDot2Y(centerPoint[1]);
        centerPoint = getDotCenter(dot3);
        canvas.setDot3X(centerPoint[0]);
        canvas.setDot3Y(centerPoint[1]);
        centerPoint = getDotCenter(dot4);
        canvas.setDot4X(centerPoint[0]);
        canvas.setDot4Y(centerPoint[1]);
        canvas.invalidate();
    }

    /**
     * get the center of one dot view
     *
     * @param dot the dot view
     * @return the x and y of its center
     */
    public float[] getDotCenter(View dot) {
        // getX and getY add the view's translation to its layout position, so centres come out
        // right whether moveDot set X and Y or a drag changed the margins.
        return centerOf(dot.getX(), dot.getY());
    }

    /**
     * Half the size uses integer division, so an odd dimension such as 41 px gives an offset of
     * 20.
     */
    private float[] centerOf(float corX, float corY) {

        return new float[]{corX + getResources().getDimensionPixelSize(R.dimen.enter_cut_imageWidth) / 2, corY + getResources().getDimensionPixelSize(R.dimen.enter_cut_imageWidth) / 2};
    }

    /**
     * Maps the detected corners from image pixels to view coordinates with pic's image matrix,
     * centres one dot on each and refreshes canvas. A null result, or one without exactly 8
     * values, leaves the dots in place.
     */
    @Override
    public void onDrawComplete(int width, int height) {
        float[] src = CutImage.getPoints(srcMat.getNativeObjAddr());
        if (src != null) {
            if (src.length == 8) {
                float[] dst = new float[8];
                pic.getImageMatrix().mapPoints(dst, src);
                moveDot(dot1, dst[0], dst[1]);
                moveDot(dot2, dst[2], dst[3]);
                moveDot(dot3, dst[4], dst[5]);
                moveDot(dot4, dst[6], dst[7]);

                refreshDots();
            }
        }

    }

    /**
     * Saves under BookScan on external storage, named by the current time in milliseconds, and
     * returns the absolute path that upload sends.
     */
    public String saveCutImage(Mat cutImage) {
        File dir = new File(Environment.getExternalStorageDirectory() + "/BookScan/");
        if (!dir.exists()) dir.mkdir();
        File file = new File(dir.getPath() + "/" + System.currentTimeMillis() + ".jpg");
        writeMat(Uri.fromFile(file), cutImage);
        return file.getAbsolutePath();
    }

    /**
     * Shrinks the image to a longer side of 1000 px when needed, converts RGB back to BGR because
     * imwrite expects that order, and writes to the Uri's file path. Example: 2000x1200 becomes
     * 1000x600.
     */
    private void writeMat(Uri uri, Mat src) {
        float compress = 0.0f;
        Mat tmp = new Mat();
        int w = src.cols(), h = src.rows();
        if (w > 1000 || h > 1000) {
            Mat resized = new Mat();
            if (w > h) {
                compress = w * 1.0f/1000;
            } else {
                compress = h * 1.0f/1000;
            }
            Size sz = new Size((int) (w / compress), (int) (h / compress));
            Imgproc.resize(src, resized, sz);
            src.release();
            src = resized;
        }
        Imgproc.cvtColor(src, tmp, Imgproc.COLOR_RGB2BGR);

        Imgcodecs.imwrite(uri.getPath(), tmp);
        tmp.release();
        if (w > 1000 || h > 1000) {
            src.release();
        }
    }

    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.pleaseWaiting));
        // Not cancelable, so only the upload callbacks dismiss it.
        progressDialog.setCancelable(false);
    }

    @Override
    protected void onPause() {
        super.onPause();

        final CameraManager camera = CameraManager.get();
        if (null != camera) {
            camera.stopPreview();
        }
    }

    /**
     * Posts the file as image/jpeg with the app token. A head code of 200 returns RESULT_OK with
     * "filePath" and the returned data as "fileUrl", releases srcMat and finishes; any other code,
     * or a Retrofit failure, shows a network-error toast and leaves the screen open.
     */
    public void upload(final String filePath){
        progressDialog.show();
        final File file = new File(filePath);
        enterBookModule.uploadFile(new TypedFile("image/jpeg",file) , MyApplication.getInstance().getToken(), new Callback<UploadFileWrap>() {
            @Override
            public void success(UploadFileWrap uploadFileWrap, Response response) {
                onUploadResult(uploadFileWrap, response);
            }

            public void onUploadResult(UploadFileWrap uploadFileWrap, Response response) {
                if(uploadFileWrap.getHead().getCode() == 200){
                    Intent data = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("filePath", filePath);
                    bundle.putString("fileUrl", uploadFileWrap.getData());
                    data.putExtras(bundle);
                    CutActivity.this.setResult(RESULT_OK, data);

                    srcMat.release();
                    progressDialog.dismiss();
                    finish();
                } else{
                    Toast.makeText(CutActivity.this, R.string.networkError, Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(CutActivity.this, R.string.networkError, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }

}
