/*
 * Shows report DNA cards in a full-screen dialog: a ViewPager pages through the list given to
 * setReportDnas, starting at the card chosen by setCurrentPosition, while a view behind the pager
 * fades between six fixed colours as the user swipes. Both setters must run before the dialog is
 * created, since a missing list makes onCreate dismiss it and onCreateView build no view. Close
 * dismisses the dialog, and share is passed to an optional listener.
 */
package com.midevo.bookshelf.fragment.report.reportdna;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.model.ReportDNA;
import com.midevo.bookshelf.utils.ScreenUtil;
import com.midevo.bookshelf.utils.SimpleUtils;

import java.util.List;

public class ReportDnaFragment extends DialogFragment {

    @InjectView(R.id.viewPager)
    ViewPager viewPager;

    @InjectView(R.id.closeImageView)
    ImageView closeImageView;

    @InjectView(R.id.shareImageView)
    ImageView shareImageView;

    @InjectView(R.id.backView)
    View backView;

    private List<ReportDNA> reportDnas;
    private int currentPosition;

    ReportDnaViewPagerAdapter pagerAdapter;

    private OnShareClickListener shareClickListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme);
        // Rebuilt by the system (after a rotation, say), this dialog has lost its cards, which only
        // setReportDnas gives: it closes.
        if (reportDnas == null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Matches the dismiss in onCreate: with no list there is nothing to bind, so no view is
        // built.
        if (reportDnas == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.fragment_reportdna, null);
        ButterKnife.inject(this, view);

        setupViewPager();

        return view;
    }

    /**
     * Six RGB triples, each channel 0 to 255, picked by list index in onPageScrolled.
     */
    private int[][] backgroundColors = new int[][] {
            {251, 231, 217},
            {209, 235, 192},
            {199, 238, 225},
            {204, 229, 241},
            {224, 225, 244},
            {244, 229, 229}
    };

    private void setupViewPager() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Example: with four cards and position 1002, index is 2; at positionOffset 0.25,
                // red becomes (int)(199 × 0.75 + 204 × 0.25) = 200. A list of zero items makes
                // this modulo throw ArithmeticException.
                int index = position % reportDnas.size() % backgroundColors.length;

                // Blend the background between the colours of the current and the next page
                int r = (int) (backgroundColors[index][0] * (1 - positionOffset) + backgroundColors[(index + 1) % backgroundColors.length][0] * positionOffset);
                int g = (int) (backgroundColors[index][1] * (1 - positionOffset) + backgroundColors[(index + 1) % backgroundColors.length][1] * positionOffset);
                int b = (int) (backgroundColors[index][2] * (1 - positionOffset) + backgroundColors[(index + 1) % backgroundColors.length][2] * positionOffset);


                backView.setBackgroundColor(Color.argb(255, r, g, b));

            }

            @Override
            public void onPageSelected(int position) {
                // The listener is registered before pagerAdapter is assigned below, so this guard
                // covers a callback that arrives before then.
                if (pagerAdapter != null) {
                    pagerAdapter.refreshItem(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        pagerAdapter = new ReportDnaViewPagerAdapter(getContext(), reportDnas);
        viewPager.setAdapter(pagerAdapter);
        // Keeps four pages on each side alive, so overlapping neighbours are already built when
        // they slide into view.
        viewPager.setOffscreenPageLimit(4);

        int sw = ScreenUtil.getScreenWidth(getContext());

        int cardWidth = getActivity().getResources().getDimensionPixelOffset(R.dimen.item_reportdna_width);

        // A negative margin makes pages overlap: each neighbour is pulled in by half the space
        // beside a centred card plus dpToPx(20), so the side cards peek in. Example: a 1080 px
        // screen, a 720 px card and a dpToPx result of 60 give -(180 + 60) = -240.
        int margin = -((sw - cardWidth) / 2 + SimpleUtils.dpToPx(getContext(), 20.0F));

        viewPager.setPageMargin(margin);
        // Opens on the page near 1000 that shows the chosen card, not at the raw list index.
        viewPager.setCurrentItem(getCenteredPosition(currentPosition));
    }

    @OnClick(R.id.closeImageView)
    public void dismissOnClose() {
        dismiss();
    }

    @OnClick(R.id.shareImageView)
    public void onShareClick() {
        // With no listener set, the tap does nothing.
        if (shareClickListener != null) {
            shareClickListener.onShare();
        }
    }

    public interface OnShareClickListener {
        void onShare();
    }

    public void setReportDnas(List<ReportDNA> reportDnas) {
        this.reportDnas = reportDnas;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    // Maps a list index to the page near 1000 that shows the same item
    public int getCenteredPosition(int position) {
        // Example: with three cards, 1000 % 3 is 1, so index 1 maps to 1000 - 1 + 1 = 1000, and
        // 1000 % 3 gives back 1. The list must not be empty.
        return 1000 - 1000 % reportDnas.size() + position;
    }

    public void setShareClickListener(OnShareClickListener shareClickListener) {
        this.shareClickListener = shareClickListener;
    }

}
