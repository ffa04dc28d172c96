/*
 * Fills and clears the view fields of a MeBookListAdapter.ViewHolder. inject looks up each of the
 * eight row views by resource ID in the given source and casts it to its field's type. reset sets
 * the same eight fields back to null so the holder drops its references to the row.
 */
package com.midevo.bookshelf.adapter;

import android.support.v7.widget.CardView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class MeBookListAdapter$ViewHolder$$ViewInjector {
    /**
     * findRequiredView fails when the source lacks an ID, naming the quoted field in its error; a
     * view of a different class fails at the cast instead.
     */
    public static void inject(ButterKnife.Finder finder, final MeBookListAdapter.ViewHolder target, Object source) {
        target.book = (ImageView) finder.findRequiredView(source, R.id.book, "field 'book'");
        target.card = (CardView) finder.findRequiredView(source, R.id.card, "field 'card'");
        target.title = (TextView) finder.findRequiredView(source, R.id.title, "field 'title'");
        target.ap = (TextView) finder.findRequiredView(source, R.id.ap, "field 'ap'");
        target.editbook = (ImageView) finder.findRequiredView(source, R.id.editbook, "field 'editbook'");
        target.bookLay = (RelativeLayout) finder.findRequiredView(source, R.id.book_lay, "field 'bookLay'");
        target.backlay = (RelativeLayout) finder.findRequiredView(source, R.id.back_lay, "field 'backlay'");
        target.remark = (TextView) finder.findRequiredView(source, R.id.remark, "field 'remark'");
    }

    public static void reset(MeBookListAdapter.ViewHolder target) {
        target.book = null;
        target.card = null;
        target.title = null;
        target.ap = null;
        target.editbook = null;
        target.bookLay = null;
        target.backlay = null;
        target.remark = null;
    }
}
