/*
 * Animates a view's layout width by letting one ObjectAnimator drive this object's width property,
 * whose setter rewrites the view's layout params on each frame. Duration reaches the animator only
 * when startAnim runs, while the interpolator and extra listeners are applied at once. At the end
 * the width is pinned to destWidth and the optional click listener is called with the view.
 */
package com.midevo.bookshelf.animator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public class WidthAnimator {

    private ObjectAnimator objectAnimator;

    private View view;

    private int originWidth;

    private int destWidth;

    private View.OnClickListener listener = null;

    private int duration = 0;

    private int width;

    private Animator.AnimatorListener animatorListener;

    public WidthAnimator(final View view, final int originWidth, final int destWidth) {
        this.view = view;
        this.originWidth = originWidth;
        this.destWidth = destWidth;
        // The "width" property name makes the animator call the public setWidth(int) by reflection
        // for each frame value, so that setter's name and signature must stay as they are.
        objectAnimator = ObjectAnimator.ofInt(this, "width", originWidth, destWidth);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Pins the exact final width. Android also calls onAnimationEnd after
                // onAnimationCancel on a running animator, so the click listener runs after a
                // cancel too.
                setWidth(destWidth);
                if (listener != null) {
                    listener.onClick(view);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                setWidth(destWidth);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (WidthAnimator.this != null) {
                    view.invalidate();
                }
            }
        });
    }


    public ObjectAnimator getObjectAnimator() {
        return objectAnimator;
    }

    /**
     * Only stored here. startAnim copies it to the animator, so a change takes effect on the next
     * start.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * The view must already have layout params, because they are changed in place and set back,
     * which requests a new layout pass.
     */
    public void setWidth(int width) {
        this.width = width;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        view.setLayoutParams(layoutParams);
        view.invalidate();
    }

    public void startAnim() {
        // A value of 0 means unset and falls back to 800 ms. For example, setDuration(300) gives a
        // 300 ms run.
        if (duration != 0) {
            objectAnimator.setDuration(duration);
        } else {
            objectAnimator.setDuration(800);
        }
        objectAnimator.start();
    }

    /**
     * Adds rather than replaces, so each call stacks one more listener on the animator. Only the
     * latest one is kept in the field.
     */
    public void setAnimatorListener(Animator.AnimatorListener animatorListener) {
        this.animatorListener = animatorListener;
        objectAnimator.addListener(animatorListener);
    }

    public void setInterpolator(TimeInterpolator timeInterpolator) {
        objectAnimator.setInterpolator(timeInterpolator);
    }
}
