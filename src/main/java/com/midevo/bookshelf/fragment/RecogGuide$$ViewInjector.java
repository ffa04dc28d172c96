/*
 * Binds RecogGuide's views from a source view, wires its click handlers, and later clears those
 * bindings. Every lookup is optional, so an id missing from the inflated layout yields null: that
 * field stays null and no listener is attached. reset nulls only the two view fields and leaves
 * the listeners on their views. RecogGuide calls ButterKnife.inject from onCreateView, which
 * reaches inject here, and ButterKnife.reset from onDestroyView.
 */
package com.midevo.bookshelf.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class RecogGuide$$ViewInjector {
    public static void inject(final ButterKnife.Finder finder, final com.midevo.bookshelf.fragment.RecogGuide target, Object source) {
        View view;
        // The scan view is stored in target.scan and, when present, sends its debounced clicks to
        // onScanClick.
        view = finder.findOptionalView(source, R.id.scan);
        target.scan = (RelativeLayout) view;
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.onScanClick();
                    }
                });
        }
        view = finder.findOptionalView(source, R.id.shoot_lay);
        target.shootLay = (RelativeLayout) view;
        // cancel and yes have no fields; they are looked up only to attach listeners, and both
        // handlers just dismiss the dialog.
        view = finder.findOptionalView(source, R.id.cancel);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.onCancelClick();
                    }
                });
        }
        view = finder.findOptionalView(source, R.id.yes);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.onYesClick();
                    }
                });
        }
    }

    public static void reset(com.midevo.bookshelf.fragment.RecogGuide target) {
        target.scan = null;
        target.shootLay = null;
    }
}
