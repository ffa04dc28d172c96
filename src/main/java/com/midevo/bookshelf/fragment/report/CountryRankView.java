/*
 * Draws a circular progress ring with the percentage value centred inside it. Each draw paints a
 * full light grey ring, then a darker arc whose length is percent of 360 degrees, then the number.
 * The number is followed by a smaller "%" sign unless showPercent is off. The three paints are
 * built once by initPaints from every constructor and reused for all draws. setPercent stores the
 * value and requests a redraw.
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

public class CountryRankView extends View {

    /**
     * Shared stroke paint for the grey track and the filled arc; onDraw sets its colour before
     * each of the two drawArc calls.
     */
    private Paint arcPaint;
    private Paint numberPaint;
    private Paint percentPaint;


    private int percent = 0;

    private boolean showPercent = true;

    public CountryRankView(Context context) {
        super(context);
        initPaints();
    }

    public CountryRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public CountryRankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        arcPaint.setColor(getResources().getColor(R.color.light_grey));
        // The stroke is centred on the oval's edge, so this 1dp inset keeps the 1dp ring inside
        // the view bounds.
        int padding = SimpleUtils.dpToPx(getContext(), 1);
        RectF arcRectF = new RectF(padding, padding, getWidth() - padding, getHeight() - padding);
        canvas.drawArc(arcRectF, 0, 360, false, arcPaint);

        // the filled part ends at the top of the circle
        int startAngle = 270 - (int)(percent / 100.0f * 360);
        // Canvas angles run clockwise from 3 o'clock. Example: percent 25 gives startAngle 270 -
        // 90 = 180 and sweep 90, so the arc runs from 9 o'clock to 12 o'clock. A percent of 100
        // gives a full circle starting at -90.
        int sweepAngle = (int)(percent * 360 / 100.0f) ;

        arcPaint.setColor(getResources().getColor(R.color.main_font_color));
        canvas.drawArc(arcRectF, startAngle, sweepAngle, false, arcPaint);

        drawPercentText(canvas);
    }


    private void drawPercentText(Canvas canvas) {
        if (showPercent) {
            // The number and the "%" are measured separately because they use different text sizes
            // (18dp bold and 12dp), and their combined width centres the pair. Example: with view
            // width 100, a 20px number and a 10px sign, startX is 50 - 15 = 35 and the sign is
            // drawn at 55.
            float percentWidth = numberPaint.measureText(percent + "");
            float totalWidth = percentPaint.measureText("%") + percentWidth;
            int startX = (int) (getWidth() / 2 - totalWidth / 2f);
            Rect rect = new Rect();
            numberPaint.getTextBounds(percent + "", 0, (percent + "").length(), rect);
            // The baseline is half the view height plus half the digits' ink height, which centres
            // the digits vertically. The "%" shares this baseline so it sits on the same line.
            int baseY = rect.height() / 2 + getHeight() / 2;
            canvas.drawText(percent + "", startX, baseY, numberPaint);
            canvas.drawText("%", (int) (percentWidth + startX), baseY, percentPaint);
        } else {
            // Without the sign, only the number's own width is centred.
            float percentWidth = numberPaint.measureText(percent + "");
            int startX = (int) (getWidth() / 2 - percentWidth / 2f);
            int totalWidth = (int) (percentWidth + startX);
            Rect rect = new Rect();
            numberPaint.getTextBounds(percent + "", 0, (percent + "").length(), rect);
            int baseY = rect.height() / 2 + getHeight() / 2;
            canvas.drawText(percent + "", startX, baseY, numberPaint);
        }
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

        percentPaint = new Paint();
        percentPaint.setAntiAlias(true);
        percentPaint.setTextSize(SimpleUtils.dpToPx(getContext(), 12));
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
        invalidate();
    }

    /**
     * Takes effect at the next drawPercentText call; this setter does not request a redraw itself.
     */
    public void setShowPercent(boolean showPercent) {
        this.showPercent = showPercent;
    }
}
