/*
 * Wires the two tappable views of the cover-picker dialog to its methods: inject looks up each
 * view by id in the given source and attaches a click listener that forwards to pickCover or
 * cancel on the target.
 */
package com.midevo.bookshelf.leancloud.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class ChangeCoverFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ChangeCoverFragment target, Object source) {
        View view;
        // findRequiredView fails when the id is absent, and the description string names this
        // binding in that failure.
        view = finder.findRequiredView(source, R.id.pickCoverTextView, "method 'pickCover'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.pickCover();
            }
        });
        view = finder.findRequiredView(source, R.id.cancelTextView, "method 'cancel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.cancel();
            }
        });
    }

    /**
     * Nothing to clear, as inject stores no view in a field of the target.
     */
    public static void reset(ChangeCoverFragment target) {
    }
}
