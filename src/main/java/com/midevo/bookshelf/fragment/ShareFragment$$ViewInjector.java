/*
 * Binds ShareFragment's views. inject stores the QZone row in the fragment and routes clicks to
 * onQzoneClick, onCancelClick, onCircleClick, onWeChatClick, onSinaClick and onQQClick; reset
 * clears the stored row. Each listener collapses clicks that arrive in the same main-loop pass
 * into one, so rapid taps on a share target send a single selection.
 */
package com.midevo.bookshelf.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class ShareFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.fragment.ShareFragment target, Object source) {
    View view;
    // The cast below assumes the layout declares this view as a LinearLayout; any other type
    // throws ClassCastException here.
    view = finder.findRequiredView(source, R.id.QZoneView, "field 'QZoneView' and method 'setQzone'");
    // Only this row is kept as a field, because the fragment hides or shows it after injection.
    target.QZoneView = (LinearLayout) view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
              View p0
          ) {
            target.onQzoneClick();
          }
        });
    view = finder.findRequiredView(source, R.id.cancelView, "method 'cancel'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
              View p0
          ) {
            target.onCancelClick();
          }
        });
    view = finder.findRequiredView(source, R.id.wxCircleView, "method 'setCircle'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
              View p0
          ) {
            target.onCircleClick();
          }
        });
    view = finder.findRequiredView(source, R.id.wxView, "method 'setWeChAT'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
              View p0
          ) {
            target.onWeChatClick();
          }
        });
    view = finder.findRequiredView(source, R.id.sinaView, "method 'setSina'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
              View p0
          ) {
            target.onSinaClick();
          }
        });
    view = finder.findRequiredView(source, R.id.QQView, "method 'setQQ'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
              View p0
          ) {
            target.onQQClick();
          }
        });
  }

  /**
   * Clears only the stored row; the listeners stay on the views.
   */
  public static void reset(com.midevo.bookshelf.fragment.ShareFragment target) {
    target.QZoneView = null;
  }
}
