/*
 * Binds the import fragment's views from a source object. Five views are looked up with
 * findRequiredView and stored in the fragment's fields. Debounced click listeners route the action
 * button and low_hint to onClick, and the back button to back. reset later nulls the stored
 * fields.
 */
package com.midevo.bookshelf.fragment.me;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class ImportFromDouBanFuck$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ImportFromDouBanFuck target, Object source) {
    View view;
    target.topHint = (android.widget.TextView) finder.findRequiredView(source, R.id.top_hint, "field 'topHint'");
    target.numberReaded = (android.widget.TextView) finder.findRequiredView(source, R.id.number_readed, "field 'numberReaded'");
    target.numberReadding = (android.widget.TextView) finder.findRequiredView(source, R.id.number_readding, "field 'numberReadding'");
    target.numberUnread = (android.widget.TextView) finder.findRequiredView(source, R.id.number_unread, "field 'numberUnread'");
    // The action view is both stored and given a listener, so the local view variable is reused
    // for each listener registration that follows.
    view = finder.findRequiredView(source, R.id.action, "field 'action' and method 'onClick'");
    target.action = (android.widget.Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View clicked) {
          target.onClick(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.backImageButton, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View clicked) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.low_hint, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View clicked) {
          target.onClick(clicked);
        }
      });
  }
  /**
   * Only the five stored fields are nulled; the back and low_hint views were never kept in fields.
   */
  public static void reset(ImportFromDouBanFuck target) {
    target.topHint = null;
    target.numberReaded = null;
    target.numberReadding = null;
    target.numberUnread = null;
    target.action = null;
  }
}
