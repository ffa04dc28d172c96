/*
 * Binds a ResetComPwdFragment to its layout. inject stores the three password fields and the save
 * button, and wires the back button through a debounced listener to closeDialog. reset nulls the
 * four stored fields.
 */
package com.midevo.bookshelf.fragment.company;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class ResetComPwdFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ResetComPwdFragment target, Object source) {
    target.oldPasswordEditText = (EditText) finder.findRequiredView(source, R.id.oldPasswordEditText, "field 'oldPasswordEditText'");
    target.newPasswordEditText = (EditText) finder.findRequiredView(source, R.id.newPasswordEditText, "field 'newPasswordEditText'");
    target.confirmPasswordEditText = (EditText) finder.findRequiredView(source, R.id.confirmPasswordEditText, "field 'confirmPasswordEditText'");
    target.saveButton = (Button) finder.findRequiredView(source, R.id.saveButton, "field 'saveButton'");
    View view;
    // The back button is not kept in a field. It is looked up only to attach its listener, and a
    // missing id throws with the quoted label.
    view = finder.findRequiredView(source, R.id.backImageButton, "method 'backClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View view
        ) {
          target.closeDialog();
        }
      });
  }

  public static void reset(ResetComPwdFragment target) {
    target.oldPasswordEditText = null;
    target.newPasswordEditText = null;
    target.confirmPasswordEditText = null;
    target.saveButton = null;
  }
}
