/*
 * Binds the eleven views of an ExploreAdapter.PostImageViewHolder and resets them to null. It
 * follows the same header, content, source and counter pattern as the book post binding, but it
 * takes a LinearLayout container where that binding has layout1 and a RecyclerView.
 */
package com.midevo.bookshelf.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class ExploreAdapter$PostImageViewHolder$$ViewInjector {
  /**
   * A missing id throws before the remaining fields are assigned, so a partly bound holder can
   * only result from a failed call.
   */
  public static void inject(ButterKnife.Finder finder, final ExploreAdapter.PostImageViewHolder target, Object source) {
    target.headImageView = (RoundedImageView) finder.findRequiredView(source, R.id.headImageView, "field 'headImageView'");
    // As in the other post bindings, userName comes from the nameTextView id.
    target.userName = (TextView) finder.findRequiredView(source, R.id.nameTextView, "field 'userName'");
    target.dateTextView = (TextView) finder.findRequiredView(source, R.id.dateTextView, "field 'dateTextView'");
    target.contentTextView = (TextView) finder.findRequiredView(source, R.id.contentTextView, "field 'contentTextView'");
    target.layerLayout = finder.findRequiredView(source, R.id.layer_layout, "field 'layerLayout'");
    // imageViewLinearLayout is cast to LinearLayout, so the layout must use that type or a
    // subclass for this id.
    target.imageViewLinearLayout = (LinearLayout) finder.findRequiredView(source, R.id.imageViewLinearLayout, "field 'imageViewLinearLayout'");
    target.fromSourceLayout = finder.findRequiredView(source, R.id.fromSourceLayout, "field 'fromSourceLayout'");
    target.fromSourceTextView = (TextView) finder.findRequiredView(source, R.id.fromSourceTextView, "field 'fromSourceTextView'");
    target.commentTextView = (TextView) finder.findRequiredView(source, R.id.commentTextView, "field 'commentTextView'");
    target.favourTextView = (TextView) finder.findRequiredView(source, R.id.favourTextView, "field 'favourTextView'");
    target.titleTextView = (TextView) finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'");
  }

  /**
   * Clears all eleven fields that inject sets, in the same order.
   */
  public static void reset(ExploreAdapter.PostImageViewHolder target) {
    target.headImageView = null;
    target.userName = null;
    target.dateTextView = null;
    target.contentTextView = null;
    target.layerLayout = null;
    target.imageViewLinearLayout = null;
    target.fromSourceLayout = null;
    target.fromSourceTextView = null;
    target.commentTextView = null;
    target.favourTextView = null;
    target.titleTextView = null;
  }
}
