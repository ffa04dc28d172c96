/*
 * Draws a row of 16 book icons in up to four kinds, split by bookCounts, then a 1dp line along the
 * bottom. The icons are spaced evenly between 12dp side paddings. pickBitmap fills the slots from
 * the right: the last bookCounts[3] slots use the fourth icon, the bookCounts[2] slots before them
 * the third, then bookCounts[1] slots the second, and all the rest the first, so bookCounts[0] is
 * never read. setBookCount and setBookCountsLast redraw, while setBookCounts only stores the
 * array.
 */
package com.midevo.bookshelf.CumstomView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.utils.SimpleUtils;

public class PercentRatingView extends View {

    private Paint paint;
    private Bitmap[] bitmaps;
    private int itemSpacing;
    /**
     * The position of each icon here matches the index in bookCounts that sizes its group.
     */
    public static int[] bookIconResIds = {R.drawable.report_book_blue,R.drawable.report_book_red,R.drawable.report_book_green,R.drawable.report_book_grey};
    private int horizontalPadding;
    /**
     * By default all 16 slots use the fourth icon.
     */
    private int[] bookCounts = {0,0,0,16};

    public PercentRatingView(Context context) {
        super(context);
        init();
    }

    public PercentRatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PercentRatingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setStrokeWidth(SimpleUtils.dpToPx(getContext(), 1));
        paint.setColor(Color.BLACK);
        bitmaps = new Bitmap[bookIconResIds.length];
        for (int i = 0; i < bookIconResIds.length; i++) {
            bitmaps[i] = BitmapFactory.decodeResource(getResources(), bookIconResIds[i]);
        }
        horizontalPadding = SimpleUtils.dpToPx(getContext(),12);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Sixteen icons leave fifteen gaps, for example a width of 1000, icons 40px wide and a
        // padding of 24 give (1000 - 640 - 48) / 15 = 20 after integer division.
        itemSpacing = (getWidth() - bitmaps[0].getWidth() * 16  - horizontalPadding * 2) / 15;
        for (int i = 0; i < 16; i++) {
            float left = (bitmaps[0].getWidth() + itemSpacing) * i + horizontalPadding;
            canvas.drawBitmap(pickBitmap(i),left,0,paint);
        }
        // Raised 0.5dp from the bottom so that the 1dp stroke stays inside the view.
        int baseHeight = getHeight() - SimpleUtils.dpToPx(getContext(), 0.5f);
        canvas.drawLine(0,baseHeight,getWidth(),baseHeight,paint);
    }

    public void setBookCounts(int[] c) {
        // Keeps the array by reference and does not redraw.
        bookCounts = c;
    }

    public void setBookCount(int count,int index) {
        // The index must be 0 to 3; index 0 changes the array but not what is drawn.
        bookCounts[index] = count;
        invalidate();
    }

    public void setBookCountsLast(int bookcount) {
        bookCounts[3] = bookcount;
        invalidate();
    }

    public int[] getBookCounts() {
        return bookCounts;
    }

    private Bitmap pickBitmap(int key) {
        // With counts {x, 4, 3, 5}: high = 11, slow = 8, mid = 4, so slots 11 to 15 get the fourth
        // icon, 8 to 10 the third, 4 to 7 the second and 0 to 3 the first.
        int mid = 16 - bookCounts[3] - bookCounts[2] - bookCounts[1];
        int slow = 16 - bookCounts[3] - bookCounts[2];
        int high = 16 -bookCounts[3];
        int[] limit = {0,mid,slow,high};
        if (key >= limit[3]) {
            return bitmaps[3];
        } else if (key >= limit[2]) {
            return bitmaps[2];
        } else if (key >= limit[1]){
            return bitmaps[1];
        } else {

            return bitmaps[0];
        }
    }

}
