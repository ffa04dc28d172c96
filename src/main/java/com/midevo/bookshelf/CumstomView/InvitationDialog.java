/*
 * A one-button dialog whose title, message and button label are stored by setters and copied into
 * the views only in onCreate, after ButterKnife binds them. Because onCreate runs when the dialog
 * is first shown, setters called after that leave the visible text unchanged. A confirm click is
 * passed to ButtonClick.onConfirm; this class never calls onCancel.
 */
package com.midevo.bookshelf.CumstomView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.R;

public class InvitationDialog extends Dialog {

    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.msg)
    TextView msg;
    @InjectView(R.id.line)
    View line;
    @InjectView(R.id.confirm)
    TextView confirm;
    /**
     * May be null, and then confirm clicks do nothing.
     */
    private ButtonClick buttonClickListener;

    private String titleText;
    private String messageText;
    private String confirmText;

    /**
     * Uses the MyDialog style; empty texts are the defaults until the setters are called.
     */
    public InvitationDialog(Context context) {
        super(context, R.style.MyDialog);
        titleText = "";
        messageText = "";
        confirmText = "";
    }

    public InvitationDialog(Context context, int theme) {
        super(context, theme);
        titleText = "";
        messageText = "";
        confirmText = "";
    }

    public void setButtonClickListener(ButtonClick buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    public void setTitleText(String title) {
        this.titleText = title;
    }

    public void setMessageText(String message) {
        this.messageText = message;
    }

    public void setConfirmText(String confirm) {
        this.confirmText = confirm;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invitation);

        // Must come after setContentView, because the views are looked up in the inflated content.
        ButterKnife.inject(this);

        // A null title or message set through the setters reaches setText as is.
        title.setText(titleText);
        msg.setText(messageText);
        // An unset confirm text keeps the layout's own label.
        if (!TextUtils.isEmpty(confirmText)) {
            confirm.setText(confirmText);
        }
    }


    /**
     * Bound through the injector; the dialog is not dismissed here, so dismissing is up to the
     * listener.
     */
    @OnClick(R.id.confirm)
    void onConfirmClick() {
        if (buttonClickListener != null) {
            buttonClickListener.onConfirm();
        }
    }

    public interface ButtonClick {
        /**
         * confirm
         */
        void onConfirm();

        /**
         * cancel
         */
        void onCancel();
    }
}
