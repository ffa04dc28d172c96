/*
 * Binds the views of a DailyPosterFragment to its fields, wires their click handlers, and clears
 * the fields again. inject looks up each view in the source as required and casts it to the
 * field's type. It then attaches a debouncing listener that forwards the click to a fragment
 * method. reset nulls the same four fields so the fragment stops holding destroyed views.
 */
package com.midevo.bookshelf.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class DailyPosterFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.fragment.DailyPosterFragment target, Object source) {
    View view;
    // findRequiredView raises an error when the id is absent from the source, and the string only
    // names this binding in that error.
    view = finder.findRequiredView(source, R.id.poster, "field 'poster' and method 'onClick'");
    target.poster = (android.widget.ImageView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onCloseClick();
        }
      });
    view = finder.findRequiredView(source, R.id.share, "field 'share' and method 'setShare'");
    target.share = (android.widget.ImageView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.showShareDialog();
        }
      });
    view = finder.findRequiredView(source, R.id.download, "field 'download' and method 'onClick'");
    target.download = (android.widget.ImageView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // Download and root share one handler, which receives the clicked view so it can tell
          // the two apart by id.
          target.onViewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.root, "field 'root' and method 'onClick'");
    target.root = (android.widget.RelativeLayout) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClick(p0);
        }
      });
  }
  /**
   * Nulls exactly the four fields that inject set; no listeners are removed here.
   */
  public static void reset(com.midevo.bookshelf.fragment.DailyPosterFragment target) {
    target.poster = null;
    target.share = null;
    target.download = null;
    target.root = null;
  }
}
