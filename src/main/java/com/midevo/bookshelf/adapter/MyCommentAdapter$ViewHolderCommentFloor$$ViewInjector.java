/*
 * Binds the views of one floor-type comment row to the fields of a
 * MyCommentAdapter.ViewHolderCommentFloor holder, and clears them again. inject looks up each of
 * thirteen view ids in the source through the ButterKnife finder. It stores each view on the
 * holder, cast to the field's type. reset sets the same thirteen fields back to null.
 * MyCommentAdapter's ButterKnife.inject call on a newly inflated floor row fills the holder this
 * way, so that layout must contain every id listed here.
 */
package com.midevo.bookshelf.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class MyCommentAdapter$ViewHolderCommentFloor$$ViewInjector {
  /**
   * Each lookup is a required one, and the text passed with the id names the field so that a
   * missing view can be reported against it. The three card fields stay plain View. The others are
   * cast to TextView, ImageView or RelativeLayout, so a layout element of another kind would fail
   * at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final MyCommentAdapter.ViewHolderCommentFloor target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
    target.nameTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.headImageView, "field 'headImageView'");
    target.headImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.dateTextView, "field 'dateTextView'");
    target.dateTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.commentTextView, "field 'commentTextView'");
    target.commentTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.bookCoverImageView1, "field 'bookCoverImageView1'");
    target.bookCoverImageView1 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.bookCoverImageView2, "field 'bookCoverImageView2'");
    target.bookCoverImageView2 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.bookCoverImageView3, "field 'bookCoverImageView3'");
    target.bookCoverImageView3 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.card1, "field 'card1'");
    target.card1 = view;
    view = finder.findRequiredView(source, R.id.card2, "field 'card2'");
    target.card2 = view;
    view = finder.findRequiredView(source, R.id.card3, "field 'card3'");
    target.card3 = view;
    view = finder.findRequiredView(source, R.id.bookshelfNameTextView, "field 'bookshelfNameTextView'");
    target.bookshelfNameTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.bookDetailTextView, "field 'bookDetailTextView'");
    target.bookDetailTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.bookLayout, "field 'bookLayout'");
    target.bookLayout = (RelativeLayout) view;
  }

  /**
   * Drops every view reference that inject gave the holder, so the holder keeps no views after
   * reset.
   */
  public static void reset(MyCommentAdapter.ViewHolderCommentFloor target) {
    target.nameTextView = null;
    target.headImageView = null;
    target.dateTextView = null;
    target.commentTextView = null;
    target.bookCoverImageView1 = null;
    target.bookCoverImageView2 = null;
    target.bookCoverImageView3 = null;
    target.card1 = null;
    target.card2 = null;
    target.card3 = null;
    target.bookshelfNameTextView = null;
    target.bookDetailTextView = null;
    target.bookLayout = null;
  }
}
