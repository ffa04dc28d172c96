/*
 * Draws a drawable as a horizontal line under each visible child of a RecyclerView and reserves
 * room for it below every item.
 */
package com.midevo.bookshelf.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerViewDivider extends RecyclerView.ItemDecoration {
    private Drawable divider;


    public RecyclerViewDivider(Context context, @DrawableRes int divider) {
        this.divider = context.getResources().getDrawable(divider);
    }


    @Override
    public void onDrawOver(Canvas c, RecyclerView parent) {
        // The line spans the list's width inside its left and right padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Each line starts just below the child's bottom margin and is as tall as the
            // drawable's intrinsic height. onDrawOver paints it after the items are drawn.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        // Each item gets a bottom offset equal to the drawable's intrinsic height.
        outRect.set(0, 0, 0, divider.getIntrinsicHeight());
    }
}
