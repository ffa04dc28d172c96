/*
 * Binds the ten view fields of BookAdapter.PostTextViewHolder to child views and clears them
 * again. inject finds each child by resource id through the finder and stores it on the holder,
 * casting where the field has a specific widget type. reset nulls the same ten fields, so code
 * must not read them before inject or after reset.
 */
package com.midevo.bookshelf.adapter;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class BookAdapter$PostTextViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BookAdapter.PostTextViewHolder target, Object source) {
    target.headImageView = (RoundedImageView) finder.findRequiredView(source, R.id.headImageView, "field 'headImageView'");
    // userName takes the view with id nameTextView; the field name and the id do not match.
    target.userName = (TextView) finder.findRequiredView(source, R.id.nameTextView, "field 'userName'");
    target.dateTextView = (TextView) finder.findRequiredView(source, R.id.dateTextView, "field 'dateTextView'");
    target.contentTextView = (TextView) finder.findRequiredView(source, R.id.contentTextView, "field 'contentTextView'");
    // layerLayout, from id layer_layout, and fromSourceLayout are stored with no cast, so any view
    // type under those ids is accepted.
    target.layerLayout = finder.findRequiredView(source, R.id.layer_layout, "field 'layerLayout'");
    target.fromSourceLayout = finder.findRequiredView(source, R.id.fromSourceLayout, "field 'fromSourceLayout'");
    target.fromSourceTextView = (TextView) finder.findRequiredView(source, R.id.fromSourceTextView, "field 'fromSourceTextView'");
    target.commentTextView = (TextView) finder.findRequiredView(source, R.id.commentTextView, "field 'commentTextView'");
    target.favourTextView = (TextView) finder.findRequiredView(source, R.id.favourTextView, "field 'favourTextView'");
    target.titleTextView = (TextView) finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'");
  }

  public static void reset(BookAdapter.PostTextViewHolder target) {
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
