/*
 * A dialog fragment that shows one theme: a header with a cover image, a hashtag and a
 * description, above a two-page ViewPager of ShowHot lists with a sliding tab indicator.
 * onCreateView binds the views, measures the header limits and screen width, and builds the pager.
 * It then requests the theme and its newest and hottest floors, handing each list to its page
 * fragment if that fragment exists yet. A bus subscription reloads the newest floor whenever a
 * FloorWrap event arrives. Pager scrolling drives updateNavPosition, and scroll offsets from
 * either page go through onHeaderScroll to move the header and both lists.
 */
package com.midevo.bookshelf.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.InsterActivity;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.fragment.showbookactivity.ShowHot;
import com.midevo.bookshelf.model.Explore;
import com.midevo.bookshelf.model.ShowTheme;
import com.midevo.bookshelf.network.ApiService;
import com.midevo.bookshelf.network.model.RioResult;
import com.midevo.bookshelf.network.wrapper.FloorWrap;
import com.midevo.bookshelf.utils.RxBus;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ShowActivity extends BaseDialogFragment {

    private static final String TAG = "ShowActivity";
    @InjectView(R.id.navLayout)
    LinearLayout navLayout;

    @InjectView(R.id.back)
    ImageView back;

    @InjectView(R.id.hot)
    TextView hot;

    @InjectView(R.id.lastest)
    TextView latest;

    @InjectView(R.id.navView)
    View navView;

    @InjectView(R.id.pager)
    ViewPager pager;
    /**
     * Wraps navView so its left margin can be rewritten. setupNavMargin creates it, so it must run
     * before any updateNavPosition call.
     */
    private MarginView navMargin;
    private int screenWidth;
    private PagerAdapter pagerAdapter;

    @InjectView(R.id.header)
    RelativeLayout header;


    @InjectView(R.id.cover)
    ImageView cover;

    @InjectView(R.id.hashtag)
    TextView hashtag;

    @InjectView(R.id.desc)
    TextView desc;

    @InjectView(R.id.join)
    RelativeLayout join;

    private AccelerateDecelerateInterpolator interpolator;

    private int scrollOffset;

    /**
     * Header height in whole pixels; getDimensionPixelSize rounds the dimension.
     */
    private int headerHeight;

    /**
     * The most negative translation the header may take, so the header slides up until only a
     * title-bar-high strip remains. For example, a 300 px header with a 50 px title gives -250.
     */
    private int minHeaderOffset;

    private ApiService.BookListApi bookListApi;

    private String themeId;

    /**
     * Page 0, created lazily in PagerAdapter.getItem. Until then it is null, and a hottest result
     * that arrives earlier is dropped.
     */
    private ShowHot hotFragment;

    /**
     * Page 1, also lazy; it is the one given sort type 1.
     */
    private ShowHot latestFragment;

    /**
     * Must be called before onCreateView, because loadShowData, the pages and onJoinClick all read
     * themeId.
     */
    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_showactivity, container, false);
        ButterKnife.inject(this, view);

        headerHeight = getResources().getDimensionPixelSize(R.dimen.showactivity_header);

        minHeaderOffset = -headerHeight + getResources().getDimensionPixelSize(R.dimen.titleHeight);

        // Width in pixels, used by setupNavMargin and updateNavPosition to place the indicator
        // relative to the screen centre.
        screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();

        bookListApi = ApiService.createAdapter();

        // screenWidth is read above because setupNavMargin needs it.
        setupNavMargin();

        setupPager();

        loadShowData();

        subscribeFloorUpdates();

        // Places the indicator for page 0 before any swipe. With offset 0 this gives half the
        // width minus one navLength, the same value setupNavMargin set.
        updateNavPosition(0, 0.0f, (int) getResources().getDimension(R.dimen.theme_nav_length));

        return view;
    }

    /**
     * The bus subscription, cancelled in onDestroyView.
     */
    private Subscription subscription;

    /**
     * Holds only the theme request from loadShowData, cancelled in onDestroyView.
     */
    private Subscription themeSubscription;

    // Reloads the newest floor whenever a FloorWrap event is posted on the bus
    private void subscribeFloorUpdates() {
        subscription = RxBus.getInstance()
                .getObservable()
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        // Other event types on the bus are ignored. A FloorWrap repeats the
                        // initial newest request and replaces the list in latestFragment.
                        if (o instanceof FloorWrap) {
                            bookListApi.getThemeFloor(themeId, "newest", 0, 15)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Subscriber<RioResult<List<Explore>>>() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }

                                        @Override
                                        public void onNext(RioResult<List<Explore>> listRioResult) {
                                            // If page 1 has not been created yet, the reloaded
                                            // list is discarded.
                                            if(latestFragment!=null){
                                                latestFragment.setExplores(listRioResult.getData());
                                            }
                                        }
                                    });
                        }
                    }
                });
    }

    private void loadShowData() {
        // Three independent requests. Their results may arrive in any order, and each one updates
        // only its own target.
        themeSubscription = bookListApi.getShowTheme(themeId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RioResult<ShowTheme>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(RioResult<ShowTheme> result) {
                        ShowTheme showTheme = result.getData();
                        // The displayed text carries a leading "#". onJoinClick later sends this
                        // text, prefix included, as the theme title.
                        hashtag.setText("#" + showTheme.getTitle());
                        desc.setText(showTheme.getDescription());
                        // Picasso loads the image asynchronously into cover.
                        Picasso.with(getActivity())
                                .load(showTheme.getImage())
                                .into(cover);
                    }
                });

        // Newest results go to latestFragment and hottest results to hotFragment, matching the
        // page order in getItem (0 is hot, 1 is latest).
        bookListApi.getThemeFloor(themeId, "newest", 0, 15)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RioResult<List<Explore>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(RioResult<List<Explore>> listRioResult) {
                        if (latestFragment != null) {
                            latestFragment.setExplores(listRioResult.getData());
                        }
                    }
                });

        bookListApi.getThemeFloor(themeId, "hottest", 0, 15)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RioResult<List<Explore>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(RioResult<List<Explore>> listRioResult) {
                        if (hotFragment != null) {
                            hotFragment.setExplores(listRioResult.getData());
                        }
                    }
                });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    private void setupPager() {
        // Suppresses the overscroll effect at the first and last page.
        pager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        pagerAdapter = new PagerAdapter(getChildFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Read once when the listener is built; it is the same dimension used at the end of
            // onCreateView.
            int navLength = (int) getResources().getDimension(R.dimen.theme_nav_length);

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position plus positionOffset runs from 0 to 1 as the pager moves from page 0 to
                // page 1.
                updateNavPosition(position, positionOffset, navLength);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    // Moves the tab indicator along with the pager's scroll progress
    public void updateNavPosition(int position, float positionOffset, int navLength) {
        // With screenWidth 1080 and navLength 200: progress 0 gives 540 − 200 = 340, progress 0.5
        // gives 440, and progress 1 gives 540. The indicator therefore slides one navLength over a
        // full swipe. The 1.0f makes the halving a float division.
        int leftMargin = (int) (screenWidth * 1.0f / 2 - (1.0f - (position + positionOffset)) * navLength);
        navMargin.setLeftMargin(leftMargin);
    }

    private void setupNavMargin() {
        navMargin = new MarginView(navView);
        // navLength is truncated to int before the subtraction, as in the call at the end of
        // onCreateView.
        int leftMargin = (int) (screenWidth * 1.0f / 2 - ((int) getResources().getDimension(R.dimen.theme_nav_length)));
        navMargin.setLeftMargin(leftMargin);
    }

    // Shifts the header up with the list scroll, never beyond the title bar, and syncs both pages
    public void onHeaderScroll(int offset) {
        // The clamp stops the header at minHeaderOffset. With a minimum of -250, an offset of 100
        // gives -100 and an offset of 400 gives -250.
        ViewCompat.setTranslationY(header, (float) Math.max(-offset, minHeaderOffset));
        if (hotFragment != null) {
            // Pages are told to scroll only while the header is not fully collapsed. In that case
            // the Math.max result is simply -offset.
            if (-offset > minHeaderOffset)
                hotFragment.scrollToOffset(Math.max(-offset, minHeaderOffset));
        }
        if (latestFragment != null) {
            if (-offset > minHeaderOffset)
                latestFragment.scrollToOffset(Math.max(-offset, minHeaderOffset));
        }


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here keeps bus events and theme results from reaching views after
        // ButterKnife.reset nulls them below.
        if (subscription != null) subscription.unsubscribe();
        if (themeSubscription != null) themeSubscription.unsubscribe();
        ButterKnife.reset(this);
    }

    @OnClick({R.id.hot, R.id.lastest})
    public void onTabClick(View v) {
        // The tab ids map to the page order in getItem. Passing true animates the move, which runs
        // onPageScrolled and so moves the indicator as well.
        switch (v.getId()) {
            case R.id.hot:
                pager.setCurrentItem(0, true);
                break;
            case R.id.lastest:
                pager.setCurrentItem(1, true);
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.back)
    public void onBackClick() {
        dismiss();
    }

    @OnClick(R.id.join)
    public void onJoinClick() {
        // Records an analytics event with no properties before starting InsterActivity.
        SegmentUtils.trackEvent("F048\u6652\u4e66\u6311\u6218\uff0d\u6211\u8981\u6295\u7a3f", null);
        Intent intent = new Intent(getActivity(), InsterActivity.class);
        intent.putExtra("theme_id", themeId);
        // This is the hashtag text as displayed, so it includes the "#" added when the theme
        // loaded.
        intent.putExtra("theme_title", hashtag.getText().toString());
        startActivityForResult(intent, 7);
    }


    /**
     * Writes a view's left margin. The cast requires the view's layout params to be
     * RelativeLayout.LayoutParams.
     */
    class MarginView {
        View view;

        public MarginView(View v) {
            view = v;
        }

        public void setLeftMargin(int leftMargin) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            params.leftMargin = leftMargin;
            // Setting the params again makes the next layout pass use the new margin.
            view.setLayoutParams(params);
        }
    }

    /**
     * Serves the two ShowHot pages and stores them in the outer fields. The same instances
     * therefore receive the network results and the onHeaderScroll calls.
     */
    public class PagerAdapter extends FragmentPagerAdapter {

        private String[] titles;

        public PagerAdapter(FragmentManager fm) {
            super(fm);
            // The page count follows the length of this array. getItem handles positions 0 and 1
            // and returns null for any other position.
            titles = new String[]{getString(R.string.user_followed), getString(R.string.user_follow)};
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    // FragmentPagerAdapter calls getItem only when its fragment manager holds no
                    // fragment for the position. The cached instance is returned if one exists.
                    if (hotFragment == null) {
                        hotFragment = new ShowHot();
                        hotFragment.setTheme(themeId);
                        // Both pages report their scroll to onHeaderScroll, so either list moves
                        // the shared header.
                        hotFragment.setScrollListener(new ShowHot.ScrollListener() {
                            @Override
                            public void onScrollOffsetChanged(int offset) {
                                onHeaderScroll(offset);
                            }
                        });
                    }
                    fragment = hotFragment;
                    break;
                case 1:
                    if (latestFragment == null) {
                        latestFragment = new ShowHot();
                        latestFragment.setTheme(themeId);
                        // Page 0 keeps ShowHot's default sort type. Only this page sets 1.
                        latestFragment.setSortType(1);
                        latestFragment.setScrollListener(new ShowHot.ScrollListener() {
                            @Override
                            public void onScrollOffsetChanged(int offset) {
                                onHeaderScroll(offset);
                            }
                        });
                    }
                    fragment = latestFragment;
                    break;
            }

            return fragment;
        }

        public String[] getTitles() {
            return titles;
        }

        public void setTitles(String[] titles) {
            this.titles = titles;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Two analytics events are sent on detach: one carrying a duration property from
        // withDuration, then one with no properties.
        SegmentUtils.trackEvent("P068\u6652\u4e66\u6d3b\u52a8\u9875", SegmentUtils.withDuration(duration));
        SegmentUtils.trackEvent("F050\u6652\u4e66\u6311\u6218\uff0d\u8fd4\u56de", null);
    }
}
