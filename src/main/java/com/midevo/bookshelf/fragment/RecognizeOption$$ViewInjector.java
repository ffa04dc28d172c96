/*
 * Binds RecognizeOption's delete field, sends three views' clicks to its handlers, and clears
 * delete on reset. Every lookup is required, so the layout passed in must contain delete,
 * cancelTextView and barcode. If one is missing, findRequiredView fails and its error carries the
 * given description. Each listener is a DebouncingOnClickListener, which filters rapid repeat
 * clicks.
 */
package com.midevo.bookshelf.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class RecognizeOption$$ViewInjector {
    public static void inject(final ButterKnife.Finder finder, final com.midevo.bookshelf.fragment.RecognizeOption target, Object source) {
        View view;
        // The description string only labels the error raised when the view is missing.
        view = finder.findRequiredView(source, R.id.delete, "field 'delete' and method 'setOnDeleteListener'");
        target.delete = (TextView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onDeleteClick();
            }
        });
        // cancelTextView and barcode receive listeners but are stored in no field.
        finder.findRequiredView(source, R.id.cancelTextView, "method 'cancel'")
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.onCancelClick();
                    }
                });
        finder.findRequiredView(source, R.id.barcode, "method 'setBarcode'")
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.onBarcodeClick();
                    }
                });
    }

    public static void reset(com.midevo.bookshelf.fragment.RecognizeOption target) {
        target.delete = null;
    }
}
