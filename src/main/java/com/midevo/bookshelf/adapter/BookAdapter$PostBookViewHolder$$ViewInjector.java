/*
 * Binds the twelve view fields of BookAdapter.PostBookViewHolder to child views and clears them
 * again. inject looks up each child by resource id through the finder and stores it on the holder,
 * and reset nulls the same twelve fields. Read the fields only after inject has run and before
 * reset.
 */
package com.midevo.bookshelf.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class BookAdapter$PostBookViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BookAdapter.PostBookViewHolder target, Object source) {
    target.headImageView = (RoundedImageView) finder.findRequiredView(source, R.id.headImageView, "field 'headImageView'");
    // Here the field name and the id differ: userName is filled from the view whose id is
    // nameTextView, so a renamed layout id must be changed here, not the field.
    target.userName = (TextView) finder.findRequiredView(source, R.id.nameTextView, "field 'userName'");
    target.dateTextView = (TextView) finder.findRequiredView(source, R.id.dateTextView, "field 'dateTextView'");
    target.contentTextView = (TextView) finder.findRequiredView(source, R.id.contentTextView, "field 'contentTextView'");
    // layout1, layerLayout and fromSourceLayout are stored without a cast, exactly as the finder
    // returns them. Every other field is cast and throws ClassCastException if the layout holds a
    // different widget under that id.
    target.layout1 = finder.findRequiredView(source, R.id.layout1, "field 'layout1'");
    target.layerLayout = finder.findRequiredView(source, R.id.layer_layout, "field 'layerLayout'");
    target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.fromSourceLayout = finder.findRequiredView(source, R.id.fromSourceLayout, "field 'fromSourceLayout'");
    target.fromSourceTextView = (TextView) finder.findRequiredView(source, R.id.fromSourceTextView, "field 'fromSourceTextView'");
    target.commentTextView = (TextView) finder.findRequiredView(source, R.id.commentTextView, "field 'commentTextView'");
    target.favourTextView = (TextView) finder.findRequiredView(source, R.id.favourTextView, "field 'favourTextView'");
    target.titleTextView = (TextView) finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'");
  }

  public static void reset(BookAdapter.PostBookViewHolder target) {
    target.headImageView = null;
    target.userName = null;
    target.dateTextView = null;
    target.contentTextView = null;
    target.layout1 = null;
    target.layerLayout = null;
    target.recyclerView = null;
    target.fromSourceLayout = null;
    target.fromSourceTextView = null;
    target.commentTextView = null;
    target.favourTextView = null;
    target.titleTextView = null;
  }
}
