/*
 * Binds the five views of the nested ExploreAdapter.BookAdapter.ViewHolder and clears them in
 * reset. The Finder resolves each id against source, and the cast fixes the type that the holder
 * code can rely on.
 */
package com.midevo.bookshelf.adapter;

import android.support.v7.widget.CardView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class ExploreAdapter$BookAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ExploreAdapter.BookAdapter.ViewHolder target, Object source) {
    target.book = (ImageView) finder.findRequiredView(source, R.id.book, "field 'book'");
    target.card = (CardView) finder.findRequiredView(source, R.id.card, "field 'card'");
    target.order = (TextView) finder.findRequiredView(source, R.id.order, "field 'order'");
    // The field name roundLay differs from its resource id round_lay, so renaming either one means
    // updating this line.
    target.roundLay = (RelativeLayout) finder.findRequiredView(source, R.id.round_lay, "field 'roundLay'");
    // dotView is kept as a plain View, with no cast, so any view type under the dotview id is
    // accepted.
    target.dotView = finder.findRequiredView(source, R.id.dotview, "field 'dotView'");
  }

  public static void reset(ExploreAdapter.BookAdapter.ViewHolder target) {
    target.book = null;
    target.card = null;
    target.order = null;
    target.roundLay = null;
    target.dotView = null;
  }
}
