/*
 * Binds the three views of a book tile holder by id, and clears them again in reset.
 */
package com.midevo.bookshelf.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class RecogListAdapter$BookAdapter$ViewHolder$$ViewInjector {
    /**
     * findRequiredView fails when an id is missing, so the tile layout must contain the book, card
     * and delete views.
     */
    public static void inject(ButterKnife.Finder finder, final RecogListAdapter.BookAdapter.ViewHolder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.book, "field 'book'");
        target.book = (ImageView) view;
        view = finder.findRequiredView(source, R.id.card, "field 'card'");
        target.card = (CardView) view;
        view = finder.findRequiredView(source, R.id.delete, "field 'delete'");
        target.delete = (ImageView) view;
    }

    /**
     * Nulls the fields that inject set.
     */
    public static void reset(RecogListAdapter.BookAdapter.ViewHolder target) {
        target.book = null;
        target.card = null;
        target.delete = null;
    }
}
