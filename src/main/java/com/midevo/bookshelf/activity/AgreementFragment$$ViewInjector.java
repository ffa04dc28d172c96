/*
 * Binds an AgreementFragment's content and ok views by id from a source through ButterKnife's
 * Finder, and routes the back image's clicks to setBack; reset clears only the two fields.
 */
package com.midevo.bookshelf.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class AgreementFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AgreementFragment target, Object source) {
    target.content = (TextView) finder.findRequiredView(source, R.id.content, "field 'content"
        + "'");
    target.ok = (TextView) finder.findRequiredView(source, R.id.ok, "field 'ok'");
    View view;
    // The back view is wired but not stored, and the debouncing listener lets rapid repeat taps
    // trigger setBack only once.
    view = finder.findRequiredView(source, R.id.backImageView, "method 'setBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View view) {
          target.setBack();
        }
      });
  }

  /**
   * The click listener already set on the back view stays attached.
   */
  public static void reset(AgreementFragment target) {
    target.content = null;
    target.ok = null;
  }
}
