/*
 * Looks up each view of a TagBookAdapter.ViewHolder by resource id inside source and stores it in
 * the holder, and reset clears those fields again. Each of the four lists gets three views in slot
 * order, which the adapter's per-slot binding relies on.
 */
package com.midevo.bookshelf.fragment.tag.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class TagBookAdapter$ViewHolder$$ViewInjector {
  /**
   * Each lookup requires the id to exist under source; the text argument names the target field in
   * the error raised when it does not.
   */
  public static void inject(ButterKnife.Finder finder, final TagBookAdapter.ViewHolder target, Object source) {
    target.lineView = finder.findRequiredView(source, R.id.lineView, "field 'lineView'");
    // Index j in every list refers to the same book slot, so layouts, covers, titles and delete
    // icons stay aligned.
    target.bookLayouts = ButterKnife.Finder.listOf(finder.findRequiredView(source, R.id.bookLayout1, "bookLayoutList"), finder.findRequiredView(source, R.id.bookLayout2, "bookLayoutList"), finder.findRequiredView(source, R.id.bookLayout3, "bookLayoutList"));
    target.bookImageViews = ButterKnife.Finder.listOf((ImageView) finder.findRequiredView(source, R.id.book1, "bookImageViewList"), (ImageView) finder.findRequiredView(source, R.id.book2, "bookImageViewList"), (ImageView) finder.findRequiredView(source, R.id.book3, "bookImageViewList"));
    target.titleTextViews = ButterKnife.Finder.listOf((TextView) finder.findRequiredView(source, R.id.titleTextView1, "titleTextViewList"), (TextView) finder.findRequiredView(source, R.id.titleTextView2, "titleTextViewList"), (TextView) finder.findRequiredView(source, R.id.titleTextView3, "titleTextViewList"));
    target.deleteImageViews = ButterKnife.Finder.listOf((ImageView) finder.findRequiredView(source, R.id.deleteImageView1, "deleteImageViewList"), (ImageView) finder.findRequiredView(source, R.id.deleteImageView2, "deleteImageViewList"), (ImageView) finder.findRequiredView(source, R.id.deleteImageView3, "deleteImageViewList"));
  }

  /**
   * After this the holder must be injected again before it can be bound.
   */
  public static void reset(TagBookAdapter.ViewHolder target) {
    target.lineView = null;
    target.bookLayouts = null;
    target.bookImageViews = null;
    target.titleTextViews = null;
    target.deleteImageViews = null;
  }
}
