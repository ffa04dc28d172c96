/*
 * Assigns IntegralDetailFragment's listView field from the inflated view and sends debounced
 * back-button clicks to closeDialog. reset nulls listView, the only field that inject assigned.
 */
package com.midevo.bookshelf.fragment.integral;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class IntegralDetailFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final IntegralDetailFragment target, Object source) {
    View view;
    // findRequiredView throws if the id is absent, so fragment_integraldetail must contain
    // R.id.listView.
    target.listView = (ListView) finder.findRequiredView(source, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.backImageButton, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.closeDialog();
        }
      });
  }

  public static void reset(IntegralDetailFragment target) {
    target.listView = null;
  }
}
