/*
 * Binds Guide's views with optional lookups only, because Guide inflates one of several layouts
 * and any of these ids may be missing from it. A missing shoot_lay leaves shootLay null, and a
 * missing cancel, root or yes view simply gets no listener. The three clickable ids call
 * onCancelClick, onRootClick and onYesClick through ButterKnife's debouncing listener. reset
 * clears only shootLay, since that is the only bound field.
 */
package com.midevo.bookshelf.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class Guide$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final Guide target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.shoot_lay);
    // A null from the lookup is stored as is, so shootLay is null in layouts without that id.
    target.shootLay = (RelativeLayout) view;
    view = finder.findOptionalView(source, R.id.cancel);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View v
          ) {
            target.onCancelClick();
          }
        });
    }
    view = finder.findOptionalView(source, R.id.root);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View v
          ) {
            target.onRootClick();
          }
        });
    }
    view = finder.findOptionalView(source, R.id.yes);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View v
          ) {
            target.onYesClick();
          }
        });
    }
  }

  public static void reset(Guide target) {
    target.shootLay = null;
  }
}
