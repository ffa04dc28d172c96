/*
 * Binds ResetPWB's views from an inflated layout and routes clicks on the resend text, the confirm
 * button and the back text to the fragment's handlers. reset nulls the stored view fields so the
 * fragment keeps no views after its own view is destroyed.
 */
package com.midevo.bookshelf.fragment.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class ResetPWB$$ViewInjector {
    /**
     * Every lookup here is required, so a layout lacking any of these ids fails with the given
     * description.
     */
    public static void inject(ButterKnife.Finder finder, final ResetPWB target, Object source) {
        target.phoneTextView = (TextView) finder.findRequiredView(source, R.id.phoneTextView, "field 'phoneTextView'");
        target.verifyCodeEditText = (EditText) finder.findRequiredView(source, R.id.verifyCodeEditText, "field 'verifyCodeEditText'");
        View view;
        // The resend text is stored so the countdown can rewrite its label and color, and it also
        // acts as the resend trigger.
        view = finder.findRequiredView(source, R.id.resendMsgTextView, "field 'resendMsgTextView' and method 'resendMsg'");
        target.resendMsgTextView = (TextView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onResendClick();
            }
        });
        target.hint = (TextView) finder.findRequiredView(source, R.id.hint, "field 'hint'");
        view = finder.findRequiredView(source, R.id.confirmButton, "field 'confirmButton' and method 'confirm'");
        target.confirmButton = (Button) view;
        // DebouncingOnClickListener drops rapid repeat clicks, which keeps a double tap from
        // sending two verification requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onConfirmClick();
            }
        });
        target.emailTxt = (TextView) finder.findRequiredView(source, R.id.email_txt, "field 'emailTxt'");
        // The back text only gets a listener and is not stored, so reset leaves it out.
        view = finder.findRequiredView(source, R.id.backTextView, "method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick();
            }
        });
    }

    /**
     * ResetPWB calls this from onDestroyView, after which the view fields must not be used until
     * inject runs again.
     */
    public static void reset(ResetPWB target) {
        target.phoneTextView = null;
        target.verifyCodeEditText = null;
        target.resendMsgTextView = null;
        target.hint = null;
        target.confirmButton = null;
        target.emailTxt = null;
    }
}
