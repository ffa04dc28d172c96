/*
 * Binds the edit and delete labels onto a SalonMoreFragment and attaches debouncing click
 * listeners to them and to the cancel label, which forward to onEdit, onDelete and cancel. reset
 * clears only the two stored labels.
 */
package com.midevo.bookshelf.leancloud.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class SalonMoreFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SalonMoreFragment target, Object source) {
    View view;
    // Edit and delete are both stored as fields and given listeners, because the fragment switches
    // which one is visible.
    view = finder.findRequiredView(source, R.id.editTextView, "field 'editTextView' and method 'edit'");
    target.editTextView = (TextView) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEdit();
      }
    });
    view = finder.findRequiredView(source, R.id.deleteTextView, "field 'deleteTextView' and method 'delete'");
    target.deleteTextView = (TextView) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDelete();
      }
    });
    view = finder.findRequiredView(source, R.id.cancelTextView, "method 'cancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
  }

  /**
   * Only the two stored views are cleared, since the cancel view is never stored on the fragment.
   */
  public static void reset(SalonMoreFragment target) {
    target.editTextView = null;
    target.deleteTextView = null;
  }
}
