/*
 * Binds RecommenedBookFragment's five views and two click handlers; reset nulls those five fields.
 * Every lookup is required, so the layout the fragment inflates must hold every id named here. The
 * field recommenedEditText is bound from the id recommendEditText. back leads to onCancelClick,
 * which dismisses the dialog. saveTextView leads to onSendClick. Both listeners are debounced, so
 * rapid repeat taps are filtered.
 */
package com.midevo.bookshelf.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class RecommenedBookFragment$$ViewInjector {
    public static void inject(final ButterKnife.Finder finder, final com.midevo.bookshelf.fragment.RecommenedBookFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.bookCoverImageView, "field 'bookCoverImageView'");
        target.bookCoverImageView = (ImageView) view;
        view = finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
        target.nameTextView = (TextView) view;
        view = finder.findRequiredView(source, R.id.authorTextView, "field 'authorTextView'");
        target.authorTextView = (TextView) view;
        // The field name and the id are spelled differently. The description string names the
        // field and appears only in the error raised if the view is missing.
        view = finder.findRequiredView(source, R.id.recommendEditText, "field 'recommenedEditText'");
        target.recommenedEditText = (EditText) view;
        view = finder.findRequiredView(source, R.id.book_lay, "field 'bookLay'");
        target.bookLay = (RelativeLayout) view;
        // back and saveTextView get listeners only. Their strings serve solely as the error label
        // if a view is missing.
        finder.findRequiredView(source, R.id.back, "method 'cancel'")
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.onCancelClick();
                    }
                });
        finder.findRequiredView(source, R.id.saveTextView, "method 'send'")
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.onSendClick();
                    }
                });
    }

    public static void reset(com.midevo.bookshelf.fragment.RecommenedBookFragment target) {
        target.bookCoverImageView = null;
        target.nameTextView = null;
        target.authorTextView = null;
        target.recommenedEditText = null;
        target.bookLay = null;
    }
}
