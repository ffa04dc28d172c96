/*
 * Shows a live camera preview on a SurfaceView sized to a 3:4 or 4:3 box, and lays out a companion
 * bottom view. The constructor configures the camera through setCamera, setting the preview size,
 * picture size and continuous focus, and registers for surface callbacks. The preview starts when
 * the surface is created and is restarted with a rotation-dependent orientation when the surface
 * changes. The camera lives in a static field, so every instance shares one Camera.
 */
package com.midevo.bookshelf;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import java.util.List;

public class SquareCameraPreview extends SurfaceView implements
        SurfaceHolder.Callback {


    /**
     * Static and shared, and the surface callbacks check it for null before using it.
     */
    public static Camera camera;
    protected List<Camera.Size> pictureSizes;
    /**
     * Set once surfaceChanged has started a preview, so the next change stops it first.
     */
    private boolean previewing = false;
    private List<Camera.Size> previewSizes;
    private List<String> focusModes;
    private SurfaceHolder holder;
    private static final int PICTURE_SIZE_TARGET = 1280;
    private static final int PREVIEW_SIZE_TARGET = 640;
    /**
     * Width-to-height ratio of 3:4 used by onMeasure.
     */
    private static final double ASPECT_RATIO = 0.75D;
    private Camera.Size previewSize;
    private Context context;
    private View bottomView;
    private boolean hasMatchingPictureSize = false;


    public SquareCameraPreview(Context context, Camera camera, View bottomView) {
        super(context);
        this.bottomView = bottomView;
        this.context = context;
        // Runs before the holder callback is added, so the camera is configured before any surface
        // callback can start the preview.
        setCamera(camera);
        this.holder = getHolder();
        this.holder.addCallback(this);
        this.holder.setKeepScreenOn(true);
        // SURFACE_TYPE_PUSH_BUFFERS is ignored on newer API levels but needed for camera preview
        // on old ones.
        this.holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * Attaches the holder and starts the preview. Any failure is printed and swallowed.
     */
    public void startPreview() {
        try {
            camera.setPreviewDisplay(this.holder);
            camera.startPreview();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    private void setCamera(Camera camera) {
        SquareCameraPreview.camera = camera;
        Camera.Parameters parameters = SquareCameraPreview.camera
                .getParameters();
        pictureSizes = SquareCameraPreview.camera.getParameters()
                .getSupportedPictureSizes();

        Camera.Size previewSize = findPreviewSize(parameters);
        Camera.Size pictureSize = findPictureSize(parameters);

        parameters.setPreviewSize(previewSize.width, previewSize.height);

        // Takes the first supported picture size whose width is exactly 3264. Only when no size
        // has that width does the size from findPictureSize apply.
        for(int i=0;i<pictureSizes.size(); i++){
            if(pictureSizes.get(i).width==3264){
                parameters.setPictureSize(pictureSizes.get(i).width, pictureSizes.get(i).height);
                hasMatchingPictureSize = true;
                break;
            }
        }

        if(!hasMatchingPictureSize){
            parameters.setPictureSize(pictureSize.width, pictureSize.height);
        }
        // Continuous picture focus is set only where the camera lists it as supported.
        if (parameters.getSupportedFocusModes().contains(
                Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
            parameters
                    .setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);

        SquareCameraPreview.camera.setParameters(parameters);
        requestLayout();
    }

    private Camera.Size findPreviewSize(Camera.Parameters parameters) {
        return findBestSize(parameters.getSupportedPreviewSizes(), PREVIEW_SIZE_TARGET);
    }

    private Camera.Size findPictureSize(Camera.Parameters parameters) {
        return findBestSize(parameters.getSupportedPictureSizes(), PICTURE_SIZE_TARGET);
    }

    // Picks the widest 4:3 size, or the last size if none is 4:3.
    private Camera.Size findBestSize(List<Camera.Size> sizes, int target) {
        Camera.Size bestSize = null;
        for (Camera.Size size : sizes) {
            // This is integer division. E.g. 640x480 gives 160 == 160 and counts as 4:3, while
            // 640x360 gives 160 against 120 and does not.
            if (size.width / 4 == size.height / 3) {
                if (bestSize == null || size.width > bestSize.width)
                    bestSize = size;
            }
        }
        // Falls back to the last entry in the list, and an empty list throws here.
        if (bestSize == null)
            bestSize = sizes.get(sizes.size() - 1);
        return bestSize;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Nothing is done without a surface or a camera.
            if ((holder.getSurface() == null) || SquareCameraPreview.camera == null)
                return;

            SquareCameraPreview.camera.setPreviewDisplay(holder);
            SquareCameraPreview.camera.startPreview();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        try {
            if ((this.holder.getSurface() == null)
                    || SquareCameraPreview.camera == null)
                return;

            // Stops a running preview before its parameters are changed.
            if (this.previewing)
                SquareCameraPreview.camera.stopPreview();

            Camera.Parameters displayParameters = SquareCameraPreview.camera.getParameters();
            Display display = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Display rotation 0 turns the preview by 90 degrees, and rotation 270 turns it by
            // 180. Rotations 90 and 180 leave the display orientation as it was.
            if (display.getRotation() == Surface.ROTATION_0) {
                displayParameters.setPreviewSize(height, width);
                SquareCameraPreview.camera.setDisplayOrientation(90);
            }
            if (display.getRotation() == Surface.ROTATION_90) {
                displayParameters.setPreviewSize(width, height);
            }
            if (display.getRotation() == Surface.ROTATION_180) {
                displayParameters.setPreviewSize(height, width);
            }
            if (display.getRotation() == Surface.ROTATION_270) {
                displayParameters.setPreviewSize(width, height);
                SquareCameraPreview.camera.setDisplayOrientation(180);
            }

            Camera.Parameters parameters = SquareCameraPreview.camera.getParameters();
            if (parameters.getSupportedFocusModes().contains(
                    Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            // Applies a preview size only when one has been stored in the field.
            if (this.previewSize != null)
                parameters.setPreviewSize(this.previewSize.width, this.previewSize.height);
            SquareCameraPreview.camera.setParameters(parameters);
            SquareCameraPreview.camera.startPreview();

            previewing = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        // Shrinks one side so the box keeps a 3:4 ratio in portrait and 4:3 in landscape, rounding
        // by adding 0.5. E.g. portrait with 1080x1920 available: 1080 is not above 1920*0.75 =
        // 1440, so height becomes 1080/0.75 = 1440, giving 1080x1440.
        if (isPortrait) {
            if (width > height * ASPECT_RATIO) {
                width = (int) (height * ASPECT_RATIO + 0.5);
            } else {
                height = (int) (width / ASPECT_RATIO + 0.5);
            }
        } else {
            if (height > width * ASPECT_RATIO) {
                height = (int) (width * ASPECT_RATIO + 0.5);
            } else {
                width = (int) (height / ASPECT_RATIO + 0.5);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Acts only on a real size change with positive width. It positions bottomView over the
        // full width and height of this view and does not lay out the surface itself.
        if (changed && right > left) {
            int width = right - left;
            int height = bottom - top;
            int previewWidth = width;
            int previewHeight1 = height * previewWidth / previewWidth;
            bottomView.layout(0, height - previewHeight1, width, height);
        }
    }

    private Camera.Size findSizeForAspect(List<Camera.Size> sizes, int minWidth, int minHeight) {
        Camera.Size selectedSize = null;
        final double aspectFor4to3 = (double) minHeight / minWidth;

        for (Camera.Size s : sizes) {
            if (s.height == minWidth) { // height/width is flipped on portrait, make width match
                int w = s.width;
                int h = s.height;
                double aspect = (double) w / h;
                if (aspect <= aspectFor4to3 + .1 && aspect >= aspectFor4to3 - .1)
                    selectedSize = s;
            }
        }
        return selectedSize;
    }

}
