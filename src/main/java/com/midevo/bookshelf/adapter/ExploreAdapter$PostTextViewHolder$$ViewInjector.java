/*
 * Assigns the ten view fields of an ExploreAdapter.PostTextViewHolder from source and clears them
 * in reset. It binds the shared post header, content, source and counter views, with no image
 * container, RecyclerView or layout1.
 */
package com.midevo.bookshelf.adapter;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class ExploreAdapter$PostTextViewHolder$$ViewInjector {
  /**
   * Any absent id makes findRequiredView throw, and a view of the wrong type makes the cast throw,
   * so the layout passed as source must define all ten views with compatible types.
   */
  public static void inject(ButterKnife.Finder finder, final ExploreAdapter.PostTextViewHolder target, Object source) {
    target.headImageView = (RoundedImageView) finder.findRequiredView(source, R.id.headImageView, "field 'headImageView'");
    // The userName field reads the nameTextView id.
    target.userName = (TextView) finder.findRequiredView(source, R.id.nameTextView, "field 'userName'");
    target.dateTextView = (TextView) finder.findRequiredView(source, R.id.dateTextView, "field 'dateTextView'");
    target.contentTextView = (TextView) finder.findRequiredView(source, R.id.contentTextView, "field 'contentTextView'");
    // layerLayout and fromSourceLayout stay untyped Views, so layout changes to their concrete
    // classes need no change here.
    target.layerLayout = finder.findRequiredView(source, R.id.layer_layout, "field 'layerLayout'");
    target.fromSourceLayout = finder.findRequiredView(source, R.id.fromSourceLayout, "field 'fromSourceLayout'");
    target.fromSourceTextView = (TextView) finder.findRequiredView(source, R.id.fromSourceTextView, "field 'fromSourceTextView'");
    target.commentTextView = (TextView) finder.findRequiredView(source, R.id.commentTextView, "field 'commentTextView'");
    target.favourTextView = (TextView) finder.findRequiredView(source, R.id.favourTextView, "field 'favourTextView'");
    target.titleTextView = (TextView) finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'");
  }

  /**
   * Sets the ten fields to null, so holder code must not read them after this call.
   */
  public static void reset(ExploreAdapter.PostTextViewHolder target) {
    target.headImageView = null;
    target.userName = null;
    target.dateTextView = null;
    target.contentTextView = null;
    target.layerLayout = null;
    target.fromSourceLayout = null;
    target.fromSourceTextView = null;
    target.commentTextView = null;
    target.favourTextView = null;
    target.titleTextView = null;
  }
}
