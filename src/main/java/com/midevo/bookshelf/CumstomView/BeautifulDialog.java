/*
 * A themed two-button dialog. Callers set the title, message, button texts, message visibility and
 * a listener on the instance, and onCreate copies them into the inflated views. The texts are
 * applied only in onCreate, which runs on the first show, so setters called afterwards do not
 * change what is shown. Confirm and cancel clicks go to the ButtonClick listener if one is set,
 * and the dialog never dismisses itself on either.
 */
package com.midevo.bookshelf.CumstomView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.R;

public class BeautifulDialog extends Dialog {


    /**
     * Filled by ButterKnife.inject in onCreate and null before then.
     */
    @InjectView(R.id.title)
    TextView title;

    @InjectView(R.id.msg)
    TextView msg;

    @InjectView(R.id.line)
    View line;

    @InjectView(R.id.mid_line)
    ImageView midLine;

    @InjectView(R.id.confirm)
    TextView confirm;

    @InjectView(R.id.cancel)
    TextView cancel;

    private String titleText = "";
    private String messageText = "";
    private String confirmText = "";
    private String cancelText = "";
    private boolean cancelable = false;
    /**
     * Defaults to 0, which is View.VISIBLE, so the message shows unless told otherwise.
     */
    private int msgVisibility;


    private ButtonClick buttonClickListener;

    public interface ButtonClick {
        void onConfirm();

        void onCancel();
    }

    /**
     * Also passes the flag to Dialog.setCancelable, which decides whether the back key closes the
     * dialog.
     */
    public void setDismissible(boolean dismissible) {
        this.cancelable = dismissible;
        setCancelable(dismissible);
    }

    public void setMsgVisibility(int visibility) {
        this.msgVisibility = visibility;
    }

    public void setButtonClickListener(ButtonClick buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setMessageText(String msg) {
        this.messageText = msg;
    }

    public void setConfirmText(String confirm) {
        this.confirmText = confirm;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }


    public BeautifulDialog(Context context) {
        // Uses the MyDialog style when no theme is given.
        super(context, R.style.MyDialog);
    }

    public BeautifulDialog(Context context, int theme) {
        super(context, theme);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_midevo);
        // Must follow setContentView, because every view lookup needs the inflated layout.
        ButterKnife.inject(this);
        title.setText(titleText);
        msg.setText(messageText);
        cancel.setText(cancelText);
        confirm.setText(confirmText);
        msg.setVisibility(msgVisibility);

    }

    @OnClick(R.id.confirm)
    void onConfirmClick() {
        // With no listener set, a click does nothing, and the dialog does not even close.
        if (buttonClickListener != null)
            buttonClickListener.onConfirm();
    }

    @OnClick(R.id.cancel)
    void onCancelClick() {
        if (buttonClickListener != null)
            buttonClickListener.onCancel();
    }

}
