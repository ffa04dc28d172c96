/*
 * Binds the read-state popup's three labels and three check marks to the fragment's fields, and
 * sends taps on the three state rows and on the cancel button to onStateClick. Every lookup is
 * required, so popup_read_state must contain all ten ids or injection fails when the view is
 * created. reset clears the six view fields after the view is destroyed.
 */
package com.midevo.bookshelf.CumstomView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class PopUpReadStateFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.CumstomView.PopUpReadStateFragment target, Object source) {
    View view;
          // findRequiredView throws when the id is missing, with an error message that includes
          // the quoted description naming the field it could not bind.
          target.no = (TextView) finder.findRequiredView(source, R.id.no, "field 'no'"
          );
      target.ing = (TextView) finder.findRequiredView(source, R.id.ing, "field 'ing'"
          );
      target.yes = (TextView) finder.findRequiredView(source, R.id.yes, "field 'yes'"
          );
      target.noCheck = (ImageView) finder.findRequiredView(source, R.id.no_check, "field 'noCheck'"
          );
      target.ingCheck = (ImageView) finder.findRequiredView(source, R.id.ing_check, "field 'ingCheck'"
          );
      target.yesCheck = (ImageView) finder.findRequiredView(source, R.id.yes_check, "field 'yesCheck'"
          );
      // The quoted text only feeds the error message. The listener calls onStateClick, which tells
      // the rows apart by view id.
      view = finder.findRequiredView(source, R.id.no_lay, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onStateClick(v);
        }
      });
            view = finder.findRequiredView(source, R.id.ing_lay, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onStateClick(v);
        }
      });
            view = finder.findRequiredView(source, R.id.yes_lay, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onStateClick(v);
        }
      });
            view = finder.findRequiredView(source, R.id.cancel, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onStateClick(v);
        }
      });
        }

  /**
   * Only the fields are cleared; the listeners stay on the old views, and the next inject binds
   * new ones.
   */
  public static void reset(com.midevo.bookshelf.CumstomView.PopUpReadStateFragment target) {
        target.no = null;
            target.ing = null;
            target.yes = null;
            target.noCheck = null;
            target.ingCheck = null;
            target.yesCheck = null;
        }
}
