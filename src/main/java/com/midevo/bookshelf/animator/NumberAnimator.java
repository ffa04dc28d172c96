/*
 * Counts a TextView up from 0 to a target integer. The ObjectAnimator drives the "num" property,
 * which reflection routes to setNum, so every frame formats the current value and writes it to the
 * view. setNum either shows the number alone or passes it as the single argument of a string
 * resource set with setStringId. With the percent flag, "%" is appended to the number. Ending or
 * cancelling shows the exact target. The plain constructor lasts 1000 ms and the percent one 800
 * ms, and setDuration overrides either.
 */
package com.midevo.bookshelf.animator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.widget.TextView;

import java.text.DecimalFormat;

public class NumberAnimator {


    ObjectAnimator objectAnimator;
    TextView textView;
    Context context;
    int destNum;
    /**
     * -1 means no resource template, so the bare number is shown.
     */
    int stringId = -1;
    boolean percent = false;
    DecimalFormat decimalFormat ;

    public NumberAnimator(Context context, TextView textView, final int destNum) {
        this.context = context;
        this.textView = textView;
        this.destNum = destNum;
        // The property name must match setNum(int) for the frames to reach the TextView.
        objectAnimator = ObjectAnimator.ofInt(this, "num", 0, destNum);

        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                setNum(destNum);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                setNum(destNum);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        objectAnimator.setDuration(1000);
        // A pattern of only '#' digits has no grouping separators, so 1234 is shown as "1234" and
        // -5 as "-5".
        decimalFormat = new DecimalFormat("#########");
    }
    /**
     * Same as the other constructor, with the percent flag set and an 800 ms duration.
     */
    public NumberAnimator(Context context, TextView textView, final int destNum,boolean percent) {
        this.context = context;
        this.textView = textView;
        this.destNum = destNum;
        this.percent = percent ;
        objectAnimator = ObjectAnimator.ofInt(this, "num", 0, destNum);

        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                setNum(destNum);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                setNum(destNum);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        objectAnimator.setDuration(800);
        decimalFormat = new DecimalFormat("#########");
    }
    /**
     * For example, with percent true, num 42 and a template set, the view gets getString(stringId,
     * "42%").
     */
    public void setNum(int num) {
        if (stringId != -1) {
            String result = "";
            if(percent){
                result = decimalFormat.format(num)+"%";
            }else{
                result = ""+decimalFormat.format(num) ;
            }
            // The resource must take one format argument, which receives the formatted number.
            textView.setText(context.getString(stringId,result));
        } else {
            String result = "";
            if(percent){
                result = decimalFormat.format(num)+"%";
            }else{
                result =""+decimalFormat.format(num) ;
            }
            textView.setText(result);
        }
    }

    /**
     * Set this before startAnim so that the first frame already uses the template.
     */
    public void setStringId(int id) {
        this.stringId = id;
    }



    public void startAnim() {
        objectAnimator.start();
    }

    public void setDuration(long duration){
        objectAnimator.setDuration(duration);
    }

}
