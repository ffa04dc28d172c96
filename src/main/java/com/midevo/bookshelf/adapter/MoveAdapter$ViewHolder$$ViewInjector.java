/*
 * Binds a MoveAdapter.ViewHolder's title and book-count views by resource ID, failing when either
 * is missing, and reset nulls both fields so the holder releases the row.
 */
package com.midevo.bookshelf.adapter;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class MoveAdapter$ViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final MoveAdapter.ViewHolder target, Object source) {
        target.title = (TextView) finder.findRequiredView(source, R.id.title, "field 'title'");
        target.bookNum = (TextView) finder.findRequiredView(source, R.id.book_num, "field 'bookNum'");
    }

    public static void reset(MoveAdapter.ViewHolder target) {
        target.title = null;
        target.bookNum = null;
    }
}
