/*
 * Fills MyRecommendFragment's recommendListView, ptrFrame and emptyView from the inflated layout
 * by id via ButterKnife's Finder, and routes back-button clicks through a debouncing listener to
 * onBackClick. The fragment's setup code relies on these fields being set by inject.
 */
package com.midevo.bookshelf.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.CumstomView.EmptyView;
import com.midevo.bookshelf.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class MyRecommendFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final MyRecommendFragment target, Object source) {
        View view;
        // findRequiredView throws when the id is not found in the layout, quoting this description
        // in its message.
        view = finder.findRequiredView(source, R.id.recommenedListView, "field 'recommendListView'");
        target.recommendListView = (ListView) view;
        view = finder.findRequiredView(source, R.id.ptrFrame, "field 'ptrFrame'");
        target.ptrFrame = (PtrClassicFrameLayout) view;
        view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
        target.emptyView = (EmptyView) view;
        view = finder.findRequiredView(source, R.id.backImageButton, "method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick();
            }
        });
    }

    /**
     * Clears only the three view fields. The click listener set in inject stays on the button and
     * still references target.
     */
    public static void reset(MyRecommendFragment target) {
        target.recommendListView = null;
        target.ptrFrame = null;
        target.emptyView = null;
    }
}
