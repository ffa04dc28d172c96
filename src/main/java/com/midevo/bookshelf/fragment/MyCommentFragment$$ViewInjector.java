/*
 * Copies the views of the comment layout into MyCommentFragment's fields and sends back-button
 * clicks to onBackClick, looking up each view by id through ButterKnife's Finder. inject must run
 * before the fragment reads commentListView, ptrFrame or emptyView.
 */
package com.midevo.bookshelf.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.CumstomView.EmptyView;
import com.midevo.bookshelf.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class MyCommentFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final MyCommentFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.commentListView, "field 'commentListView'");
        target.commentListView = (ListView) view;
        view = finder.findRequiredView(source, R.id.ptrFrame, "field 'ptrFrame'");
        target.ptrFrame = (PtrClassicFrameLayout) view;
        view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
        target.emptyView = (EmptyView) view;
        // findRequiredView throws if the id is absent, quoting the description in its message. The
        // debouncing listener keeps a reference to target, and reset does not remove it.
        view = finder.findRequiredView(source, R.id.backImageButton, "method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick();
            }
        });
    }

    public static void reset(MyCommentFragment target) {
        target.commentListView = null;
        target.ptrFrame = null;
        target.emptyView = null;
    }
}
