/*
 * Hosts the home screen: a two-page ViewPager with an interest page and an explore page, two tab
 * labels, a sliding indicator under them, and a + button that opens a menu of creation dialogs.
 * onCreateView binds the views, measures the screen, builds the page fragments and the pager, then
 * shows the first-run guide. Page scrolls move the indicator through moveNav and MarginView, and
 * tab taps move the pager. Results from started activities are routed in onActivityResult to
 * whichever creation dialog is visible. First-run flags are read from, and written back to, the
 * shared Guide preferences.
 */
package com.midevo.bookshelf.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.InsterActivity;
import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.Recognize;
import com.midevo.bookshelf.fragment.AddPopFragment;
import com.midevo.bookshelf.fragment.ExploreFragment;
import com.midevo.bookshelf.fragment.ExploreSearchFragment;
import com.midevo.bookshelf.fragment.InterestFragment;
import com.midevo.bookshelf.fragment.PostPostFragment;
import com.midevo.bookshelf.fragment.PublishBookListFragment;
import com.midevo.bookshelf.model.DefaultBook;
import com.midevo.bookshelf.model.Guide;
import com.midevo.bookshelf.model.PostBoxWrap;
import com.midevo.bookshelf.utils.ScreenUtil;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.SharedPreferencesUtils;
import com.midevo.bookshelf.utils.SimpleUtils;
import com.midevo.bookshelf.zxing.activity.CaptureActivity;

import java.util.List;

public class HomeFragment extends DialogFragment {



	private AddPopFragment addPopFragment;

	/**
	 * Rebuilt on each + tap; the latest instance is kept so that onActivityResult and
	 * dismissPublishList can reach it.
	 */
	private PublishBookListFragment publishBookListFragment = null;

	private PostPostFragment postPostFragment = null;

	private HomeFragmentAdapter adapter;


	@InjectView(R.id.hobbyTextView) TextView hobbyTextView;
	@InjectView(R.id.exploreTextView) TextView exploreTextView;
	@InjectView(R.id.scan_header) TextView scanHeader;
	@InjectView(R.id.navView) View navView;

	@InjectView(R.id.viewPager) ViewPager viewPager;

	@InjectView(R.id.addRedPoint) View addRedPoint;

	private InterestFragment interestFragment;
	private ExploreFragment exploreFragment;

	/**
	 * Wraps navView so its left margin can be set; it is created in initMarginView before any page
	 * scroll can call moveNav.
	 */
	private MarginView marginView;

	/**
	 * Screen width in pixels, set in onCreateView; both the starting indicator position and
	 * moveNav center on half of it.
	 */
	private int screenWidth;


	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated without a parent, so the root's layout parameters are not resolved against a
		// container.
		View view = inflater.inflate(R.layout.fragment_home, null);
		ButterKnife.inject(this, view);

		// Order matters: screenWidth must be set before initMarginView uses it, and the page
		// fragments must exist before initViewPager gives them to the adapter, whose getCount is 0
		// while either is null.
		screenWidth = ScreenUtil.getScreenWidth(getActivity());

		initMarginView();
		initFragments();

		initViewPager();
		// Runs last, since it touches addRedPoint, which is bound by the injection above.
		showGuide();

