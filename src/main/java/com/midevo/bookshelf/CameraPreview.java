/*
 * Shows a live camera preview on a SurfaceView. The constructor sets the camera's preview size,
 * picture size and focus mode, then registers this view as its holder's callback so that
 * surfaceCreated can attach the camera and start the preview. The camera is held in a static
 * field, so all instances share whichever camera was set last. onMeasure sizes the view to a 3:4
 * or 4:3 box that fits the space it is given, which suits the 4:3 sizes that findBestSize prefers.
 */
package com.midevo.bookshelf;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.List;

public class CameraPreview extends SurfaceView implements
		SurfaceHolder.Callback {
	private SurfaceHolder holder;
	/**
	 * Static even though setCamera assigns it through this, so each new preview replaces the
	 * camera that every instance and outside reader sees.
	 */
	public static Camera camera;
	private boolean previewing = false;
	private static final int PICTURE_TARGET_WIDTH = 1280;
	private static final int PREVIEW_TARGET_WIDTH = 1920;
	private static final double ASPECT_RATIO = 0.75;
	private Camera.Size selectedPreviewSize;
	private List<Camera.Size> previewSizes;
	protected List<Camera.Size> pictureSizes;

	private List<String> focusModes;
	private Context context;
	private View overlayView;

	public CameraPreview(Context context, Camera camera, View overlayView) {
		super(context);
		this.overlayView = overlayView;
		this.context = context;
		// surfaceView initialisation
		setCamera(camera);
		holder = getHolder();
		holder.addCallback(this);
		holder.setKeepScreenOn(true);

		// deprecated but required for older phones
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}


	/**
	 * Any failure, including a null camera, is caught and only printed, so callers get no signal
	 * that the preview did not start.
	 */
	public void startPreview() {
		try {
			this.camera.setPreviewDisplay(this.holder);
			this.camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the camera and sets its preview size, picture size and, if
	 * supported, continuous-picture focus mode.
	 */
	private void setCamera(Camera camera) {
		this.camera = camera;

		// Parameters is a working copy, and the changes below take effect only when setParameters
		// is called.
		Camera.Parameters parameters = this.camera.getParameters();

		// preview size
		Camera.Size optimalSize = choosePreviewSize(parameters);
		Camera.Size pictureSize = choosePictureSize(parameters);
		parameters.setPreviewSize(optimalSize.width, optimalSize.height);
		parameters.setPictureSize(pictureSize.width, pictureSize.height);

		
		// set autofocus default
		if (parameters.getSupportedFocusModes().contains(
				Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
		}
		this.camera.setParameters(parameters);
		requestLayout();

	}

	private Camera.Size choosePreviewSize(Camera.Parameters parameters) {
		return findBestSize(parameters.getSupportedPreviewSizes(), PREVIEW_TARGET_WIDTH);
	}

	private Camera.Size choosePictureSize(Camera.Parameters parameters) {
		return findBestSize(parameters.getSupportedPictureSizes(), PICTURE_TARGET_WIDTH);
	}

	/**
	 * Picks the widest 4:3 size; falls back to the last size in the list.
	 */
	private Camera.Size findBestSize(List<Camera.Size> sizes, int targetWidth) {
		Camera.Size selectedSize = null;
		for (Camera.Size size : sizes) {
			// Integer division makes this check loose. 1280x960 gives 320 == 320 and matches,
			// 1920x1080 gives 480 against 360 and is rejected, and 1283x960 also matches because
			// 1283/4 is 320.
			boolean matchRatio = size.width / 4 == size.height / 3;
			boolean betterSize = selectedSize == null
					|| size.width > selectedSize.width;
			if (matchRatio && betterSize) {
				selectedSize = size;
			}
		}
		// With an empty list, get(-1) throws IndexOutOfBoundsException.
		if (selectedSize == null) {
			return sizes.get(sizes.size() - 1);
		}
		return selectedSize;
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		try {
			if (surfaceHolder.getSurface() == null || this.camera == null) {
				// check if the surface is ready to receive camera data
				return;
			}

			// Exceptions from attaching the display, such as an IOException, are printed, and the
			// preview stays stopped.
			this.camera.setPreviewDisplay(surfaceHolder);
			this.camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format,
			int width, int height) {
	}

	/**
	 * Calculate the measurements of the layout
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width;
		int height;
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		// In portrait the box is 3 wide by 4 high, and in landscape it is 4 by 3. Adding 0.5
		// before the int cast rounds to the nearest pixel.
		boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		if (isPortrait) {
			// For portrait 1080x1920: 1080 > 1440 is false, so the width stays 1080 and the height
			// becomes 1080/0.75 = 1440.
			if (widthSize > heightSize * ASPECT_RATIO) {
				width = (int) (heightSize * ASPECT_RATIO + 0.5);
				height = heightSize;
			} else {
				width = widthSize;
				height = (int) (widthSize / ASPECT_RATIO + 0.5);
			}
		} else {
			// For landscape 1920x1080: 1080 > 1440 is false, so the height stays 1080 and the
			// width becomes 1080/0.75 = 1440.
			if (heightSize > widthSize * ASPECT_RATIO) {
				width = widthSize;
				height = (int) (widthSize * ASPECT_RATIO + 0.5);
			} else {
				width = (int) (heightSize / ASPECT_RATIO + 0.5);
				height = heightSize;
			}
		}

		setMeasuredDimension(width, height);
	}

	/**
	 * Computes the preview height on a change that leaves the view a width; the layout itself is
	 * left as is.
	 */
	@Override
	protected void onLayout(boolean changed, int leftPosition, int topPosition,
			int rightPosition, int bottomPosition) {

		if (changed && rightPosition > leftPosition) {

			int width = rightPosition - leftPosition;
			int previewHeight = (bottomPosition - topPosition) * width / width;
		}

	}

	private Camera.Size findSizeByRatio(List<Camera.Size> sizes, int height,
			int width) {
		Camera.Size choosenSize = null;
		double aspectRatio = (double) width / (double) height;
		for (Camera.Size size : sizes) {
			if (size.height == height) {
				double currentRatio = (double) size.width / size.height;
				if (currentRatio <= aspectRatio + 0.1
						&& currentRatio >= aspectRatio - 0.1) {
					choosenSize = size;
				}
			}
		}

		return choosenSize;
	}

}
