/*
 * Binds EnterbookFragmentA's cancel text, search field and result list from the inflated source,
 * and fails at once with the quoted description if any id is missing; reset nulls the same three
 * fields.
 */
package com.midevo.bookshelf.fragment.Enterbook;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class EnterbookFragmentA$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.fragment.Enterbook.EnterbookFragmentA target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'setCancel'");
    target.cancel = (TextView) view;
    // A click on cancel runs onCancelClick, and DebouncingOnClickListener drops rapid repeat
    // clicks.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onCancelClick();
        }
      });
    target.search = (EditText) finder.findRequiredView(source, R.id.search, "field 'search'");
    target.bookListview = (ListView) finder.findRequiredView(source, R.id.book_listview, "field 'bookListview'");
  }

  /**
   * Reached through ButterKnife.reset(this) in onDestroyView, so the fragment holds no views after
   * its view is gone.
   */
  public static void reset(com.midevo.bookshelf.fragment.Enterbook.EnterbookFragmentA target) {
    target.cancel = null;
    target.search = null;
    target.bookListview = null;
  }
}
