/*
 * Binds BookDetailFragment to its view. It stores the required RecyclerView in the fragment and
 * sends debounced back-button clicks to onBackClick. reset clears the field.
 */
package com.midevo.bookshelf.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class BookDetailFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.fragment.BookDetailFragment target, Object source) {
        target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        // The back button is looked up only to attach its listener, so no field holds it and reset
        // has nothing to clear for it.
        View view = finder.findRequiredView(source, R.id.backImageButton, "method 'backClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick();
            }
        });
    }

    public static void reset(com.midevo.bookshelf.fragment.BookDetailFragment target) {
        target.recyclerView = null;
    }
}
