/*
 * Binds ShootDialog's root field to the CardView with id root. It wires the yes and no views to
 * setConfirm and setCancel through DebouncingOnClickListener, which keeps rapid repeat taps from
 * firing the handler again. Only root is stored, so reset clears only root.
 */
package com.midevo.bookshelf.CumstomView;

import android.support.v7.widget.CardView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class ShootDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.CumstomView.ShootDialog target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = (CardView) view;
    view = finder.findRequiredView(source, R.id.yes, "method 'setConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v) {
        target.setConfirm();
      }
    });
    view = finder.findRequiredView(source, R.id.no, "method 'setCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v) {
        target.setCancel();
      }
    });
  }

  public static void reset(com.midevo.bookshelf.CumstomView.ShootDialog target) {
    target.root = null;
  }
}
