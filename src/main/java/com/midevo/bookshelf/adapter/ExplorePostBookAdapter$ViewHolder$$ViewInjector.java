/*
 * Binds ExplorePostBookAdapter.ViewHolder's only field, book, to the ImageView with id book in the
 * source, and reset sets it back to null.
 */
package com.midevo.bookshelf.adapter;

import android.widget.ImageView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class ExplorePostBookAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ExplorePostBookAdapter.ViewHolder target, Object source) {
    target.book = (ImageView) finder.findRequiredView(source, R.id.book, "field 'book'");
  }

  public static void reset(ExplorePostBookAdapter.ViewHolder target) {
    target.book = null;
  }
}
