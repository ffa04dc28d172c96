/*
 * Fills the sort row holder with a two-element list: the row layout's first label, then its
 * second. The row binding indexes this list as 0 and 1.
 */
package com.midevo.bookshelf.fragment.shelf.tag;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class SortClassAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SortClassAdapter.ViewHolder target, Object source) {
    target.itemTextViews = ButterKnife.Finder.listOf(
        (TextView) finder.findRequiredView(source, R.id.itemTextView1, "itemTextViewList"),
        (TextView) finder.findRequiredView(source, R.id.itemTextView2, "itemTextViewList"));
  }

  public static void reset(SortClassAdapter.ViewHolder target) {
    target.itemTextViews = null;
  }
}
