/*
 * Binds the userLinearLayout container and the moreView on an ExploreAdapter.ViewHolderFamous and
 * nulls both in reset.
 */
package com.midevo.bookshelf.adapter;

import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class ExploreAdapter$ViewHolderFamous$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ExploreAdapter.ViewHolderFamous target, Object source) {
    // The LinearLayout cast requires the userLinearLayout id to be a LinearLayout or a subclass of
    // it.
    target.userLinearLayout = (LinearLayout) finder.findRequiredView(source, R.id.userLinearLayout, "field 'userLinearLayout'");
    // moreView is left as a plain View, so any view type is accepted for this id.
    target.moreView = finder.findRequiredView(source, R.id.moreView, "field 'moreView'");
  }

  public static void reset(ExploreAdapter.ViewHolderFamous target) {
    target.userLinearLayout = null;
    target.moreView = null;
  }
}
