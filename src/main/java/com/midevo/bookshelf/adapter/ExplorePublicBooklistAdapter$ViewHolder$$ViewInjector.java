/*
 * Binds the five view fields of ExplorePublicBooklistAdapter.ViewHolder by resource id from a
 * source and nulls them all in reset. book and avatarImageView must be ImageViews and nameTextView
 * and remarkTextView TextViews, or the cast throws.
 */
package com.midevo.bookshelf.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class ExplorePublicBooklistAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ExplorePublicBooklistAdapter.ViewHolder target, Object source) {
    target.book = (ImageView) finder.findRequiredView(source, R.id.book, "field 'book'");
    target.avatarImageView = (ImageView) finder.findRequiredView(source, R.id.avatarImageView, "field 'avatarImageView'");
    target.nameTextView = (TextView) finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
    // bookLayout is assigned uncast; the adapter uses it only for its background and click
    // listener.
    target.bookLayout = finder.findRequiredView(source, R.id.bookLayout, "field 'bookLayout'");
    target.remarkTextView = (TextView) finder.findRequiredView(source, R.id.remarkTextView, "field 'remarkTextView'");
  }

  public static void reset(ExplorePublicBooklistAdapter.ViewHolder target) {
    target.book = null;
    target.avatarImageView = null;
    target.nameTextView = null;
    target.bookLayout = null;
    target.remarkTextView = null;
  }
}
