/*
 * Fills a BookListViewHolder from its row view: title and bookCount as TextViews, the front and
 * back cover ImageViews, the clickable item layout, and the line divider. reset nulls all six
 * fields so the holder no longer references the row.
 */
package com.midevo.bookshelf.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class AddToBookListAdapter$BookListViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final AddToBookListAdapter.BookListViewHolder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = (TextView) view;
        view = finder.findRequiredView(source, R.id.bookCount, "field 'bookCount'");
        target.bookCount = (TextView) view;
        view = finder.findRequiredView(source, R.id.frontImageView, "field 'frontImageView'");
        target.frontImageView = (ImageView) view;
        view = finder.findRequiredView(source, R.id.backImageView, "field 'backImageView'");
        target.backImageView = (ImageView) view;
        view = finder.findRequiredView(source, R.id.item, "field 'item'");
        target.item = (RelativeLayout) view;
        // line is assigned without a cast because the holder declares it as a plain View, so the
        // layout may use any view type for it.
        view = finder.findRequiredView(source, R.id.line, "field 'line'");
        target.line = view;
    }

    public static void reset(AddToBookListAdapter.BookListViewHolder target) {
        target.title = null;
        target.bookCount = null;
        target.frontImageView = null;
        target.backImageView = null;
        target.item = null;
        target.line = null;
    }
}
