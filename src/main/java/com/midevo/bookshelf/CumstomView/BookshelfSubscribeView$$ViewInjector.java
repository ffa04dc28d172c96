/*
 * Binds the two text buttons of the subscribe view, top and subscribe, to the target fields and
 * routes a click on either one to the target's onClick with the clicked view. reset nulls both
 * fields but leaves the click listeners on the views.
 */
package com.midevo.bookshelf.CumstomView;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class BookshelfSubscribeView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BookshelfSubscribeView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top, "field 'top' and method 'onClick'");
    target.top = (TextView) view;
    // The debouncing listener drops a click that comes right after one it has just handled, then
    // forwards the clicked view. onClick tells the two buttons apart by its id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onClick(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.subscribe, "field 'subscribe' and method 'onClick'");
    target.subscribe = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onClick(clicked);
        }
      });
  }

  public static void reset(BookshelfSubscribeView target) {
    target.top = null;
    target.subscribe = null;
  }
}
