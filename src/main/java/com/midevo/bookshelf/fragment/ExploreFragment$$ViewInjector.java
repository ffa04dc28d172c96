/*
 * Binds ExploreFragment's pull-to-refresh frame and recycler view by id, failing if either is
 * absent, while reset nulls both, so no views are held after the fragment's view is torn down.
 */
package com.midevo.bookshelf.fragment;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class ExploreFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.fragment.ExploreFragment target, Object source) {
        target.ptrFrame = (in.srain.cube.views.ptr.PtrClassicFrameLayout) finder.findRequiredView(source, R.id.fuck, "field 'ptrFrame'");
        target.recyclerView = (android.support.v7.widget.RecyclerView) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    }

    public static void reset(com.midevo.bookshelf.fragment.ExploreFragment target) {
        target.ptrFrame = null;
        target.recyclerView = null;
    }
}
