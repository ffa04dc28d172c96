/*
 * Binds ResetPWC's two password fields and confirm button by id. It wires the confirm button to
 * onConfirmClick and the back text view to onBackClick with debouncing click listeners. The back
 * view is looked up only to attach its listener and has no field. reset nulls the three fields so
 * the fragment drops the views, while the listeners stay on the views themselves.
 */
package com.midevo.bookshelf.fragment.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class ResetPWC$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ResetPWC target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.confirmPasswordEditText, "field 'confirmPasswordEditText'");
    target.confirmPasswordEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.newPasswordEditText, "field 'newPasswordEditText'");
    target.newPasswordEditText = (EditText) view;
    // The description names both the field and the method, because a missing view would break both
    // bindings.
    view = finder.findRequiredView(source, R.id.confirmButton, "field 'confirmButton' and method 'confirmButton'");
    target.confirmButton = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onConfirmClick();
        }
      });
    view = finder.findRequiredView(source, R.id.backTextView, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBackClick();
        }
      });
  }

  public static void reset(ResetPWC target) {
    target.confirmPasswordEditText = null;
    target.newPasswordEditText = null;
    target.confirmButton = null;
  }
}
