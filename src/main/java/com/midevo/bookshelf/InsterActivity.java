package com.midevo.bookshelf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.activity.BaseActivity;
import com.midevo.bookshelf.activity.EditPhotoFragment;
import com.midevo.bookshelf.model.DelBookList;
import com.midevo.bookshelf.model.ShowOff;
import com.midevo.bookshelf.network.BookSynHelper;
import com.midevo.bookshelf.network.wrapper.FloorWrap;
import com.midevo.bookshelf.network.wrapper.StringWrap;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.Tools;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Camera screen for posting a shelf photo. A floor is created on open when none is passed in, and
 * deleted again only when the user backs out or cancels.
 */
public class InsterActivity extends BaseActivity implements SensorEventListener,View.OnClickListener,CompoundButton.OnCheckedChangeListener{

    @InjectView(R.id.camera_view)
    FrameLayout cameraView;
    @InjectView(R.id.shoot)
    ImageView shoot;
    @InjectView(R.id.flash)
    ImageView flash;
    @InjectView(R.id.gallery)
    ImageView gallery;
    @InjectView(R.id.cancel)
    ImageView cancel;
    @InjectView(R.id.photo_view)
    View photoView;
    @InjectView(R.id.white)
    RelativeLayout white;

    private File tempPhotoFile;
    private Uri tempPhotoUri;
    private static final int requestCodeZero = 0;
    private static final int requestEditPhoto = 1;
    private static final int requestCodeTwo = 2;
    private static final int requestPickImage = 3;
    private static final int requestCrop = 4;
    /**
     * About 20 sensor events per second. The value is only a hint to the sensor manager.
     */
    private static final int sensorDelayMicros = 50000;// 50ms

    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Sensor magneticSensor;
    float[] gravityValues = null;
    float[] magneticValues = null;
    private Camera camera;
    @SuppressWarnings("deprecation")
    private SquareCameraPreview cameraPreview;

    private String floorId = null;
    private String themeId;
    private String themeTitle;
    /**
     * Set only by cancel and back, so finish() deletes the floor on those exits and not when
     * leaving for the editor.
     */
    private boolean finishing = false;

    private Point screenSize;
    private int previewRotation = 0;
    private float zoomLevel = 0;
    private boolean flashOn = false;
    @OnClick(R.id.cancel)
    void cancel(){
        // Must be set before finish(), which reads and clears it.
        finishing = true;
        finish();
    }


