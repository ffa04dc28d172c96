/*
 * Shows the gift-exchange layout as a full-screen, untitled dialog whose only interaction is the
 * back button, which dismisses it. On detach it reports a page-view event, passing duration
 * through SegmentUtils.withDuration.
 */
package com.midevo.bookshelf.fragment.integral;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.fragment.BaseDialogFragment;
import com.midevo.bookshelf.utils.SegmentUtils;

public class GiftFragment extends BaseDialogFragment {


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before the dialog itself is created, so the dialog uses
        // the app theme without a title bar.
        setStyle(STYLE_NO_TITLE, R.style.AppTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_gift, null);
        // Binding runs against the freshly inflated view, so the back button must already exist in
        // fragment_gift when this line executes.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        SegmentUtils.trackSegmentEvent("P049兑换礼品页", SegmentUtils.withDuration(duration));
    }

    @OnClick(R.id.backImageButton)
    public void closeDialog() {
        dismiss();
    }

}
