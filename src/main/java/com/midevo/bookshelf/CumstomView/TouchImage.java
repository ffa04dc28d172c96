/*
 * An ImageView that can paint part of its own image, at unchanged scale, inside a circle in its
 * top-left corner, centred on a point the caller sets through setmPointX and setmPointY. When a
 * bitmap is set, a copy drawn through the view's image matrix is prepared after layout and used
 * for that circle. On the first draw with a non-zero size it reports its width and height once to
 * the listener, until setIsDotset(false) allows another report. It swallows all touch events
 * itself.
 */
package com.midevo.bookshelf.CumstomView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.midevo.bookshelf.R;

/**
 * 放大镜
 *
 */
public class TouchImage extends ImageView {

    public static final String MAGNIFIER_VIEW_TAG = "MagnifierView";
    private final static int MSG_REFRESH = 1;
    private int radius;
    private Bitmap sourceBitmap;
    private Bitmap magnifiedBitmap;
    private Matrix scaleMatrix;
    private Paint paint;
    private ImageView previewView;
    private float pointX;
    private float pointY;
    private boolean skipFirstDraw;
    public boolean dotSet=false;
    public onDrawCompelete listener;

    public TouchImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = getResources().getDimensionPixelSize(R.dimen.radius);
        scaleMatrix = new Matrix();
        paint = new Paint();
        pointX = -1;
        pointY = -1;
        skipFirstDraw = true;
        // The hosting context must implement onDrawCompelete, or this cast throws
        // ClassCastException; setListenr can swap the listener afterwards.
        listener= (onDrawCompelete) context;
    }

    public void setListenr(onDrawCompelete listener){
        this.listener=listener;
    }

    public float getmPointX() {
        return pointX;
    }

    public void setmPointX(float mPointX) {
        this.pointX = mPointX;

    }

    public float getmPointY() {
        return pointY;
    }

    public void setmPointY(float mPointY) {
        this.pointY = mPointY;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        paint.setAntiAlias(true);
        sourceBitmap = bm;
        scaleMatrix.setScale(1f, 1f);
        // Posting defers the copy until the view has laid out, so getImageMatrix holds the real
        // fit scaling when the copy is made.
        post(new Runnable() {
            @Override
            public void run() {
                magnifiedBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), getImageMatrix(), true);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int h=this.getHeight();
        int w=this.getWidth();
        // dotSet makes the size report happen once; onDraw runs on every redraw.
        if(w!=0 && h!=0 && !dotSet ) {
            listener.onDrawComplete(w,h);
            dotSet=true;
        }
        if (sourceBitmap != null) {
            // skipFirstDraw is set only in the constructor, so just the first draw after any
            // bitmap exists skips the magnifier, not the first draw after each new bitmap.
            if (skipFirstDraw) {
                skipFirstDraw = false;
            } else {
                drawMagnifier(canvas);
            }
        }
    }

    private void drawMagnifier(Canvas canvas) {
        // -1 is the unset marker from the constructor; nothing is painted until both coordinates
        // are set.
        if(pointX==-1 || pointY==-1) return ;
        Path pathCircle = new Path();
        // The circle is centred at (radius, radius), so the clipped area is the view's top-left
        // square of side 2*radius.
        pathCircle.addCircle(radius,radius,radius,Path.Direction.CW);

        canvas.clipPath(pathCircle);

        float[] v = new float[2];
        float[] v0=new float[]{0f,0f};
        // v receives where the image's origin lands in view coordinates under the current image
        // matrix.
        TouchImage.this.getImageMatrix().mapPoints(v,v0);

        // This puts view point (pointX, pointY) at the circle centre: with radius 100, pointX 250
        // and v[0] 50 the shift is 100 - 200 = -100, so copy pixel 200 is drawn at x 100.
        canvas.translate(radius - (pointX - v[0]) * 1, radius - (pointY - v[1]) * 1);
        if (magnifiedBitmap != null) {
            canvas.drawBitmap(magnifiedBitmap, 0, 0, null);
        }
    }




    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every gesture without moving the point, so the point changes
        // only through the setters.
        return true;
    }

    public void setIsDotset(boolean set) {
        dotSet=set;
    }

    public interface onDrawCompelete{
        public void onDrawComplete(int w,int h);
    }

    Handler invalidateHandler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what){
                case -1:
                    postInvalidate();
                    break;
            }
        }
    };
}
