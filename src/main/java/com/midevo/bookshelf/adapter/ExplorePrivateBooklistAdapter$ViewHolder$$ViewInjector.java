/*
 * Binds ExplorePrivateBooklistAdapter.ViewHolder's book field to the ImageView with id book in the
 * source; reset sets it to null so the holder no longer references the view.
 */
package com.midevo.bookshelf.adapter;

import android.widget.ImageView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class ExplorePrivateBooklistAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ExplorePrivateBooklistAdapter.ViewHolder target, Object source) {
    target.book = (ImageView) finder.findRequiredView(source, R.id.book, "field 'book'");
  }

  public static void reset(ExplorePrivateBooklistAdapter.ViewHolder target) {
    target.book = null;
  }
}
