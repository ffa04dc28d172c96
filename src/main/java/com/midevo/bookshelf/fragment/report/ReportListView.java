/*
 * Keeps a touch gesture for this list while it sits inside the ScrollView passed to setScrollView.
 */
package com.midevo.bookshelf.fragment.report;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.ScrollView;

public class ReportListView extends ListView {


    private ScrollView scrollView;
    public ReportListView(Context context) {
        super(context);
    }

    public ReportListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReportListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(scrollView!=null){
            switch (ev.getAction()){
                case MotionEvent.ACTION_DOWN:
                    // On finger down, tells the outer ScrollView not to intercept, so drags scroll
                    // this list rather than the page.
                    scrollView.requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_UP:
                    // On finger up, lets the ScrollView intercept again for later gestures; with
                    // no scroll view set, events pass straight to the ListView.
                    scrollView.requestDisallowInterceptTouchEvent(false);
                    break;
                default:
                    break;

            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }
}
