package com.midevo.bookshelf.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class SetupFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.fragment.SetupFragment target, Object source) {
    target.versionTextView = (TextView) finder.findRequiredView(source, R.id.versionTextView, "field 'versionTextView'");
    View view;
    view = (View) finder.findRequiredView(source, R.id.serviceSetupView, "field 'serviceSetupView' and method 'serviceSetup'");
    ((View) view).setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
              View p0
          ) {
            target.onServiceSetupClick();
          }
        });
    target.serviceSetupView = (View) view;
    view = (View) finder.findRequiredView(source, R.id.logoutButton, "method 'setLogout'");
    ((View) view).setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
              View p0
          ) {
            target.onLogoutClick();
          }
        });
    view = (View) finder.findRequiredView(source, R.id.updateView, "method 'checkUpdate'");
    ((View) view).setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
              View p0
          ) {
            target.onCheckUpdateClick();
          }
        });
    view = (View) finder.findRequiredView(source, R.id.backImageView, "method 'backImageView'");
    ((View) view).setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
              View p0
          ) {
            target.onBackClick();
          }
        });
    view = (View) finder.findRequiredView(source, R.id.backgroundView, "method 'backgroundView'");
    ((View) view).setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
              View p0
          ) {
            target.onBackgroundClick();
          }
        });
  }

  public static void reset(com.midevo.bookshelf.fragment.SetupFragment target) {
    target.versionTextView = null;
    target.serviceSetupView = null;
  }
}
