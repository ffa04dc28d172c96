/*
 * Binds and clears the single field of BookAdapter.ViewHolderEmpty: inject finds the TextView with
 * id emptyTextView through the finder and stores it, and reset sets it back to null.
 */
package com.midevo.bookshelf.adapter;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class BookAdapter$ViewHolderEmpty$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BookAdapter.ViewHolderEmpty target, Object source) {
    target.emptyTextView = (TextView) finder.findRequiredView(source, R.id.emptyTextView, "field 'emptyTextView'");
  }

  public static void reset(BookAdapter.ViewHolderEmpty target) {
    target.emptyTextView = null;
  }
}
