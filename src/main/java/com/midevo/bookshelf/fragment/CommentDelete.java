/*
 * Shows a confirmation dialog at the bottom of the screen for deleting a comment. showDeleteDialog
 * creates the dialog, wraps the caller's listener and shows it. A tap on delete runs that listener
 * and closes the dialog. Cancel or a tap outside only closes it.
 */
package com.midevo.bookshelf.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.R;

public class CommentDelete extends DialogFragment {

    public View.OnClickListener getConfirmListener() {
        return confirmListener;
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Set before showing, through showDeleteDialog or setConfirmListener. It is read only when
     * delete is tapped.
     */
    View.OnClickListener confirmListener;

    @InjectView(R.id.delete)
    TextView delete;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root parameters are dropped. onCreateDialog
        // sizes the window instead.
        View rootView = inflater.inflate(R.layout.fragment_comment_del, null);
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog;
        // The window is made full width with wrapped height, pinned to the bottom, given the
        // common_alpha background, and can be cancelled by a tap outside it.
        dialog = super.onCreateDialog(savedInstanceState);

        dialog.getWindow().setBackgroundDrawableResource(R.drawable.common_alpha);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        dialog.getWindow().setWindowAnimations(R.style.AppDialogTheme);
        return dialog;
    }

    /**
     * listener must be non-null, because the wrapper calls it without a check when delete is
     * tapped.
     */
    public static void showDeleteDialog(FragmentManager fragmentManager, final View.OnClickListener listener){
        final CommentDelete commentDelete = new CommentDelete();
        commentDelete.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
        // Each call adds a new dialog under the same fixed tag.
        commentDelete.show(fragmentManager,"dialogFragment");
    }

    @OnClick(R.id.cancelTextView)
    public void onCancelClicked() {
        // No listener runs on cancel.
        dismiss();
    }

    /**
     * confirmListener may be null after the dialog is recreated, in which case the tap only closes
     * the dialog. The deleted view is passed as the click source.
     */
    @OnClick(R.id.delete)
    void onDeleteClicked() {
        if (confirmListener != null) {
            confirmListener.onClick(delete);
        }
        dismiss();
    }
}
