/*
 * A ScrollView whose scrolling can be switched off. While scrollable is false, both touch hooks
 * return false without consulting ScrollView. The view then neither intercepts its children's
 * touches nor consumes touches itself, so the content cannot be dragged.
 */
package com.midevo.bookshelf.CumstomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class BeautifulScrollView extends ScrollView {

    private boolean scrollable = true;

    public BeautifulScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BeautifulScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isScrollable() {
        return scrollable;
    }

    public void setScrollAble(boolean scrollAble) {
        this.scrollable = scrollAble;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, the && short-circuits, so super is never called and no drag state is
        // tracked.
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    //后处理事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return scrollable && super.onTouchEvent(event);

    }

}
