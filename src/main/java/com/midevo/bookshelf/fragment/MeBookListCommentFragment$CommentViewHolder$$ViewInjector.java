/*
 * Fills one comment row's holder with its avatar, name, content and date views, found by id inside
 * the inflated row, and reset clears them again. The adapter calls inject only when it inflates a
 * new row, and then keeps the holder as that row's tag so reused rows skip the lookups.
 */
package com.midevo.bookshelf.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
@SuppressWarnings("unchecked")
public class MeBookListCommentFragment$CommentViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, MeBookListCommentFragment.CommentViewHolder target, Object source) {
    target.headImageView = (ImageView) finder.findRequiredView(source, R.id.headImageView, "field 'headImageView'");
    target.nameTextView = (TextView) finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
    target.contentTextView = (TextView) finder.findRequiredView(source, R.id.contentTextView, "field 'contentTextView'");
    target.dateTextView = (TextView) finder.findRequiredView(source, R.id.dateTextView, "field 'dateTextView'");
  }

  public static void reset(MeBookListCommentFragment.CommentViewHolder target) {
    target.headImageView = null;
    target.nameTextView = null;
    target.contentTextView = null;
    target.dateTextView = null;
  }
}
