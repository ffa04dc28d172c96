/*
 * Runs a camera capture screen inside a dialog fragment: it opens the camera through CameraManager
 * once the preview surface exists, turns accelerometer readings into a tilt direction, and sends
 * capture requests to a RecognizeActivityHandler. A shot or a gallery pick stores the picture Uri
 * and opens a ShootDialog, whose result code decides whether the host Recognize activity uploads
 * the photo. Call order matters: onCreate initialises CameraManager; onResume registers the sensor
 * and starts the camera, either directly or from surfaceCreated; onPause quits the handler and
 * closes the camera driver. The direction field is shared by the tilt logic, the capture message,
 * the dialog extra and the upload call.
 */
package com.midevo.bookshelf.zxing.activity;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.CumstomView.ShootDialog;
import com.midevo.bookshelf.CumstomView.ShootIntro;
import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.Recognize;
import com.midevo.bookshelf.animator.TopAnimator;
import com.midevo.bookshelf.db.obj.RecognizeAction;
import com.midevo.bookshelf.fragment.BaseDialogFragment;
import com.midevo.bookshelf.utils.MySharePreference;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.zxing.camera.CameraManager;
import com.midevo.bookshelf.zxing.decoding.RecognizeActivityHandler;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.io.IOException;

public class ShootFragment extends BaseDialogFragment implements
        SensorEventListener, SurfaceHolder.Callback, View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "ShootFragment";

    /**
     * Direction codes travel as arg1 of the capture message, as the dialog's "layout" extra and as
     * the upload argument.
     */
    private static final int DIRECTION_MID = 0;
    private static final int DIRECTION_RIGHT = 1;
    private static final int DIRECTION_LEFT = 2;

    /**
     * Request code for the gallery pick. The intro screen and ShootDialog both use request code 1.
     */
    private static final int REQUEST_PICK_PHOTO = 3;

    /**
     * registerListener reads this as a sampling period in microseconds: 50 ms, about 20 readings a
     * second.
     */
    private static final int SENSOR_DELAY = 50000;

    /**
     * Built lazily in startCamera and dropped in onPause, so it is null between a pause and the
     * next camera start.
     */
    private RecognizeActivityHandler recognizeHandler;
    @InjectView(R.id.flash) ImageView flash;

    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; initSurface uses it to decide whether
     * the camera can start at once.
     */
    private boolean surfaceReady;
    @InjectView(R.id.gallery) ImageView gallery;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Sensor otherSensor;
    @InjectView(R.id.land_kuang) RelativeLayout landView;
    private boolean takingPicture = false;

    /**
     * Stays MID until a tilt reading moves it.
     */
    private int direction = DIRECTION_MID;
    @InjectView(R.id.photo_down) ImageView photoDown;

    /**
     * Cast in onCreate, so the host activity must be a Recognize or the cast throws.
     */
    private Recognize recognizeActivity;
    private boolean fromGallery;
    @InjectView(R.id.shoot_hint) TextView shootHint;

    @InjectView(R.id.snap) ImageView snap;
    @InjectView(R.id.surface_view) SurfaceView surfaceView;
    @InjectView(R.id.shoot_line) ImageView shootLine;
    @InjectView(R.id.white) RelativeLayout white;


    /**
     * X reading at the last direction change; 0 means the middle position.
     */
    private float lastTilt = 0;
    private boolean flashOn = false;

    /**
     * Set by onPictureSelected and read when ShootDialog returns result 1.
     */
    private Uri pictureUri = null;


    @OnClick(R.id.cancel)
    void cancel() {
        trackCancelEvent();
        getActivity().finish();
    }

    private void trackCancelEvent() {
        SegmentUtils.trackEvent("S001拍书架－点x号退出", null);
    }

    @OnClick(R.id.gallery)
    void getPicture() {
        // Asks for an image from external media storage; the chosen item comes back in
        // onActivityResult under REQUEST_PICK_PHOTO.
        Intent intent = new Intent("android.intent.action.PICK",
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        startActivityForResult(intent, REQUEST_PICK_PHOTO);
    }

    @OnClick(R.id.surface_view)
    void setFocus() {

        CameraManager.get().setAutoFocus(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The line animation runs at most once: after the first run the line stays at
                // alpha 0.5, so later focus callbacks skip it.
                if (shootLine.getAlpha()!=0.5f)
                {
                    startLineAnimation();
                }

            }
        });
    }

    private void startLineAnimation() {

        // Fades from full to half opacity over 800 ms. setAlpha then keeps the line at 0.5,
        // because the view animation alone would not keep it there.
        AlphaAnimation lineAlpha = new AlphaAnimation(1.0f,0.5f);
        lineAlpha.setDuration(800);
        lineAlpha.setInterpolator(new DecelerateInterpolator());
        shootLine.startAnimation(lineAlpha);
        shootLine.setAlpha(0.5f);
    }
    @OnClick(R.id.photo_down)
    void setPhotoDown(){
        SegmentUtils.trackEvent("S003拍书架－点击录入照片库", null);
        // Opens the recognition view on the host activity without taking a new picture.
        recognizeActivity.showRecognition();
    }

    @OnClick(R.id.shoot)
    void takePicture() {
        // onResume clears this flag; until then tilt handling stops and the direction stays
        // as it was at the shot.
        takingPicture = true;
        if (recognizeHandler != null) {
            SegmentUtils.trackEvent("S002拍书架－拍照", null);
            // The current direction goes in arg1, -1 in arg2 and the host activity as obj. With no
            // handler, as while paused, no capture request is sent.
            Message message = Message.obtain(recognizeHandler,
                    R.id.tack_picture, direction, -1, getActivity());
            message.sendToTarget();
        }
        // Runs even when no handler exists, and uses the view sizes as they are at click time.
        saveLayoutRatio(surfaceView, landView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recognizeActivity = (Recognize) getActivity();
        sensorManager = (SensorManager) getActivity().getSystemService(
                Context.SENSOR_SERVICE);
        accelerometer = sensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        // Must come before any CameraManager.get() call in onResume, setFocus or the flash
        // handlers.
        CameraManager.init(getActivity().getApplication());

        surfaceReady = false;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_shoot, null);
        // Binding here, before onViewCreated, makes flash and shootHint non-null when that method
        // uses them.
        ButterKnife.inject(this, root);
        return root;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        SegmentUtils.trackSegmentEvent("P025拍书架录入页", SegmentUtils.withDuration(duration));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets the fullscreen flag on the host window, not only on this fragment's view.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        bindFlashListener();
        shootHint.setRotation(90);

        showIntroIfNeeded();


    }

    /**
     * Treats the last element of findAll as the latest action. With no actions, or a latest action
     * without a picture path, the thumbnail is left as it is; otherwise it is cropped to a square
     * and rotated 90 degrees.
     */
    private void loadLatestPhoto() {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<RecognizeAction> actions = realm
                .where(RecognizeAction.class).findAll();
        if (actions == null || actions.size() == 0) {

        } else {
            RecognizeAction latestAction = actions.get(actions.size() - 1);
            if (latestAction == null || latestAction.getPicUrl() == null) {

            } else {
                photoDown.setVisibility(View.VISIBLE);
                Picasso.with(getActivity())
                        .load(new File(latestAction.getPicUrl()))
                        .resizeDimen(R.dimen.poi_otheruser_head_width, R.dimen.poi_otheruser_head_width)
                        .centerCrop().rotate(90).into(photoDown);
            }

        }

    }

    public void showShootHint() {
        // shootHint can be null here because this runs from a delayed runnable and from activity
        // results, possibly after the views have been reset.
        if (this != null && shootHint != null)
        {

            shootHint.setVisibility(View.VISIBLE);
            // Slides the hint from minus the add_option_high offset to the shoot_hint_height
            // offset.
            TopAnimator anim = new TopAnimator(shootHint, -getResources()
                    .getDimensionPixelOffset(R.dimen.add_option_high),
                    getResources().getDimensionPixelOffset(
                            R.dimen.shoot_hint_height));
            anim.setInterpolator(new DecelerateInterpolator());
            anim.startAnim();
        }
    }

    private void showIntroIfNeeded() {
        int shown = getIntroShown();
        // A stored -1 counts as never shown. Writing 0 right after launching the intro makes later
        // view creations show the hint instead.
        if (shown == -1) {
            // Results are told apart by resultCode, not by request code: 1 uploads the photo and 5
            // shows the hint.
            startActivityForResult(new Intent(getActivity(), ShootIntro.class),
                    1);
            MySharePreference.putInt(getActivity(), "shoot_intro", 0);
        } else {
            // Posting on shootHint delays the slide-in by 800 ms.
            shootHint.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showShootHint();
                }
            }, 800);
        }

    }

    private int getIntroShown() {
        return MySharePreference.getInt(getActivity(), "shoot_intro");
    }

    private void bindFlashListener() {
        flash.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        sensorManager.registerListener(this, accelerometer, SENSOR_DELAY);
        takingPicture = false;
        // The flag is cleared before the camera restarts, so tilt tracking resumes with the
        // preview.
        initSurface();
    }

    private void initSurface() {
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // If the surface survived the pause, the camera opens now. Otherwise surfaceCreated opens
        // it, and its surfaceReady check stops repeated callbacks from opening the camera twice.
        if (surfaceReady) {
            startCamera(surfaceHolder);
        } else {
            // 增加surfaceView的监听
            surfaceHolder.addCallback(this);
            // surfaceView不拥有自己的缓冲区
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
        // Releases the camera for other apps; the next resume opens it again. Nulling the handler
        // makes the next startCamera build a fresh one.
        final RecognizeActivityHandler oldHandler = recognizeHandler;
        recognizeHandler = null;
        if (oldHandler != null) {
            oldHandler.quit();
        }
        // Closing the camera driver after the handler has quit keeps it from driving a closed
        // camera.
        CameraManager.get().closeDriver();

    }

    @Override
    public void onDestroy() {
        sensorManager.unregisterListener(this);
        super.onDestroy();
        ButterKnife.reset(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // A gallery pick goes straight to the confirm dialog with fromGallery true; a cancelled
        // pick returns no data and is ignored.
        if (requestCode == REQUEST_PICK_PHOTO && data != null) {
            final Uri uri = data.getData();
            onPictureSelected(uri, true);
        }
        // Runs for every request, including the gallery pick. Activity.RESULT_OK is -1 and
        // RESULT_CANCELED is 0, so neither case matches a standard result.
        switch (resultCode) {
            case 1:
                // Uses the direction as it is now. takePicture froze it until resume, but a
                // gallery pick uses whatever the tilt last set.
                recognizeActivity.uploadPhoto(pictureUri, direction,fromGallery);
                recognizeActivity.showRecognition();
                break;
            case 5:
                showShootHint();
                break;
        }
    }

    private void saveLayoutRatio(View from, View to) {
        int fW = from.getWidth();
        int tW = to.getWidth();
        int fH = from.getHeight();
        int tH = to.getHeight();
        int tT = to.getTop();
        int tL = to.getLeft();

        // The ratios place landView inside the preview. Example: a preview 1080 wide and a frame
        // 900 wide at left 90 give widthRatio 0.833 and xOffset 0.083. A width of 0 gives Infinity
        // or NaN.
        MyApplication.widthRatio = (float) tW / fW;
        MyApplication.heightRatio = (float) tH / fH;
        MyApplication.xOffset = (float) tL / fW;
        MyApplication.yOffset = (float) tT / fH;

    }

    private void startCamera(SurfaceHolder holder) {

        // A failed open, for example from a denied permission, only shows a toast; the handler
        // below is still created.
        try {
            CameraManager.get().openDriver(holder);
        } catch (IOException | RuntimeException ioe) {
            Toast.makeText(getActivity(), "无法使用摄像头,请检查应用权限", Toast.LENGTH_SHORT).show();
        }

        // One handler per camera session. Its first message, restart_preview, starts the preview
        // loop.
        if (recognizeHandler == null) {
            recognizeHandler = new RecognizeActivityHandler(this);
            if (recognizeHandler != null) {
                Message msg = Message.obtain(recognizeHandler, R.id.restart_preview);
                if (msg != null) {
                    msg.sendToTarget();
                }
            }

        }
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Starts the camera only on the first creation after a destroy, even if several callbacks
        // were added.
        if (!surfaceReady) {
            surfaceReady = true;
            startCamera(holder);
        }


    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;

    }

    /**
     * Returns null while paused or before the camera has started.
     */
    public Handler getHandler() {
        return recognizeHandler;
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        // Accelerations along the device axes in m/s²; y is read but not used.
        float xTilt = event.values[0];
        float yTilt = event.values[1];
        float zTilt = event.values[2];

        handleTilt(xTilt, zTilt);
    }

    /**
     * Example: with lastTilt 0, x 8.2 gives a change of 8.2, more than 1.5, so the direction
     * becomes LEFT and lastTilt becomes 8.2. x -8 then sets RIGHT. From RIGHT, x 8 is ignored
     * because lastTilt is not 0. A reading between -7 and 7 returns to MID first, so LEFT can only
     * be reached from MID.
     */
    private void handleTilt(float xTilt, float zTilt) {
        if (takingPicture) {
            return;
        }
        // When |z| is 7 or more, gravity lies mostly along z (about 9.8 when flat), and x readings
        // are ignored.
        if (zTilt < 7 && zTilt > -7) {
            if (Math.abs(xTilt - lastTilt) > 1.5) {
                if (xTilt > 7) {
                    if (lastTilt == 0) {
                        onDirectionReset();
                        lastTilt = xTilt;
                        direction = DIRECTION_LEFT;
                        System.out.println("left");
                    }
                } else if (xTilt < -7) {
                    onDirectionReset();
                    lastTilt = xTilt;
                    direction = DIRECTION_RIGHT;
                    System.out.println("right");
                } else {
                    if (lastTilt != 0) {
                        onDirectionReset();
                        lastTilt = 0;
                        direction = DIRECTION_MID;
                        System.out.println("mid");
                    }
                }
            }
        }

    }

    private void onDirectionReset() {

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onClick(View v) {
        // The icon and flashOn change before the camera call, so they follow the tap even if the
        // camera call fails.
        if (v == flash) {
            if (flashOn) {
                flash.setImageResource(R.drawable.icon_sc_flashlight_close);
                flashOn = false;
                setFlashlight(false);

            } else {
                flash.setImageResource(R.drawable.icon_sc_flashlight);
                flashOn = true;
                setFlashlight(true);

            }
        }


    }

    private void setFlashlight(boolean light) {
        if (!light) {
            CameraManager.get().turnOffFlash();
        } else {
            CameraManager.get().turnOnFlash();

        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        // Changes the flash without updating flashOn or the icon, so a later tap on the flash icon
        // toggles from the stale state.
        setFlashlight(isChecked);
    }

    public void onPictureSelected(Uri uri, boolean isFromGallery) {

        // Both values wait until ShootDialog returns; a second call before then overwrites them.
        pictureUri = uri;
        fromGallery = isFromGallery;
        startShootDialog();

    }

    private void startShootDialog() {
        Intent intent = new Intent(getActivity(), ShootDialog.class);
        // The dialog gets the direction captured at this moment as its "layout" extra.
        intent.putExtra("layout", direction);
        startActivityForResult(intent, 1);
    }

    private void animateSnap(Uri uri) {
        // Loads the shot into the snap overlay, then shrinks it to one tenth while moving it
        // toward photoDown's window position, 20 px higher. The confirm dialog opens only when the
        // 1.5 s animation ends.
        Picasso.with(getActivity()).load(uri).resize(1024, 768).rotate(90).into(snap);
        snap.setVisibility(View.VISIBLE);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0.1f, 1, 0.1f);
        AlphaAnimation alpha = new AlphaAnimation(1, 0.1f);
        int[] locations = new int[2];

        photoDown.getLocationInWindow(locations);


        TranslateAnimation translate = new TranslateAnimation(0.1f, locations[0], 0.1f, locations[1] - 20);

        // Passing true shares the accelerate interpolator with both child animations.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(translate);
        animationSet.setDuration(1500);
        animationSet.setInterpolator(new AccelerateInterpolator());
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                snap.setVisibility(View.GONE);
                startShootDialog();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        snap.startAnimation(animationSet);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are nulled once the view hierarchy is gone, so the delayed hint runnable and late
        // results must check for null.
        ButterKnife.reset(this);
    }
}
