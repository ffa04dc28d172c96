/*
 * Binds the Adapter's book field to the R.id.book ImageView found in the given source view, and
 * reset nulls that field so the adapter stops holding on to the view.
 */
package com.midevo.bookshelf.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class Adapter$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final Adapter target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.book, "field 'book'");
        target.book = (ImageView) view;
    }

    public static void reset(Adapter target) {
        target.book = null;
    }
}
