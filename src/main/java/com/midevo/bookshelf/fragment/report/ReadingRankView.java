/*
 * Draws a circular progress ring with a number centred inside it. The grey full ring and the
 * darker arc follow circle as a percentage of 360 degrees. number is the bold value drawn in the
 * middle and is independent of the arc. Paints are created once by initPaints from every
 * constructor. setCircle requests a redraw, while setNumber only stores its value.
 */
package com.midevo.bookshelf.fragment.report;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.utils.SimpleUtils;

public class ReadingRankView extends View {

    private Paint arcPaint;
    private Paint numberPaint;
    private Paint labelPaint;


    private int circle = 0;
    private int number = 0;

    public ReadingRankView(Context context) {
        super(context);
        initPaints();
    }

    public ReadingRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ReadingRankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        arcPaint.setColor(getResources().getColor(R.color.light_grey));
        int padding = SimpleUtils.dpToPx(getContext(), 1);
        // The stroke is centred on the oval's edge, so the 1dp inset keeps the 1dp ring inside the
        // bounds.
        RectF arcRectF = new RectF(padding, padding, getWidth() - padding, getHeight() - padding);
        canvas.drawArc(arcRectF, 0, 360, false, arcPaint);

        // the filled part ends at the top of the circle
        int startAngle = 270 - (int)(circle / 100.0f * 360);
        // Example: circle 50 gives startAngle 270 - 180 = 90 and sweep 180, so the arc covers the
        // left half, from 6 o'clock clockwise to 12 o'clock.
        int sweepAngle = (int)(circle * 360 / 100.0f) ;

        arcPaint.setColor(getResources().getColor(R.color.main_font_color));
        canvas.drawArc(arcRectF, startAngle, sweepAngle, false, arcPaint);

        drawNumber(canvas);
    }


    private void drawNumber(Canvas canvas) {

        float percentWidth = numberPaint.measureText(number + "");
        // Centres the number horizontally from its measured width. Example: width 120 and a
        // 30px-wide number give startX 45.
        int startX = (int) (getWidth() / 2 - percentWidth / 2f);
        int totalWidth = (int) (percentWidth + startX);
        Rect rect = new Rect();
        numberPaint.getTextBounds(number + "", 0, (number + "").length(), rect);
        // Adding half the text-bounds height to the view's middle places the baseline so the
        // digits' ink is vertically centred.
        int baseY = rect.height() / 2 + getHeight() / 2;
        canvas.drawText(number + "", startX, baseY, numberPaint);
    }

    private void initPaints() {
        arcPaint = new Paint();
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(SimpleUtils.dpToPx(getContext(), 1));
        arcPaint.setAntiAlias(true);

        numberPaint = new Paint();
        numberPaint.setTextSize(SimpleUtils.dpToPx(getContext(), 18));
        numberPaint.setAntiAlias(true);
        numberPaint.setTypeface(Typeface.DEFAULT_BOLD);

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(SimpleUtils.dpToPx(getContext(), 12));
    }

    public int getCircle() {
        return circle;
    }

    public void setCircle(int circle) {
        this.circle = circle;
        invalidate();
    }

    public int getNumber() {
        return number;
    }

    /**
     * The new number appears on the next draw; calling this before setCircle lets that call's
     * redraw show both.
     */
    public void setNumber(int number) {
        this.number = number;
    }
}
