/*
 * Binds ImportFromDouBan's four count TextViews and its action Button from the inflated layout,
 * and wires three click targets. The action button and the low_hint view both call onActionClick
 * with the clicked view, and backImageButton calls onBackClick. reset nulls the five fields but
 * leaves the listeners on the views.
 */
package com.midevo.bookshelf.fragment.me;

import android.view.View;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class ImportFromDouBan$$ViewInjector {
  /**
   * findRequiredView throws when any of the seven ids is missing from source.
   */
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.fragment.me.ImportFromDouBan target, Object source) {
    target.topHint = (android.widget.TextView) finder.findRequiredView(source, R.id.top_hint, "field 'topHint'");
    target.numberReaded = (android.widget.TextView) finder.findRequiredView(source, R.id.number_readed, "field 'numberReaded'");
    target.numberReadding = (android.widget.TextView) finder.findRequiredView(source, R.id.number_readding, "field 'numberReadding'");
    target.numberUnread = (android.widget.TextView) finder.findRequiredView(source, R.id.number_unread, "field 'numberUnread'");
    View view;
    // The action id is bound both to a field and to a method, so the view is looked up once and
    // used for both.
    view = finder.findRequiredView(source, R.id.action, "field 'action' and method 'onClick'");
    target.action = (android.widget.Button) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onActionClick(v);
        }
      });
    // The back handler takes no arguments, so the clicked view is not passed on.
    finder.findRequiredView(source, R.id.backImageButton, "method 'back'").setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onBackClick();
        }
      });
    // low_hint is bound for clicks only, with no field. onActionClick tells it apart from action
    // by view id.
    finder.findRequiredView(source, R.id.low_hint, "method 'onClick'").setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onActionClick(v);
        }
      });
  }

  /**
   * Listeners remain on the views. Only the field references are dropped.
   */
  public static void reset(com.midevo.bookshelf.fragment.me.ImportFromDouBan target) {
    target.topHint = null;
    target.numberReaded = null;
    target.numberReadding = null;
    target.numberUnread = null;
    target.action = null;
  }
}
