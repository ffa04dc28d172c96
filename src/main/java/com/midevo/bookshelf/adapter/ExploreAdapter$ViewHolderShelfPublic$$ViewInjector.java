/*
 * Binds the eleven view fields of an ExploreAdapter.ViewHolderShelfPublic and clears them in
 * reset. It shares the header, count, title, RecyclerView, date and layout1 views with the private
 * shelf binding, but it binds detailTextView and bottomLine in place of the favour views and
 * content text.
 */
package com.midevo.bookshelf.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class ExploreAdapter$ViewHolderShelfPublic$$ViewInjector {
  /**
   * The first id missing from source throws, which stops binding and leaves later fields
   * unassigned.
   */
  public static void inject(ButterKnife.Finder finder, final ExploreAdapter.ViewHolderShelfPublic target, Object source) {
    // As in the private shelf binding, titleView is taken from the layer_layout id.
    target.titleView = finder.findRequiredView(source, R.id.layer_layout, "field 'titleView'");
    target.headImageView = (ImageView) finder.findRequiredView(source, R.id.headImageView, "field 'headImageView'");
    target.nameTextView = (TextView) finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
    target.countRecommendTextView = (TextView) finder.findRequiredView(source, R.id.countRecommendTextView, "field 'countRecommendTextView'");
    target.commentTextView = (TextView) finder.findRequiredView(source, R.id.commentTextView, "field 'commentTextView'");
    target.titleTextView = (TextView) finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'");
    target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.dateTextView = (TextView) finder.findRequiredView(source, R.id.dateTextView, "field 'dateTextView'");
    // detailTextView is bound only here among these shelf bindings, so a public shelf layout must
    // provide it.
    target.detailTextView = (TextView) finder.findRequiredView(source, R.id.detailTextView, "field 'detailTextView'");
    target.layout1 = finder.findRequiredView(source, R.id.layout1, "field 'layout1'");
    // bottomLine is kept as a plain View, so no view class is required for it.
    target.bottomLine = finder.findRequiredView(source, R.id.bottomLine, "field 'bottomLine'");
  }

  /**
   * Nulls each of the eleven fields that inject sets, so nothing reads views after the holder has
   * been reset.
   */
  public static void reset(ExploreAdapter.ViewHolderShelfPublic target) {
    target.titleView = null;
    target.headImageView = null;
    target.nameTextView = null;
    target.countRecommendTextView = null;
    target.commentTextView = null;
    target.titleTextView = null;
    target.recyclerView = null;
    target.dateTextView = null;
    target.detailTextView = null;
    target.layout1 = null;
    target.bottomLine = null;
  }
}
