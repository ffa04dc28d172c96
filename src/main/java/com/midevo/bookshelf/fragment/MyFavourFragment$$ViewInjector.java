/*
 * Binds MyFavourFragment's views from its inflated layout and clears them again. inject looks up
 * each view by id and casts it into the matching fragment field. It also wires the add and back
 * buttons to the fragment's createBookList and back methods. reset later clears the stored fields.
 * MyFavourFragment reaches these methods through ButterKnife.inject in onCreateView and
 * ButterKnife.reset in onDestroyView.
 */
package com.midevo.bookshelf.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class MyFavourFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final MyFavourFragment target, Object source) {
        View view;
        // findRequiredView fails, quoting the description string, when the layout lacks the id, so
        // each view looked up here must exist in the inflated layout.
        view = finder.findRequiredView(source, R.id.favourListView, "field 'favourListView'");
        target.favourListView = (ListView) view;
        view = finder.findRequiredView(source, R.id.ptrFrame, "field 'ptrFrame'");
        target.ptrFrame = (PtrClassicFrameLayout) view;
        view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
        target.emptyView = (com.midevo.bookshelf.CumstomView.EmptyView) view;
        view = finder.findRequiredView(source, R.id.titleTextView, "field 'title'");
        target.title = (TextView) view;
        view = finder.findRequiredView(source, R.id.empty_message, "field 'emptyMessage'");
        target.emptyMessage = (TextView) view;
        view = finder.findRequiredView(source, R.id.emptyLay, "field 'emptyLay'");
        target.emptyLay = (LinearLayout) view;

        // The add button is both kept in createBooklist, so initTitle can show it, and given a
        // click handler; the debouncing listener ignores a second tap that arrives before the
        // first is handled.
        view = finder.findRequiredView(source, R.id.add, "field 'createBooklist' and method 'createBookList'");
        target.createBooklist = (ImageView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.createBookList();
            }
        });

        // The back button is only wired, not stored, so reset has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.backImageButton, "method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.back();
            }
        });
    }

    public static void reset(MyFavourFragment target) {
        target.favourListView = null;
        target.ptrFrame = null;
        target.emptyView = null;
        target.title = null;
        target.emptyMessage = null;
        target.emptyLay = null;
        target.createBooklist = null;
    }
}
