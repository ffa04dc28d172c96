/*
 * Fills a shelf row holder's seven view lists from an inflated row layout, and can clear them
 * again. inject builds each list from three required views looked up by id in slot order 1, 2, 3.
 * So index i in every list refers to the same book slot of the row. reset drops all seven
 * references.
 */
package com.midevo.bookshelf.fragment.shelf;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

// Generated code from Butter Knife. Do not modify!
public class ShelfAdapter$ViewHolder$$ViewInjector {
  /**
   * Each findRequiredView call throws when the id is not found under source; the quoted string
   * names the field in that error message. No list is ever built with a missing entry.
   */
  public static void inject(final ButterKnife.Finder finder, final com.midevo.bookshelf.fragment.shelf.ShelfAdapter.ViewHolder target, Object source) {
    // Element order matters: the adapter indexes these lists with the same slot number across all
    // lists.
    target.bookLayouts = butterknife.ButterKnife.Finder.listOf(finder.findRequiredView(source, R.id.bookLayout1, "bookLayoutList"), finder.findRequiredView(source, R.id.bookLayout2, "bookLayoutList"), finder.findRequiredView(source, R.id.bookLayout3, "bookLayoutList"));
    target.bookCovers = butterknife.ButterKnife.Finder.listOf((android.widget.ImageView) finder.findRequiredView(source, R.id.book1, "bookImageViewList"), (android.widget.ImageView) finder.findRequiredView(source, R.id.book2, "bookImageViewList"), (android.widget.ImageView) finder.findRequiredView(source, R.id.book3, "bookImageViewList"));
    target.titleViews = butterknife.ButterKnife.Finder.listOf((android.widget.TextView) finder.findRequiredView(source, R.id.titleTextView1, "titleTextViewList"), (android.widget.TextView) finder.findRequiredView(source, R.id.titleTextView2, "titleTextViewList"), (android.widget.TextView) finder.findRequiredView(source, R.id.titleTextView3, "titleTextViewList"));
    target.checkBoxes = butterknife.ButterKnife.Finder.listOf((android.widget.CheckBox) finder.findRequiredView(source, R.id.checkBox1, "checkBoxList"), (android.widget.CheckBox) finder.findRequiredView(source, R.id.checkBox2, "checkBoxList"), (android.widget.CheckBox) finder.findRequiredView(source, R.id.checkBox3, "checkBoxList"));
    target.moreImageViews = butterknife.ButterKnife.Finder.listOf((android.widget.ImageView) finder.findRequiredView(source, R.id.bookMoreImageView1, "bookMoreImageViewList"), (android.widget.ImageView) finder.findRequiredView(source, R.id.bookMoreImageView2, "bookMoreImageViewList"), (android.widget.ImageView) finder.findRequiredView(source, R.id.bookMoreImageView3, "bookMoreImageViewList"));
    target.uncheckedImageViews = butterknife.ButterKnife.Finder.listOf((android.widget.ImageView) finder.findRequiredView(source, R.id.uncheckedImageView1, "uncheckedImageViewList"), (android.widget.ImageView) finder.findRequiredView(source, R.id.uncheckedImageView2, "uncheckedImageViewList"), (android.widget.ImageView) finder.findRequiredView(source, R.id.uncheckedImageView3, "uncheckedImageViewList"));
    target.newShowViews = butterknife.ButterKnife.Finder.listOf(finder.findRequiredView(source, R.id.newShowView1, "newShowViewList"), finder.findRequiredView(source, R.id.newShowView2, "newShowViewList"), finder.findRequiredView(source, R.id.newShowView3, "newShowViewList"));
  }

  /**
   * After reset, every list field on the holder is null, so any later bind that reads them fails
   * until inject runs again.
   */
  public static void reset(com.midevo.bookshelf.fragment.shelf.ShelfAdapter.ViewHolder target) {
    target.bookLayouts = null;
    target.bookCovers = null;
    target.titleViews = null;
    target.checkBoxes = null;
    target.moreImageViews = null;
    target.uncheckedImageViews = null;
    target.newShowViews = null;
  }
}
