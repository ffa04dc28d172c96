package com.midevo.bookshelf.animator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Moves a view horizontally. The originHeight and destHeight values are x coordinates handed to
 * View.setX.
 */
public class XAnimator {
    private ObjectAnimator objectAnimator;

    private View view;

    private float originHeight;

    private float destHeight;

    private int duration = 0;

    private Animator.AnimatorListener animatorListener;


    public XAnimator(final View view, final float originHeight, final float destHeight) {
        this.view = view;
        this.originHeight = originHeight;
        this.destHeight = destHeight;
        objectAnimator = ObjectAnimator.ofFloat(this, "height", originHeight, destHeight);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Places the view at destHeight whether the animation ends or is cancelled.
                setHeight(destHeight);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                setHeight(destHeight);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.invalidate();
            }
        });
    }


    /**
     * Returns 0 until setDuration is called, even though startAnim then runs for 500 ms.
     */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;

    }

    /**
     * Sets the view's x position in pixels, not its height.
     */
    public void setHeight(float height) {
        view.setX(height);
        view.invalidate();
    }

    /**
     * A duration of 0 falls back to 500 ms, and each call restarts from originHeight.
     */
    public void startAnim() {
        if (duration == 0) {
            objectAnimator.setDuration(500);
        } else {
            objectAnimator.setDuration(duration);
        }
        objectAnimator.start();
    }

    /**
     * Adds to the listeners already registered instead of replacing them. The field holds only the
     * latest one.
     */
    public void setAnimatorListener(Animator.AnimatorListener animatorListener) {
        this.animatorListener = animatorListener;
        objectAnimator.addListener(animatorListener);
    }

    public void setInterpolator(TimeInterpolator timeInterpolator) {
        objectAnimator.setInterpolator(timeInterpolator);
    }

}
