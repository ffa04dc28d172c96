/*
 * Binds the Recognize activity's fragment container: inject looks up the required view with id
 * fragment_container in source and stores it in target as a FrameLayout, and reset sets that field
 * back to null.
 */
package com.midevo.bookshelf.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class Recognize$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.activity.Recognize target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_container, "field 'fragmentContainer'");
    target.fragmentContainer = (FrameLayout) view;
  }

  public static void reset(com.midevo.bookshelf.activity.Recognize target) {
    target.fragmentContainer = null;
  }
}
