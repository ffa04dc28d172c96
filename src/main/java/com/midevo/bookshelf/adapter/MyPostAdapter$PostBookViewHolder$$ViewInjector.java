/*
 * Fills the view fields of a book-post row holder from its inflated layout, and clears them again.
 * inject looks up each id through the given finder and casts the result to the field's type. reset
 * nulls the same eleven fields, so the holder drops its references to the row's views. inject must
 * run before any binding code reads these fields.
 */
package com.midevo.bookshelf.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class MyPostAdapter$PostBookViewHolder$$ViewInjector {
  /**
   * Every lookup is required: if an id is missing from the layout, ButterKnife throws, and the
   * quoted text names the field in its error message. Two ids differ from their field names:
   * nameTextView fills userName and layer_layout fills layerLayout.
   */
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.adapter.MyPostAdapter.PostBookViewHolder target, Object source) {
    target.headImageView = (RoundedImageView) finder.findRequiredView(source, R.id.headImageView, "field 'headImageView'");
    target.userName = (TextView) finder.findRequiredView(source, R.id.nameTextView, "field 'userName'");
    target.dateTextView = (TextView) finder.findRequiredView(source, R.id.dateTextView, "field 'dateTextView'");
    target.contentTextView = (TextView) finder.findRequiredView(source, R.id.contentTextView, "field 'contentTextView'");
    target.layout1 = finder.findRequiredView(source, R.id.layout1, "field 'layout1'");
    target.layerLayout = finder.findRequiredView(source, R.id.layer_layout, "field 'layerLayout'");
    target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.bookCountTextView = (TextView) finder.findRequiredView(source, R.id.bookCountTextView, "field 'bookCountTextView'");
    target.commentTextView = (TextView) finder.findRequiredView(source, R.id.commentTextView, "field 'commentTextView'");
    target.favourTextView = (TextView) finder.findRequiredView(source, R.id.favourTextView, "field 'favourTextView'");
    target.titleTextView = (TextView) finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'");
  }

  /**
   * Sets back to null every field that inject filled. Reading any of them after this, and before
   * another inject, gives null.
   */
  public static void reset(com.midevo.bookshelf.adapter.MyPostAdapter.PostBookViewHolder target) {
    target.headImageView = null;
    target.userName = null;
    target.dateTextView = null;
    target.contentTextView = null;
    target.layout1 = null;
    target.layerLayout = null;
    target.recyclerView = null;
    target.bookCountTextView = null;
    target.commentTextView = null;
    target.favourTextView = null;
    target.titleTextView = null;
  }
}
