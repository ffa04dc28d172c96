/*
 * Draws a five-star rating. In each slot it paints a background star bitmap, then lays the filled
 * star over it, either whole or cropped from the left for a fraction. The rating uses a ten-point
 * scale, two points per star. setRating sizes the layout to five stars plus four 5dp gaps, and the
 * drawable setters decode their new bitmaps at once.
 */
package com.midevo.bookshelf.CumstomView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.utils.SimpleUtils;

public class RatingView extends View {

    private Bitmap backBitmap;
    private Bitmap starBitmap;
    private Paint paint;
    /**
     * Ten-point scale: onDraw halves it, so 7.0 fills three and a half stars, and any value of 10
     * or more fills all five.
     */
    private double rating;
    private int backDrawableId = R.drawable.pk_activity_star_null;
    private int starDrawableId = R.drawable.pk_activity_star_int;

    public RatingView(Context context) {
        super(context);
        init();
    }

    public RatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        backBitmap = BitmapFactory.decodeResource(getResources(), backDrawableId);
        starBitmap = BitmapFactory.decodeResource(getResources(), starDrawableId);

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Slot i sits at i times (star width + 5dp). For example, a 40px star with 5dp equal to
        // 10px puts slot 2 at 100px.
        for (int i = 0; i < 5; i++) {
            float l = i * (backBitmap.getWidth() + SimpleUtils.dpToPx(getContext(), 5f));
            canvas.drawBitmap(backBitmap, l, 0, paint);
            // rating / 2 - i is how much of star i is filled: 1 or more means a whole star, a
            // value between 0 and 1 a fraction, and 0 or less only the background.
            if (rating / 2 - i >= 1) {
                //满星
                canvas.drawBitmap(starBitmap, l, 0, paint);
            } else if (rating / 2 - i > 0) {
                //部分满星
                int w = (int) ((rating / 2 - i) * starBitmap.getWidth());
                // Less than a pixel of this star is filled: nothing to draw.
                if (w == 0) continue;
                // Keeps the left w pixels of the star. For example, rating 7 at i = 3 gives 0.5,
                // so a 40px star is cut to 20px.
                Bitmap tmp = Bitmap.createBitmap(starBitmap, 0, 0, w, starBitmap.getHeight());
                canvas.drawBitmap(tmp, l, 0, paint);
                // The crop has already been drawn, so its pixels are freed now instead of waiting
                // for garbage collection.
                tmp.recycle();
            }

        }


    }

    public double getRating() {
        return rating;
    }

    public void setRating(double r) {
        // The width matches onDraw's spacing: five stars plus four 5dp gaps makes 20dp. This needs
        // layout params to exist, so call it only once the view has them.
        getLayoutParams().width = 5 * backBitmap.getWidth() + SimpleUtils.dpToPx(getContext(), 20f);
        getLayoutParams().height = backBitmap.getHeight();
        rating = r;
    }

    public void setStarDrawableId(int starDrawableId) {
        this.starDrawableId = starDrawableId;
        starBitmap = BitmapFactory.decodeResource(getResources(), starDrawableId);
    }

    public void setBackDrawableId(int backDrawableId) {
        this.backDrawableId = backDrawableId;
        backBitmap = BitmapFactory.decodeResource(getResources(), backDrawableId);
    }
}
