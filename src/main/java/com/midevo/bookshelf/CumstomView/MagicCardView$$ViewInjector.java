/*
 * Wires a MagicCardView to its inflated layout: inject looks up magicCardLayout and attaches a
 * debounced click handler on rootlay that calls dismiss, and reset clears only the field, leaving
 * that handler in place.
 */
package com.midevo.bookshelf.CumstomView;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class MagicCardView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MagicCardView target, Object source) {
    View view;
    // findRequiredView throws if the id is absent; the quoted text only names the binding in that
    // error.
    view = finder.findRequiredView(source, R.id.magicCardLayout, "field 'magicCardLayout'");
    target.magicCardLayout = (RelativeLayout) view;

    view = finder.findRequiredView(source, R.id.rootlay, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View clickedView) {

        target.dismiss();
      }
    });
  }

  public static void reset(MagicCardView target) {
    target.magicCardLayout = null;
  }
}
