/*
 * Binds the four views of a recommended-book row to the matching ViewHolder fields by resource id,
 * and clears them again. ButterKnife.inject in the holder's constructor is what runs inject.
 */
package com.midevo.bookshelf.adapter;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

// Generated code from Butter Knife. Do not modify!
public class ExplorePublicBooklistRecommendAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.adapter.ExplorePublicBooklistRecommendAdapter.ViewHolder target, Object source) {
    // findRequiredView throws, naming the field, if the inflated layout has no view with this id.
    // So every id here must exist in the row layout.
    target.book = (android.widget.ImageView) finder.findRequiredView(source, R.id.book, "field 'book'");
    target.bookLayout = finder.findRequiredView(source, R.id.bookLayout, "field 'bookLayout'");
    target.bookNameTextView = (android.widget.TextView) finder.findRequiredView(source, R.id.bookNameTextView, "field 'bookNameTextView'");
    target.remarkTextView = (android.widget.TextView) finder.findRequiredView(source, R.id.remarkTextView, "field 'remarkTextView'");
  }

  /**
   * Nulls every bound field, so the holder stops holding references to its views.
   */
  public static void reset(com.midevo.bookshelf.adapter.ExplorePublicBooklistRecommendAdapter.ViewHolder target) {
    target.book = null;
    target.bookLayout = null;
    target.bookNameTextView = null;
    target.remarkTextView = null;
  }
}
