/*
 * Binds the views of InvitationCodeFragment to its fields, wires its two click handlers, and
 * clears those fields again. inject looks up each view by id in source through the finder, which
 * fails if a view is missing, then casts it and stores it on the target. reset only nulls the
 * three view fields and leaves the listeners on the views.
 */
package com.midevo.bookshelf.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class InvitationCodeFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final InvitationCodeFragment target, Object source) {
        target.content = (TextView) finder.findRequiredView(source, R.id.content, "field 'content'");
        target.phoneTextView = (TextView) finder.findRequiredView(source, R.id.phoneTextView, "field 'phoneTextView'");
        View view = finder.findRequiredView(source, R.id.backImageView, "field 'backImageView' and method 'backClick'");
        target.backImageView = (ImageView) view;
        // Debounced listeners forward taps to the fragment; the apply button is never stored in a
        // field, so only its listener is set.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.backClick();
            }
        });
        finder.findRequiredView(source, R.id.apply_btn, "method 'invitationClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.invitationClick();
            }
        });
    }

    public static void reset(InvitationCodeFragment target) {
        target.content = null;
        target.phoneTextView = null;
        target.backImageView = null;
    }
}
