/*
 * Binds and clears the three views of a book row held by SelectBookAdapter.ViewHolder. inject
 * finds the cover image, title text and author text by resource id, each required to exist in the
 * source, and casts them to their field types. reset nulls all three fields.
 */
package com.midevo.bookshelf.leancloud.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class SelectBookAdapter$ViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final SelectBookAdapter.ViewHolder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.bookImageView, "field 'bookImageView'");
        target.bookImageView = (ImageView) view;
        view = finder.findRequiredView(source, R.id.bookNameTextView, "field 'bookNameTextView'");
        target.bookNameTextView = (TextView) view;
        view = finder.findRequiredView(source, R.id.authorTextView, "field 'authorTextView'");
        target.authorTextView = (TextView) view;
    }

    public static void reset(SelectBookAdapter.ViewHolder target) {
        target.bookImageView = null;
        target.bookNameTextView = null;
        target.authorTextView = null;
    }
}
