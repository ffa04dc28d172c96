/*
 * Connects the four child views of one book row to the fields of a BookAdapter.ViewHolder, and
 * reset sets them back to null. inject has to run before any code reads those fields.
 */
package com.midevo.bookshelf.adapter;

import android.support.v7.widget.CardView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class ShowOffAdapter$BookAdapter$ViewHolder$$ViewInjector {
  /**
   * Each view is looked up by id through the finder on the given source view. The quoted field
   * name is only a label for the error the finder raises when that id is missing from the layout.
   */
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.adapter.ShowOffAdapter.BookAdapter.ViewHolder target, Object source) {
    target.book = (ImageView) finder.findRequiredView(source, R.id.book, "field 'book'");
    target.card = (CardView) finder.findRequiredView(source, R.id.card, "field 'card'");
    target.order = (TextView) finder.findRequiredView(source, R.id.order, "field 'order'");
    target.roundLay = (RelativeLayout) finder.findRequiredView(source, R.id.round_lay, "field 'roundLay'");
  }

  public static void reset(com.midevo.bookshelf.adapter.ShowOffAdapter.BookAdapter.ViewHolder target) {
    target.book = null;
    target.card = null;
    target.order = null;
    target.roundLay = null;
  }
}
