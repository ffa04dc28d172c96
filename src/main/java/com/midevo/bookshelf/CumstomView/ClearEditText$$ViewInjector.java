/*
 * Binds the inner EditText of a ClearEditText and makes a click on the clear view call the
 * target's onClear. reset nulls only editText.
 */
package com.midevo.bookshelf.CumstomView;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class ClearEditText$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ClearEditText target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.editText, "field 'editText'");
    target.editText = (EditText) view;
    // The clear view is looked up only to attach its click handler. No field keeps it, which is
    // why reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.clearView, "method 'onClear'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onClear();
        }
      });
  }

  public static void reset(ClearEditText target) {
    target.editText = null;
  }
}
