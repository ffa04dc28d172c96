/*
 * Binds the profile-editing fragment's views and click handlers to the inflated layout. inject
 * looks up each required view by id, stores it in the matching package-visible field of the
 * target, and attaches click listeners that call the fragment's handler methods. reset nulls those
 * fields again. The fragment reaches both through ButterKnife.inject and ButterKnife.reset, so
 * inject must run before any code reads the fields. Views used only for clicks (back button,
 * submit view, city layout) get a listener but no field, so reset has nothing to clear for them.
 */
package com.midevo.bookshelf.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class ModifyProfileFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.fragment.ModifyProfileFragment target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent from source, so every
    // view listed here must exist in the layout. The description text is used only in that error
    // message.
    view = finder.findRequiredView(source, R.id.headImageView, "field 'headImageView' and method 'setHeadImageView'");
    target.headImageView = (ImageView) view;
    // The debouncing listener lets a burst of taps reach the fragment's handler once rather than
    // several times.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onAvatarClick();
        }
      });
    view = finder.findRequiredView(source, R.id.girlImageView, "field 'girlImageView'");
    target.girlImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.boyImageView, "field 'boyImageView'");
    target.boyImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
    target.nameTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.localTextView, "field 'localeTextView'");
    target.localeTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.phoneTextView, "field 'phoneTextView'");
    target.phoneTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.rootlay, "field 'rootlay' and method 'setHideInput'");
    target.rootlay = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.hideKeyboard();
        }
      });
    view = finder.findRequiredView(source, R.id.cityTextView, "field 'cityTextView'");
    target.cityTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.phoneLayout, "field 'phoneLayout'");
    target.phoneLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.setPwdTextView, "field 'setPwdTextView'");
    target.setPwdTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.modifyPasswordLayout, "field 'modifyPasswordLayout' and method 'modifyPasswordLayout'");
    target.modifyPasswordLayout = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onPasswordClick();
        }
      });
    // The back button has no field; it is looked up only so the listener can be attached.
    view = finder.findRequiredView(source, R.id.backImageButton, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onBackClick();
        }
      });
    view = finder.findRequiredView(source, R.id.submitView, "method 'onSubmit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onSubmitClick();
        }
      });
    view = finder.findRequiredView(source, R.id.cityLayout, "method 'setCity'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onCityClick();
        }
      });
  }

  /**
   * Clears the eleven bound fields so the fragment holds no views after its hierarchy is gone.
   * Listeners attached in inject are not removed here.
   */
  public static void reset(com.midevo.bookshelf.fragment.ModifyProfileFragment target) {
    target.headImageView = null;
    target.girlImageView = null;
    target.boyImageView = null;
    target.nameTextView = null;
    target.localeTextView = null;
    target.phoneTextView = null;
    target.rootlay = null;
    target.cityTextView = null;
    target.phoneLayout = null;
    target.setPwdTextView = null;
    target.modifyPasswordLayout = null;
  }
}
