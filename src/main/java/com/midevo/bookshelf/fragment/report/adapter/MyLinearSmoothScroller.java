package com.midevo.bookshelf.fragment.report.adapter;

import android.content.Context;
import android.support.v7.widget.LinearSmoothScroller;

public abstract class MyLinearSmoothScroller extends LinearSmoothScroller{
    public MyLinearSmoothScroller(Context context) {
        super(context);
    }


    /**
     * 目标向量有水平分量时贴靠起点，否则不指定
     */
    @Override
    protected int getHorizontalSnapPreference() {
        // Returns -1 when mTargetVector is non-null with a nonzero x, otherwise 0.
        return mTargetVector != null && mTargetVector.x != 0 ? SNAP_TO_START : SNAP_TO_ANY;
    }

}
