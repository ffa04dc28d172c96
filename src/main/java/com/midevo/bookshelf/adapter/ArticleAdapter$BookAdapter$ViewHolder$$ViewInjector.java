/*
 * Binds a recommended-book row holder to its layout: inject looks up the cover image and the card
 * by id inside the source view and stores them on the holder, and reset clears both references
 * again.
 */
package com.midevo.bookshelf.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class ArticleAdapter$BookAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ArticleAdapter.BookAdapter.ViewHolder target, Object source) {
    View view;
    // Each lookup is required, so the book row layout has to contain both the book and card ids.
    view = finder.findRequiredView(source, R.id.book, "field 'book'");
    target.book = (ImageView)view;
    view = finder.findRequiredView(source, R.id.card, "field 'card'");
    target.card = (CardView)view;
  }

  public static void reset(ArticleAdapter.BookAdapter.ViewHolder target) {
    target.book = null;
    target.card = null;
  }
}
