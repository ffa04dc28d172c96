/*
 * Connects the login screen's views to LoginFrag. It stores the login button, four social icons,
 * the phone and password fields and the server-setup label in fields. It wires click handlers for
 * login, server setup, back, forgot password, the weixin layout and sign-up. Two views are both
 * stored and given listeners, while the other four clicked views are kept in no field. reset nulls
 * the eight stored references.
 */
package com.midevo.bookshelf.fragment.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class LoginFrag$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.fragment.login.LoginFrag target, Object source) {
    // view is reused for each lookup whose result is both stored in a field and given a click
    // listener.
    View view;
    view = finder.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'setLogin'");
    target.loginBtn = (Button) view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // processed, so a double tap calls loginClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.loginClick();
        }
      });
    target.sina = (ImageView) finder.findRequiredView(source, R.id.sina, "field 'sina'");
    target.qq = (ImageView) finder.findRequiredView(source, R.id.qq, "field 'qq'");
    target.douban = (ImageView) finder.findRequiredView(source, R.id.douban, "field 'douban'");
    target.wechat = (ImageView) finder.findRequiredView(source, R.id.wechat, "field 'wechat'");
    target.phone = (EditText) finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.password = (EditText) finder.findRequiredView(source, R.id.password, "field 'password'");
    view = finder.findRequiredView(source, R.id.serviceSetupTextView, "field 'serviceSetupTextView' and method 'serviceSetup'");
    target.serviceSetupTextView = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.serviceSetupClick();
        }
      });
    // These handlers need only the click, so the views are not kept, but a missing id still fails
    // during inject.
    finder.findRequiredView(source, R.id.backImageView, "method 'setBack'").setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.backClick();
        }
      });
    finder.findRequiredView(source, R.id.forgetPasswordTextView, "method 'forgetPassword'").setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.forgetPassword();
        }
      });
    finder.findRequiredView(source, R.id.weixin_login_layout, "method 'weixinLogin'").setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.weixinLogin();
        }
      });
    finder.findRequiredView(source, R.id.signup, "method 'signUp'").setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.signUpClick();
        }
      });
  }

  public static void reset(com.midevo.bookshelf.fragment.login.LoginFrag target) {
    target.loginBtn = null;
    target.sina = null;
    target.qq = null;
    target.douban = null;
    target.wechat = null;
    target.phone = null;
    target.password = null;
    target.serviceSetupTextView = null;
  }
}
