/*
 * Binds LocationFragment's list view by id from source and routes debounced taps on the back image
 * to onBack; reset clears only the list field, because the back view is never stored.
 */
package com.midevo.bookshelf.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class LocationFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final LocationFragment target, Object source) {
        target.listView = (ListView) finder.findRequiredView(source, R.id.listView, "field 'listView'");
        finder.findRequiredView(source, R.id.backImageView, "method 'onBack'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBack();
            }
        });
    }

    public static void reset(LocationFragment target) {
        target.listView = null;
    }
}
