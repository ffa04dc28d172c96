/*
 * Shows a two-tab ViewPager: page 0 lists followed users and page 1 lists followed-by users. An
 * indicator view slides under the tabs by changing its left margin as the pager scrolls. onCreate
 * binds the views, sets up the indicator and tab clicks, creates the shared lists, attaches the
 * pager and gives both fragments their counts. It then decides whose relationships to show and
 * which page opens first. syncFollowItem and syncFollowedItem copy a user's follow flags into the
 * matching entry of the shared lists.
 */
package com.midevo.bookshelf.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.fragment.FollowFragment;
import com.midevo.bookshelf.fragment.FollowedFragment;
import com.midevo.bookshelf.fragment.PersonalFragment;
import com.midevo.bookshelf.fragment.RelationshipFragment;
import com.midevo.bookshelf.model.UserInAddFriend;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.utils.SegmentUtils;

import java.util.ArrayList;
import java.util.List;

public class UserRelationshipActivity extends BaseActivity {

    @OnClick(R.id.user_relationship_return)
    public void returnThis() {
        finish();
    }

    /**
     * Page indexes used by the tab clicks and the pager adapter; they follow the order of the
     * adapter's titles.
     */
    public static final int PAGE_FOLLOWED = 0;
    public static final int PAGE_FOLLOW = 1;

    @InjectView(R.id.user_relationship_pager)
    ViewPager relationshipPager;

    @InjectView(R.id.followTextView)
    TextView followTextView;

    @InjectView(R.id.followedTextView)
    TextView followedTextView;

    @InjectView(R.id.navView)
    View navView;

    /**
     * Created with the activity so that loadCounts can set counts before the pager asks for them.
     * The adapter hands out these same instances.
     */
    private FollowFragment followFragment = new FollowFragment();
    private FollowedFragment followedFragment = new FollowedFragment();
    private UserRelationshipActivity.UserRelationshipPager pagerAdapter;

    public RetroHelper.AddFriendModule addFriendModule;
    public List<UserInAddFriend> followedList;
    public List<UserInAddFriend> followList;

    private MarginView navMargin;
    private int screenWidth;

    public String getRequestUserId() {
        return requestUserId;
    }

