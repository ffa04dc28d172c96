/*
 * Fills a FavourViewHolder with the six row views found in one inflated list item, and reset
 * clears them again. No click bindings are made here, because the adapter sets the row listeners
 * itself on each bind.
 */
package com.midevo.bookshelf.fragment;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class BookListFollowFragment$FavourViewHolder$$ViewInjector {
    /**
     * source is the row's convertView. Each lookup is required, so the item layout must contain
     * all six ids.
     */
    public static void inject(ButterKnife.Finder finder, final BookListFollowFragment.FavourViewHolder target, Object source) {
        target.headImageView = (ImageView) finder.findRequiredView(source, R.id.headImageView, "field 'headImageView'");
        target.nameTextView = (TextView) finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
        target.locationTextView = (TextView) finder.findRequiredView(source, R.id.locationTextView, "field 'locationTextView'");
        target.bookCountTextView = (TextView) finder.findRequiredView(source, R.id.bookCountTextView, "field 'bookCountTextView'");
        target.dateTextView = (TextView) finder.findRequiredView(source, R.id.dateTextView, "field 'dateTextView'");
        target.addImageButton = (ImageButton) finder.findRequiredView(source, R.id.addImageButton, "field 'addImageButton'");
    }

    /**
     * Only empties the holder's fields and does not touch the row's views or listeners.
     */
    public static void reset(BookListFollowFragment.FavourViewHolder target) {
        target.headImageView = null;
        target.nameTextView = null;
        target.locationTextView = null;
        target.bookCountTextView = null;
        target.dateTextView = null;
        target.addImageButton = null;
    }
}
