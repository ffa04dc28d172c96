/*
 * Draws a hexagonal radar chart: a fixed outer hexagon with three diagonals, an optional
 * comparison polygon from pkPoints, and the main polygon from points on top. Each of the six
 * values is a percentage of radius placed along a spoke, the spokes 60 degrees apart, and an
 * all-zero set is drawn as a small hexagon at a tenth of the radius instead of collapsing to the
 * centre. The drawing methods share one Paint and set its color and style before each use, and
 * they read center, which onDraw recomputes from the current size before calling them.
 */
package com.midevo.bookshelf.fragment.report;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.midevo.bookshelf.utils.SimpleUtils;

import java.util.ArrayList;
import java.util.List;

public class SexangleView extends View {

    private Point center;
    private Paint paint;
    /**
     * Comparison values; null means no comparison polygon is drawn.
     */
    private int[] pkPoints = null;
    /**
     * Outer hexagon radius in pixels, from 80 dp; a value of 100 reaches it.
     */
    private int radius;
    /**
     * Six values, one per spoke in angle order, starting at the spoke pointing right of centre.
     */
    private int[] points = {0, 0, 0, 0, 0, 0};

    public SexangleView(Context context) {
        super(context);
        init();
    }


    public SexangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public SexangleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setStrokeWidth(SimpleUtils.dpToPx(getContext(), 1));
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLACK);
        radius = SimpleUtils.dpToPx(getContext(), 80);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 中心点，原点在左上角
        center = new Point(getWidth() / 2, getHeight() / 2);
        // Drawn back to front: background, then comparison, then the main polygon so it stays
        // visible over the comparison.
        drawBackground(canvas);
        if (pkPoints != null) {
            drawPkPoints(canvas);
        }
        drawPoints(canvas);

    }

    private void drawPoints(Canvas canvas) {
        List<Point> vertices = new ArrayList<Point>();
        Path path = new Path();
        // Six zeros would collapse the polygon to a point, so a hexagon at 10% of radius is drawn
        // instead, without vertex dots.
        if (points[0] == 0
                && points[1] == 0
                && points[2] == 0
                && points[3] == 0
                && points[4] == 0
                && points[5] == 0) {
            for (int i = 0; i < 6; i++) {
                // Angles step by 60 degrees; since screen y grows downward, the spokes run
                // clockwise from the right-hand one.
                double angle = Math.PI / 3 * i;
                Point point = new Point();
                point.set((int) (center.x + radius * 0.1 * Math.cos(angle)),
                        (int) (center.y + radius * 0.1 * Math.sin(angle)));
                vertices.add(point);
                if (i != 0) {
                    path.lineTo(point.x, point.y);
                } else {
                    path.moveTo(point.x, point.y);
                }
            }
            path.close();
            paint.setColor(Color.argb(150, 250, 185, 119));
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(path, paint);
            paint.setColor(Color.argb(220, 250, 185, 119));
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);
        } else {
            for (int i = 0; i < 6; i++) {
                double angle = Math.PI / 3 * i;
                Point point = new Point();
                // Value as a fraction of radius: with center (200, 200), radius 160 px and
                // points[1] = 50, the 60 degree spoke gives x = 200 + 80 * 0.5 = 240 and y = 200 +
                // 80 * 0.866 = 269 after the int cast truncates.
                point.set((int) (center.x + radius * points[i] * 0.01 * Math.cos(angle)),
                        (int) (center.y + radius * points[i] * 0.01 * Math.sin(angle)));
                vertices.add(point);
                if (i != 0) {
                    path.lineTo(point.x, point.y);
                } else {
                    path.moveTo(point.x, point.y);
                }
            }
            path.close();
            // Translucent fill first, then a more opaque outline of the same path so the edge
            // stands out from the fill.
            paint.setColor(Color.argb(150, 250, 185, 119));
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(path, paint);
            paint.setColor(Color.argb(220, 250, 185, 119));
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);

            // Dots of 2 dp radius mark each vertex on top of the outline.
            paint.setColor(Color.argb(250, 250, 185, 119));
            paint.setStyle(Paint.Style.FILL);
            float r = SimpleUtils.dpToPx(getContext(), 2);
            for (int i = 0; i < vertices.size(); i++) {
                canvas.drawCircle(vertices.get(i).x, vertices.get(i).y, r, paint);
            }
        }

    }

    private void drawBackground(Canvas canvas) {
        // 画六边形
        List<Point> vertices = new ArrayList<Point>();
        Path path = new Path();
        // Outer hexagon at full radius; vertices keeps the corners for the diagonals below.
        for (int i = 0; i < 6; i++) {
            Point point = new Point();
            double angle = Math.PI / 3 * i;
            point.set((int) (center.x + radius * Math.cos(angle)),
                    (int) (center.y + radius * Math.sin(angle)));
            vertices.add(point);
            if (i != 0) {
                path.lineTo(point.x, point.y);
            } else {
                path.moveTo(point.x, point.y);
            }
        }
        path.close();

        paint.setColor(Color.argb(255, 249, 248, 245));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, paint);

        paint.setColor(Color.argb(255, 195, 188, 188));
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paint);

        // Joins each vertex to the opposite one (0-3, 1-4, 2-5), giving three diagonals through
        // the centre in the stroke style set just before.
        for (int i = 0; i < 3; i++) {
            canvas.drawLine(vertices.get(i).x, vertices.get(i).y,
                    vertices.get(i + 3).x, vertices.get(i + 3).y, paint);
        }

    }

    private void drawPkPoints(Canvas canvas) {
        List<Point> vertices = new ArrayList<Point>();
        Path path = new Path();
        // Same zero fallback and geometry as drawPoints, differing only in color.
        if (pkPoints[0] == 0
                && pkPoints[1] == 0
                && pkPoints[2] == 0
                && pkPoints[3] == 0
                && pkPoints[4] == 0
                && pkPoints[5] == 0) {
            for (int i = 0; i < 6; i++) {
                Point point = new Point();
                double angle = Math.PI / 3 * i;
                point.set((int) (center.x + radius * 0.1 * Math.cos(angle)),
                        (int) (center.y + radius * 0.1 * Math.sin(angle)));
                vertices.add(point);
                if (i != 0) {
                    path.lineTo(point.x, point.y);
                } else {
                    path.moveTo(point.x, point.y);
                }
            }
            path.close();
            paint.setColor(Color.argb(150, 177, 216, 82));
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(path, paint);
            paint.setColor(Color.argb(220, 177, 216, 82));
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);
        } else {
            for (int i = 0; i < 6; i++) {
                Point point = new Point();
                double angle = Math.PI / 3 * i;
                point.set((int) (center.x + radius * pkPoints[i] * 0.01 * Math.cos(angle)),
                        (int) (center.y + radius * pkPoints[i] * 0.01 * Math.sin(angle)));
                vertices.add(point);
                if (i != 0) {
                    path.lineTo(point.x, point.y);
                } else {
                    path.moveTo(point.x, point.y);
                }
            }
            path.close();
            paint.setColor(Color.argb(150, 177, 216, 82));
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(path, paint);
            paint.setColor(Color.argb(220, 177, 216, 82));
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);

            paint.setColor(Color.argb(250, 177, 216, 82));
            paint.setStyle(Paint.Style.FILL);
            float r = SimpleUtils.dpToPx(getContext(), 2);
            for (int i = 0; i < vertices.size(); i++) {
                canvas.drawCircle(vertices.get(i).x, vertices.get(i).y, r, paint);
            }
        }

    }

    /**
     * Replaces the array and redraws; values are read by index 0 to 5.
     */
    public void setPoints(int[] points) {
        this.points = points;
        invalidate();
    }

    /**
     * Passing null removes the comparison polygon on the next draw.
     */
    public void setPkPoints(int[] pkPoints) {
        this.pkPoints = pkPoints;
        invalidate();
    }
}
