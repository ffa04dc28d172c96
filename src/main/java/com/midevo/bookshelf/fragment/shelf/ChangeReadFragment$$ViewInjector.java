/*
 * Wires the read-state dialog's four options, unread, read, reading and cancel, to the target's
 * click handlers; no view is stored in a field, so reset has nothing to clear.
 */
package com.midevo.bookshelf.fragment.shelf;

import android.view.View;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class ChangeReadFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.fragment.shelf.ChangeReadFragment target, Object source) {
    View view;
    // Throws if the id is absent from the source; the quoted text names the binding in that error.
    view = finder.findRequiredView(source, R.id.unreadTextView, "method 'unread'");
    // Debounced, so a rapid burst of taps does not run the target's handler, which dismisses the
    // dialog, once per tap.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onUnreadClick();
        }
      });
    view = finder.findRequiredView(source, R.id.readTextView, "method 'read'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onReadClick();
        }
      });
    view = finder.findRequiredView(source, R.id.readingTextView, "method 'reading'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onReadingClick();
        }
      });
    view = finder.findRequiredView(source, R.id.cancelTextView, "method 'cancel'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onCancelClick();
        }
      });
  }

  public static void reset(com.midevo.bookshelf.fragment.shelf.ChangeReadFragment target) {
  }
}
