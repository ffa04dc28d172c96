/*
 * Binds a layer row's name and book-count TextViews to the adapter's own fields. Because the
 * adapter is the target, each call points those fields at the most recently bound row; reset
 * clears both.
 */
package com.midevo.bookshelf.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class Add2BookList$ListAdapter$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.activity.Add2BookList.ListAdapter target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.number, "field 'number'");
    target.number = (android.widget.TextView) view;
  }

  public static void reset(com.midevo.bookshelf.activity.Add2BookList.ListAdapter target) {
    target.name = null;
    target.number = null;
  }
}
