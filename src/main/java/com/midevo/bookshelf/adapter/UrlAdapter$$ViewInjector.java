/*
 * Assigns the UrlAdapter's book field from the view with id book inside source, failing if it is
 * absent. reset sets the field back to null.
 */
package com.midevo.bookshelf.adapter;

import android.widget.ImageView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class UrlAdapter$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, com.midevo.bookshelf.adapter.UrlAdapter target, Object source) {
        target.book = (ImageView) finder.findRequiredView(source, R.id.book, "field 'book'");
    }

    public static void reset(com.midevo.bookshelf.adapter.UrlAdapter target) {
        target.book = null;
    }
}
