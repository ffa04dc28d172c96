/*
 * A themed dialog with a single confirm button. Callers store the title, message, confirm text,
 * message visibility and a listener, and onCreate copies them into the views of its layout. Values
 * set after the first show are not applied, because the copy happens only in onCreate. Confirm
 * clicks go to the listener's onConfirm, and nothing in the class dismisses the dialog.
 */
package com.midevo.bookshelf.CumstomView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.midevo.bookshelf.R;

public class BeautifulOneBtnDialog extends Dialog {

    @InjectView(R.id.title)
    TextView title;

    @InjectView(R.id.msg)
    TextView msg;

    @InjectView(R.id.line)
    View line;

    @Optional
    @InjectView(R.id.confirm)
    TextView confirm;

    private String titleText = "";
    private String messageText = "";
    private String confirmText = "";
    private String cancelText = "";
    private boolean cancelable = false;
    /**
     * 0 by default, which is View.VISIBLE.
     */
    private int msgVisibility;


    private ButtonClick buttonClickListener;

    public interface ButtonClick {
        void onConfirm();
    }

    /**
     * Also passes the flag to Dialog.setCancelable. When it is false, the back key does not close
     * the dialog.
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


    public BeautifulOneBtnDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    public BeautifulOneBtnDialog(Context context, int theme) {
        super(context, theme);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain the title, msg, line and confirm ids that the injector looks up.
        setContentView(R.layout.dialog_force_update_app);
        ButterKnife.inject(this);
        title.setText(titleText);
        msg.setText(messageText);
        confirm.setText(confirmText);
        msg.setVisibility(msgVisibility);

    }

    @OnClick(R.id.confirm)
    void onConfirmClick() {
        // With no listener set, clicks are ignored.
        if (buttonClickListener != null)
            buttonClickListener.onConfirm();
    }

}
