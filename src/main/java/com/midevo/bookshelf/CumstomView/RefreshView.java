/*
 * Header for a pull-to-refresh container. It draws a two-part book icon while the user pulls and
 * switches to a frame animation once refreshing begins. The container reports the pull fraction
 * through onUIPositionChange, which stores it and redraws. onDraw then lowers the right copy
 * toward the left one's height as the fraction grows. onUIRefreshBegin sets refreshing and starts
 * the animation, which onDraw shows by handing off to ImageView; onUIReset goes back to the first
 * frame and to the pull drawing.
 */
package com.midevo.bookshelf.CumstomView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.utils.SimpleUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class RefreshView extends ImageView implements PtrUIHandler {
    /**
     * Pull fraction from the indicator; at 1 or more the right copy sits level with the left one.
     */
    private float percent = 0f;
    private Bitmap refreshBitmap;
    private Paint paint;
    private boolean refreshing = false;

    public RefreshView(Context context) {
        super(context);
        init();
    }

    public RefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        refreshBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.refresh_book);

        setMinimumHeight(getResources().getDimensionPixelOffset(R.dimen.refresh_view_height));
        setScaleType(ScaleType.CENTER_INSIDE);

        setImageResource(R.drawable.loading_00000);


    }


    @Override
    protected void onDraw(Canvas canvas) {
        // The ImageView's own drawable is painted only while refreshing; otherwise the drawable
        // set in init or onUIReset is not drawn at all.
        if (refreshing) {
            super.onDraw(canvas);

        } else {
            if (refreshBitmap != null) {
                //画左边的
                int width = this.getWidth();
                int height = this.getHeight();
                // The left copy ends 1.5dp left of centre and the right copy starts 1.5dp right of
                // it, leaving a 3dp gap; both start out vertically centred.
                int l = width / 2 - refreshBitmap.getWidth() - SimpleUtils.dpToPx(getContext(), 1.5f);
                int t = height / 2 - refreshBitmap.getHeight() / 2;
                canvas.drawBitmap(refreshBitmap, l, t, paint);

                //画右边的
                l = width / 2 + SimpleUtils.dpToPx(getContext(), 1.5f);
                // Clamped so a pull past 100% never pushes the right copy below the centred
                // position.
                float x = 1 - percent;
                if (x < 0) {
                    x = 0;
                }
                // Raises the right copy by up to half the view height. For example, height 200 and
                // percent 0.25 give x = 0.75, which lifts it 75px; at a full pull the lift is 0.
                // The compound assignment casts the result back to int.
                t -= height / 2 * x;
                canvas.drawBitmap(refreshBitmap, l, t, paint);

            }
        }

    }

    @Override
    public void onUIReset(PtrFrameLayout ptrFrameLayout) {

        // Back to the still first frame; with refreshing false, onDraw returns to drawing the two
        // copies.
        setImageResource(R.drawable.loading_00000);

        refreshing = false;
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout ptrFrameLayout) {

    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        refreshing = true;
        // The cast below assumes the loading resource inflates to an AnimationDrawable; any other
        // drawable type throws ClassCastException there.
        setImageResource(R.drawable.loading);
        ((AnimationDrawable) getDrawable()).start();

    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout ptrFrameLayout) {

    }

    @Override
    public void onUIPositionChange(PtrFrameLayout ptrFrameLayout, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // Invalidates so that onDraw moves the right copy on every position change.
        percent = ptrIndicator.getCurrentPercent();

        invalidate();
    }


}
