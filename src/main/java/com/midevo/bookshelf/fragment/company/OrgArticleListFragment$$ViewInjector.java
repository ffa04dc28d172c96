/*
 * Binds the recycler view, the empty-state layout and its message text from
 * OrgArticleListFragment's layout to the fragment's fields. It also routes debounced clicks on the
 * back view to onBackClick, and reset nulls the three fields again.
 */
package com.midevo.bookshelf.fragment.company;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class OrgArticleListFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.fragment.company.OrgArticleListFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = (RecyclerView) view;
        view = finder.findRequiredView(source, R.id.emptyLay, "field 'emptyLay'");
        target.emptyLay = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.empty_message, "field 'empty_message'");
        target.empty_message = (TextView) view;
        // The back view has no field, only a click handler, but its id is still required.
        view = finder.findRequiredView(source, R.id.back, "method 'baclClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.onBackClick();
                    }
                });
    }

    /**
     * Only the fields are cleared, and the back listener stays on its view.
     */
    public static void reset(com.midevo.bookshelf.fragment.company.OrgArticleListFragment target) {
        target.recyclerView = null;
        target.emptyLay = null;
        target.empty_message = null;
    }
}
