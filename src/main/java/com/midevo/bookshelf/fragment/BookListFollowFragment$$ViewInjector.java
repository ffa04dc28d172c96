/*
 * Binds BookListFollowFragment to its view. The back image, the list and the title are looked up
 * as required views and stored in the fragment, and debounced clicks on the back image call
 * onBackClick.
 */
package com.midevo.bookshelf.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class BookListFollowFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final BookListFollowFragment target, Object source) {
        View view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'setBack'");
        target.back = (ImageView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick();
            }
        });
        target.list = (ListView) finder.findRequiredView(source, R.id.list, "field 'list'");
        target.title = (TextView) finder.findRequiredView(source, R.id.title, "field 'title'");
    }

    /**
     * Nulls all three fields. The fragment's load callback checks list for null to notice this.
     */
    public static void reset(BookListFollowFragment target) {
        target.back = null;
        target.list = null;
        target.title = null;
    }
}
