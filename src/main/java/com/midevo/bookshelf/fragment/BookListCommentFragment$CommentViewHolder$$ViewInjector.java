/*
 * Binds one comment row's avatar, name, content and date views into a CommentViewHolder. The
 * adapter calls inject once per newly inflated row and keeps the holder as the row's tag, so
 * recycled rows reuse these references without looking them up again.
 */
package com.midevo.bookshelf.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

@SuppressWarnings("unchecked")
public class BookListCommentFragment$CommentViewHolder$$ViewInjector
{
    /**
     * source is a row inflated from item_bookshelf_comment, and all four ids are required there.
     */
    public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.fragment.BookListCommentFragment.CommentViewHolder target,
            Object source)
    {
        target.headImageView = (ImageView) finder.findRequiredView(source, R.id.headImageView, "field 'headImageView'");
        target.nameTextView = (TextView) finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
        target.contentTextView = (TextView) finder.findRequiredView(source, R.id.contentTextView, "field 'contentTextView'");
        target.dateTextView = (TextView) finder.findRequiredView(source, R.id.dateTextView, "field 'dateTextView'");
    }

    public static void reset(com.midevo.bookshelf.fragment.BookListCommentFragment.CommentViewHolder target)
    {
        target.headImageView = null;
        target.nameTextView = null;
        target.contentTextView = null;
        target.dateTextView = null;
    }
}