    private String requestUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relationship);
        ButterKnife.inject(this);

        addFriendModule = RetroHelper.createAddFriend();

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        // Read before setupNavMargin and moveNavIndicator, which both place the indicator from
        // half of this width.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();

        setupNavMargin();
        setupTabClicks();

        followedList = new ArrayList<UserInAddFriend>();
        followList = new ArrayList<UserInAddFriend>();

        setupPager();
        loadCounts();

        int page;

        // With no page extra the follow page, 1, opens first.
        if (getIntent().hasExtra("page"))
            page = getIntent().getIntExtra("page", 1);
        else
            page = 1;

        initialPage = page;

        // Uses another user's id when one is passed, otherwise the signed-in user.
        // getRequestUserId returns null until this line runs.
        if (getIntent().hasExtra("requestUser")) {
            requestUserId = getIntent().getStringExtra("requestUser");
        } else {
            requestUserId = MyApplication.getUserProfile().getUserid();
        }

        // Puts the indicator under the starting page before the pager moves there.
        moveNavIndicator(page, 0, (int) getResources().getDimension(R.dimen.relationship_nav_length));
        relationshipPager.setCurrentItem(page);
    }

    private void setupPager() {
        relationshipPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        pagerAdapter = new UserRelationshipActivity.UserRelationshipPager(getSupportFragmentManager());
        relationshipPager.setAdapter(pagerAdapter);
        relationshipPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Read once, when the listener is built.
            int navWidth = getResources().getDimensionPixelSize(R.dimen.home_nav_width);

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the page on the left and positionOffset the fraction scrolled past
                // it, so the indicator follows the finger rather than jumping.
                moveNavIndicator(position, positionOffset, navWidth);
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private int initialPage;

    @Override
    protected void onResume() {
        super.onResume();


    }

    /**
     * For another user the counts come as strings from the intent. For the signed-in user the
     * static counts are turned into strings, for example 5 becomes "5".
     */
    public void loadCounts() {
        if (getIntent().hasExtra("requestUser")) {
            followedFragment.setFollowedCount(getIntent().getStringExtra("followedNum"));
            followFragment.setFollowCount(getIntent().getStringExtra("followNum"));

        } else {
            followedFragment.setFollowedCount(MyApplication.followedCount + "");
            followFragment.setFollowCount(MyApplication.followCount + "");
        }
    }

    /**
     * Updates the first entry with the same user id. If there is no match or the list is null,
     * nothing changes.
     */
    public void syncFollowItem(UserInAddFriend user) {
        if (followList != null) {
            for (int i = 0; i < followList.size(); i++) {
                if (followList.get(i).getUser_id().equals(user.getUser_id())) {
                    followList.get(i).setFollow(user.isFollow());
                    followList.get(i).setFollowed(user.isFollowed());
                    break;
                }
            }
        }
    }

    public void syncFollowedItem(UserInAddFriend user) {
        if(followedList != null){
            for (int i = 0; i < followedList.size(); i++) {
                if (followedList.get(i).getUser_id().equals(user.getUser_id())) {
                    followedList.get(i).setFollow(user.isFollow());
                    followedList.get(i).setFollowed(user.isFollowed());
                    break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Any existing PersonalFragment is refreshed when this screen is destroyed.
        if (PersonalFragment.getInstance() != null) {
            PersonalFragment.getInstance().refresh();
        }
        super.onDestroy();

        SegmentUtils.trackSegmentEvent("P052关注好友列表页",SegmentUtils.fromMap(segmentProperties));

    }

    private void setupNavMargin() {
        //初始化margin
        //m为 view  距离parentview 左侧距离
        navMargin = new MarginView(navView);
        // Example: with a 1080-pixel screen and a 120-pixel nav width, the start margin is 540 -
        // 120 = 420.
        int m = (int) ((screenWidth * 1.0f / 2) - (int) getResources().getDimension(R.dimen.home_nav_width));
        navMargin.setLeftMargin(m);
    }

    public void moveNavIndicator(int page, float pOffset, int navWidth) {
        // Worked with 1080 pixels and a width of 120: page 0 gives 540 - 120 = 420, page 1 gives
        // 540, and halfway (0.5) gives 480. The indicator therefore travels one navWidth between
        // the tabs.
        int m = (int) ((screenWidth * 1.0f / 2) - (1 - (page + pOffset)) * (navWidth));
        navMargin.setLeftMargin(m);
    }

    private void setupTabClicks() {
        View.OnClickListener tabClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.followedTextView:
                        relationshipPager.setCurrentItem(PAGE_FOLLOWED, true);
                        break;
                    case R.id.followTextView:
                        relationshipPager.setCurrentItem(PAGE_FOLLOW, true);
                        break;
                    default:
                        break;
                }
            }
        };
        followedTextView.setOnClickListener(tabClickListener);
        followTextView.setOnClickListener(tabClickListener);
    }

    class MarginView {
        View view;

        public MarginView(View v) {
            view = v;
        }

        public void setLeftMargin(int leftMargin) {
            // navView must sit in a RelativeLayout, since its params are cast. Setting them again
            // makes the new margin take effect.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            layoutParams.leftMargin = leftMargin;
            view.setLayoutParams(layoutParams);
        }

    }


    public class UserRelationshipPager extends FragmentPagerAdapter {

        /**
         * Built with getString, so the adapter must be created once the activity has its
         * resources. The array's length is also the page count.
         */
        private String[] titles = new String[]{
                getString(R.string.user_followed),
                getString(R.string.user_follow)};


        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        public UserRelationshipPager(FragmentManager manager) {
            super(manager);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // The stored fragments are reused and rebuilt only if their fields were nulled. Any
            // position other than the two pages returns null.
            RelationshipFragment page = null;

            switch (position) {
                case UserRelationshipActivity.PAGE_FOLLOWED:
                    if (followedFragment == null) {
                        followedFragment = new FollowedFragment();
                    }
                    page = followedFragment;
                    break;

                case UserRelationshipActivity.PAGE_FOLLOW:
                    if (followFragment == null) {
                        followFragment = new FollowFragment();
                    }
                    page = followFragment;
                    break;

                default:
                    break;
            }

            return page;
        }

        public String[] getTitles() {
            return titles;
        }

        public void setTitles(String[] ts) {
            this.titles = ts;
        }
    }
}
