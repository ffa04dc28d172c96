/*
 * Connects the twelve view fields of an ExploreAdapter.PostBookViewHolder to their ids in source
 * and clears them in reset. The fields cover the author header, the post text, a nested
 * RecyclerView, the source line and the comment and favour counts. Holder code must read these
 * fields only after inject has run, and reset undoes every assignment that inject makes.
 */
package com.midevo.bookshelf.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class ExploreAdapter$PostBookViewHolder$$ViewInjector {
  /**
   * Each call to findRequiredView throws when its id is absent, so the layout given as source must
   * contain all twelve ids for the binding to finish.
   */
  public static void inject(ButterKnife.Finder finder, final ExploreAdapter.PostBookViewHolder target, Object source) {
    target.headImageView = (RoundedImageView) finder.findRequiredView(source, R.id.headImageView, "field 'headImageView'");
    // The field userName is bound to the id nameTextView, so the field name and the id name do not
    // match here.
    target.userName = (TextView) finder.findRequiredView(source, R.id.nameTextView, "field 'userName'");
    target.dateTextView = (TextView) finder.findRequiredView(source, R.id.dateTextView, "field 'dateTextView'");
    target.contentTextView = (TextView) finder.findRequiredView(source, R.id.contentTextView, "field 'contentTextView'");
    // layout1, layerLayout and fromSourceLayout are stored uncast as View, which places no type
    // requirement on those layout elements.
    target.layout1 = finder.findRequiredView(source, R.id.layout1, "field 'layout1'");
    target.layerLayout = finder.findRequiredView(source, R.id.layer_layout, "field 'layerLayout'");
    // The RecyclerView cast means the recyclerView id must be a RecyclerView or a subclass of it,
    // otherwise a ClassCastException is raised.
    target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.fromSourceLayout = finder.findRequiredView(source, R.id.fromSourceLayout, "field 'fromSourceLayout'");
    target.fromSourceTextView = (TextView) finder.findRequiredView(source, R.id.fromSourceTextView, "field 'fromSourceTextView'");
    target.commentTextView = (TextView) finder.findRequiredView(source, R.id.commentTextView, "field 'commentTextView'");
    target.favourTextView = (TextView) finder.findRequiredView(source, R.id.favourTextView, "field 'favourTextView'");
    target.titleTextView = (TextView) finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'");
  }

  /**
   * Nulls the same twelve fields that inject assigns, so after this call the holder holds no view
   * references.
   */
  public static void reset(ExploreAdapter.PostBookViewHolder target) {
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
