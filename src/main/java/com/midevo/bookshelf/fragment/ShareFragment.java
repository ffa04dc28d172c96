/*
 * Bottom share sheet that reports which share target the user tapped. A caller sets the item
 * listener, can hide the QZone row with setQzoneVisible, and then shows the dialog. Each target
 * tap records an analytics event and passes a fixed index to onShareSelected, while cancel records
 * an event and closes the sheet. The window is made full width and content height and anchored to
 * the bottom, and view bindings are cleared when the view is destroyed.
 */
package com.midevo.bookshelf.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.utils.SegmentUtils;

public class ShareFragment extends DialogFragment {

    String shareContent = "";


    public ShareFragment() {
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    @InjectView(R.id.QZoneView)
    LinearLayout QZoneView;

    /**
     * Required: every target handler calls it without a null check, and onCreate closes the dialog
     * when it is missing.
     */
    onItemClick itemClickListener;

    /**
     * Read only in onCreateView, so setQzoneVisible must be called before the view is created to
     * take effect.
     */
    private boolean qzoneVisible = true;

    public void setItemClickListener(onItemClick itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppDialogTheme);
        // Rebuilt by the system (after a rotation, say), this dialog has lost its listener, which
        // only setItemClickListener gives: it closes.
        if (itemClickListener == null) {
            dismiss();
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_share, null);
        ButterKnife.inject(this, view);
        // Both branches set visibility explicitly, so a recreated view matches the current flag.
        if (!qzoneVisible) {
            QZoneView.setVisibility(View.GONE);
        } else {
            QZoneView.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Window changes go here because the dialog and its window exist only after
        // super.onCreateDialog.
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.common_alpha);
        dialog.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout
                .LayoutParams.WRAP_CONTENT);
        // Touching outside closes the sheet, which is the only way out besides cancel, since the
        // target taps leave it open.
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        dialog.getWindow().setWindowAnimations(R.style.AppDialogTheme);
        return dialog;
    }


    @OnClick(R.id.cancelView)
    public void onCancelClick() {
        SegmentUtils.trackWithContext(getActivity(),"",null);
        dismiss();
    }

    @OnClick(R.id.wxCircleView)
    public void onCircleClick() {
        SegmentUtils.trackWithContext(getActivity(),"",null);
        // Indices are fixed: onCircleClick 1, onWeChatClick 2, onSinaClick 3, onQQClick 4,
        // onQzoneClick 5; the listener must map them the same way.
        itemClickListener.onShareSelected(1);
    }

    @OnClick(R.id.wxView)
    public void onWeChatClick() {
        SegmentUtils.trackWithContext(getActivity(),"T011\u5206\u4eab\uff0d\u5fae\u4fe1\u597d\u53cb",null);
        itemClickListener.onShareSelected(2);
    }

    @OnClick(R.id.sinaView)
    public void onSinaClick() {
        SegmentUtils.trackWithContext(getActivity(),"",null);
        itemClickListener.onShareSelected(3);
    }

    @OnClick(R.id.QQView)
    public void onQQClick() {
        SegmentUtils.trackWithContext(getActivity(),"",null);
        itemClickListener.onShareSelected(4);
    }

    @OnClick(R.id.QZoneView)
    public void onQzoneClick() {
        SegmentUtils.trackWithContext(getActivity(),"",null);
        itemClickListener.onShareSelected(5);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the bound QZoneView so the fragment does not hold it after the view goes away.
        ButterKnife.reset(this);
    }




    public void setQzoneVisible(boolean qzoneVisible){
        this.qzoneVisible = qzoneVisible;
    }


    /**
     * Receives the index chosen in the sheet, from 1 to 5 as set by the click handlers.
     */
    public interface onItemClick {
        public void onShareSelected(int index);
    }


}
