/*
 * Binds the pick popup's buttons to the fragment's single click handler. For each of eight view
 * ids it looks the view up in the inflated layout and, when the view is found, attaches a
 * debouncing listener that passes the tapped view to onViewClick, which then branches on the
 * view's id. Ids that the chosen layout lacks are skipped without error, so one binder serves
 * every layout the fragment can inflate.
 */
package com.midevo.bookshelf.CumstomView;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class PopUpPickFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.CumstomView.PopUpPickFragment target, Object source) {
    View view;
    // findOptionalView returns null instead of throwing when the id is not in this layout; the
    // null check below is what lets a layout carry only some of these buttons.
    view = finder.findOptionalView(source, R.id.info);
    if (view != null) {
      // DebouncingOnClickListener drops a repeat click that arrives before the previous click has
      // been handled, so a quick double tap reaches onViewClick only once.
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View v
          ) {
            target.onViewClick(v);
          }
        });
    }
    view = finder.findOptionalView(source, R.id.delete_booklist);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View v
          ) {
            target.onViewClick(v);
          }
        });
    }
    view = finder.findOptionalView(source, R.id.remark);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View v
          ) {
            target.onViewClick(v);
          }
        });
    }
    view = finder.findOptionalView(source, R.id.report);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View v
          ) {
            target.onViewClick(v);
          }
        });
    }
    view = finder.findOptionalView(source, R.id.libary);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View v
          ) {
            target.onViewClick(v);
          }
        });
    }
    view = finder.findOptionalView(source, R.id.barcode);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View v
          ) {
            target.onViewClick(v);
          }
        });
    }
    view = finder.findOptionalView(source, R.id.search);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View v
          ) {
            target.onViewClick(v);
          }
        });
    }
    view = finder.findOptionalView(source, R.id.cancel);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View v
          ) {
            target.onViewClick(v);
          }
        });
    }
  }

  /**
   * Nothing to clear here, because only click listeners are bound and no view is stored in a field
   * of the fragment.
   */
  public static void reset(com.midevo.bookshelf.CumstomView.PopUpPickFragment target) {
  }
}
