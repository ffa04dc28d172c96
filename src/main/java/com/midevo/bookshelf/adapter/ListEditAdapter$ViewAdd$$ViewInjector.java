/*
 * Binds the add row's view with id foot_addbook into the holder's footAddbook field, and reset
 * clears it again. findRequiredView fails when source has no view with that id.
 */
package com.midevo.bookshelf.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class ListEditAdapter$ViewAdd$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ListEditAdapter.ViewAdd target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.foot_addbook, "field 'footAddbook'");
    target.footAddbook = (RelativeLayout) view;
  }

  public static void reset(ListEditAdapter.ViewAdd target) {
    target.footAddbook = null;
  }
}
