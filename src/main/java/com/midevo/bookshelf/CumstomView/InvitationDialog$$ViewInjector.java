/*
 * Binds the dialog's four views by id from the given source and wires the confirm view's click to
 * onConfirmClick through a listener that drops rapid repeat clicks; reset clears the same four
 * fields. findRequiredView fails with the given description when an id is missing from the layout.
 */
package com.midevo.bookshelf.CumstomView;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class InvitationDialog$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final InvitationDialog target, Object source)
  {
    target.title = ((TextView)finder.findRequiredView(source, R.id.title, "field 'title'"));
    target.msg = ((TextView)finder.findRequiredView(source, R.id.msg, "field 'msg'"));
    target.line = finder.findRequiredView(source, R.id.line, "field 'line'");
    View confirmView = finder.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'setConfirm'");
      target.confirm = (TextView) confirmView;
    confirmView.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View v)
      {
        // Reaches the package-private handler directly, so that method must not become private.
        target.onConfirmClick();
      }
    });
  }

  public static void reset(InvitationDialog target)
  {
    target.title = null;
    target.msg = null;
    target.line = null;
    target.confirm = null;
  }
}
