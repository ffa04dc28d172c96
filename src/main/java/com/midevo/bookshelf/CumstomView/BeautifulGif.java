/*
 * Plays an animated image decoded into an android.graphics.Movie, scaled to fit the space it is
 * given and centered. onMeasure computes the scale and size, and onLayout computes the centering
 * offsets. onDraw advances the playback time from the uptime clock, draws the matching frame and
 * schedules the next draw while the view is visible, which forms the animation loop. Pausing
 * freezes the current frame, and the visibility callbacks stop or restart the loop; with playOnce
 * set, playback halts at the end of the first cycle.
 */
package com.midevo.bookshelf.CumstomView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.midevo.bookshelf.R;

import java.io.IOException;
import java.io.InputStream;

public class BeautifulGif extends View {
    /**
     * Used as the cycle length when the movie reports a duration of 0, so the modulo in
     * updateMovieTime never divides by zero.
     */
    private static final int DEFAULT_DURATION = 1000;

    private int movieResId;
    private Movie movie;

    /**
     * Uptime in ms at which movie time 0 was shown. A value of 0 means playback has not started
     * yet.
     */
    private long movieStartTime;
    /**
     * Position within the current cycle, in ms.
     */
    private int movieTime = 0;
    private int scaledWidth;
    private int scaledHeight;
    /**
     * Multiplied into the fit scale, so the default of 1.5 draws the movie larger than a plain
     * fit.
     */
    private float scaleFactor = 1.5f;
    private float scale;
    private float movieLeft;
    private float movieTop;
    private int spareWidth;
    private int spareHeight;
    /**
     * volatile, so a write from another thread is seen by the next onDraw.
     */
    private volatile boolean paused = false;
    /**
     * While false, invalidateIfVisible schedules nothing and the redraw loop stops.
     */
    private boolean visible = true;
    private boolean playOnce = false;

    public BeautifulGif(Context context) {
        this(context, null);
    }

