/*
 * Binds the report DNA dialog's views: inject looks up each view by id in the source, stores it in
 * the target's fields and wires the close and share buttons to the target's handlers, while reset
 * nulls the same fields again.
 */
package com.midevo.bookshelf.fragment.report.reportdna;

import android.view.View;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class ReportDnaFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.fragment.report.reportdna.ReportDnaFragment target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the source, and the quoted text names the
    // binding in that error.
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = (android.support.v4.view.ViewPager) view;
    view = finder.findRequiredView(source, R.id.closeImageView, "field 'closeImageView' and method 'close'");
    target.closeImageView = (android.widget.ImageView) view;
    // Debounced, so rapid repeat taps on close are collapsed rather than each running the handler.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.dismissOnClose();
        }
      });
    view = finder.findRequiredView(source, R.id.shareImageView, "field 'shareImageView' and method 'share'");
    target.shareImageView = (android.widget.ImageView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onShareClick();
        }
      });
    view = finder.findRequiredView(source, R.id.backView, "field 'backView'");
    target.backView = view;
  }

  public static void reset(com.midevo.bookshelf.fragment.report.reportdna.ReportDnaFragment target) {
    target.viewPager = null;
    target.closeImageView = null;
    target.shareImageView = null;
    target.backView = null;
  }
}
