/*
 * Binds SetupFragment's views. inject stores the version text and the service setup entry in the
 * fragment and routes the service setup, logout, update, back and background views to their
 * handlers; reset clears the two stored fields. Each listener collapses clicks that arrive in the
 * same main-loop pass into one, so a double tap fires a handler once.
 */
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
    // Kept as a field as well as wired, because the fragment sets its visibility after injection.
    view = finder.findRequiredView(source, R.id.serviceSetupView, "field 'serviceSetupView' and method 'serviceSetup'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
              View p0
          ) {
            target.onServiceSetupClick();
          }
        });
    target.serviceSetupView = view;
    view = finder.findRequiredView(source, R.id.logoutButton, "method 'setLogout'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
              View p0
          ) {
            target.onLogoutClick();
          }
        });
    view = finder.findRequiredView(source, R.id.updateView, "method 'checkUpdate'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
              View p0
          ) {
            target.onCheckUpdateClick();
          }
        });
    view = finder.findRequiredView(source, R.id.backImageView, "method 'backImageView'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
              View p0
          ) {
            target.onBackClick();
          }
        });
    view = finder.findRequiredView(source, R.id.backgroundView, "method 'backgroundView'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
              View p0
          ) {
            target.onBackgroundClick();
          }
        });
  }

  /**
   * Only the two stored fields are cleared; the listeners stay on their views.
   */
  public static void reset(com.midevo.bookshelf.fragment.SetupFragment target) {
    target.versionTextView = null;
    target.serviceSetupView = null;
  }
}