    public BeautifulGif(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BeautifulGif(Context context, AttributeSet attrs,
                     int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    @SuppressLint("NewApi")
    private void init(Context context, AttributeSet attrs, int defStyle) {
        // On API 11 and later the view draws on a software layer, so Movie frames are drawn
        // without hardware acceleration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.BeautifulGif);
        // Attributes are read by index from the BeautifulGif styleable array. -1 marks that no
        // resource was given, and 1.5 matches the field's default.
        movieResId = a.getResourceId(0,
                -1);
        scaleFactor = a.getFloat(1, 1.5f);
        a.recycle();

        // Without a resource, the view stays empty until setMovie or setMovieResource is called.
        if (movieResId != -1)
            movie = decodeMovie(movieResId);
    }

    private Movie decodeMovie(int resId) {
        InputStream is = getResources().openRawResource(resId);
        try {
            return Movie.decodeStream(is);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }

    public void setMovieResource(int movieResId) {
        this.movieResId = movieResId;
        movie = decodeMovie(this.movieResId);
        // A new movie can change the measured size, so this asks for a layout pass, not just a
        // redraw.
        requestLayout();
    }

    public void setMovie(Movie movie) {
        this.movie = movie;
        requestLayout();
    }

    public Movie getMovie() {
        return movie;
    }

    public void setMovieTime(int time) {
        // Takes effect on the next draw. While playing, updateMovieTime overwrites it from the
        // clock, so it mainly positions a paused view.
        movieTime = time;
        invalidate();
    }

    /**
     * Set view to pause or paly state.
     *
     * @param paused true if view should stop animation
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
        if (!paused) {
            // Moves the start time back by the current position so that playback resumes from
            // movieTime instead of jumping. E.g. paused at 300 ms and resumed at uptime 10000: the
            // start becomes 9700, and the next frame is at about 300 ms.
            movieStartTime = SystemClock.uptimeMillis() - movieTime;
        }
        invalidate();
    }

    /**
     * Check if view is paused.
     *
     * @return true if view is in paused state
     */
    public boolean isPaused() {
        return this.paused;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (movie != null) {
            int movieWidth = movie.width();
            int movieHeight = movie.height();

            /*
             * calculate movie scaling
             */
            float scaleH = 1f;
            float scaleW = 1f;

            // Scaling to fit view is enough
            int measureModeWidth = MeasureSpec.getMode(widthMeasureSpec);
            int measureModeHeight = MeasureSpec.getMode(heightMeasureSpec);

            // A ratio above 1 means the movie is larger than the allowed size. An UNSPECIFIED
            // dimension imposes no limit and keeps a ratio of 1.
            if (measureModeWidth != MeasureSpec.UNSPECIFIED) {
                int maximumWidth = MeasureSpec.getSize(widthMeasureSpec);
                if (movieWidth > maximumWidth) {
                    scaleW = (float) movieWidth / (float) maximumWidth;
                }
            }

            if (measureModeHeight != MeasureSpec.UNSPECIFIED) {
                int maximumHeight = MeasureSpec.getSize(heightMeasureSpec);
                if (movieHeight > maximumHeight) {
                    scaleH = (float) movieHeight / (float) maximumHeight;
                }
            }

            // To fit inside the view, divide by the bigger scale
            scale = scaleFactor / Math.max(scaleW, scaleH);

            scaledWidth = (int) (movieWidth * scale);
            scaledHeight = (int) (movieHeight * scale);
            setMeasuredDimension(scaledWidth, scaledHeight);
        } else {
            // With no movie, the view falls back to its minimum size.
            setMeasuredDimension(getSuggestedMinimumWidth(),
                    getSuggestedMinimumHeight());
        }

    }

    /**
     * Centers the scaled movie within this view.
     *
     * @param changed This is a new size or position for this view
     * @param left    Left position, relative to parent
     * @param top     Top position, relative to parent
     * @param right   Right position, relative to parent
     * @param bottom  Bottom position, relative to parent
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // These offsets center the scaled movie within the view's actual size, which can differ
        // from the measured one.
        movieLeft = (getWidth() - scaledWidth) / 2f;
        movieTop = (getHeight() - scaledHeight) / 2f;
        visible = getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie != null) {
            // When playing, the time advances, the frame is drawn and the next frame is scheduled.
            // When paused, only the frozen frame is drawn, so the loop stops.
            if (!paused) {
                updateMovieTime();
                drawMovieFrame(canvas);
                invalidateIfVisible();
            } else {
                drawMovieFrame(canvas);
            }
        }
    }

    @SuppressLint("NewApi")
    private void invalidateIfVisible() {
        // Each draw requests the next one, so the loop runs only while the view is visible. On API
        // 16 and later, postInvalidateOnAnimation times the redraw to the next display frame.
        if (visible) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                postInvalidateOnAnimation();
            } else {
                invalidate();
            }
        }
    }

    /**
     * Calculate current movie time.
     */
    private void updateMovieTime() {
        long now = SystemClock.uptimeMillis();

        // The first frame drawn starts the clock.
        if (movieStartTime == 0) {
            movieStartTime = now;
        }

        int duration = movie.duration();

        if (duration == 0) {
            duration = DEFAULT_DURATION;
        }
        int prevMovieTime = movieTime;
        // Wraps the elapsed time into one cycle. E.g. with a duration of 1000 ms and 2500 ms
        // elapsed, movieTime is 500.
        movieTime = (int) ((now - movieStartTime) % duration);
        // A time smaller than the previous one means the cycle wrapped. playOnce then pauses and
        // holds the last frame by setting the full duration.
        if (playOnce && movieTime < prevMovieTime) {
            paused = true;
            movieTime = movie.duration();
        }
    }

    /**
     * Draw current GIF frame.
     *
     * @param canvas
     */
    private void drawMovieFrame(Canvas canvas) {
        movie.setTime(movieTime);

        // Save and restore keep the scale from affecting anything drawn on the canvas afterwards.
        canvas.save(Canvas.MATRIX_SAVE_FLAG);
        canvas.scale(scale, scale);
        // The canvas is already scaled, so the offsets, which are in view pixels, are divided by
        // the scale to land in the same place in movie coordinates.
        movie.draw(canvas, movieLeft / scale, movieTop / scale);
        canvas.restore();
    }

    // --- Overriding this methods we can "pause" animation when it is not visible ---
    @SuppressLint("NewApi")
    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        // Screen off counts as not visible and halts the redraw loop, and screen on restarts it.
        visible = screenState == SCREEN_STATE_ON;
        invalidateIfVisible();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        visible = visibility == VISIBLE;
        invalidateIfVisible();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        visible = visibility == VISIBLE;
        invalidateIfVisible();
    }

    public void setPlayOnce(boolean playOnce) {
        this.playOnce = playOnce;
    }

}