		return view;
	}

	private void initFragments(){
		interestFragment = new InterestFragment();
		exploreFragment = new ExploreFragment();
	}

    private void initViewPager(){
		// The child fragment manager makes the pages owned by this fragment rather than by the
		// activity.
		adapter = new HomeFragmentAdapter(getChildFragmentManager());
		adapter.setInterestFragment(interestFragment);
		adapter.setExploreFragment(exploreFragment);

        viewPager.setAdapter(adapter);

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// Read once when the listener is built, then reused on every scroll callback.
			int navWidth = getResources().getDimensionPixelSize(R.dimen.home_nav_width);

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Called repeatedly during a drag, so the indicator follows the finger instead of
				// jumping when the page settles.
				moveNav(position, positionOffset, navWidth);
			}

			@Override
			public void onPageSelected(int position) {
				// The selected tab gets the main font color and the other tab gets gray. The same
				// choice is repeated below for the starting page, because setting the adapter does
				// not trigger this callback.
				if(position == 0){
					hobbyTextView.setTextColor(getResources().getColor(R.color.main_font_color));
					exploreTextView.setTextColor(getResources().getColor(R.color.gray_color));
				}else{
					hobbyTextView.setTextColor(getResources().getColor(R.color.gray_color));
					exploreTextView.setTextColor(getResources().getColor(R.color.main_font_color));
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		if(viewPager.getCurrentItem() == 0){
			hobbyTextView.setTextColor(getResources().getColor(R.color.main_font_color));
			exploreTextView.setTextColor(getResources().getColor(R.color.gray_color));
		}else{
			hobbyTextView.setTextColor(getResources().getColor(R.color.gray_color));
			exploreTextView.setTextColor(getResources().getColor(R.color.main_font_color));
		}

		// Posted so that it runs after the pager is laid out, snapping the indicator to the
		// current page. isAdded guards getResources, which throws once the fragment is detached.
		viewPager.post(new Runnable() {
			@Override
			public void run() {
				if(HomeFragment.this != null && HomeFragment.this.isAdded()){
					moveNav(viewPager.getCurrentItem(), 0, getResources().getDimensionPixelSize(R.dimen.home_nav_width));
				}
			}
		});

	}

	private void initMarginView(){
		marginView = new MarginView(navView);
		// The starting position equals moveNav at page 0 with offset 0. With a 1080-pixel screen
		// and a 100-pixel nav width, the margin is 540 − 100 = 440.
		int navMargin = (int) (screenWidth * (1.0f / 2.0f) - (int) getResources().getDimension(R.dimen.home_nav_width));
		marginView.setLeftMargin(navMargin);
	}

	// slides the nav indicator along with the pager scroll
	public void moveNav(int position, float positionOffset, int navWidth){


		// The margin grows linearly with the scroll. With screenWidth 1080 and navWidth 100, page
		// 0 gives 440, halfway (offset 0.5) gives 490 and page 1 gives 540, so a full swipe moves
		// the indicator by one navWidth.
		int navMargin = (int) (screenWidth * (1.0f / 2.0f) - (1.0f - (position + positionOffset)) * navWidth);
		marginView.setLeftMargin(navMargin);

	}

	@OnClick(R.id.search)
	void onSearchClick(){
		SegmentUtils.trackWithContext(getActivity(),"F057发现－点击搜索",null);
		new ExploreSearchFragment().show(getFragmentManager(),"");
	}

	@OnClick(R.id.add)
    void createBookList(){
		SegmentUtils.trackWithContext(getActivity(),"F003发现－点击＋号",null);
		// The first + tap marks the home-add guide as seen, hides the red point and saves the
		// flag, so later taps skip this block.
		final Guide guide = SharedPreferencesUtils.getInstance().getGuide();
		if(!guide.isHomeAdd()){
			guide.setHomeAdd(true);
			addRedPoint.setVisibility(View.INVISIBLE);
			SharedPreferencesUtils.getInstance().setGuide(guide);
		}

		final FragmentManager fragmentManager = getChildFragmentManager();

		fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
			@Override
			public void onBackStackChanged()
			{

			}
		});

		// A fresh book-list dialog is built on every tap and replaces the previous reference;
		// saving a list reloads the interest page.
		publishBookListFragment = new PublishBookListFragment();
        publishBookListFragment.setOnSaveListener(new PublishBookListFragment.OnSaveListener() {
            @Override
            public void onBookListSaved(List<DefaultBook> list, String title, String desc) {
                refreshInterest();
            }

            @Override
            public void onBookRemoved(DefaultBook book) {

            }
        });

		// The menu shows its own red point only while the create-post guide has not been marked as
		// done.
		addPopFragment = new AddPopFragment();
		if(!guide.isCreatePost()){
			addPopFragment.setRedPointShown(true);
		}

		addPopFragment.setClickListen(new AddPopFragment.ClickListen() {
            @Override
            public void onClose() {
                // onClose opens the book-list dialog with the creating flag cleared, on the child
                // manager, under the same tag the menu itself uses.
                publishBookListFragment.setCreatingBookList(false);
                publishBookListFragment.show(fragmentManager, "dialogFragment");
            }

            @Override
            public void onCreatePost() {
				SegmentUtils.trackWithContext(getActivity(),"F058点击发起话题",null);
                // Each new post dialog replaces the previous reference; saving a post or a book
                // reloads the interest page.
                postPostFragment = new PostPostFragment();
                postPostFragment.setSaveListener(new PostPostFragment.OnSaveListener() {
                    @Override
                    public void onPostSaved(PostBoxWrap post) {
                        interestFragment.requestInterest();
                    }

                    @Override
                    public void onBookSaved(DefaultBook book) {
                        interestFragment.requestInterest();
                    }
                });
                postPostFragment.show(fragmentManager, "dialog");
            }

            @Override
            public void onNewShelf() {
				SegmentUtils.trackEvent("F095发现－晒书", null);
                // Started through the activity with request code 7, so the result reaches the
                // activity's onActivityResult rather than this fragment's.
                getActivity().startActivityForResult(new Intent(getActivity(),InsterActivity.class),7);
            }

            @Override
            public void onCancel() {
                Intent intent = new Intent(getActivity(),Recognize.class);
                SegmentUtils.trackEvent("F096发现－批量录入", null);
                intent.putExtra("recogtion", true);
                startActivity(intent);
            }

            @Override
            public void onDismissed() {
            }
        });
        addPopFragment.show(fragmentManager, "dialogFragment");

    }

	public void refreshInterest(){
		interestFragment.requestInterest();
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// the result code tells where picked books came from: 71 library, 72 scanner
		switch (resultCode){
			case 71:
				// Books go to every creation dialog that is currently visible, so if both are
				// showing, both receive the same data; a dialog that was never opened is null and
				// is skipped.
				if(publishBookListFragment != null && publishBookListFragment.isVisible()) {
					SegmentUtils.trackEvent("W043我的书单－添加书籍－从书库添加", null);
					publishBookListFragment.addBooksFromIntent(data);
				}
				if(postPostFragment != null && postPostFragment.isVisible()){
					SegmentUtils.trackEvent("P079发起话题－从我的书库添加页", null);
					postPostFragment.addBooksFromResult(data);
				}
				break;
			case 72:
				if(publishBookListFragment != null && publishBookListFragment.isVisible()) {
					SegmentUtils.trackEvent("W044我的书单－添加书籍－扫描添加", null);
					publishBookListFragment.addBooksFromIntent(data);
				}
				if(postPostFragment != null && postPostFragment.isVisible()){
					SegmentUtils.trackEvent("P080发起话题－扫描添加页", null);
					postPostFragment.addBooksFromResult(data);
				}
				break;
			default:
				break;
		}
		// request codes for images: 74 gallery, 75 camera
		switch (requestCode){
			// This switch runs after the one above whatever that one matched; a gallery result
			// goes only to a visible post dialog.
			case 74:
				if(postPostFragment != null && postPostFragment.isVisible()){
					SegmentUtils.trackEvent("P078发起话题－从手机相册选择页", null);
					postPostFragment.addPhotosFromPicker(data);
				}
				break;
			case 75:
				if(postPostFragment != null && postPostFragment.isVisible()){
					SegmentUtils.trackEvent("P077发起话题－拍照页", null);
					// Unlike the gallery case, the result code is passed along with the data.
					postPostFragment.addImageFromCamera(data, true, resultCode);
				}
				break;
		}
	}

	public void showAddedHint() {
		// Shows the count held in MyApplication.lastErrorCode and resets it to -1 once it has been
		// shown.
		scanHeader.setText("你刚录入" + MyApplication.lastErrorCode + "本书");
		// Slides the header from 88 dp above its place down into place over one second, slowing
		// toward the end.
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -SimpleUtils.dpToPx(getActivity(), 88), 0);
		translateAnimation.setInterpolator(new DecelerateInterpolator());
		translateAnimation.setDuration(1000);
		scanHeader.startAnimation(translateAnimation);
		scanHeader.setVisibility(View.VISIBLE);
		MyApplication.lastErrorCode = -1;
		// After 3 seconds the header fades with the alpha animation and is hidden; the ticks every
		// second do nothing.
		new CountDownTimer(3000,1000){

			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {
				// The activity is checked because the timer can finish after the fragment is
				// detached, when there is no context to load the animation.
				if(HomeFragment.this != null && HomeFragment.this.getActivity() != null) {
					scanHeader.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.alpha));
					scanHeader.setVisibility(View.GONE);
				}

			}
		}.start();
	}

	@OnClick(R.id.hobbyTextView)
	public void showHobby(){
		SegmentUtils.trackEvent("F097点击兴趣", null);
		// Passing true makes the pager scroll smoothly, so onPageScrolled moves the indicator
		// along the way and onPageSelected recolors the tabs.
		viewPager.setCurrentItem(0,true);
	}
	@OnClick(R.id.exploreTextView)
	public void showExplore(){
		SegmentUtils.trackEvent("F098点击发现", null);
		viewPager.setCurrentItem(1, true);
	}

	public void dismissPublishList(){
		if(publishBookListFragment != null){
			// Allowing state loss lets the dismissal run even after the activity has saved its
			// state.
			publishBookListFragment.dismissAllowingStateLoss();
		}
	}

	private void showGuide(){
		Guide guide = SharedPreferencesUtils.getInstance().getGuide();
		// The guide dialog appears only while the home flag is unset. The flag is saved right
		// after the dialog is shown, so it is set whether or not the guide is tapped.
		if(!guide.isHome()){
			com.midevo.bookshelf.fragment.Guide guideDialog = new com.midevo.bookshelf.fragment.Guide();
			guideDialog.setClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),CaptureActivity.class);
					intent.putExtra("takephoto", true);
					intent.putExtra("guide", true);
					getActivity().startActivityForResult(intent, 10);
				}
			});
			guideDialog.show(getChildFragmentManager(), "guideFragment");
			guide.setHome(true);
			SharedPreferencesUtils.getInstance().setGuide(guide);
		}
		// The red point on + stays visible until createBookList marks the home-add guide as seen.
		if(!guide.isHomeAdd()){
			addRedPoint.setVisibility(View.VISIBLE);
		}else{
			addRedPoint.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Sets a view's left margin. The view's layout params must be RelativeLayout.LayoutParams, or
	 * the cast in setLeftMargin fails.
	 */
	class MarginView{

		View view;
		public MarginView(View view){
			this.view = view;
		}

		public void setLeftMargin(int margin){

			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
			layoutParams.leftMargin = margin;
			// Setting the params again requests a new layout, which is what makes the changed
			// margin appear on screen.
			view.setLayoutParams(layoutParams);

		}

	}



}
