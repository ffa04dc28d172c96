/*
 * An ImageView that draws its image and then four 4px anti-aliased lines on top, joining dot1 to
 * dot2 and dot3 and dot4 to dot2 and dot3, so the four points form a closed outline with dot1 and
 * dot4 at opposite corners. Every coordinate starts at 0, so until they are set all lines collapse
 * to the view's top-left corner. The setters only store values and do not trigger a redraw, so
 * callers must invalidate the view to see new points.
 */
package com.midevo.bookshelf.CumstomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MyView extends ImageView {

    /**
     * All coordinates are in the view's own pixel space, measured from its top-left corner.
     */
    private float dot1X;
    private float dot1Y;
    private float dot2Y;
    private float dot2X;
    private float dot3X;
    private float dot3Y;
    private float dot4X;
    private float dot4Y;

    public float getDot4X() {
        return dot4X;
    }

    public void setDot4X(float dot4X) {
        this.dot4X = dot4X;
    }

    public float getDot4Y() {
        return dot4Y;
    }

    public void setDot4Y(float dot4Y) {
        this.dot4Y = dot4Y;
    }

    public float getDot1Y() {
        return dot1Y;
    }

    public void setDot1Y(float dot1Y) {
        this.dot1Y = dot1Y;
    }

    public float getDot1X() {

        return dot1X;
    }

    public void setDot1X(float dot1X) {
        this.dot1X = dot1X;
    }

    public float getDot2X() {
        return dot2X;
    }

    public void setDot2X(float dot2X) {
        this.dot2X = dot2X;
    }

    public float getDot3X() {
        return dot3X;
    }

    public void setDot3X(float dot3X) {
        this.dot3X = dot3X;
    }

    public float getDot2Y() {
        return dot2Y;
    }

    public void setDot2Y(float dot2Y) {
        this.dot2Y = dot2Y;
    }

    public float getDot3Y() {
        return dot3Y;
    }

    public void setDot3Y(float dot3Y) {
        this.dot3Y = dot3Y;
    }

    public MyView(Context context) {

        super(context);
    }

    public MyView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public MyView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The lines are drawn after the image, so they appear over it.
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#00e3fd"));
        paint.setAntiAlias(true);  //抗锯齿
        paint.setStrokeWidth(4);
        // Two lines leave dot1 and two lines meet at dot4, which gives four edges in total.
        canvas.drawLine(dot1X, dot1Y, dot2X, dot2Y, paint);
        canvas.drawLine(dot1X, dot1Y, dot3X, dot3Y, paint);
        canvas.drawLine(dot4X, dot4Y, dot2X, dot2Y, paint);
        canvas.drawLine(dot4X, dot4Y, dot3X, dot3Y, paint);
    }

}
