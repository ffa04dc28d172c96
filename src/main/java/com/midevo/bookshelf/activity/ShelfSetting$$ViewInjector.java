/*
 * Binds the ShelfSetting screen: inject assigns the title input, confirm button and floor label
 * from required views and routes taps on confirm and cancel to the target; reset nulls the three
 * fields.
 */
package com.midevo.bookshelf.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class ShelfSetting$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.activity.ShelfSetting target, Object source) {
    target.titleEd = (EditText) finder.findRequiredView(source, R.id.shelf_title, "field 'titleEd'");
    View view;
    view = finder.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'setConfirm'");
    target.confirm = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onConfirmClicked();
        }
      });
    target.title = (TextView) finder.findRequiredView(source, R.id.title, "field 'title'");
    // The cancel view is looked up only to attach its click handler, so no field keeps it and
    // reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.cancel, "method 'setCancel'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCancelClicked();
        }
      });
  }

  public static void reset(com.midevo.bookshelf.activity.ShelfSetting target) {
    target.titleEd = null;
    target.confirm = null;
    target.title = null;
  }
}
