/*
 * Shows a dialog docked at the bottom of the screen with add tag, delete book and cancel actions.
 * onCreateDialog sizes and places the window, onCreateView inflates the layout and binds its
 * views, and each action tap reports to the listener from setActionListener before the dialog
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
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.R;

public class BookMoreFragment extends DialogFragment {

    @InjectView(R.id.addTagTextView)
    TextView addTagTextView;

    @InjectView(R.id.deleteBookTextView)
    TextView deleteBookTextView;

    @InjectView(R.id.cancelTextView)
    TextView cancelTextView;

    private OnActionListener actionListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // getDialog() is used without a null check, so this view must be built for a shown dialog,
        // not an embedded fragment; the keyboard stays hidden and the window is not resized for
        // it.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        View view = inflater.inflate(R.layout.fragment_shelf_book_more, null);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.common_alpha);
        // Full width and only as tall as its content, which together with the bottom gravity below
        // keeps it at the screen's lower edge.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        dialog.getWindow().setWindowAnimations(R.style.AppDialogTheme);
        return dialog;
    }

    @OnClick(R.id.addTagTextView)
    public void onAddTagClick() {
        // The listener is optional: with none set, the tap only closes the dialog.
        if (actionListener != null) {
            actionListener.onAddTag();
        }
        dismiss();
    }

    @OnClick(R.id.deleteBookTextView)
    public void onDeleteBookClick() {
        if (actionListener != null) {
            actionListener.onDeleteBook();
        }
        dismiss();
    }

    @OnClick(R.id.cancelTextView)
    public void onCancelClick() {
        dismiss();
    }

    public void setActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public interface OnActionListener {
        void onAddTag();

        void onDeleteBook();
    }

}
