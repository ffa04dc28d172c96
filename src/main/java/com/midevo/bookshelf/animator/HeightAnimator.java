/*
 * Animates a view's layout height between two pixel values. The ObjectAnimator drives the "height"
 * property, which reflection maps to setHeight, so each frame rewrites LayoutParams.height and
 * invalidates the view. When the animation ends or is cancelled, the height is set to the
 * destination. The duration is 500 ms unless setDuration supplies a nonzero value.
 */
package com.midevo.bookshelf.animator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public class HeightAnimator {
    private View view;

    private int originHeight;
    private int destHeight ;
    private int duration = 0 ;

    private ObjectAnimator objectAnimator ;

    private Animator.AnimatorListener animatorListener ;

    public HeightAnimator(final View view, int originHeight, final int destHeight) {
        this.view = view ;
        this.originHeight = originHeight ;
        this.destHeight = destHeight ;
        // The property name must match setHeight(int). Renaming that method would stop the frames
        // from reaching the view.
        objectAnimator = ObjectAnimator.ofInt(this, "height", originHeight,destHeight);

        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                setHeight(destHeight);

            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // Cancelling also sets the final height, so an interrupted animation never leaves
                // the view at a height partway through.
                setHeight(destHeight);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                view.invalidate();
            }
        });

        // The field still holds its initial 0 here, so this branch sets 500 ms. Only a later
        // setDuration can change that.
        if(duration==0){
            objectAnimator.setDuration(500);
        }else{
            objectAnimator.setDuration(duration);
        }
    }

    public int getDuration(){
        return duration ;
    }

    public void setDuration(int duration){
        this.duration = duration ;
        // Zero maps back to the 500 ms default.
        objectAnimator.setDuration(duration == 0 ? 500 : duration);
    }

    /**
     * This needs the view to already have layout params, since it edits them in place.
     */
    public void setHeight(int height){
        ViewGroup.LayoutParams layoutParams=view.getLayoutParams();
        layoutParams.height=height;
        view.setLayoutParams(layoutParams);
        view.invalidate();
    }

    public void startAnim(){
        objectAnimator.start();
    }

    public void setAnimatorListener(Animator.AnimatorListener animatorListener){
        this.animatorListener = animatorListener ;
        // Listeners are added, not replaced. Calling this twice keeps both, and the internal
        // end-snapping listener always stays.
        objectAnimator.addListener(animatorListener);
    }

    public void setInterpolator(TimeInterpolator timeInterpolator){
        objectAnimator.setInterpolator(timeInterpolator);
    }
}
