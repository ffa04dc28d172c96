/*
 * Binds the views of BeautifulDialog's layout to its fields and connects its two buttons. inject
 * looks up each view by id in the given source, casts it and stores it in the dialog's
 * package-private fields. It then attaches debounced click listeners that forward to the dialog's
 * click methods, and reset clears the same fields. inject must run after the layout is set,
 * because every lookup is required.
 */
package com.midevo.bookshelf.CumstomView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class BeautifulDialog$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final BeautifulDialog target, Object source) {
        // findRequiredView fails when the id is not in the source, and the quoted text names the
        // field in that error.
        target.title = (TextView) finder.findRequiredView(source, R.id.title, "field 'title'");
        target.msg = (TextView) finder.findRequiredView(source, R.id.msg, "field 'msg'");
        target.line = finder.findRequiredView(source, R.id.line, "field 'line'");
        target.midLine = (ImageView) finder.findRequiredView(source, R.id.mid_line, "field 'midLine'");
        target.confirm = (TextView) finder.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'setConfirm'");

        // The debouncing listener ignores repeated clicks in quick succession, so a burst of taps
        // reaches onConfirmClick once.
        target.confirm.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                target.onConfirmClick();
            }
        });

        target.cancel = (TextView) finder.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'setCancel'");

        target.cancel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                target.onCancelClick();
            }
        });
    }

    /**
     * After this, the view fields are null until inject runs again.
     */
    public static void reset(BeautifulDialog target) {
        target.title = null;
        target.msg = null;
        target.line = null;
        target.midLine = null;
        target.confirm = null;
        target.cancel = null;
    }
}
