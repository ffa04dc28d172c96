/*
 * Shows one of seven guide layouts as a dialog, chosen by layoutType 0 to 6, which the caller sets
 * before showing it and which is kept across recreation through the saved state. Type 1 also makes
 * the host window fullscreen and rotates shoot_lay by 90 degrees. Tapping cancel, yes or root
 * closes the dialog, and cancel first calls the optional clickListener.
 */
package com.midevo.bookshelf.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.midevo.bookshelf.R;

public class Guide extends DialogFragment {

    @InjectView(R.id.shoot_lay)
    @Optional
    RelativeLayout shootLay;
    /**
     * The default 0 selects the home guide; only the values 0 through 6 match a layout in
     * onCreateView.
     */
    int layoutType = 0;
    View.OnClickListener clickListener;
    private static final String KEY_LAYOUT_TYPE = "layoutType";

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The type is restored before the type-1 check, so the fullscreen window settings are
        // applied again after recreation.
        if (savedInstanceState != null) {
            layoutType = savedInstanceState.getInt(KEY_LAYOUT_TYPE, layoutType);
        }
        if (layoutType == 1) {
            // These calls change the host activity's window, not the dialog's.
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        setStyle(DialogFragment.STYLE_NORMAL, R.style.add);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = null;
        // Every case makes the dialog cancelable, so back or an outside tap can also close it.
        switch (layoutType) {
            case 0:
                v = inflater.inflate(R.layout.fragment_guide_home, null);
                setCancelable(true);
                break;
            case 1:
                v = inflater.inflate(R.layout.fragment_shoot_guide, null);
                setCancelable(true);
                break;
            case 2:
                v = inflater.inflate(R.layout.fragment_recognize_guide, null);
                setCancelable(true);
                break;
            case 3:
                v = inflater.inflate(R.layout.fragment_guide_post, null);
                setCancelable(true);
                break;
            case 4:
                v = inflater.inflate(R.layout.fragment_guide_post_popbook, null);
                setCancelable(true);
                break;
            case 5:
                v = inflater.inflate(R.layout.fragment_guide_post_poppic, null);
                setCancelable(true);
                break;
            case 6:
                v = inflater.inflate(R.layout.fragment_guide_shelf_edit, null);
                setCancelable(true);
                break;
        }
        ButterKnife.inject(this, v);
        if (layoutType == 1) {
            // Only type 1 touches shootLay, which the optional binding leaves null in layouts
            // without it.
            shootLay.setRotation(90);

        }
        return v;
    }

    /**
     * The listener, if set, receives a null View, so it must
     * accept null.
     */
    @OnClick(R.id.cancel)
    @Optional
    void onCancelClick() {
        if (clickListener != null) {
            clickListener.onClick(null);
        }
        dismiss();

    }

    @OnClick(R.id.yes)
    @Optional
    void onYesClick() {
        // Unlike cancel, yes closes the dialog without calling clickListener.
        dismiss();
    }

    @OnClick(R.id.root)
    @Optional
    void onRootClick() {
        // A tap on the root view closes the dialog without calling clickListener.
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the type lets onCreate pick the same layout when the fragment is recreated.
        outState.putInt(KEY_LAYOUT_TYPE, layoutType);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }
}
