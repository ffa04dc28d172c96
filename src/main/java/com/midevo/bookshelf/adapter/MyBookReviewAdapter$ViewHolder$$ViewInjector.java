/*
 * Binds the cover image, review text and date views of a MyBookReviewAdapter.ViewHolder by
 * resource ID from the given source, and reset sets all three back to null.
 */
package com.midevo.bookshelf.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class MyBookReviewAdapter$ViewHolder$$ViewInjector {
    /**
     * Each lookup fails with the quoted field name when the row layout lacks that ID.
     */
    public static void inject(ButterKnife.Finder finder, final MyBookReviewAdapter.ViewHolder target, Object source) {
        target.bookCoverImageView = (ImageView) finder.findRequiredView(source, R.id.bookCoverImageView, "field 'bookCoverImageView'");
        target.commentTextView = (TextView) finder.findRequiredView(source, R.id.commentTextView, "field 'commentTextView'");
        target.dateTextView = (TextView) finder.findRequiredView(source, R.id.dateTextView, "field 'dateTextView'");
    }

    public static void reset(MyBookReviewAdapter.ViewHolder target) {
        target.bookCoverImageView = null;
        target.commentTextView = null;
        target.dateTextView = null;
    }
}
