/*
 * Connects the share screen's layout to a ShareReadingActivity. inject looks up each view by id,
 * stores two of them in the activity's fields, and attaches click listeners that call the matching
 * share or cancel method. reset nulls the stored fields. Every lookup goes through
 * findRequiredView, so if the layout lacks any of these ids, inject fails with an error that
 * quotes the description string.
 */
package com.midevo.bookshelf.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class ShareReadingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ShareReadingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wxCircleView, "field 'wxCircleView' and method 'shareWxCirCle'");
    target.wxCircleView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap calls
    // shareWxCirCle only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.shareWxCirCle();
      }
    });
    target.titleTextView = (TextView) finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'");
    // The remaining share targets are looked up only so a listener can be attached. The local view
    // variable is reused, and nothing is stored on the activity.
    view = finder.findRequiredView(source, R.id.wxView, "method 'shareWx'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.shareWx();
      }
    });
    view = finder.findRequiredView(source, R.id.sinaView, "method 'shareSina'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.shareSina();
      }
    });
    view = finder.findRequiredView(source, R.id.QQView, "method 'shareQQ'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.shareQQ();
      }
    });
    view = finder.findRequiredView(source, R.id.QZoneView, "method 'shareQZone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.shareQZone();
      }
    });
    view = finder.findRequiredView(source, R.id.cancelView, "method 'cancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.cancel();
      }
    });
  }

  /**
   * Only the two stored fields are cleared here; the click listeners stay on their views.
   */
  public static void reset(ShareReadingActivity target) {
    target.wxCircleView = null;
    target.titleTextView = null;
  }
}
