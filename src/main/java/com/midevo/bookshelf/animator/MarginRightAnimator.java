/*
 * Animates the right margin, or the left margin once setLeft(true) is set, of a view inside a
 * RelativeLayout. The ObjectAnimator is built in the constructor and reaches the view through
 * setMarginRight, which reads the left flag on every frame, so the side can be chosen any time
 * before startAnim. Ending or cancelling sets the margin to the destination. The duration defaults
 * to 300 ms, and startAnim applies any nonzero value from setDuration.
 */
package com.midevo.bookshelf.animator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;
import android.widget.RelativeLayout;

public class MarginRightAnimator {
    private View view;

    private int originMarginRight;
    private int destMarginRigth ;
    private int duration = 0 ;

    private ObjectAnimator objectAnimator ;

    private Animator.AnimatorListener animatorListener ;

    private boolean left ;

    /**
     * The view's layout params must be RelativeLayout.LayoutParams, or setMarginRight fails on its
     * cast.
     */
    public MarginRightAnimator(View view, int originMarginRight, final int destMarginRight) {
        this.view = view ;
        this.originMarginRight = originMarginRight ;
        this.destMarginRigth = destMarginRight ;
        // left is still false during construction, so the property is always "marginRight", which
        // reflection dispatches to setMarginRight.
        objectAnimator = ObjectAnimator.ofInt(this, left?"marginLeft":"marginRight", originMarginRight,destMarginRight);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Sets the exact destination margin in case the last frame stopped short.
                setMarginRight(destMarginRight);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                setMarginRight(destMarginRight);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        objectAnimator.setDuration(300);

    }

    /**
     * The value is only stored here and takes effect at the next startAnim.
     */
    public void setDuration(int duration){
        this.duration = duration ;
    }

    /**
     * This changes which side setMarginRight writes, not the property the animator drives.
     */
    public void setLeft(boolean left){
        this.left = left ;
    }

    public void setMarginRight(int margin){
        RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams) view.getLayoutParams();

        if(left){
            layoutParams.leftMargin=margin;
        }else{
            layoutParams.rightMargin=margin;
        }
        view.setLayoutParams(layoutParams);
        view.invalidate();
    }

    public void startAnim(){
        // Zero means the 300 ms default.
        if(duration!=0){
            objectAnimator.setDuration(duration);
        }else{
            objectAnimator.setDuration(300);
        }

        objectAnimator.start();
    }

    public void setAnimatorListener(Animator.AnimatorListener animatorListener){
        this.animatorListener = animatorListener ;
        objectAnimator.addListener(animatorListener);
    }

    public void setInterpolator(TimeInterpolator timeInterpolator){
        objectAnimator.setInterpolator(timeInterpolator);
    }
}
