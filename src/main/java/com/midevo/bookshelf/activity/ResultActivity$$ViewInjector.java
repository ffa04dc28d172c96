/*
 * Binds ResultActivity's views: inject looks up number, cut_number and back as required views,
 * stores the first three in target, and attaches click listeners that forward to onBackClick,
 * onMultiClick and onOneClick. The multi and onelay views get listeners but no field.
 */
package com.midevo.bookshelf.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class ResultActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.activity.ResultActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.number, "field 'number'");
    target.number = (TextView) view;
    view = finder.findRequiredView(source, R.id.cut_number, "field 'cutnumber'");
    target.cutnumber = (TextView) view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'back'");
    target.back = (Button) view;
    // Every listener holds target through the final parameter, so a click calls the handler on the
    // instance passed to inject.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View v) {
          target.onBackClick();
        }
      });
    view = finder.findRequiredView(source, R.id.multi, "method 'gotoMulti'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View v) {
          target.onMultiClick();
        }
      });
    view = finder.findRequiredView(source, R.id.onelay, "method 'gotoOne'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View v) {
          target.onOneClick();
        }
      });
  }

  /**
   * Only the three fields are cleared; the click listeners stay on their views.
   */
  public static void reset(com.midevo.bookshelf.activity.ResultActivity target) {
    target.number = null;
    target.cutnumber = null;
    target.back = null;
  }
}
