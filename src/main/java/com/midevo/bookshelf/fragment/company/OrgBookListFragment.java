/*
 * Shows an organization's two book pages in a swipeable pager inside a dialog, with a tab strip
 * whose indicator slides as the pages move. onCreateView binds the views, places the indicator,
 * then builds the pager. The pager's scroll callback feeds moveIndicator, which shifts the
 * indicator by changing its left margin. The two tab buttons jump to page 0 or page 1, and the
 * back button closes the dialog.
 */
package com.midevo.bookshelf.fragment.company;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.adapter.OrgPagerAdapter;
import com.midevo.bookshelf.fragment.BaseDialogFragment;
import com.midevo.bookshelf.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class OrgBookListFragment extends BaseDialogFragment {

    @InjectView(R.id.viewPager)
    ViewPager viewPager;

    @InjectView(R.id.indicator)
    View indicator;

    private List<BaseDialogFragment> fragments;
    private OrgPagerAdapter pagerAdapter;
    private IndicatorView indicatorView;
    private int screenWidth;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_org_book_list, container, false);
        ButterKnife.inject(this,view);
        initIndicator();
        initViewPager();
        return view;
    }

    private void initViewPager(){
        // List order sets the page indexes: the article list is page 0 and the same-books page is
        // page 1, which the tab click handlers rely on.
        fragments = new ArrayList<>();
        OrgArticleListFragment orgArticleListFragment = new OrgArticleListFragment();
        SameBooksFragment sameBooksFragment = new SameBooksFragment();
        fragments.add(orgArticleListFragment);
        fragments.add(sameBooksFragment);
        screenWidth = ScreenUtil.getScreenWidth(getActivity());
        pagerAdapter = new OrgPagerAdapter(getChildFragmentManager(),fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // The pixel width is read once, when the listener is built, and reused on every scroll
            // event.
            int inidcatorWidth = getResources().getDimensionPixelOffset(R.dimen.org_indicator_width);
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                moveIndicator(position,positionOffset,inidcatorWidth);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @OnClick(R.id.allBooks)
    public void allBooksClick(){
        viewPager.setCurrentItem(0,true);

    }

    @OnClick(R.id.sameBooks)
    public void sameBooksClick(){
        viewPager.setCurrentItem(1,true);
    }

    @OnClick(R.id.backImageView)
    public void onBack(){
        dismiss();
    }

    private void initIndicator(){
        indicatorView = new IndicatorView(indicator);
        float parentWidth = (screenWidth * 1.0f)/2;
        int view_img_width = (int)getResources().getDimension(R.dimen.org_indicator_width);
        int left_margins = (int) (parentWidth - view_img_width);
        indicatorView.setLeftMargin(left_margins);

    }

    /**
     * Places the indicator between half the screen width minus one indicator width (page 0) and
     * exactly half the screen width (page 1). With screenWidth 1080 and indicatorWidth 200, page 0
     * gives 540 - 200 = 340. Halfway through the swipe (position 0, offset 0.5) gives 440, and
     * page 1 gives 540.
     */
    public void moveIndicator(int position,float positionOffset,int indicatorWidth) {
        float parentWidth = (screenWidth * 1.0f)/2;
        int left_margins = (int)(parentWidth - (1.0f - (position + positionOffset)) * indicatorWidth);
        indicatorView.setLeftMargin(left_margins);
    }


    class IndicatorView {
        View view;

        public IndicatorView(View view) {
            this.view = view;
        }

        public void setLeftMargin(int left_margins) {
                // The cast requires the indicator's parent to be a RelativeLayout. setLayoutParams
                // is called again so that the new margin triggers a relayout.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view
                        .getLayoutParams();
                layoutParams.leftMargin = left_margins;
                view.setLayoutParams(layoutParams);
        }
    }
}
