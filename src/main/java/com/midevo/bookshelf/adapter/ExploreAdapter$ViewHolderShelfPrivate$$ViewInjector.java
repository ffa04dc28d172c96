/*
 * Binds the fourteen view fields of an ExploreAdapter.ViewHolderShelfPrivate and clears them in
 * reset. Beyond the shared header, text and counter views, it binds a RecyclerView, a favour area
 * and the favoured and favourUsername text views. As in the other holders, inject must run first
 * and reset undoes every assignment.
 */
package com.midevo.bookshelf.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class ExploreAdapter$ViewHolderShelfPrivate$$ViewInjector {
  /**
   * Every id is required, so the layout behind source must contain all fourteen ids with
   * compatible view types, or the call throws.
   */
  public static void inject(ButterKnife.Finder finder, final ExploreAdapter.ViewHolderShelfPrivate target, Object source) {
    // titleView is filled from the layer_layout id, not from a title id, so this field refers to
    // the layer container.
    target.titleView = finder.findRequiredView(source, R.id.layer_layout, "field 'titleView'");
    target.headImageView = (ImageView) finder.findRequiredView(source, R.id.headImageView, "field 'headImageView'");
    target.nameTextView = (TextView) finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
    // countRecommendTextView is bound from the id of the same name and is cast to TextView.
    target.countRecommendTextView = (TextView) finder.findRequiredView(source, R.id.countRecommendTextView, "field 'countRecommendTextView'");
    target.commentTextView = (TextView) finder.findRequiredView(source, R.id.commentTextView, "field 'commentTextView'");
    target.favourTextView = (TextView) finder.findRequiredView(source, R.id.favourTextView, "field 'favourTextView'");
    target.titleTextView = (TextView) finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'");
    target.contentTextView = (TextView) finder.findRequiredView(source, R.id.contentTextView, "field 'contentTextView'");
    // The recyclerView id must be a RecyclerView or a subclass of it for this cast to succeed.
    target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.dateTextView = (TextView) finder.findRequiredView(source, R.id.dateTextView, "field 'dateTextView'");
    target.favourLayout = finder.findRequiredView(source, R.id.favourLayout, "field 'favourLayout'");
    target.layout1 = finder.findRequiredView(source, R.id.layout1, "field 'layout1'");
    // favoured and favourUsername are bound from ids of the same names, which differ from the
    // favourUsernameTextView id used in the share-picture binding.
    target.favoured = (TextView) finder.findRequiredView(source, R.id.favoured, "field 'favoured'");
    target.favourUsername = (TextView) finder.findRequiredView(source, R.id.favourUsername, "field 'favourUsername'");
  }

  /**
   * Clears all fourteen fields that inject set.
   */
  public static void reset(ExploreAdapter.ViewHolderShelfPrivate target) {
    target.titleView = null;
    target.headImageView = null;
    target.nameTextView = null;
    target.countRecommendTextView = null;
    target.commentTextView = null;
    target.favourTextView = null;
    target.titleTextView = null;
    target.contentTextView = null;
    target.recyclerView = null;
    target.dateTextView = null;
    target.favourLayout = null;
    target.layout1 = null;
    target.favoured = null;
    target.favourUsername = null;
  }
}
