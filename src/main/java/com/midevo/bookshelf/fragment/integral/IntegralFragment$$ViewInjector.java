/*
 * Assigns IntegralFragment's three text fields (points, invite code and message) from the inflated
 * view and attaches debounced click handlers to four views. The detail row opens the points
 * history, the exchange row opens the gift dialog, the invitation button starts sharing and the
 * back button closes the dialog. reset clears only the three view fields, because the listeners
 * are held by the views themselves.
 */
package com.midevo.bookshelf.fragment.integral;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.fragment.report.InvitationView;

public class IntegralFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final IntegralFragment target, Object source) {
    View view;
    target.integralTextView = (TextView) finder.findRequiredView(source, R.id.integralTextView, "field 'integralTextView'");
    // The cast means the layout must declare the app's InvitationView class for this id, or
    // injection fails here.
    target.inviteTextView = (InvitationView) finder.findRequiredView(source, R.id.inviteTextView, "field 'inviteTextView'");
    target.msgTextView = (TextView) finder.findRequiredView(source, R.id.msgTextView, "field 'msgTextView'");
    view = finder.findRequiredView(source, R.id.integralDetailLayout, "method 'showIntegral'");
    // DebouncingOnClickListener ignores rapid repeat taps, so a double tap does not open two
    // detail dialogs.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.showIntegralDetail();
        }
      });
    view = finder.findRequiredView(source, R.id.exchangeLayout, "method 'exchange'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.showGiftDialog();
        }
      });
    view = finder.findRequiredView(source, R.id.invitationButton, "method 'invitation'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.shareInvitation();
        }
      });
    view = finder.findRequiredView(source, R.id.backImageButton, "method 'backImageButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.closeDialog();
        }
      });
  }

  public static void reset(IntegralFragment target) {
    target.integralTextView = null;
    target.inviteTextView = null;
    target.msgTextView = null;
  }
}
