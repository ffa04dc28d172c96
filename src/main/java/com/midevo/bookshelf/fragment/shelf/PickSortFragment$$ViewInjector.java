/*
 * Binds the sort picker: inject finds the sort container and the all, unread, reading and read
 * options in the source, stores them in the target's fields and routes each option's clicks, plus
 * cancel's, to the matching handler. Cancel is bound for clicks only, so reset clears five fields
 * and leaves it alone.
 */
package com.midevo.bookshelf.fragment.shelf;

import android.view.View;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class PickSortFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.fragment.shelf.PickSortFragment target, Object source) {
    View view;
    // The container is looked up only to be stored; it gets no click handler.
    view = finder.findRequiredView(source, R.id.sortLinearLayout, "field 'sortLinearLayout'");
    target.sortLinearLayout = (android.widget.LinearLayout) view;
    // Each required lookup throws if the id is absent, naming the binding with the quoted text,
    // and the cast fails if the view's type differs.
    view = finder.findRequiredView(source, R.id.allTextView, "field 'allTextView' and method 'all'");
    target.allTextView = (android.widget.TextView) view;
    // Debounced, so rapid repeat taps are collapsed.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onAllClick();
        }
      });
    view = finder.findRequiredView(source, R.id.unreadTextView, "field 'unreadTextView' and method 'unread'");
    target.unreadTextView = (android.widget.TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onUnreadClick();
        }
      });
    view = finder.findRequiredView(source, R.id.readingTextView, "field 'readingTextView' and method 'reading'");
    target.readingTextView = (android.widget.TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onReadingClick();
        }
      });
    view = finder.findRequiredView(source, R.id.readTextView, "field 'readTextView' and method 'read'");
    target.readTextView = (android.widget.TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onReadClick();
        }
      });
    // No field is assigned for cancel, only its click handler.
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

  /**
   * Clears just the five fields inject assigned, dropping the target's references to those views.
   */
  public static void reset(com.midevo.bookshelf.fragment.shelf.PickSortFragment target) {
    target.sortLinearLayout = null;
    target.allTextView = null;
    target.unreadTextView = null;
    target.readingTextView = null;
    target.readTextView = null;
  }
}
