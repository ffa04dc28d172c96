/*
 * Wires an InvitationFragment to its inflated layout. inject looks up two text views into the
 * fragment's fields and attaches click handlers that forward taps on five views to the fragment's
 * share and back methods. reset clears the two view fields again.
 */
package com.midevo.bookshelf.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class InvitationFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final InvitationFragment target, Object source) {
    target.inviteTextView = (TextView) finder.findRequiredView(source, R.id.inviteTextView, "field 'inviteTextView'");
    target.inviteHintTextView = (TextView) finder.findRequiredView(source, R.id.inviteHintTextView, "field 'inviteHintTextView'");
    // One local is reused for each clickable view, because only its listener has to be kept, not
    // the view itself.
    View view;
    // findRequiredView fails with an error that includes this description when the id is absent,
    // so every id used here must exist in the source layout.
    view = finder.findRequiredView(source, R.id.wxCircleView, "method 'shareWxCircle'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.shareWxCircle();
        }
      });
    view = finder.findRequiredView(source, R.id.wxView, "method 'shareWx'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.shareWx();
        }
      });
    view = finder.findRequiredView(source, R.id.sinaView, "method 'shareSina'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.shareSina();
        }
      });
    view = finder.findRequiredView(source, R.id.QQView, "method 'shareQQ'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.shareQQ();
        }
      });
    view = finder.findRequiredView(source, R.id.backImageButton, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.back();
        }
      });
  }

  /**
   * Only the two field references are cleared; the listeners set in inject stay on their views.
   */
  public static void reset(InvitationFragment target) {
    target.inviteTextView = null;
    target.inviteHintTextView = null;
  }
}
