/*
 * Attaches the add-option screen's three click handlers by resource id and binds option2scan as
 * its only injected field. Each listener is ButterKnife's debouncing one, so a burst of taps
 * triggers a single call.
 */
package com.midevo.bookshelf.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class AddOption$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.activity.AddOption target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.option2scan, "field 'option2scan' and method 'set2Scan'");
    target.option2scan = (android.widget.TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clicked
        ) {
          target.openScan();
        }
      });
    // option2lib and cancel are looked up only to attach listeners; no field keeps them, which is
    // why reset clears option2scan alone.
    view = finder.findRequiredView(source, R.id.option2lib, "method 'set2Lib'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clicked
        ) {
          target.openShelfManage();
        }
      });
    view = finder.findRequiredView(source, R.id.cancel, "method 'setCancel'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clicked
        ) {
          target.cancel();
        }
      });
  }

  public static void reset(com.midevo.bookshelf.activity.AddOption target) {
    target.option2scan = null;
  }
}
