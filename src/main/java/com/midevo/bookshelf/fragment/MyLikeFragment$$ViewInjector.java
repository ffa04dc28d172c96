/*
 * Binds MyLikeFragment's list, refresh frame and empty layout by id and connects the back button
 * to onBackClick; reset clears the three stored fields when the fragment's view is destroyed.
 */
package com.midevo.bookshelf.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class MyLikeFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final MyLikeFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = (RecyclerView) view;
        view = finder.findRequiredView(source, R.id.ptrFrame, "field 'ptrFrame'");
        target.ptrFrame = (PtrClassicFrameLayout) view;
        view = finder.findRequiredView(source, R.id.emptyLay, "field 'emptyLay'");
        target.emptyLay = (LinearLayout) view;
        // The back button gets a debouncing listener but is not stored, so a quick second tap is
        // ignored and reset has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.backImageButton, "method 'onBackClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBackClick();
            }
        });
    }

    public static void reset(MyLikeFragment target) {
        target.recyclerView = null;
        target.ptrFrame = null;
        target.emptyLay = null;
    }
}
