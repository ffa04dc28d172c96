/*
 * Binds a related-books row to a SearchContentAdapter.RelatedBookViewHolder, and nulls the fields
 * in reset. The row carries three parallel book slots, each with its own title, author, cover and
 * layout, plus a shared container, a bar and a "more" text. The unsuffixed field is slot one, and
 * the 2 and 3 suffixes match the ids of the second and third slots. inject must run before use,
 * and each id is required.
 */
package com.midevo.bookshelf.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class SearchContentAdapter$RelatedBookViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final SearchContentAdapter.RelatedBookViewHolder target, Object source) {
        target.viewContainer = (LinearLayout) finder.findRequiredView(source, R.id.viewContainer, "field 'viewContainer'");
        // Each field takes the id of the same name, so title, title2 and title3 map to R.id.title,
        // R.id.title2 and R.id.title3.
        target.title = (TextView) finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title2 = (TextView) finder.findRequiredView(source, R.id.title2, "field 'title2'");
        target.title3 = (TextView) finder.findRequiredView(source, R.id.title3, "field 'title3'");
        target.author = (TextView) finder.findRequiredView(source, R.id.author, "field 'author'");
        target.author2 = (TextView) finder.findRequiredView(source, R.id.author2, "field 'author2'");
        target.author3 = (TextView) finder.findRequiredView(source, R.id.author3, "field 'author3'");
        // The covers are cast to ImageView, so each id must be an ImageView or a subclass of it.
        target.cover = (ImageView) finder.findRequiredView(source, R.id.cover, "field 'cover'");
        target.cover2 = (ImageView) finder.findRequiredView(source, R.id.cover2, "field 'cover2'");
        target.cover3 = (ImageView) finder.findRequiredView(source, R.id.cover3, "field 'cover3'");
        // The three slot layouts must be RelativeLayouts, while bookBar and viewContainer must be
        // LinearLayouts.
        target.bookLayout = (RelativeLayout) finder.findRequiredView(source, R.id.bookLayout, "field 'bookLayout'");
        target.bookLayout2 = (RelativeLayout) finder.findRequiredView(source, R.id.bookLayout2, "field 'bookLayout2'");
        target.bookLayout3 = (RelativeLayout) finder.findRequiredView(source, R.id.bookLayout3, "field 'bookLayout3'");
        target.bookBar = (LinearLayout) finder.findRequiredView(source, R.id.bookBar, "field 'bookBar'");
        target.more = (TextView) finder.findRequiredView(source, R.id.more, "field 'more'");
    }

    /**
     * Clears all fifteen fields set by inject.
     */
    public static void reset(SearchContentAdapter.RelatedBookViewHolder target) {
        target.viewContainer = null;
        target.title = null;
        target.title2 = null;
        target.title3 = null;
        target.author = null;
        target.author2 = null;
        target.author3 = null;
        target.cover = null;
        target.cover2 = null;
        target.cover3 = null;
        target.bookLayout = null;
        target.bookLayout2 = null;
        target.bookLayout3 = null;
        target.bookBar = null;
        target.more = null;
    }
}
