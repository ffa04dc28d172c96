/*
 * Fills FollowFragment's list, pull-to-refresh frame and empty view from the inflated layout, and
 * findRequiredView fails if any of these ids is absent. reset nulls all three so the fragment
 * drops its views once they are destroyed.
 */
package com.midevo.bookshelf.fragment;

import android.widget.ListView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.CumstomView.EmptyView;
import com.midevo.bookshelf.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class FollowFragment$$ViewInjector {
	  public static void inject(ButterKnife.Finder finder, final FollowFragment target, Object source) {
	    target.userListView = (ListView) finder.findRequiredView(source, R.id.userListView, "field 'userListView'");
	    target.ptrFrame = (PtrClassicFrameLayout) finder.findRequiredView(source, R.id.ptrFrame, "field 'ptrFrame'");
	    target.emptyView = (EmptyView) finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
	  }

	  public static void reset(FollowFragment target) {
	    target.userListView = null;
	    target.ptrFrame = null;
	    target.emptyView = null;
	  }
	}
