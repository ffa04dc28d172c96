/*
 * Shows a full-width picker dialog anchored to the bottom of the screen, with two options and a
 * cancel entry. The host hands in click listeners through the setters. Each option's click
 * forwards to its listener, if one is set, and then always dismisses. Cancel is wired through the
 * generated injector. It records an analytics event only when the type is "post", and then
 * dismisses.
 */
package com.midevo.bookshelf.fragment.Enterbook;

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
import com.midevo.bookshelf.utils.SegmentUtils;

public class PickFragment extends DialogFragment {

    View.OnClickListener takePhotoListener;
    View.OnClickListener pictureListener;
    @InjectView(R.id.takePhotoTextView)
    TextView takePhotoTextView;
    @InjectView(R.id.pictureTextView)
    TextView pictureTextView;

    private String type = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the normal dialog frame; only the theme is replaced.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppDialogTheme);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // getDialog() is non-null only while the fragment is shown as a dialog, so this fragment
        // must be opened with show() and not embedded in a layout.
        getDialog().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        View view = inflater.inflate(R.layout.fragment_enterbook_pick, null);
        // Must run before the listeners below are attached; until then both label fields are null.
        ButterKnife.inject(this, view);

        takePhotoTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Listeners are read at click time, so a setter called after the dialog opens
                // still takes effect. With none set, the click just closes the dialog.
                if (takePhotoListener != null) {
                    takePhotoListener.onClick(view);
                }
                dismiss();
            }
        });

        pictureTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (pictureListener != null) {
                    pictureListener.onClick(view);
                }
                dismiss();
            }
        });

        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.common_alpha);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);
        // Together with the full-width layout above, this makes the dialog sit as a sheet along
        // the bottom edge.
        dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        dialog.getWindow().setWindowAnimations(R.style.AppDialogTheme);
        return dialog;
    }

    @OnClick(R.id.cancelTextView)
    public void onCancel() {
        // type starts empty, so tracking happens only after setType("post"). setType(null) would
        // make this comparison throw.
        if (type.equals("post")) {
            SegmentUtils.trackWithContext(getContext(), "F064发起话题－图片－取消", null);
        }
        dismiss();
    }

    public View.OnClickListener getTakePhotoListener() {
        return takePhotoListener;
    }

    public void setTakePhotoListener(View.OnClickListener listener) {
        this.takePhotoListener = listener;
    }

    public View.OnClickListener getPictureListener() {
        return pictureListener;
    }

    public void setPictureListener(View.OnClickListener listener) {
        this.pictureListener = listener;
    }

    public void setType(String type) {
        this.type = type;
    }
}
