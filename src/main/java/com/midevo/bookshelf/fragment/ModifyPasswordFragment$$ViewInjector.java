/*
 * Wires the password screen's three text fields and its save button to the fragment. Taps on the
 * back button call onCloseClick through a listener that drops rapid repeats. The back button only
 * gets a listener and is not stored in a field, so reset clears just the four fields. The save
 * button's click handler is set by the fragment itself, not here.
 */
package com.midevo.bookshelf.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
@SuppressWarnings("unchecked")
public class ModifyPasswordFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ModifyPasswordFragment target, Object source) {
    target.oldPasswordEditText = (EditText) finder.findRequiredView(source, R.id.oldPasswordEditText, "field 'oldPasswordEditText'");
    target.newPasswordEditText = (EditText) finder.findRequiredView(source, R.id.newPasswordEditText, "field 'newPasswordEditText'");
    target.confirmPasswordEditText = (EditText) finder.findRequiredView(source, R.id.confirmPasswordEditText, "field 'confirmPasswordEditText'");
    target.saveButton = (Button) finder.findRequiredView(source, R.id.saveButton, "field 'saveButton'");
    View view;
    // The back view is looked up only to attach the listener; findRequiredView throws if it is
    // missing from the layout.
    view = finder.findRequiredView(source, R.id.backImageButton, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCloseClick();
        }
      });
  }

  public static void reset(ModifyPasswordFragment target) {
    target.oldPasswordEditText = null;
    target.newPasswordEditText = null;
    target.confirmPasswordEditText = null;
    target.saveButton = null;
  }
}
