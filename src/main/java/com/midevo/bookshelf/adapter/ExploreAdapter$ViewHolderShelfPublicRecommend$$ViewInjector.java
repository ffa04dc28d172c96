/*
 * Fills the view fields of an ExploreAdapter.ViewHolderShelfPublicRecommend with views looked up
 * by resource id in a source object, and clears them again. inject assigns ten fields through
 * ButterKnife.Finder, and reset sets the same ten back to null, so a field added to one method
 * must be added to the other.
 */
package com.midevo.bookshelf.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class ExploreAdapter$ViewHolderShelfPublicRecommend$$ViewInjector {
  /**
   * findRequiredView stops with an error naming the field given as the third argument when the
   * source has no view with that id, so a layout missing any of these ids fails here rather than
   * on first use.
   */
  public static void inject(ButterKnife.Finder finder, final ExploreAdapter.ViewHolderShelfPublicRecommend target, Object source) {
    // titleView is looked up by the id layer_layout rather than an id of its own name; like
    // layout1 and bottomLine it is assigned without a cast.
    target.titleView = finder.findRequiredView(source, R.id.layer_layout, "field 'titleView'");
    target.headImageView = (ImageView) finder.findRequiredView(source, R.id.headImageView, "field 'headImageView'");
    target.nameTextView = (TextView) finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
    target.countRecommendTextView = (TextView) finder.findRequiredView(source, R.id.countRecommendTextView, "field 'countRecommendTextView'");
    target.commentTextView = (TextView) finder.findRequiredView(source, R.id.commentTextView, "field 'commentTextView'");
    target.titleTextView = (TextView) finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'");
    target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.dateTextView = (TextView) finder.findRequiredView(source, R.id.dateTextView, "field 'dateTextView'");
    target.layout1 = finder.findRequiredView(source, R.id.layout1, "field 'layout1'");
    target.bottomLine = finder.findRequiredView(source, R.id.bottomLine, "field 'bottomLine'");
  }

  /**
   * Drops the holder's references only; the views themselves are left unchanged.
   */
  public static void reset(ExploreAdapter.ViewHolderShelfPublicRecommend target) {
    target.titleView = null;
    target.headImageView = null;
    target.nameTextView = null;
    target.countRecommendTextView = null;
    target.commentTextView = null;
    target.titleTextView = null;
    target.recyclerView = null;
    target.dateTextView = null;
    target.layout1 = null;
    target.bottomLine = null;
  }
}
