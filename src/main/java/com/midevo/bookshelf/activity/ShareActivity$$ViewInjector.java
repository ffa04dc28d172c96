/*
 * Binds ShareActivity's layout to the activity: inject looks up each required view by id in source
 * and stores the two views the activity keeps as fields. It also attaches click listeners that
 * call the activity's four share handlers, shareSina and cancel. reset clears those two fields
 * again. The description string passed with each lookup names the field or method the view was
 * wanted for, and it is reported when the id is not found.
 */
package com.midevo.bookshelf.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class ShareActivity$$ViewInjector {
  /**
   * target must already have its content view set, since every lookup runs against source; the
   * single view local is reused for each id in turn.
   */
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.activity.ShareActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wxCircleView, "field 'wxCircleView' and method 'shareWxCirCle'");
    target.wxCircleView = view;
    // DebouncingOnClickListener drops clicks that arrive right after a handled one, so a quick
    // double tap does not start the same share twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.shareWxCircle();
        }
      });
    view = finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'");
    target.titleTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.wxView, "method 'shareWx'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.shareWx();
        }
      });
    view = finder.findRequiredView(source, R.id.sinaView, "method 'shareSina'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.shareSina();
        }
      });
    view = finder.findRequiredView(source, R.id.QQView, "method 'shareQQ'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.shareQq();
        }
      });
    view = finder.findRequiredView(source, R.id.QZoneView, "method 'shareQZone'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.shareQzone();
        }
      });
    view = finder.findRequiredView(source, R.id.cancelView, "method 'cancel'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.cancel();
        }
      });
  }

  /**
   * Only the two kept fields are nulled; the click listeners stay attached to the views.
   */
  public static void reset(com.midevo.bookshelf.activity.ShareActivity target) {
    target.wxCircleView = null;
    target.titleTextView = null;
  }
}
