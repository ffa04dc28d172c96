/*
 * Shows a bottom-docked dialog for choosing unread, read or reading. onCreateDialog places the
 * full-width window at the screen bottom, onCreateView inflates the layout and attaches the click
 * handlers, and each choice is reported to the listener from setActionListener before the dialog
 * closes.
 */
package com.midevo.bookshelf.fragment.shelf;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.midevo.bookshelf.R;

public class ChangeReadFragment extends DialogFragment {

    private OnActionListener actionListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Relies on getDialog() being non-null, so the fragment must be shown as a dialog; the
        // keyboard stays hidden and the window is not resized for it.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        View view = inflater.inflate(R.layout.fragment_shelf_changeread, null);
        // Needed even with no bound fields, since it attaches the @OnClick handlers below.
        ButterKnife.inject(this, view);

        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.common_alpha);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // A tap outside the window closes it without calling the listener.
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        dialog.getWindow().setWindowAnimations(R.style.AppDialogTheme);
        return dialog;
    }

    public void setActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @OnClick(R.id.unreadTextView)
    public void onUnreadClick() {
        // The listener is optional; the dialog closes after the callback whether or not one is
        // set.
        if (actionListener != null) {
            actionListener.onUnread();
        }
        dismiss();
    }

    @OnClick(R.id.readTextView)
    public void onReadClick() {
        if (actionListener != null) {
            actionListener.onRead();
        }
        dismiss();
    }

    @OnClick(R.id.readingTextView)
    public void onReadingClick() {
        if (actionListener != null) {
            actionListener.onReading();
        }
        dismiss();
    }

    @OnClick(R.id.cancelTextView)
    public void onCancelClick() {
        // Cancel reports nothing and only closes.
        dismiss();
    }

    public interface OnActionListener {
        void onUnread();
        void onRead();
        void onReading();
    }

}
