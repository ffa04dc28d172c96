/*
 * Binds a ValidateCodeFragment's views from a source and wires three debounced click targets:
 * confirm calls confirm(), applyForCode calls showInvitationCodeDialog(), and backImageView calls
 * back(). reset nulls the four stored fields.
 */
package com.midevo.bookshelf.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class ValidateCodeFragment$$ViewInjector
{

    public ValidateCodeFragment$$ViewInjector()
    {
    }

    public static void inject(ButterKnife.Finder finder, final ValidateCodeFragment target, Object source)
    {
        target.validateCodeEditText = (EditText)finder.findRequiredView(source, R.id.validateCodeEditText, "field 'validateCodeEditText'");
        // The same local is reused for applyForCode below, so each listener must be attached
        // before the variable is reassigned.
        View view = finder.findRequiredView(source, R.id.confirmButton, "field 'confirmButton' and method 'confirm'");
        target.confirmButton = (Button)view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view)
            {
                target.confirm();
            }

        });
        // Required views throw if absent, so the layout must hold every id looked up here.
        target.icon = (ImageView)finder.findRequiredView(source, R.id.icon, "field 'icon'");
        view = finder.findRequiredView(source, R.id.applyForCode, "field 'applyForCode' and method 'bookapplyForCode'");
        target.applyForCode = (TextView)view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view)
            {
                target.showInvitationCodeDialog();
            }

        });
        // The back view is not kept in a field, only its click is wired, which is why reset clears
        // four fields and not five.
        finder.findRequiredView(source, R.id.backImageView, "method 'back'").setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view)
            {
                target.back();
            }

        });
    }

    public static void reset(ValidateCodeFragment target)
    {
        target.validateCodeEditText = null;
        target.confirmButton = null;
        target.icon = null;
        target.applyForCode = null;
    }
}
