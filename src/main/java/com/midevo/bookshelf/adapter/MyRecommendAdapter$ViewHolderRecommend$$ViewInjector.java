/*
 * Binds each view field of a MyRecommendAdapter.ViewHolderRecommend to the view with the matching
 * id under a source view, and clears those fields again. inject looks up all eight views through
 * the ButterKnife finder and casts them to the field types, and reset sets the same eight fields
 * to null.
 */
package com.midevo.bookshelf.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class MyRecommendAdapter$ViewHolderRecommend$$ViewInjector {
  /**
   * findRequiredView reports a missing view using the given field description, so the row layout
   * must contain every id looked up here.
   */
  public static void inject(ButterKnife.Finder finder, final MyRecommendAdapter.ViewHolderRecommend target, Object source) {
    target.nameTextView = (TextView) finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
    target.headImageView = (ImageView) finder.findRequiredView(source, R.id.headImageView, "field 'headImageView'");
    target.dateTextView = (TextView) finder.findRequiredView(source, R.id.dateTextView, "field 'dateTextView'");
    target.recommendTextView = (TextView) finder.findRequiredView(source, R.id.recommendTextView, "field 'recommendTextView'");
    target.bookCoverImageView = (ImageView) finder.findRequiredView(source, R.id.bookCoverImageView, "field 'bookCoverImageView'");
    target.bookNameTextView = (TextView) finder.findRequiredView(source, R.id.bookNameTextView, "field 'bookNameTextView'");
    target.authorTextView = (TextView) finder.findRequiredView(source, R.id.authorTextView, "field 'authorTextView'");
    // bookLayout is declared as a plain View, so its lookup needs no cast.
    target.bookLayout = finder.findRequiredView(source, R.id.bookLayout, "field 'bookLayout'");
  }

  /**
   * After reset the holder no longer refers to the row's views; inject must run again before the
   * fields are used.
   */
  public static void reset(MyRecommendAdapter.ViewHolderRecommend target) {
    target.nameTextView = null;
    target.headImageView = null;
    target.dateTextView = null;
    target.recommendTextView = null;
    target.bookCoverImageView = null;
    target.bookNameTextView = null;
    target.authorTextView = null;
    target.bookLayout = null;
  }
}
