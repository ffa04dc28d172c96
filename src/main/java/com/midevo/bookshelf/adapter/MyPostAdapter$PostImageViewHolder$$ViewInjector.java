/*
 * Fills the view fields of an image-post row holder from its inflated layout, and clears them
 * again. inject looks up each id through the finder and casts the result to the field's type.
 * reset nulls the same ten fields. inject must run before binding code reads the holder, because
 * the image strip and the labels are all reached through these fields.
 */
package com.midevo.bookshelf.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class MyPostAdapter$PostImageViewHolder$$ViewInjector {
  /**
   * Each lookup is required, and a missing id makes ButterKnife throw with the quoted field name
   * in the message. nameTextView fills userName and layer_layout fills layerLayout.
   */
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.adapter.MyPostAdapter.PostImageViewHolder target, Object source) {
    target.headImageView = (RoundedImageView) finder.findRequiredView(source, R.id.headImageView, "field 'headImageView'");
    target.userName = (TextView) finder.findRequiredView(source, R.id.nameTextView, "field 'userName'");
    target.dateTextView = (TextView) finder.findRequiredView(source, R.id.dateTextView, "field 'dateTextView'");
    target.contentTextView = (TextView) finder.findRequiredView(source, R.id.contentTextView, "field 'contentTextView'");
    target.layerLayout = finder.findRequiredView(source, R.id.layer_layout, "field 'layerLayout'");
    target.imageViewLinearLayout = (LinearLayout) finder.findRequiredView(source, R.id.imageViewLinearLayout, "field 'imageViewLinearLayout'");
    target.bookCountTextView = (TextView) finder.findRequiredView(source, R.id.bookCountTextView, "field 'bookCountTextView'");
    target.commentTextView = (TextView) finder.findRequiredView(source, R.id.commentTextView, "field 'commentTextView'");
    target.favourTextView = (TextView) finder.findRequiredView(source, R.id.favourTextView, "field 'favourTextView'");
    target.titleTextView = (TextView) finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'");
  }

  /**
   * Sets back to null all ten fields that inject filled, so the holder no longer refers to the
   * row's views.
   */
  public static void reset(com.midevo.bookshelf.adapter.MyPostAdapter.PostImageViewHolder target) {
    target.headImageView = null;
    target.userName = null;
    target.dateTextView = null;
    target.contentTextView = null;
    target.layerLayout = null;
    target.imageViewLinearLayout = null;
    target.bookCountTextView = null;
    target.commentTextView = null;
    target.favourTextView = null;
    target.titleTextView = null;
  }
}
