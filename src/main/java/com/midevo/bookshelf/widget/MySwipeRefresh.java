/*
 * Intercepts touches like SwipeRefreshLayout until a move is found to be mostly sideways. From
 * then until the gesture ends it returns false, so the children get the events.
 */
package com.midevo.bookshelf.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Pull-to-refresh layout that only starts a refresh on a mostly vertical pull, so that sideways
 * swipes inside it (the swipe-to-delete list items) are left to the children.
 */
public class MySwipeRefresh extends SwipeRefreshLayout {

    /**
     * Distance in pixels a finger must move before the move counts as sideways.
     */
    private final int touchSlop;
    private float startX;
    private float startY;
    private boolean horizontalSwipe;

    public MySwipeRefresh(Context context) {
        this(context, null);
    }

    public MySwipeRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                horizontalSwipe = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a gesture is marked sideways it stays so until the next down, up or cancel.
                if (horizontalSwipe) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - startX);
                float dy = Math.abs(ev.getY() - startY);
                // For example, with a slop of 16, dx 20 and dy 5 marks the gesture sideways, while
                // dx 10 and dy 30 goes to super, which may start a refresh.
                if (dx > touchSlop && dx > dy) {
                    horizontalSwipe = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                horizontalSwipe = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
