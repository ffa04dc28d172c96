/*
 * A dialog at the bottom of the screen that offers either edit or delete for a salon, plus cancel.
 * setEditable must be called before the view is created, since onCreateView reads the flag once to
 * show exactly one of the two actions. Each action calls the optional listener and then closes the
 * dialog.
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
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.R;

public class SalonMoreFragment extends DialogFragment {

    @InjectView(R.id.editTextView)
    TextView editTextView;
    @InjectView(R.id.deleteTextView)
    TextView deleteTextView;

    /**
     * False by default, so without setEditable only delete is visible.
     */
    private boolean editable;

    private OnActionListener actionListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_salon_more,null);
        ButterKnife.inject(this,view);
        updateButtonVisibility();
        return view;
    }

    private void updateButtonVisibility() {
        if (editable){
            editTextView.setVisibility(View.VISIBLE);
            deleteTextView.setVisibility(View.GONE);
        }else {
            editTextView.setVisibility(View.GONE);
            deleteTextView.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A transparent window background, full width, wrap-content height and bottom gravity keep
        // the dialog against the lower edge. Tapping outside closes it.
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.common_alpha);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        dialog.getWindow().setWindowAnimations(R.style.AppDialogTheme);
        return dialog;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @OnClick(R.id.cancelTextView)
    public void cancel(){
        dismiss();
    }

    @OnClick(R.id.editTextView)
    public void onEdit(){
        // The listener is optional. With none set, the tap only closes the dialog.
        if (actionListener!=null){
            actionListener.onEdit();
        }
        dismiss();
    }

    @OnClick(R.id.deleteTextView)
    public void onDelete(){
        if (actionListener!=null){
            actionListener.onDelete();
        }
        dismiss();
    }

    public void setOnActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Receives the chosen action before the dialog dismisses itself.
     */
    public interface OnActionListener{
        void onEdit();
        void onDelete();
    }
}
