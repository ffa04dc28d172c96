/*
 * Shows one of three guide layouts as a non-cancelable dialog, chosen by guideType before the
 * fragment creates its view. setGuideType and setOnClickListener have to be called before the
 * dialog is shown, because onCreateView reads guideType once and onScanClick passes the scan view
 * to the listener. Views and clicks are bound through RecogGuide$$ViewInjector. Every binding
 * there is optional, so each layout needs only the ids it actually uses.
 */
package com.midevo.bookshelf.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.midevo.bookshelf.R;

public class RecogGuide extends DialogFragment {

    @InjectView(R.id.scan)
    @Optional
    RelativeLayout scan;

    @InjectView(R.id.shoot_lay)
    @Optional
    RelativeLayout shootLay;

    View.OnClickListener onClickListener;

    /**
     * Picks the layout in onCreateView: 0 is the home guide, 1 the shoot guide and 2 the recognize
     * guide. The default of 0 shows the home guide.
     */
    int guideType = 0;

    public void setGuideType(int guideType) {
        this.guideType = guideType;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.add);
        // The back key and touches outside do not close this dialog, so only the buttons in the
        // layout dismiss it.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = null;
        switch (guideType) {
            case 0:
                view = inflater.inflate(R.layout.fragment_guide_home, null);
                break;
            case 1:
                view = inflater.inflate(R.layout.fragment_shoot_guide, null);
                break;
            case 2:
                view = inflater.inflate(R.layout.fragment_recognize_guide, null);
                break;
        }

        // Binding has to follow inflation. Ids that are absent from the chosen layout leave their
        // fields null.
        ButterKnife.inject(this, view);
        // Only the shoot guide turns shoot_lay, by 90 degrees clockwise.
        if (guideType == 1) {
            shootLay.setRotation(90f);
        }
        return view;
    }

    @Optional
    @OnClick(R.id.scan)
    void onScanClick() {
        // The caller's listener receives the scan view itself as the clicked view, and then the
        // dialog closes.
        onClickListener.onClick(scan);
        dismiss();
    }

    @Optional
    @OnClick(R.id.cancel)
    void onCancelClick() {
        dismiss();
    }


    @Optional
    @OnClick(R.id.yes)
    void onYesClick() {
        dismiss();
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears scan and shootLay once the view hierarchy is torn down, so the fragment keeps no
        // references to destroyed views.
        ButterKnife.reset(this);

    }
}
