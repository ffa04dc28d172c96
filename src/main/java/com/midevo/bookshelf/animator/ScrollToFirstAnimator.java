/*
 * Scrolls a LinearLayoutManager by moving item position 1 from offset start to offset dest over
 * 500 ms. The ObjectAnimator drives "scrollX", which reflection maps to setScrollX.
 */
package com.midevo.bookshelf.animator;

import android.animation.ObjectAnimator;
import android.support.v7.widget.LinearLayoutManager;

public class ScrollToFirstAnimator {
    private LinearLayoutManager linearLayoutManager ;
    private ObjectAnimator objectAnimator ;

    public ScrollToFirstAnimator(LinearLayoutManager layoutManager,int start,int dest){
        this.linearLayoutManager = layoutManager ;
        objectAnimator = ObjectAnimator.ofInt(this,"scrollX",start,dest);
        objectAnimator.setDuration(500);
    }

    public void setScrollX(int value){
        // The position is fixed at 1. Only its offset from the start edge changes from frame to
        // frame.
        linearLayoutManager.scrollToPositionWithOffset(1, value);
    }

    public void start(){
        objectAnimator.start();
    }
}
