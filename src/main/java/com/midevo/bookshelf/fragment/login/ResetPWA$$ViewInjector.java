/*
 * Binds ResetPWA's input field and confirm button from an inflated layout and routes clicks on the
 * confirm and back views to the fragment's handlers; reset clears the two stored view fields.
 */
package com.midevo.bookshelf.fragment.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class ResetPWA$$ViewInjector {
    /**
     * Each findRequiredView fails with the given description if its id is missing, so the layout
     * must contain all three ids.
     */
    public static void inject(ButterKnife.Finder finder, final ResetPWA target, Object source) {
        target.accountEditText = (EditText) finder.findRequiredView(source, R.id.phoneEditText, "field 'accountEditText'");
        View view;
        view = finder.findRequiredView(source, R.id.confirmButton, "field 'confirmButton' and method 'confirmButton'");
        target.confirmButton = (Button) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onConfirmClick();
            }
        });
        // The back view is only given a listener and is not stored, so reset has nothing to clear
        // for it.
        view = finder.findRequiredView(source, R.id.backImageView, "method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick();
            }
        });
    }

    public static void reset(ResetPWA target) {
        target.accountEditText = null;
        target.confirmButton = null;
    }
}
