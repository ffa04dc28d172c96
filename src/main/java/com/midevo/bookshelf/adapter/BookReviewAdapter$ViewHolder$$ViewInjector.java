/*
 * Connects and clears the five row widgets of a BookReviewAdapter.ViewHolder. inject looks up each
 * view by its resource id inside source through the finder, casts it to ImageView or TextView and
 * stores it on the holder. reset sets the same five fields back to null. The quoted field name is
 * the text findRequiredView uses to describe a view it cannot find.
 */
package com.midevo.bookshelf.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class BookReviewAdapter$ViewHolder$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final BookReviewAdapter.ViewHolder target, Object source)
    {
        target.moodImageView = ((ImageView) finder.findRequiredView(source, R.id.moodImageView, "field 'moodImageView'"));
        target.bookReviewTextView = ((TextView) finder.findRequiredView(source, R.id.bookReviewTextView,
                "field 'bookReviewTextView'"));
        target.dateTextView = ((TextView) finder.findRequiredView(source, R.id.dateTextView, "field 'dateTextView'"));
        target.headImageView = ((ImageView) finder.findRequiredView(source, R.id.headImageView,
                "field 'headImageView'"));
        target.commentCountTextView = ((TextView) finder.findRequiredView(source, R.id.commentCountTextView,
                "field 'commentCountTextView'"));
    }

    public static void reset(BookReviewAdapter.ViewHolder target)
    {
        target.moodImageView = null;
        target.bookReviewTextView = null;
        target.dateTextView = null;
        target.headImageView = null;
        target.commentCountTextView = null;
    }
}
