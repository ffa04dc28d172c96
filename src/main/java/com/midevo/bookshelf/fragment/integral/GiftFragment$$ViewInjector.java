/*
 * Wires GiftFragment's back button once its view exists: inject looks up the required
 * backImageButton in source and sends debounced clicks to closeDialog, while reset has nothing to
 * clear because no view field is assigned.
 */
package com.midevo.bookshelf.fragment.integral;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class GiftFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GiftFragment target, Object source) {
    View view;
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

  public static void reset(GiftFragment target) {
  }
}
