/*
 * Binds IntegralShareActivity's views and click handlers. wxCircleView is stored and also wired to
 * shareWxCircle, titleTextView is only stored, and wxView, sinaView, QQView, QZoneView and
 * cancelView are looked up just to attach debounced listeners that call the matching share method
 * or cancel. reset nulls the two stored fields.
 */
package com.midevo.bookshelf.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class IntegralShareActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.activity.IntegralShareActivity target, Object source) {
    View view;
    // A single lookup serves both the field and its listener, so the error text names both.
    view = finder.findRequiredView(source, R.id.wxCircleView, "field 'wxCircleView' and method 'shareWxCirCle'");
    target.wxCircleView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.shareWxCircle();
        }
      });
    // Cast to TextView because the activity sets its text from the title extra.
    target.titleTextView = (TextView) finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'");
    finder.findRequiredView(source, R.id.wxView, "method 'shareWx'").setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.shareWx();
        }
      });
    finder.findRequiredView(source, R.id.sinaView, "method 'shareSina'").setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.shareSina();
        }
      });
    finder.findRequiredView(source, R.id.QQView, "method 'shareQQ'").setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.shareQQ();
        }
      });
    finder.findRequiredView(source, R.id.QZoneView, "method 'shareQZone'").setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.shareQZone();
        }
      });
    finder.findRequiredView(source, R.id.cancelView, "method 'cancel'").setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.cancel();
        }
      });
  }

  /**
   * Only the two fields are cleared; the six listeners stay attached.
   */
  public static void reset(com.midevo.bookshelf.activity.IntegralShareActivity target) {
    target.wxCircleView = null;
    target.titleTextView = null;
  }
}
