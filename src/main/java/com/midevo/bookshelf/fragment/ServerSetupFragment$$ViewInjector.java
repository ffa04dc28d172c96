/*
 * Binds ServerSetupFragment's views. inject looks up the host radio group and the back image in
 * the given source, stores the group in the fragment and sends back-image clicks to onCloseClick,
 * while reset clears the stored field. inject must run before anything reads hostSelect.
 */
package com.midevo.bookshelf.fragment;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class ServerSetupFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.fragment.ServerSetupFragment target, Object source) {
    // findRequiredView fails with the description string if the id is missing, so a layout without
    // this view breaks inject at once.
    target.hostSelect = (RadioGroup) finder.findRequiredView(source, R.id.host_select, "field 'hostSelect'");
    View view;
    view = finder.findRequiredView(source, R.id.backImageView, "method 'back'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
              View p0
          ) {
            target.onCloseClick();
          }
        });
  }

  public static void reset(com.midevo.bookshelf.fragment.ServerSetupFragment target) {
    target.hostSelect = null;
  }
}
