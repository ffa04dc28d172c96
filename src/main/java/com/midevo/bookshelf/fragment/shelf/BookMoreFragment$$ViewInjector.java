/*
 * Binds the book options sheet: inject finds the add-tag, delete-book and cancel views in the
 * source, stores each in the target's fields and routes its clicks to the matching handler, while
 * reset nulls those fields again.
 */
package com.midevo.bookshelf.fragment.shelf;

import android.view.View;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class BookMoreFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.fragment.shelf.BookMoreFragment target, Object source) {
    View view;
    // Throws if the id is missing from the source; the quoted text names the binding in that
    // error, and the cast below fails if the view is not a TextView.
    view = finder.findRequiredView(source, R.id.addTagTextView, "field 'addTagTextView' and method 'addTag'");
    target.addTagTextView = (android.widget.TextView) view;
    // Debounced, so repeated taps in quick succession are collapsed.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onAddTagClick();
        }
      });
    view = finder.findRequiredView(source, R.id.deleteBookTextView, "field 'deleteBookTextView' and method 'deleteBook'");
    target.deleteBookTextView = (android.widget.TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onDeleteBookClick();
        }
      });
    view = finder.findRequiredView(source, R.id.cancelTextView, "field 'cancelTextView' and method 'cancel'");
    target.cancelTextView = (android.widget.TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onCancelClick();
        }
      });
  }

  public static void reset(com.midevo.bookshelf.fragment.shelf.BookMoreFragment target) {
    target.addTagTextView = null;
    target.deleteBookTextView = null;
    target.cancelTextView = null;
  }
}
