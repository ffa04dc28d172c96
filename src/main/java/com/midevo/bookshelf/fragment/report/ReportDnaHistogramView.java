/*
 * Draws five vertical bars side by side across the view's width, each scaled against the largest
 * count and painted over a full-height background track. setCounts turns raw counts into fractions
 * of the maximum in normalizedCounts, and onDraw multiplies each fraction by histogramHeight and
 * the view height. animateHistogram drives histogramHeight from 0 to 1 through setHistogramHeight,
 * so all bars grow together.
 */
package com.midevo.bookshelf.fragment.report;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.utils.SimpleUtils;

/**
 * 报告中的柱状图视图
 */
public class ReportDnaHistogramView extends View {

    private Paint paint;
    private float barWidth;
    /**
     * One color resource per bar position, read as barColors[i] alongside counts[i] in onDraw.
     */
    private int[] barColors = { R.color.pumpkinOrange, R.color.mangoTwo, R.color.lightGold, R.color.yellowTan, R.color.palePeachTwo};
    private float[] counts = { 100, 80, 60, 25, 25 };

    /**
     * Each count divided by the largest count: the defaults {100, 80, 60, 25, 25} give {1, 0.8,
     * 0.6, 0.25, 0.25}.
     */
    private float[] normalizedCounts = new float[5];

    /**
     * Growth factor applied to every bar, from 0 to 1; init sets 1 so bars show at full height
     * without animating.
     */
    private float histogramHeight;

    public ReportDnaHistogramView(Context context) {
        super(context);
        init();
    }

    public ReportDnaHistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReportDnaHistogramView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {

        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        barWidth = SimpleUtils.dpToPx(getContext(),15);
        setCounts(counts);
        histogramHeight = 1;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Spreads four equal gaps between five bars: a 300 px wide view with 45 px bars gets (300
        // - 225) / 4 = 18.75 px gaps.
        float xInterval=(getWidth()-barWidth*5)/4;
        // Bars are thick stroked lines, so the stroke width is the bar width and startX is each
        // bar's centre.
        paint.setStrokeWidth(barWidth);


        for(int i=0;i<counts.length; i++){
            float offset=(barWidth+xInterval)*i;

            float startX=offset+barWidth/2;
            float startY=getHeight();
            // Measured up from the bottom: with height 200, histogramHeight 1 and fraction 0.8,
            // endY = 200 - 160 = 40.
            float endY=getHeight()- histogramHeight *getHeight()*normalizedCounts[i];


            // The full-height track is drawn first so the colored bar painted next covers its
            // lower part.
            paint.setColor(getContext().getResources().getColor(R.color.whiteTwo));
            canvas.drawLine(startX,startY,startX,0,paint);

            paint.setColor(getContext().getResources().getColor(barColors[i]));
            canvas.drawLine(startX, startY, startX, endY, paint);

        }
    }

    public void setCounts(float[] counts) {
        this.counts = counts;
        float max = counts[0];
        for (int i = 1; i < counts.length; i++) {
            if (counts[i] > max) max = counts[i];
        }
        for (int i = 0; i< counts.length; i++) {
            this.normalizedCounts[i] = counts[i]/max;
        }
        this.invalidate();
    }

    public void animateHistogram() {
        // ObjectAnimator finds setHistogramHeight by this property name through reflection, so
        // renaming the setter stops the animation.
        ObjectAnimator growUp = ObjectAnimator.ofFloat(this, "histogramHeight", 0, 1);
        growUp.setDuration(600);
        growUp.setInterpolator(new DecelerateInterpolator());
        growUp.start();
    }

    public void setHistogramHeight(float progress) {
        this.histogramHeight = progress;
        // Redraws on every animation frame with the new growth factor.
        this.invalidate();
    }

}
