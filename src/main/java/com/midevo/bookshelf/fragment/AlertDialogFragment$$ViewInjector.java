/*
 * Binds an AlertDialogFragment to its inflated view. inject looks up the title, confirm and cancel
 * TextViews in source, stores them in the fragment's fields and wires the two buttons to the
 * fragment's click handlers. reset clears the same three fields once the view is gone.
 */
package com.midevo.bookshelf.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class AlertDialogFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.fragment.AlertDialogFragment target, Object source) {
        target.title = (TextView) finder.findRequiredView(source, R.id.title, "field 'title'");
        // One lookup serves both the field and the click listener.
        View view = finder.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onConfirm'");
        target.confirm = (TextView) view;
        // The debouncing listener ignores a click that comes too soon after another one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onConfirmClick();
            }
        });
        view = finder.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onCancel'");
        target.cancel = (TextView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCancelClick();
            }
        });
    }

    public static void reset(com.midevo.bookshelf.fragment.AlertDialogFragment target) {
        target.title = null;
        target.confirm = null;
        target.cancel = null;
    }
}
