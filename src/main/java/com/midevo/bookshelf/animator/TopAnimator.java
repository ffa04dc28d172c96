/*
 * Moves a view's margin from origin to dest. Ending or cancelling both set the margin to the
 * destination, and a normal end also calls the optional AnimationEnd callback after that.
 * setHeight reads the top flag on every frame, so the side can be changed before or during the
 * run. The duration is applied only in startAnim, where 0 means 1000 ms.
 */
package com.midevo.bookshelf.animator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Despite the name of its "height" property, this animates a RelativeLayout child's top margin
 * when top is set, otherwise its bottom margin.
 */
public class TopAnimator {
    private View view;

    private int originMargin;
    private int destMargin ;
    private int duration = 0 ;

    private ObjectAnimator objectAnimator ;

    private Animator.AnimatorListener animatorListener ;

    /**
     * An optional callback, called from onAnimationEnd once the final margin has been set.
     */
    private AnimationEnd endlistener ;

    private boolean top ;

    /**
     * Holds the last value written by setHeight.
     */
    private int margin ;

    public TopAnimator(final View view, int originMargin, final int destMargin) {
        this.view = view ;
        this.originMargin = originMargin ;
        this.destMargin = destMargin ;
        // The "height" name must match setHeight(int), which reflection calls on every frame.
        objectAnimator = ObjectAnimator.ofInt(this, "height", originMargin,destMargin);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The destination is set before notifying, so the callback sees the final layout.
                setHeight(destMargin);
                if(endlistener!=null){
                    endlistener.onEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // Cancelling also sets the destination margin, so an interrupted run never leaves
                // the view partway.
                setHeight(destMargin);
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
    }

    public void setEndlistener(AnimationEnd endlistener){
        this.endlistener = endlistener ;
    }

    public void setTop(boolean top){
        this.top = top ;
    }

    public int getDuration(){
        return duration ;
    }

    /**
     * The value is only stored here and is applied at the next startAnim.
     */
    public void setDuration(int duration){
        this.duration = duration ;
    }

    public void setHeight(int margin){
        this.margin = margin ;
        // The view's layout params must be RelativeLayout.LayoutParams, or this cast fails.
        RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams) view.getLayoutParams();
        if(top){
            layoutParams.topMargin=margin;
        }else{
            layoutParams.bottomMargin=margin;
        }
        view.setLayoutParams(layoutParams);
        view.invalidate();
    }

    public void startAnim(){
        // Zero means the 1000 ms default.
        if(duration==0){
            objectAnimator.setDuration(1000);
        }else{
            objectAnimator.setDuration(duration);
        }

        objectAnimator.start();
    }

    public void setAnimatorListener(Animator.AnimatorListener animatorListener){
        this.animatorListener = animatorListener ;
        // Listeners are added, not replaced. Calling this again keeps earlier listeners as well as
        // the internal one.
        objectAnimator.addListener(animatorListener);
    }

    public void setInterpolator(TimeInterpolator timeInterpolator){
        objectAnimator.setInterpolator(timeInterpolator);
    }

    /**
     * Lets a caller react after the margin has reached its destination at the end of the
     * animation.
     */
    public interface AnimationEnd{
        public void onEnd();
    }
}
