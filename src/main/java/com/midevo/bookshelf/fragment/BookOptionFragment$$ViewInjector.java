/*
 * Binds the views of BookOptionFragment from the given source. inject looks up each required view
 * by id through the finder, fills the three view fields, and makes taps on the cancel view call
 * onCancelClicked. reset nulls the same three fields so that the fragment no longer holds them.
 */
package com.midevo.bookshelf.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class BookOptionFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.fragment.BookOptionFragment target, Object source) {
    // ButterKnife's findRequiredView raises an error when the id is absent from source, using the
    // trailing description to name the field.
    target.remarksTextView = (TextView) finder.findRequiredView(source, R.id.remarksTextView, "field 'remarksTextView'");
    target.modifyTextView = (TextView) finder.findRequiredView(source, R.id.modifyTextView, "field 'modifyTextView'");
    target.optionLine = finder.findRequiredView(source, R.id.optionLine, "field 'optionLine'");
    // The cancel view is not kept in a field, so reset has nothing to clear for it. The debouncing
    // listener drops rapid repeat taps.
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

  public static void reset(com.midevo.bookshelf.fragment.BookOptionFragment target) {
    target.remarksTextView = null;
    target.modifyTextView = null;
    target.optionLine = null;
  }
}
