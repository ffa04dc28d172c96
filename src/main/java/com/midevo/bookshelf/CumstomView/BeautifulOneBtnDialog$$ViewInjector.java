/*
 * Binds the one-button dialog's title, message, divider and confirm views by id into its
 * package-private fields. It attaches a debounced click listener that forwards confirm clicks to
 * onConfirmClick, and reset nulls those fields. It must run after the layout is set, because each
 * lookup is required and fails when the view is absent.
 */
package com.midevo.bookshelf.CumstomView;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class BeautifulOneBtnDialog$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final BeautifulOneBtnDialog target, Object source) {
        target.title = (TextView) finder.findRequiredView(source, R.id.title, "field 'title'");
        target.msg = (TextView) finder.findRequiredView(source, R.id.msg, "field 'msg'");
        target.line = finder.findRequiredView(source, R.id.line, "field 'line'");
        target.confirm = (TextView) finder.findRequiredView(source, R.id.confirm, "method 'setConfirm'");

        // Uses target.confirm as assigned just above, so the lookup must come first.
        target.confirm.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                target.onConfirmClick();
            }
        });
    }

    public static void reset(BeautifulOneBtnDialog target) {
        target.title = null;
        target.msg = null;
        target.line = null;
        target.confirm = null;
    }
}
