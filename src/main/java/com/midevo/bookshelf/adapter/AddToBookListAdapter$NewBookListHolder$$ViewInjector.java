/*
 * Binds the single item layout of a NewBookListHolder from its row view and nulls it again in
 * reset.
 */
package com.midevo.bookshelf.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class AddToBookListAdapter$NewBookListHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final AddToBookListAdapter.NewBookListHolder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.item, "field 'item'");
        target.item = (RelativeLayout) view;
    }

    public static void reset(AddToBookListAdapter.NewBookListHolder target) {
        target.item = null;
    }
}
