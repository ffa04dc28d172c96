/*
 * Binds PublicDateFragment's date views to its fields and routes the change, confirm and cancel
 * clicks to its handlers. Each lookup is required, so a layout lacking any of these ids fails here
 * with the quoted description, not later with a null field.
 */
package com.midevo.bookshelf.fragment.Enterbook;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class PublicDateFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PublicDateFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.newContentLayout, "field 'newContentLayout'");
    target.newContentLayout = view;
    view = finder.findRequiredView(source, R.id.yearTextView, "field 'yearTextView'");
    target.yearTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.mounthTextView, "field 'mounthTextView'");
    target.mounthTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.oldTextView, "field 'oldTextView'");
    target.oldTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.changeTextView, "field 'changeTextView' and method 'change'");
    target.changeTextView = (TextView) view;
    // The debouncing wrapper drops a click that arrives right after another, so one quick double
    // tap cannot toggle the mode twice or confirm twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onChangeClick();
        }
      });
    view = finder.findRequiredView(source, R.id.confirmTextView, "field 'confirmTextView' and method 'confirm'");
    target.confirmTextView = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onConfirm();
        }
      });
    // Cancel has no field, only a click handler.
    view = finder.findRequiredView(source, R.id.cancelTextView, "method 'cancel'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onCancel();
        }
      });
  }

  /**
   * Nulls only the fields; the handlers set by inject stay on their views.
   */
  public static void reset(PublicDateFragment target) {
    target.newContentLayout = null;
    target.yearTextView = null;
    target.mounthTextView = null;
    target.oldTextView = null;
    target.changeTextView = null;
    target.confirmTextView = null;
  }
}
