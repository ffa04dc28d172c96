/*
 * Binds the name-change dialog's views. It stores the text field and the submit view in fields of
 * the target, and routes clicks on submit to onSave and clicks on the back image to back. reset
 * sets both stored fields to null, so the target no longer holds those views.
 */
package com.midevo.bookshelf.leancloud.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class ChangeNameFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ChangeNameFragment target, Object source) {
        View view;
        target.nameEditText = (EditText) finder.findRequiredView(source, R.id.nameEditText, "field 'nameEditText'");
        // A single lookup serves both the saveTextView field and the onSave click, because both
        // bindings use the submitView id.
        view = finder.findRequiredView(source, R.id.submitView, "field 'saveTextView' and method 'onSave'");
        target.saveTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onSave();
            }
        });
        view = finder.findRequiredView(source, R.id.backImageView, "method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.back();
            }
        });
    }

    public static void reset(ChangeNameFragment target) {
        target.nameEditText = null;
        target.saveTextView = null;
    }
}
