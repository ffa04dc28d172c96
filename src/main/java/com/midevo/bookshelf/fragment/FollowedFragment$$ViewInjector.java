/*
 * Binds the three views that FollowedFragment uses to its fields by resource id, and reset clears
 * those fields again. Each view is looked up as required, so inject fails with ButterKnife's
 * error, which quotes the field name given here, if the inflated layout lacks any of the three
 * ids.
 */
package com.midevo.bookshelf.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.CumstomView.EmptyView;
import com.midevo.bookshelf.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class FollowedFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FollowedFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.userListView, "field 'userListView'");
    target.userListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.ptrFrame, "field 'ptrFrame'");
    target.ptrFrame = (PtrClassicFrameLayout) view;
    view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyView = (EmptyView) view;
  }

  /**
   * Only the three field references are nulled, and the view objects themselves are left alone.
   */
  public static void reset(FollowedFragment target) {
    target.userListView = null;
    target.ptrFrame = null;
    target.emptyView = null;
  }
}
