/*
 * Fills the seven view fields of a MyCommentAdapter.ViewHolderCommentReview from a review-type
 * comment row, and clears them again. inject runs when the adapter's ButterKnife.inject call binds
 * a newly inflated review row. reset undoes it field by field.
 */
package com.midevo.bookshelf.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class MyCommentAdapter$ViewHolderCommentReview$$ViewInjector {
  /**
   * Every id is a required lookup, and each view found is cast to its field's type. The review
   * layout must therefore hold all seven ids, each with a matching widget kind.
   */
  public static void inject(ButterKnife.Finder finder, final MyCommentAdapter.ViewHolderCommentReview target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
    target.nameTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.headImageView, "field 'headImageView'");
    target.headImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.dateTextView, "field 'dateTextView'");
    target.dateTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.commentTextView, "field 'commentTextView'");
    target.commentTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.bookCoverImageView, "field 'bookCoverImageView'");
    target.bookCoverImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.bookNameTextView, "field 'bookNameTextView'");
    target.bookNameTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.bookDetailTextView, "field 'bookDetailTextView'");
    target.bookDetailTextView = (TextView) view;
  }

  /**
   * Nulls the same seven fields that inject set, so the holder is left without view references.
   */
  public static void reset(MyCommentAdapter.ViewHolderCommentReview target) {
    target.nameTextView = null;
    target.headImageView = null;
    target.dateTextView = null;
    target.commentTextView = null;
    target.bookCoverImageView = null;
    target.bookNameTextView = null;
    target.bookDetailTextView = null;
  }
}
