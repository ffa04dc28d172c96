/*
 * Binds the delete text view of CommentDelete and attaches debouncing listeners to it and to the
 * cancel view, calling onDeleteClicked and onCancelClicked. reset clears only the delete field.
 */
package com.midevo.bookshelf.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class CommentDelete$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.fragment.CommentDelete target, Object source) {
    View view;
    // One lookup gives both the stored field and the view that receives clicks.
    view = finder.findRequiredView(source, R.id.delete, "field 'delete' and method 'setOnDeleteListener'");
    target.delete = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onDeleteClicked();
        }
      });
    // The cancel view is only given a listener, so it is never stored and never cleared.
    finder.findRequiredView(source, R.id.cancelTextView, "method 'cancel'")
        .setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              View p0
            ) {
              target.onCancelClicked();
            }
          });
  }

  public static void reset(com.midevo.bookshelf.fragment.CommentDelete target) {
    target.delete = null;
  }
}
