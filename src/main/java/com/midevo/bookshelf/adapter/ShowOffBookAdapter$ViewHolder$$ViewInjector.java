/*
 * Binds the cover image, card, order label and rounded layout of a show-off book row to
 * ShowOffBookAdapter.ViewHolder fields by id, and findRequiredView fails on any absent id. reset
 * nulls all four fields.
 */
package com.midevo.bookshelf.adapter;

import android.support.v7.widget.CardView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class ShowOffBookAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ShowOffBookAdapter.ViewHolder target, Object source) {
    target.book = (ImageView) finder.findRequiredView(source, R.id.book, "field 'book'");
    target.card = (CardView) finder.findRequiredView(source, R.id.card, "field 'card'");
    target.order = (TextView) finder.findRequiredView(source, R.id.order, "field 'order'");
    // roundLay is looked up under the round_lay id.
    target.roundLay = (RelativeLayout) finder.findRequiredView(source, R.id.round_lay, "field 'roundLay'");
  }

  public static void reset(ShowOffBookAdapter.ViewHolder target) {
    target.book = null;
    target.card = null;
    target.order = null;
    target.roundLay = null;
  }
}
