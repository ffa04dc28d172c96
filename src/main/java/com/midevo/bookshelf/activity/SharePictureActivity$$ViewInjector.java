/*
 * Binds SharePictureActivity's layout to the activity: inject finds each required view by id in
 * source, keeps the moments button and the title text view as fields, and wires click listeners to
 * the four share handlers, shareSina and cancel. reset nulls the two kept fields. Each description
 * string names the field or method a view was looked up for and is reported when that id is not in
 * the layout.
 */
package com.midevo.bookshelf.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class SharePictureActivity$$ViewInjector {
  /**
   * The content view must already be set on target, because every lookup searches source; one view
   * local is reused for each id.
   */
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.activity.SharePictureActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wxCircleView, "field 'wxCircleView' and method 'shareWxCirCle'");
    target.wxCircleView = view;
    // The debouncing listener ignores clicks that arrive right after a handled one, so a double
    // tap triggers one share.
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
   * Only the two kept fields are cleared; listeners remain on the views.
   */
  public static void reset(com.midevo.bookshelf.activity.SharePictureActivity target) {
    target.wxCircleView = null;
    target.titleTextView = null;
  }
}
