/*
 * Draws ten people icons spread across the full width as a rating out of 100, ten points per icon.
 * Each icon is drawn in its default form and then covered by the selected form: fully, partly from
 * the left, or not at all. setRating stores the value and redraws.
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

public class PeopleRatingView extends View {

    private Paint paint;
    private Bitmap selectedBitmap;
    private Bitmap defaultBitmap;
    private int itemSpacing;
    private int rating;

    public PeopleRatingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initResources();
    }

    public PeopleRatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }

    public PeopleRatingView(Context context) {
        super(context);
        initResources();
    }

    private void initResources() {
        paint = new Paint();
        defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_people_default);
        selectedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_people_selected);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Ten icons leave nine gaps, for example a width of 1000 and icons 80px wide give (1000 -
        // 800) / 9 = 22.
        itemSpacing = (getWidth() - selectedBitmap.getWidth() * 10) / 9;
        for (int i = 0; i < 10; i++)   {
            float left = (defaultBitmap.getWidth() + itemSpacing) * i;
            canvas.drawBitmap(defaultBitmap,left,0,paint);
            // A rating of 37 gives 3.7 - i, so icons 0 to 2 are full, icon 3 is filled to 0.7 of
            // its width, and the rest stay empty.
            double r = rating/10.0f - i;
            if (r >= 1.0)   {
                canvas.drawBitmap(selectedBitmap,left,0,paint);
            } else if (r > 0)   {
                // Crops the left r fraction of the selected bitmap and recycles the crop once it
                // has been drawn.
                Bitmap tempBitmap = Bitmap.createBitmap(selectedBitmap,0,0,(int)(r * selectedBitmap.getWidth()),selectedBitmap.getHeight());
                canvas.drawBitmap(tempBitmap,left,0,paint);
                tempBitmap.recycle();
            }
        }
    }

    public double getRating() {
        // Returns the stored integer widened to double.
        return rating;
    }

    public void setRating(int r) {
        rating = r;
        invalidate();
    }
}
