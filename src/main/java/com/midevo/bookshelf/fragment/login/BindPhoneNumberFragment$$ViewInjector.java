/*
 * Binds BindPhoneNumberFragment's phone field and OK button by id and routes two clicks: the OK
 * button to onSendCodeClick and the back view to onCloseClick. Both use debouncing listeners, so a
 * burst of rapid taps triggers one call. reset nulls the two fields but leaves the listeners on
 * the views.
 */
package com.midevo.bookshelf.fragment.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class BindPhoneNumberFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BindPhoneNumberFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.phoneNumber, "field 'phoneNumber'");
    target.phoneNumber = (EditText) view;
    view = finder.findRequiredView(source, R.id.ok_btn, "field 'ok_btn' and method 'setSign'");
    target.ok_btn = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSendCodeClick();
        }
      });
    // The back view is needed only for its click, so it is not stored in a field.
    view = finder.findRequiredView(source, R.id.back, "method 'backClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCloseClick();
        }
      });
  }

  public static void reset(BindPhoneNumberFragment target) {
    target.phoneNumber = null;
    target.ok_btn = null;
  }
}
