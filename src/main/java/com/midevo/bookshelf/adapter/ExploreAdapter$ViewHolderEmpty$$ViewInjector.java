/*
 * Binds the single emptyTextView of an ExploreAdapter.ViewHolderEmpty and clears it in reset.
 */
package com.midevo.bookshelf.adapter;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class ExploreAdapter$ViewHolderEmpty$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ExploreAdapter.ViewHolderEmpty target, Object source) {
    // Throws if emptyTextView is not in source.
    target.emptyTextView = (TextView) finder.findRequiredView(source, R.id.emptyTextView, "field 'emptyTextView'");
  }

  public static void reset(ExploreAdapter.ViewHolderEmpty target) {
    target.emptyTextView = null;
  }
}
