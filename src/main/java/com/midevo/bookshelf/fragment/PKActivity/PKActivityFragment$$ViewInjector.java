/*
 * Wires the PK dialog's views. inject stores the view pager in the fragment and makes the close
 * image call onCloseClick, ignoring rapid repeat taps. reset clears only the pager field.
 */
package com.midevo.bookshelf.fragment.PKActivity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class PKActivityFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PKActivityFragment target, Object source) {
    target.viewPager = (ViewPager) finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    View view;
    // This lookup fails when the id is absent from the layout, so the close button is required.
    view = finder.findRequiredView(source, R.id.closeImageView, "method 'close'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCloseClick();
        }
      });
  }

  public static void reset(PKActivityFragment target) {
    target.viewPager = null;
  }
}
