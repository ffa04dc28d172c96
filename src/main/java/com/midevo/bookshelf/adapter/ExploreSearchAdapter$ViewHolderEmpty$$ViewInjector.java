/*
 * Binds the single text view of the placeholder row to ViewHolderEmpty, and nulls it on reset.
 */
package com.midevo.bookshelf.adapter;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

// Generated code from Butter Knife. Do not modify!
public class ExploreSearchAdapter$ViewHolderEmpty$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.adapter.ExploreSearchAdapter.ViewHolderEmpty target, Object source) {
    // The placeholder layout must contain emptyTextView, or binding throws.
    target.emptyTextView = (android.widget.TextView) finder.findRequiredView(source, R.id.emptyTextView, "field 'emptyTextView'");
  }

  public static void reset(com.midevo.bookshelf.adapter.ExploreSearchAdapter.ViewHolderEmpty target) {
    target.emptyTextView = null;
  }
}
