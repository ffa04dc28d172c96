/*
 * Shows a small dialog with a title and confirm and cancel buttons, whose texts and listeners the
 * caller sets before showing it. The setters only store values in fields. onCreateView binds the
 * views, and updateViews then copies the stored texts into them once. The texts survive
 * re-creation through onSaveInstanceState and onCreate, and the restored flag tells the click
 * handlers that the listeners were lost. onResume sizes the window on each resume.
 */
package com.midevo.bookshelf.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.utils.SimpleUtils;

public class AlertDialogFragment extends DialogFragment {


    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.confirm)
    TextView confirm;
    @InjectView(R.id.cancel)
    TextView cancel;

    /**
     * The texts are kept in the saved instance state. The listeners live only in fields, so a
     * fragment re-created by the system starts with them null.
     */
    private String titleText;
    private String cancelText;
    private String confirmText;
    private View.OnClickListener cancelListener;
    private View.OnClickListener confirmListener;
    /**
     * Set only when onCreate received a saved state, that is, when the system re-created the
     * fragment rather than the caller building it.
     */
    private boolean restored;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            restored = true;
            titleText = savedInstanceState.getString("titleText");
            cancelText = savedInstanceState.getString("cancelText");
            confirmText = savedInstanceState.getString("confirmText");
        }
        // setStyle must run before the dialog is built. STYLE_NO_TITLE removes the window's own
        // title bar and leaves the layout's title view, and 0 keeps the default theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alert_dialog_, null);
        ButterKnife.inject(this, view);
        updateViews();
        return view;
    }

    /**
     * A null text leaves the layout's default text in place. This runs only from onCreateView, so
     * a setter called after the view exists does not change what is shown.
     */
    private void updateViews() {
        if (titleText != null)
            title.setText(titleText);
        if (confirmText != null) {
            confirm.setText(confirmText);
        }
        if (cancelText != null) {
            cancel.setText(cancelText);
        }
    }

    @OnClick(R.id.cancel)
    public void onCancelClick() {
        // Clicking does not dismiss the dialog. The listener must call dismiss if it wants the
        // dialog closed. With no listener set, the click does nothing, unless the fragment was
        // re-created by the system, in which case the dialog is dismissed.
        if (cancelListener != null)
            cancelListener.onClick(cancel);
        else if (restored)
            dismiss();
    }

    @OnClick(R.id.confirm)
    public void onConfirmClick() {
        // Same rule as the cancel button: the listener decides whether the dialog is dismissed.
        if (confirmListener != null)
            confirmListener.onClick(confirm);
        else if (restored)
            dismiss();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null text is stored as null and read back as null, so the layout defaults stay in
        // place after re-creation.
        outState.putString("titleText", titleText);
        outState.putString("cancelText", cancelText);
        outState.putString("confirmText", confirmText);
    }


    public String getTitle() {

        return titleText;
    }

    public void setTitle(String title) {
        this.titleText = title;
    }

    public String getCancelText() {
        return cancelText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears title, confirm and cancel, so nothing may touch them until the next onCreateView.
        ButterKnife.reset(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The window is 320 dp wide, converted to pixels by SimpleUtils.dpToPx, and as tall as its
        // content.
        getDialog().getWindow().setLayout(SimpleUtils.dpToPx(getActivity(), 320), ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.common_alpha);
    }
}
