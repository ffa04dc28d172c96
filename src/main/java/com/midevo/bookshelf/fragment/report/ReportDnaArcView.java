/*
 * Draws a half-ring chart of four coloured segments across the upper half of a circle. A thin
 * translucent track runs along the ring's inner edge, with white ticks between segments. setCounts
 * turns raw counts into percentage shares, and onDraw spreads those shares over sumAngle degrees
 * starting at 9 o'clock. playAnimation grows sumAngle from 0 to 180, so all segments sweep open
 * together. percents and colors are matched by index and hold four entries each.
 */
package com.midevo.bookshelf.fragment.report;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.utils.SimpleUtils;

public class ReportDnaArcView extends View {

    /**
     * Holds the last array passed to setCounts; drawing reads only percents.
     */
    private float[] counts = new float[]{1, 1, 1 ,1};
    private float[] percents = new float[]{25, 25, 25, 25};
    /**
     * Colour resource ids, one per segment index, resolved to colours at draw time.
     */
    private int[] colors = new int[]{R.color.palePeach, R.color.apricot, R.color.mango, R.color.orangeTwo};
    private float strokeWidth;
    private float trackWidth;
    private float tickWidth;
    Paint paint;

    private float inset;

    public ReportDnaArcView(Context context) {
        super(context);
        initPaints();
    }

    public ReportDnaArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ReportDnaArcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public void initPaints() {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        strokeWidth = SimpleUtils.dpToPx(getContext(), 36);
        // The stroke is centred on the oval's edge, so an inset of half the 36dp stroke keeps the
        // thick ring inside the view.
        inset = strokeWidth / 2f;
        trackWidth = SimpleUtils.dpToPx(getContext(), 8);
        tickWidth = SimpleUtils.dpToPx(getContext(), 2);
    }

    private float sumAngle = 180;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float center = getWidth() / 2;
        // Both ovals use the width for both dimensions, so the chart is laid out in a
        // width-by-width square from the top-left corner.
        RectF arcRectF = new RectF(inset, inset, getWidth() - inset, getWidth() - inset);
        // Places the 8dp track just inside the thick ring, with its inner edge flush with the
        // ring's inner edge at strokeWidth from the border.
        float trackInset = strokeWidth - (trackWidth / 2f);
        RectF innerArcRectF = new RectF(trackInset, trackInset, getWidth() - trackInset, getWidth() - trackInset);
        float[] startAngles = new float[4];
        float[] sweepAngles = new float[4];
        // one segment per share, laid out along the upper half circle starting at 180 degrees
        for (int i = 0; i < percents.length; i++) {
            startAngles[i] = 180;
            for (int j = 0; j < i; j++) {
                // Each start is 180 plus the sweeps of all earlier segments. Example: with four
                // shares of 25 and sumAngle 180, the starts are 180, 225, 270 and 315, each
                // sweeping 45 and ending at 360. A smaller sumAngle during the animation scales
                // every segment by the same factor.
                startAngles[i] += percents[j] / 100f * sumAngle;
            }
            sweepAngles[i] = percents[i] / 100f * sumAngle;
            paint.setColor(getContext().getResources().getColor(colors[i]));
            paint.setStrokeWidth(strokeWidth);
            canvas.drawArc(arcRectF, startAngles[i], sweepAngles[i], false, paint);
        }

        paint.setColor(Color.argb(44, 251, 76, 7));
        paint.setStrokeWidth(trackWidth);
        canvas.drawArc(innerArcRectF, 180, sumAngle, false, paint);

        // white separators between neighbouring segments
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(tickWidth);
        for (int i = 1; i < percents.length; i++) {
            // Ticks sit at the start angle of each segment after the first, converted to radians.
            // Each runs radially from radius center, the ring's outer edge, inward by strokeWidth
            // to its inner edge.
            float angle = (float) (startAngles[i] * Math.PI / 180);
            canvas.drawLine( (float) (center * Math.cos(angle)) + center,  (float) (center * Math.sin(angle)) + center, (float) ((center - strokeWidth) * Math.cos(angle)) + center,  center + (float) ((center - strokeWidth) * Math.sin(angle)), paint);
        }
    }

    public void playAnimation() {
        // ObjectAnimator finds setSumAngle by the property name "sumAngle", so renaming that
        // setter breaks the animation. Each frame's value redraws through invalidate.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "sumAngle", new float[]{0, 180});
        animator.setDuration(600);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    public void setSumAngle(float sumAngle) {
        this.sumAngle = sumAngle;
        invalidate();
    }

    /**
     * Expects four counts, since percents and colors have four entries and onDraw walks all four.
     * percents is overwritten in place. Example: counts {2, 1, 1, 0} sum to 4, giving shares 50,
     * 25 and 25, and the last share gets 100 - 100 = 0.
     */
    public void setCounts(float[] counts) {
        this.counts = counts;
        float sum = 0;
        for (int i = 0; i < counts.length; i++) {
            sum += counts[i];
        }
        // the last share takes the remainder so the total is exactly 100
        percents[counts.length - 1] = 100f;
        for (int i = 0; i < counts.length - 1; i++) {
            percents[i] = counts[i] / sum * 100f;
            percents[counts.length - 1] -= percents[i];
        }

        invalidate();
    }
}
