/*
 * Binds ShelfActivity's list field to the ListView with id list, failing the lookup if the layout
 * lacks it; reset sets the field back to null.
 */
package com.midevo.bookshelf.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class ShelfActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.activity.ShelfActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = (ListView) view;
  }

  public static void reset(com.midevo.bookshelf.activity.ShelfActivity target) {
    target.list = null;
  }
}
