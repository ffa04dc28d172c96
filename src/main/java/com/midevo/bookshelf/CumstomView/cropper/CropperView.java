/*
 * Wraps a single CropperImageView in a FrameLayout and forwards crop, zoom, rotation,
 * padding-colour, square and gesture settings to it, so callers only talk to this container. Every
 * constructor runs initView, which creates the child with the same attributes and adds it at index
 * 0. onMeasure then sizes the container from one axis, chosen by screen orientation. Apart from
 * the gesture flag and the stored path, the container keeps no state of its own, and every getter
 * reads straight from the child.
 */
package com.midevo.bookshelf.CumstomView.cropper;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CropperView extends FrameLayout {
	private static final String TAG = "CropperView";
	private CropperImageView cropperImageView;
	private CropperGridView cropperGridView;
	/**
	 * Mirrors the flag last passed to setGestureEnabled; it starts true and is never read back
	 * from the child.
	 */
	private boolean gestureEnabled = true;
	private String originPath;

	public CropperImageView getmImageView() {
		return cropperImageView;

	}

	public CropperView(Context context) {
		super(context);
		initView(context, null);
	}

	public CropperView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public CropperView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public CropperView(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView(context, attrs);
	}
	

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children are measured first with the incoming specs; the calls below then replace only
		// this container's own measured size. An undefined orientation is handled the same way as
		// portrait.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Square view: sized by width in portrait, by height in landscape
		int orientation = getContext().getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_PORTRAIT || orientation == Configuration.ORIENTATION_UNDEFINED) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			setMeasuredDimension(width, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY));
		} else {
			int height = MeasureSpec.getSize(heightMeasureSpec);
			setMeasuredDimension(MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY),height);
		}


	}

	/**
	 * The child gets zero size on the axis the container is not sized by (height in portrait,
	 * width in landscape) and MATCH_PARENT on the other. Index 0 puts it beneath any child added
	 * later. Debug output is switched on here until setDebug changes it.
	 */
	private void initView(Context context, AttributeSet attrs) {
		cropperImageView = new CropperImageView(context, attrs);
		cropperImageView.setDEBUG(true);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, 0);
		if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			layoutParams.width = 0;
			layoutParams.height = LayoutParams.MATCH_PARENT;
		}
		addView(cropperImageView, 0, layoutParams);
		// Registered so the image view has a gesture listener; both hooks below are empty, so
		// gesture start and end change nothing in this container.
		cropperImageView.setGestureCallback(new TouchGestureCallback());
	}

	public void resetCrop() {
		cropperImageView.resetCrop();
	}

	/**
	 * 设置展示的图片（bitmap类型）
	 */
	public void setImageBitmap(Bitmap bitmap) {
		cropperImageView.setImageBitmap(bitmap);
	}

	/**
	 * 设置最大的ZOOM值
	 */
	public void setMaxZoom(float maxZoom) {
		cropperImageView.setMaxZoom(maxZoom);

	}

	/**
	 * 获得裁切的BITMAP
	 */
	public Bitmap getCroppedBitmap() {
		return cropperImageView.getCroppedBitmap();
	}
	
	public boolean isPreScaled(){
		return cropperImageView.isPreScaled();
	}

	public void setPreScaling(boolean preScaling) {
		this.cropperImageView.setDoPreScaling(preScaling);
	}

	public float getMaxZoom() {
		return cropperImageView.getMaxZoom();
	}

	public float getMinZoom() {
		return cropperImageView.getMinZoom();
	}

	public void setMinZoom(float minZoom) {
		cropperImageView.setMinZoom(minZoom);
	}

	public void rotateImage() {
		cropperImageView.rotateImage();
	}
	public void resetImage(){
		cropperImageView.resetImage();
	}

	public void setDebug(boolean debug) {
		cropperImageView.setDEBUG(debug);
	}

	public int getPaddingColor() {
		return cropperImageView.getPaddingColor();
	}

	public void setPaddingColor(int paddingColor) {
		cropperImageView.setPaddingColor(paddingColor);
	}

    /**
     * Returns 0 when the child is absent. It also returns 0 before the first layout pass, when the
     * child's width is still 0.
     */
    public int getCropperWidth() {
        return cropperImageView != null?cropperImageView.getWidth():0;
    }

	public boolean isSquare() {
		return cropperImageView.isSquare();
	}

	public void setMakeSquare(boolean square) {
		cropperImageView.setMakeSquare(square);
	}

	public void setCropBitmap(Bitmap bitmap) {
		cropperImageView.setCropBitmap(bitmap);
	}
	public boolean isGestureEnabled() {
		return gestureEnabled;
	}

	/**
	 * Stores the flag locally for isGestureEnabled and forwards it, so the two stay in step only
	 * through this setter.
	 */
	public void setGestureEnabled(boolean gestureEnabled) {
		this.gestureEnabled = gestureEnabled;
		cropperImageView.setGestureEnabled(gestureEnabled);
	}
	public void setOriginPath(String path){
		this.originPath = path;
	}

	private class TouchGestureCallback implements
			CropperImageView.GestureCallback {

		@Override
		public void onGestureStart() {
		}

		@Override
		public void onGestureEnd() {
		}

	}

}