    @OnClick(R.id.gallery)
    void openGallery(){
        SegmentUtils.trackEvent("F035晒书－导入图片", null);
        File file = new File(Environment.getExternalStorageDirectory()+"/BookShelf/");
       if(!file.exists()){
           file.mkdir();
       }
        // The crop step writes its output to this Uri. The picked image itself comes back through
        // requestPickImage.
        tempPhotoFile = new File(file.getPath()+"/tempphoto.jpeg");
        tempPhotoUri = Uri.fromFile(tempPhotoFile);
        startActivityForResult(new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI),requestPickImage);
    }

    @OnClick(R.id.shoot)
    void takePicture(){
         SegmentUtils.trackWithContext(this,"F027晒书－点击拍照",null);
      if(camera==null || !shoot.isEnabled()){
          return;
      }
      shoot.setEnabled(false);
      // The white overlay flashes for 200 ms as shutter feedback.
      white.setVisibility(View.VISIBLE);
      Camera.Size size = camera.getParameters().getPreviewSize();
      camera.takePicture(null, null, pictureCallback);
      
        white.postDelayed(new Runnable() {
            @Override
            public void run() {
                white.setVisibility(View.GONE);
            }
        },200l);
        // These are re-enabled only when saving the photo fails, because otherwise the picture
        // callback leaves this screen through openEditPhoto.
        gallery.setEnabled(false);
        flash.setEnabled(false);
        cancel.setEnabled(false);

    }

    @OnClick(R.id.camera_view)
    void focusCamera(){
        if(camera!=null) {
            // Camera parameter changes fail with an exception when a mode is unsupported. That
            // exception is only logged.
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            try {
                camera.setParameters(parameters);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback(){

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            Uri uri = saveCapturedPhoto(data);
            if(uri==null){
                camera.startPreview();
                shoot.setEnabled(true);
                gallery.setEnabled(true);
                flash.setEnabled(true);
                cancel.setEnabled(true);
                return;
            }
            openEditPhoto(uri);
            camera.startPreview();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inster);
        ButterKnife.inject(this);
        floorId = getIntent().getStringExtra("floor_id");
        themeId = getIntent().getStringExtra("theme_id");
        themeTitle = getIntent().getStringExtra("theme_title");
        // floorId stays null until a reply with code 200 arrives, and no photo is taken or picked
        // before it. A failed request closes the screen.
        if(floorId==null){
            createFloor();
        }
        gallery.setEnabled(floorId!=null);
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        display.getRotation();
        screenSize = new Point();
        display.getSize(screenSize);
        // Width by width plus action bar height. For example, a 1080 px screen with a 144 px
        // action_height gives 1080 x 1224.
        photoView.setLayoutParams(new RelativeLayout.LayoutParams(screenSize.x,screenSize.x+getResources().getDimensionPixelSize(R.dimen.action_height)));
        white.setLayoutParams(new RelativeLayout.LayoutParams(screenSize.x,screenSize.x+getResources().getDimensionPixelSize(R.dimen.action_height)));
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        flash.setOnClickListener(this);
    }
    private void createFloor(){
        ShowOff showOff = new ShowOff();
        showOff.setStatus("disable");
        showOff.setTheme_id(themeId);
        showOff.setUser_id(MyApplication.getUserProfile().getUserid());
        BookSynHelper.createBook().postShowOff(showOff, MyApplication.getInstance().getToken(), new Callback<FloorWrap>() {
            @Override
            public void success(FloorWrap floorWrap, Response response) {
                if(floorWrap.getHead().getCode()==200){
                    floorId = floorWrap.getData().getFloor_id();
                    shoot.setEnabled(true);
                    gallery.setEnabled(true);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Tools.showToast(InsterActivity.this, getString(R.string.networkError));
                finish();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch ((requestCode)) {
            case requestCrop:
                if(tempPhotoUri!=null){
                    // Picasso's blocking get() cannot run on the main thread, so the load happens
                    // on a worker thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Bitmap bitmap = Picasso.with(InsterActivity.this).load(tempPhotoUri).get();
                                if(tempPhotoFile.exists()){
                                    tempPhotoFile.delete();
                                }
                                // The cropped image is copied into the bookshelf folder before the
                                // temporary file is reused.
                                openEditPhoto(saveBitmapPhoto(bitmap));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();

                }

                break;
            case requestPickImage:
                if(data!=null&&data.getData()!=null){
                    getContentResolver();
                  Uri fileUrl = data.getData();
                    // A bare file path parses to a Uri with no scheme.
                    String realPath = getRealPath(fileUrl);
                    if(realPath!=null){
                        openEditPhoto(Uri.parse(realPath));
                    }
                }
                break;
            default:
                break;

        }
    }

    private String getRealPath(Uri fileUrl){
        String fileName = null;
        // A file Uri gives its path directly. A content Uri is looked up in the media DATA column
        // and the first row is read.
        if (fileUrl.getScheme().equals("file")) {
            fileName = fileUrl.getPath();

        } else {
            // Content URIs are resolved to a file path through the media data column
            if (fileUrl.getScheme().equals("content")) {
                String[] proj = {MediaStore.Images.Media.DATA};

                Cursor cursor = MyApplication.getContext().
                        getContentResolver().
                        query(fileUrl,
                                proj,
                                null,
                                null,
                                null);
                if (cursor != null) {
                    try {
                        int columnIndex = cursor.getColumnIndex(proj[0]);
                        if (columnIndex != -1 && cursor.moveToFirst()) {
                            fileName = cursor.getString(columnIndex);
                        }
                    } finally {
                        cursor.close();
                    }
                }


            } else {
                fileName = "";
            }
        }
        return fileName;
    }

    /**
     * Asks for a square 1200 x 1200 JPEG written to tempPhotoUri. return-data is false so no large
     * bitmap travels in the result intent. The result arrives as requestCrop.
     */
    private void startCrop(Uri uri)
    {

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 1200);
        intent.putExtra("outputY", 1200);

        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempPhotoUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent,requestCrop);
    }
    /**
     * The "data" extra holds the bitmap the capturing app placed in the result.
     */
    private void handleCapturedThumbnail(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap bitmap = extras.getParcelable("data");
            openEditPhoto(saveBitmapPhoto(bitmap));
        }
    }

    @Override
    public void onBackPressed() {
        finishing = true;
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SegmentUtils.trackSegmentEvent("P020晒书－发起页", SegmentUtils.fromMap(pageInfo));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume and removed in onStop.
        sensorManager.registerListener(this,accelerometer,sensorDelayMicros);
        // The camera is reopened on every resume because onPause releases it.
        openCameraPreview(cameraView);
        // A capture still pending at pause was dropped with the released camera. Without a floor
        // yet, shoot waits for it.
        shoot.setEnabled(floorId!=null);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Release the camera on the main thread, in order with the reopen in onResume.
        releaseCamera();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        sensorManager.unregisterListener(this);
    }

    /**
     * Stores the photo view's size and position as fractions of the preview. For example, a 1080 x
     * 1920 preview with a 1080 x 1224 photo view at 0,0 gives ratios 1.0 and 0.6375 and offsets 0.
     */
    private void updateScaleFactors(View v, View photoView) {
        int origw = v.getWidth();
        int croppedw = photoView.getWidth();
        int origh = v.getHeight();
        int croppedh = photoView.getHeight();
        int top = photoView.getTop();
        int left = photoView.getLeft();

        MyApplication.widthRatio = (float) croppedw / (float) origw;
        MyApplication.heightRatio = (float) croppedh / (float) origh;
        MyApplication.xOffset = (float) left / (float) origw;
        MyApplication.yOffset = (float) top / (float) origh;
    }
    @SuppressWarnings("deprecation")
    private boolean openCameraPreview(FrameLayout home) {
        boolean cameraReady = false;
        // Only one Camera may be open at a time, so any previous instance is freed first.
        releaseCamera();
        camera = InsterActivity.openCamera();
        cameraReady = camera != null;
        if (cameraReady) {
            cameraPreview = new SquareCameraPreview(this, camera, home);
            home.removeAllViews();
            home.addView(cameraPreview); 
            cameraPreview.startPreview();
        }
        return cameraReady;
    }

    /**
     * Returns null when the camera is busy or missing, so callers must check.
     */
    public static Camera openCamera() {
        Camera c = null;
        try {
            c = Camera.open();  
        } catch (Exception e) {
            e.printStackTrace();
        }
        return c;
    }

    
    private void releaseCamera() {
        
        if (camera != null) {
            try {
                // stopPreview throws if no preview is running. That case is ignored so release
                // still happens.
                camera.stopPreview();
            } catch (RuntimeException ignored) {
                // Do nothing. Just don't have a preview.
            }
            camera.release();
            camera = null;

        }
        if (cameraPreview != null) {
            cameraPreview.destroyDrawingCache();
            // The preview class holds its own static camera reference, which must not outlive
            // release.
            SquareCameraPreview.camera = null;
        }
    }


    private Uri saveCapturedPhoto(byte[] imageData) {
        Bitmap bitmap = decodeBitmap(imageData);
        Matrix matrix = new Matrix();
        matrix.postRotate(90.0F);
        // Takes the top-left height x height square, then rotates it 90 degrees into portrait. For
        // example, a 1920 x 1080 frame gives a 1080 x 1080 image.
        Bitmap rotatedScaledMapBitmap = Bitmap.createBitmap(bitmap , 0, 0,
                bitmap.getHeight(), bitmap  .getHeight(),
                matrix, false);
        bitmap.recycle();

        File file = createImageFile();
        Uri contentUri = Uri.fromFile(new File(file.getAbsolutePath()));

        System.out.println("aaa");
        FileOutputStream fos = null;
        try {

            fos = new FileOutputStream(file);
            // JPEG at quality 100.
            boolean written = rotatedScaledMapBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

            fos.close();
            fos = null;
            rotatedScaledMapBitmap.recycle();
            if (!written) {
                return null;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
        System.out.println("bbb");
        return contentUri;
    }

    private Uri saveBitmapPhoto(Bitmap bitmap) {
        File file = createImageFile();
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(file.getAbsolutePath()));
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);

        System.out.println("aaa");
        try {

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream );

            FileOutputStream fos = new FileOutputStream(file);
            fos.write(stream.toByteArray());

            fos.close();
            bitmap.recycle();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        System.out.println("bbb");
        return contentUri;
    }

    /**
     * Returns null when the folder cannot be created. Names have one-second resolution, so two
     * saves within the same second share a file and the later one overwrites it.
     */
    private File createImageFile() {
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/bookshelf");
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("Camera Guide", "Required media storage does not exist");
                return null;
            }
        }

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        return new File(mediaStorageDir.getPath() + File.separator
                + "IMG_" + timeStamp + ".jpg");
    }
    /**
     * finish() runs without the finishing flag, so the floor is kept for the editor. The editor's
     * result is not handled here because this screen is gone.
     */
    private void openEditPhoto(Uri uri){
        Intent intent = new Intent(this, EditPhotoFragment.class);
        intent.putExtra("uri", uri);
        intent.putExtra("width", screenSize.x);
        intent.putExtra("floor_id",floorId);
        intent.putExtra("theme_id", themeId);
        intent.putExtra("theme_title", themeTitle);
        startActivityForResult(intent,requestEditPhoto);

        finish();
    }

    
    private Bitmap decodeBitmap(byte[] imageData) {

        // An empty array gives null instead of a decode attempt.
        return imageData.length != 0 ?  BitmapFactory.decodeByteArray(imageData,0,imageData.length) : null;
    }
    
    private byte[] bitmapToBytes(Bitmap bmp) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);       
        return stream.toByteArray();
    }
    
    private File saveToPublicPictures(byte[] imageData) {
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "bookShelf");
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("Camera Guide", "Required media storage does not exist");
                return null;
            }
        }
        
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator 
                + "IMG_" + timeStamp + ".jpg");
        Log.d("Camera Guide", "Success! Your picture has been saved!");
        return mediaFile;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float xVal = event.values[0];
        float yVal = event.values[1];
        float zVal = event.values[2];
    }

    private void releaseSensors() {
    }

    /**
     * Intentionally a no-op.
     *
     * @param sensor Ignored.
     * @param accuracy Ignored.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}

    @Override
    public void onClick(View v) {
        if(v == flash){
            // setFlash updates the icon and flag again, so both branches end in the same state.
            if(flashOn){
                flash.setImageResource(R.drawable.ic_flashlight_off);
                flashOn = false;
                setFlash(false);
            }else{
                flash.setImageResource(R.drawable.ic_flashlight_on);
                flashOn = true;
                setFlash(true);
            }
        }
        if(v==cameraView){
                camera.getParameters().setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);

        }
    }
    private void setFlash(boolean on){
        Camera.Parameters parameters = camera.getParameters();
        // Keeps the icon, the flag and the camera flash mode in step.
        if (!on ) {
            flash.setImageResource(R.drawable.ic_flashlight_off);

            flashOn = false;
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);

        } else {
            flash.setImageResource(R.drawable.ic_flashlight_on);

            flashOn = true;
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
        }
        camera.setParameters(parameters);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        setFlash(isChecked);
    }
    @Override
    public void finish() {
        super.finish();
        // Cleared before the delete call so repeated finish() calls send at most one delete
        // request.
        if(finishing) {
            finishing = false;
            deleteBookList();
        }
    }
    /**
     * Asks the server to delete the floor's book list. The reply is not acted on.
     */
    public void deleteBookList(){
        DelBookList bookList = new DelBookList();
        bookList.setFloor_id(floorId);
        bookList.setUser_id(MyApplication.getUserProfile().getUserid());
        BookSynHelper.createLib().deleteBookList(bookList, MyApplication.getInstance().getToken(), new Callback<StringWrap>() {
            @Override
            public void success(StringWrap stringWrap, Response response) {
                if(stringWrap.getHead().getCode()==200){
                }
            }

            @Override
            public void failure(RetrofitError error) {
                System.out.println(error.getMessage());
            }
        });
    }
}
