/*
 * A bottom-anchored option sheet offering delete, barcode and cancel for one item identified by an
 * index. showOption creates the fragment, stores the listener and the index, and shows it. The
 * delete and barcode handlers then report that same index to the OptionClick listener and close
 * the sheet. Views come from fragment_recognize_option and are bound through
 * RecognizeOption$$ViewInjector.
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
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.R;

public class RecognizeOption extends DialogFragment {


    private OptionClick optionClickListener;
    @InjectView(R.id.delete)
    TextView delete;

    /**
     * Handed back unchanged to the listener. For example, showOption(manager, listener, 3)
     * followed by a tap on delete calls onDelete(3).
     */
    int optionIndex;

    public void setOptionClickListener(OptionClick optionClickListener) {
        this.optionClickListener = optionClickListener;
    }

    public void setOptionIndex(int optionIndex) {
        this.optionIndex = optionIndex;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recognize_option, null);
        ButterKnife.inject(this, view);

        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The window is adjusted here rather than in onCreateView. It becomes as wide as the
        // screen and as tall as its content, sits at the bottom edge, and closes on a touch
        // outside.
        Dialog dialog = super.onCreateDialog(savedInstanceState);


        dialog.getWindow().setBackgroundDrawableResource(R.drawable.common_alpha);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);

        dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        // The same style resource also serves as the window animation.
        dialog.getWindow().setWindowAnimations(R.style.AppDialogTheme);

        return dialog;
    }

    public static void showOption(FragmentManager manager, OptionClick optionClickListener,int index) {
        RecognizeOption optionFragment = new RecognizeOption();
        optionFragment.setOptionClickListener(optionClickListener);
        optionFragment.setOptionIndex(index);
        // The dialog is shown under the fixed tag "dialogFragment".
        optionFragment.show(manager, "dialogFragment");
    }

    @OnClick(R.id.cancelTextView)
    public void onCancelClick() {
        dismiss();
    }

    @OnClick(R.id.delete)
    void onDeleteClick() {
        // A null listener is allowed: the sheet still closes, but nothing is reported.
        if (optionClickListener != null) {
            optionClickListener.onDelete(optionIndex);
        }
        dismiss();
    }

    @OnClick(R.id.barcode)
    void onBarcodeClick() {
        if (optionClickListener != null) {
            optionClickListener.onBarcode(optionIndex);
        }
        dismiss();
    }

    /**
     * Callbacks from the sheet. Each one receives the index given to showOption or setOptionIndex.
     */
    public interface OptionClick {

        void onDelete(int index);

        void onBarcode(int index);
    }
}
