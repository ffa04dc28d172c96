/*
 * Binds the cover, title and author views of a search-result book row to the ViewHolderBook fields
 * by id, and nulls them on reset.
 */
package com.midevo.bookshelf.adapter;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

// Generated code from Butter Knife. Do not modify!
public class ExploreSearchAdapter$ViewHolderBook$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.adapter.ExploreSearchAdapter.ViewHolderBook target, Object source) {
    // Each lookup throws, naming the field, if the item_explore_search_book layout lacks the id.
    target.coverImageView = (android.widget.ImageView) finder.findRequiredView(source, R.id.coverImageView, "field 'coverImageView'");
    target.titleTextView = (android.widget.TextView) finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'");
    target.authorTextView = (android.widget.TextView) finder.findRequiredView(source, R.id.authorTextView, "field 'authorTextView'");
  }

  public static void reset(com.midevo.bookshelf.adapter.ExploreSearchAdapter.ViewHolderBook target) {
    target.coverImageView = null;
    target.titleTextView = null;
    target.authorTextView = null;
  }
}
