/*
 * Binds the Move screen's list view and cancel button from the given source, and routes cancel
 * taps through a debounced listener to onCancelClick. reset drops the list reference again.
 */
package com.midevo.bookshelf.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class Move$$ViewInjector
{

    public static void inject(ButterKnife.Finder finder, final Move target, Object source)
    {
        // findRequiredView fails on a missing id, so the layout must contain both list and cancel.
        target.list = (ListView)finder.findRequiredView(source, R.id.list, "field 'list'");
        finder.findRequiredView(source, R.id.cancel, "method 'setCancel'").setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0)
            {
                target.onCancelClick();
            }

        });
    }

    public static void reset(Move target)
    {
        target.list = null;
    }
}
