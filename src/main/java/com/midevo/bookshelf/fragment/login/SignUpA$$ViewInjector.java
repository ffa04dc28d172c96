/*
 * Binds the sign-up screen's views to SignUpA and connects its click handlers. inject looks up
 * four views by id, stores them in SignUpA's fields, and attaches click listeners to four views,
 * one of which is also a stored field. Each listener drops rapid repeat taps and calls one SignUpA
 * handler. reset clears the four stored fields but leaves the click listeners attached.
 */
package com.midevo.bookshelf.fragment.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class SignUpA$$ViewInjector {
  /**
   * The message string names the field or method being bound, so a missing id produces an error
   * that says what was expected. Each lookup is required, so a layout without any one of these ids
   * fails here.
   */
  public static void inject(final ButterKnife.Finder finder, final SignUpA target, Object source) {
    target.phoneEditText = (EditText) finder.findRequiredView(source, R.id.phone, "field 'phoneEditText'");
    target.passwordEditText = (EditText) finder.findRequiredView(source, R.id.passwd, "field 'passwordEditText'");
    View view;
    view = finder.findRequiredView(source, R.id.signup_btn, "field 'signupBtn' and method 'setSign'");
    target.signupBtn = (Button) view;
    // The sign-up button is both stored and wired, so a single lookup serves both.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onSignUpClick();
      }
    });
    target.agreementTextView = (TextView) finder.findRequiredView(source, R.id.agreementTextView, "field 'agreementTextView'");
    View view1;
    // These three views are only wired for clicks and never stored, so reset has nothing of theirs
    // to clear.
    view1 = finder.findRequiredView(source, R.id.org_sign, "method 'setOrg'");
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onOrgSignClick();
      }
    });
    View view2;
    view2 = finder.findRequiredView(source, R.id.cancel, "method 'cancel'");
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onCancelClick();
      }
    });
    View view3;
    view3 = finder.findRequiredView(source, R.id.weixin_login_layout, "method 'weixinLogin'");
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onWeixinLoginClick();
      }
    });
  }

  /**
   * Nulls only the four stored fields, so SignUpA must not touch them once this has run.
   */
  public static void reset(SignUpA target) {
    target.phoneEditText = null;
    target.passwordEditText = null;
    target.signupBtn = null;
    target.agreementTextView = null;
  }
}
