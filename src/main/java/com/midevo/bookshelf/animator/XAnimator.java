/*
 * Moves a view along the x axis through an ObjectAnimator on a float property, whose setter
 * forwards each frame value to View.setX. Duration, interpolator and extra listeners are set on
 * that single animator, and startAnim applies the duration and runs it.
 */
package com.midevo.bookshelf.animator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Moves a view horizontally. The originX and destX values are x coordinates handed to
 * View.setX.
 */
public class XAnimator {
    private ObjectAnimator objectAnimator;

    private View view;

    private float originX;

    private float destX;

    private int duration = 0;

    private Animator.AnimatorListener animatorListener;


    public XAnimator(final View view, final float originX, final float destX) {
        this.view = view;
        this.originX = originX;
        this.destX = destX;
        // The property name "height" makes the animator call setHeight(float) by reflection, which
        // is how each frame value reaches View.setX.
        objectAnimator = ObjectAnimator.ofFloat(this, "height", originX, destX);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Places the view at destX whether the animation ends or is cancelled.
                setHeight(destX);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                setHeight(destX);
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
     * Returns the stored value, which is 0 when unset even though startAnim then runs for 500 ms.
     */
    public int getDuration() {
        return duration;
    }

    /**
     * Takes effect only when startAnim is next called.
     */
    public void setDuration(int duration) {
        this.duration = duration;

    }

    /**
     * The animator finds this frame setter through the "height" property name, so renaming it
     * stops the movement.
     */
    public void setHeight(float x) {
        view.setX(x);
        view.invalidate();
    }

    /**
     * A duration of 0 falls back to 500 ms, and each call restarts from originX.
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
     * Each call adds another listener to the animator, and earlier ones are not removed.
     */
    public void setAnimatorListener(Animator.AnimatorListener animatorListener) {
        this.animatorListener = animatorListener;
        objectAnimator.addListener(animatorListener);
    }

    public void setInterpolator(TimeInterpolator timeInterpolator) {
        objectAnimator.setInterpolator(timeInterpolator);
    }

}
