/*
 * Binds PickFragment's two option labels to its fields. It also wires the cancel label to
 * onCancel, and fails with the quoted description if any view is missing.
 */
package com.midevo.bookshelf.fragment.Enterbook;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class PickFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PickFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.takePhotoTextView, "field 'takePhotoTextView'");
    target.takePhotoTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.pictureTextView, "field 'pictureTextView'");
    target.pictureTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.cancelTextView, "method 'cancel'");
    // The cancel view is bound only to a method, so it has no field, and reset leaves its listener
    // in place.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onCancel();
        }
      });
  }

  public static void reset(PickFragment target) {
    target.takePhotoTextView = null;
    target.pictureTextView = null;
  }
}
