/*
 * Fills the nine view fields of a text-only post row holder from its inflated layout, and clears
 * them again. inject must run before binding code reads the holder, and reset undoes it field by
 * field.
 */
package com.midevo.bookshelf.adapter;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class MyPostAdapter$PostTextViewHolder$$ViewInjector {
  /**
   * Each lookup is required, and a missing id makes ButterKnife throw with the quoted field name
   * in the message. nameTextView fills userName and layer_layout fills layerLayout.
   */
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.adapter.MyPostAdapter.PostTextViewHolder target, Object source) {
    target.headImageView = (RoundedImageView) finder.findRequiredView(source, R.id.headImageView, "field 'headImageView'");
    target.userName = (TextView) finder.findRequiredView(source, R.id.nameTextView, "field 'userName'");
    target.dateTextView = (TextView) finder.findRequiredView(source, R.id.dateTextView, "field 'dateTextView'");
    target.contentTextView = (TextView) finder.findRequiredView(source, R.id.contentTextView, "field 'contentTextView'");
    target.layerLayout = finder.findRequiredView(source, R.id.layer_layout, "field 'layerLayout'");
    target.bookCountTextView = (TextView) finder.findRequiredView(source, R.id.bookCountTextView, "field 'bookCountTextView'");
    target.commentTextView = (TextView) finder.findRequiredView(source, R.id.commentTextView, "field 'commentTextView'");
    target.favourTextView = (TextView) finder.findRequiredView(source, R.id.favourTextView, "field 'favourTextView'");
    target.titleTextView = (TextView) finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'");
  }

  /**
   * Sets back to null each field that inject filled.
   */
  public static void reset(com.midevo.bookshelf.adapter.MyPostAdapter.PostTextViewHolder target) {
    target.headImageView = null;
    target.userName = null;
    target.dateTextView = null;
    target.contentTextView = null;
    target.layerLayout = null;
    target.bookCountTextView = null;
    target.commentTextView = null;
    target.favourTextView = null;
    target.titleTextView = null;
  }
}
