/*
 * Draws a horizontal progress bar: a thick light-grey track across the vertical middle of the view
 * and, when a positive percentage is set, a nine-patch image stretched from the left edge over
 * that share of the width. Callers set the percentage with setExp, which stores it and schedules a
 * redraw for onDraw to read.
 */
package com.midevo.bookshelf.fragment.PKActivity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.utils.SimpleUtils;

public class DifficultyView extends View {

    private Paint paint;
    private int paintColor;
    private int exp;

    public DifficultyView(Context context) {
        super(context);
        paintColor = getResources().getColor(R.color.light_grey);;
        initPaint();
    }

    public DifficultyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paintColor = getResources().getColor(R.color.light_grey);;
        initPaint();
    }

    public DifficultyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paintColor = getResources().getColor(R.color.light_grey);;
        initPaint();
    }

    /**
     * Each of the three constructors sets paintColor first, because the paint takes its color from
     * it. The 20dp stroke width is what makes the drawn line a thick bar.
     */
    private void initPaint() {
        paint = new Paint();
        paint.setColor(paintColor);
        paint.setStrokeWidth(SimpleUtils.dpToPx(getContext(), 20));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawLine(0,getHeight()/2,getWidth(),getHeight()/2,paint);
        if(exp>0) {
            // For example, a 300px-wide view with exp 40 gives 300*40/100 = 120px. The image then
            // ends 5dp past that point and is drawn over the grey track painted just before.
            int width = (int) (getWidth() * exp / (float) 100);
            NinePatchDrawable img = (NinePatchDrawable) getResources().getDrawable(R.drawable.pk_activity_difficuty);
            img.setBounds(0,0,width+SimpleUtils.dpToPx(getContext(),5),getHeight());
            img.draw(canvas);
        }
    }


    public void setExp(int exp) {
        this.exp = exp;
        invalidate();
    }
}
