/*
 * Binds NewTagFragment's views from the given source: it looks up the next button and the name
 * field and stores them in the fragment's fields. It also wires debounced click handlers on the
 * next and cancel views to the fragment's onNextClick and onBackClick. reset clears the two stored
 * view fields.
 */
package com.midevo.bookshelf.fragment.tag;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class NewTagFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final NewTagFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nextTextView, "field 'nextTextView' and method 'next'");
    target.nextTextView = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onNextClick();
        }
      });
    target.tagNameEditText = (EditText) finder.findRequiredView(source, R.id.tagNameEditText, "field 'tagNameEditText'");
    // The cancel view is kept in no field; only its click listener holds it, so reset has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.cancelTextView, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onBackClick();
        }
      });
  }

  public static void reset(NewTagFragment target) {
    target.nextTextView = null;
    target.tagNameEditText = null;
  }
}
