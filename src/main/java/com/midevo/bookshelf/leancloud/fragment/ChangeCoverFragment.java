/*
 * A dialog anchored to the bottom of the screen that offers to pick a new cover or cancel.
 * onCreate sets the theme, onCreateView inflates the layout and binds the clicks, and
 * onCreateDialog shapes the window. Picking notifies the registered listener, and both choices
 * close the dialog.
 */
package com.midevo.bookshelf.leancloud.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.midevo.bookshelf.R;

public class ChangeCoverFragment extends DialogFragment {
    private OnPickCoverListener listener;

    public interface OnPickCoverListener {
        void onPickCover();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before onCreateDialog builds the dialog, for the theme to
        // take effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the window layout set in onCreateDialog decides the size.
        View view = inflater.inflate(R.layout.fragment_salon_pick_cover, null);

        ButterKnife.inject(this, view);

        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.common_alpha);
        // Full screen width with height fitted to the content; with the BOTTOM gravity below this
        // gives a sheet along the bottom edge.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        dialog.getWindow().setWindowAnimations(R.style.AppDialogTheme);
        return dialog;
    }

    @OnClick(R.id.pickCoverTextView)
    public void pickCover() {
        // With no listener registered, a tap only closes the dialog.
        if (listener != null) {
            listener.onPickCover();
        }
        dismiss();
    }

    @OnClick(R.id.cancelTextView)
    public void cancel() {
        dismiss();
    }

    public void setOnPickCoverListener(OnPickCoverListener listener) {
        this.listener = listener;
    }
}
