/*
 * Shows the signed-in user's interest feed as a pull-to-refresh list, loaded in pages of 20 from
 * ApiService's explore module. The list first comes from a JSON copy in the "explore"
 * SharedPreferences, which onDestroyView writes back. The first network request runs after layout
 * unless a load has already succeeded. A successful first page also triggers loadAnnounceBanner,
 * which may open an announcement URI and add the announcement as the first list item. The refresh
 * callback, the scroll paging and the banner loader all share exploreList, skip and totalCount,
 * and each notifies exploreAdapter after changing them.
 */
package com.midevo.bookshelf.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.midevo.bookshelf.CumstomView.RefreshView;
import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.AddFriendsActivity;
import com.midevo.bookshelf.adapter.ExploreAdapter;
import com.midevo.bookshelf.db.obj.ShelfLayerInfo;
import com.midevo.bookshelf.db.obj.UserProfile;
import com.midevo.bookshelf.model.Banner;
import com.midevo.bookshelf.model.Explore;
import com.midevo.bookshelf.model.ExploreSalonAnnounce;
import com.midevo.bookshelf.model.wrapper.ExploreListWrap;
import com.midevo.bookshelf.network.ApiService;
import com.midevo.bookshelf.network.model.Floor;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.SharedPreferencesUtils;
import com.midevo.bookshelf.utils.SimpleUtils;
import com.midevo.bookshelf.utils.UrlNavigator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Uses the normal dialog style with AppTheme, set in onCreate, instead of a dialog theme.
 */
public class InterestFragment extends BaseDialogFragment {
    /**
     * Pull-to-refresh container; setupRefresh gives it a RefreshView header and a handler that
     * calls requestInterest.
     */
    @InjectView(R.id.fuck)
    PtrClassicFrameLayout ptrFrame;
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    @InjectView(R.id.emptyLay)
    RelativeLayout emptyLay;

    /**
     * Feed items backing exploreAdapter. A full refresh replaces it, paging appends to it and
     * loadAnnounceBanner inserts at index 0. It is null when the cached JSON reads "null".
     */
    ArrayList<Explore> exploreList;


    private ExploreAdapter exploreAdapter;
    private ApiService.ExploreModule exploreModule;
    /**
     * Skip value from the last successful response; paging sends skip + totalCount as its offset.
     */
    private int skip;
    /**
     * Count from the last successful response; scroll paging only starts while this is above zero.
     */
    private int totalCount;
    @InjectView(R.id.backgroundImageView)
    ImageView backgroundImageView;
    public final int fragmentType = 1;

    private LinearLayoutManager layoutManager;
    int stateCode;
    /**
     * Becomes true after a first-page request returns code 200; the runnable posted in
     * onCreateView does not request again once it is set.
     */
    private boolean loaded = false;

    private PostPostFragment postFragment = null;

    /**
     * Source type passed to ArticleFragment only when it is opened from a comment click.
     */
    private final int articleType = 11;

    public static ExploreFragment newInstance() {
        return new ExploreFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_interest, null);
        // Fields must be bound first, because setupRefresh and setupRecyclerView use ptrFrame and
        // recyclerView right away.
        ButterKnife.inject(this, view);

        // Must come before setupRecyclerView, which passes exploreList to the adapter's
        // constructor.
        restoreCachedList();

        exploreModule = ApiService.createExploreModule();
        setupRefresh();
        setupRecyclerView();

        // Posting delays the first request until the list is attached and laid out.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (!loaded) {
                    requestInterest();
                }
            }
        });

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Sends the page event with the duration value each time the fragment detaches.
        SegmentUtils.trackSegmentEvent("P073兴趣页", SegmentUtils.withDuration(duration));

    }

    private void setupRefresh() {
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestInterest();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull counts as a refresh only when the content cannot scroll further up.
                // Elsewhere the gesture scrolls the list.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        // The header is set as the view and also registered as a UI handler, so it gets pull
        // progress and refresh state changes.
        RefreshView refreshHeader = new RefreshView(getActivity());
        ptrFrame.setHeaderView(refreshHeader);
        ptrFrame.addPtrUIHandler(refreshHeader);
    }

    private void restoreCachedList() {
        // Reads the value saved by onDestroyView. When the key is missing, the default "[]" parses
        // to an empty list, so the first launch starts with an empty adapter.
        SharedPreferences sp = getActivity().getSharedPreferences("explore", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        exploreList = gson.fromJson(sp.getString("interestList", "[]"), new TypeToken<ArrayList<Explore>>() {
        }.getType());

    }

    private void updateAdapter() {

        // Does nothing while exploreList is null.
        if (exploreList != null) {
            exploreAdapter.setExplores(exploreList);
            exploreAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Reloads the first page (offset "0", limit "20") for the user id of the first UserProfile in
     * Realm, so a profile must already be stored. Realm is closed right away because only the id
     * string is needed.
     */
    public void requestInterest() {

        Realm realm = Realm.getDefaultInstance();
        String userid = realm.where(UserProfile.class).findFirst().getUserid();
        realm.close();
        exploreModule.getInterest(userid, "0", "20", MyApplication.getInstance().getToken(), new Callback<ExploreListWrap>() {
            @Override
            public void success(ExploreListWrap wrap, Response response) {
                // The callback may arrive after the fragment has detached; the activity check
                // keeps it from touching views or showing toasts then.
                if (getActivity() != null) {
                    // Ends the pull animation whatever the response code.
                    ptrFrame.refreshComplete();
                    // On code 200 the whole list is replaced, skip and totalCount come from the
                    // response, and the banner is fetched. With any other code the server message
                    // is shown and the old list stays.
                    if (wrap.getHead().getCode() == 200) {
                        exploreList = wrap.getData().getDtos();
                        skip = wrap.getData().getSkip();
                        totalCount = wrap.getData().getCount();
                        exploreAdapter.setExplores(exploreList);
                        exploreAdapter.notifyDataSetChanged();
                        loaded = true;
                        loadAnnounceBanner();
                    } else {
                        Toast.makeText(getActivity(), wrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    // This check runs whatever the code and uses the response's own item list, not
                    // exploreList. Zero items hide the frame and list and show the empty layout
                    // and background image.
                    if (wrap.getData().getDtos().size() == 0) {
                        ptrFrame.setVisibility(View.GONE);
                        backgroundImageView.setVisibility(View.VISIBLE);
                        emptyLay.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        ptrFrame.setVisibility(View.VISIBLE);
                        backgroundImageView.setVisibility(View.GONE);
                        emptyLay.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A network failure keeps the current list and only ends the refresh with a toast.
                if (getActivity() != null) {
                    ptrFrame.refreshComplete();
                    Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Saves exploreList as JSON under "interestList" so the next onCreateView can show it
        // before the network answers. commit writes synchronously.
        SharedPreferences sp = getActivity().getSharedPreferences("explore", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("interestList", gson.toJson(exploreList));
        editor.commit();
        // Nulls the bound views. Posted runnables that run later therefore see null fields.
        ButterKnife.reset(this);
    }

    /**
     * Copies a Floor into a new ShelfLayerInfo; floor_id becomes the id and user_id the userid.
     */
    private ShelfLayerInfo toShelfLayerInfo(Floor floor) {
        ShelfLayerInfo layerInfo = new ShelfLayerInfo();
        layerInfo.setBsid(floor.getBsid());
        layerInfo.setDesc(floor.getDesc());
        layerInfo.setId(floor.getFloor_id());
        layerInfo.setName(floor.getName());
        layerInfo.setUserid(floor.getUser_id());
        return layerInfo;
    }

    /**
     * A pager that looks endless: it reports Integer.MAX_VALUE pages whenever it has any banner,
     * and instantiateItem wraps each position onto the banner list.
     */
    public class BannerPagerAdapter extends PagerAdapter {
        private List<Banner> banners;

        @Override
        public int getCount() {
            // With no banners it reports 0 pages, so instantiateItem is never asked for a page and
            // never takes a modulo by zero.
            return banners.size() > 0 ? Integer.MAX_VALUE : 0;
        }

        public BannerPagerAdapter(List<Banner> banners) {
            this.banners = banners;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its ImageView, so the two are matched by identity.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes only ImageView pages, the only kind instantiateItem creates.
            if (object instanceof ImageView) {
                container.removeView((ImageView) object);
            }

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Example: with 3 banners, position 7 becomes 7 % 3 = 1, the second banner.
            position = position % banners.size();
            ImageView imageView = new ImageView(getActivity());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A null or empty image URL leaves the view blank. Otherwise the placeholder shows
            // until Picasso loads the image.
            if (banners.get(position).getImage() != null && !banners.get(position).getImage().isEmpty()) {
                Picasso.with(getActivity()).load(banners.get(position).getImage()).placeholder(R.drawable.default_avatar_female).into(imageView);
            }
            imageView.setLayoutParams(new ViewPager.LayoutParams());
            container.addView(imageView);
            return imageView;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void scrollToTopAndRefresh() {
        // Posted so it runs after pending layout. Starting the auto refresh fires the PtrHandler,
        // which calls requestInterest.
        ptrFrame.post(new Runnable() {
            @Override
            public void run() {
                layoutManager.scrollToPositionWithOffset(0, 0);
                // ptrFrame is null once ButterKnife.reset has run in onDestroyView.
                if (ptrFrame != null) {
                    ptrFrame.autoRefresh();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_CANCELED reloads the list; this includes a back press from the
        // AddFriendsActivity that setShowRecommend starts with request code 0.
        if (resultCode == Activity.RESULT_CANCELED) {
            requestInterest();
        }
    }

    public void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // Gives every item a 15dp top gap, except views tagged TYPE_DELETE or TYPE_SALON_ANNOUNCE,
        // which sit flush against the item above.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            int itemOffset = -1;

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The dp-to-px conversion happens on the first call and is then kept; -1 means it
                // has not been computed yet.
                if (itemOffset == -1) {
                    itemOffset = SimpleUtils.dpToPx(getActivity(), 15.0F);
                }
                if (view.getTag() != null && (view.getTag().equals(Explore.TYPE_DELETE) || view.getTag().equals(Explore.TYPE_SALON_ANNOUNCE)))
                    outRect.top = 0;
                else {
                    outRect.top = itemOffset;
                }
            }
        });
        // Gets the restored list now. A later refresh passes a new list through setExplores, while
        // paging and the banner change exploreList in place.
        exploreAdapter = new ExploreAdapter(getActivity(), exploreList);
        exploreAdapter.setPageName("F099点击兴趣banner");
        exploreAdapter.setChangeListener(new ExploreAdapter.OnChangeListener() {
            @Override
            public void onChange() {
                // Any change the adapter reports reloads the first page from the server.
                requestInterest();
            }
        });
        exploreAdapter.setArticalClick(new ExploreAdapter.ArticalClik() {

            @Override
            public void onArticleClick(Explore explore) {
                ArticleFragment articleFragment = new ArticleFragment();
                articleFragment.setArticleId(explore.getArticle_id());
                // Opens as a child dialog of this fragment. The comment-click variant below also
                // passes articleType.
                articleFragment.show(getChildFragmentManager(), "dialog");
            }

            @Override
            public void onArticleCommentClick(Explore explore) {
                ArticleFragment articleFragment = new ArticleFragment();
                articleFragment.setArticleId(explore.getArticle_id());
                articleFragment.setSourceType(articleType);
                articleFragment.show(getChildFragmentManager(), "dialog");
            }
        });

        exploreAdapter.setBookListClick(new ExploreAdapter.BookListClick() {
            @Override
            public void onBookListClick(int position) {
                SegmentUtils.trackWithContext(getActivity(), "M064开书单详情-评论", null);
                FragmentManager fm = getActivity().getSupportFragmentManager();
                MeBookListCommentFragment commentFragment = new MeBookListCommentFragment();
                // The clicked position is passed to setCommentCount unchanged.
                commentFragment.setCommentCount(position);
                commentFragment.show(fm, "dialogFragment");
            }
        });

        exploreAdapter.setShowThemeClick(new ExploreAdapter.ShowThemeClik() {
            @Override
            public void onShowThemeClick(Explore explore) {
                ShowActivity showActivity = new ShowActivity();
                // A show-theme item opens its own _id; any other type opens the theme named by its
                // theme_id.
                if (explore.getType().equals(Explore.TYPE_SHOW_THEME)) {
                    showActivity.setThemeId(explore.get_id());
                } else {
                    showActivity.setThemeId(explore.getTheme_id());
                }

                showActivity.show(getFragmentManager(), "dialog");
            }
        });

        recyclerView.setAdapter(exploreAdapter);

        // Loads the next page when scrolling stops with the last item visible. loadingMore blocks
        // a second request until a callback clears it.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            boolean loadingMore = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                // totalCount stays 0 until a first page has loaded, so a list restored from the
                // cache alone never pages.
                if (totalCount > 0 && !loadingMore) {
                    if (exploreList != null) {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            //滚到底部
                            if (layoutManager.findLastVisibleItemPosition() >= exploreList.size() - 1) {
                                // Example: with 20 items, paging starts once position 19 or later
                                // is the last visible one. The flag is set before the call so
                                // another idle event cannot start a second request.
                                loadingMore = true;
                                // The offset is skip + totalCount from the last response; for
                                // example, skip 0 and count 20 send "20". This path reads the user
                                // id from MyApplication, not Realm.
                                exploreModule.getInterest(MyApplication.getUserProfile().getUserid(), String.valueOf(skip + totalCount), "20", MyApplication.getInstance().getToken(), new Callback<ExploreListWrap>() {
                                    @Override
                                    public void success(ExploreListWrap wrap, Response response) {
                                        if (getActivity() != null) {
                                            if (wrap.getHead().getCode() == 200) {
                                                // An empty page shows the adapter's end-of-list
                                                // footer. Its items are still appended, and skip and
                                                // totalCount are still overwritten.
                                                if (wrap.getData().getDtos().size() == 0) {
                                                    exploreAdapter.setFootEmptyVisible(true);
                                                    exploreAdapter.notifyDataSetChanged();
                                                }
                                                exploreList.addAll(wrap.getData().getDtos());
                                                skip = wrap.getData().getSkip();
                                                totalCount = wrap.getData().getCount();
                                                exploreAdapter.notifyDataSetChanged();
                                            } else {
                                                Toast.makeText(getActivity(), wrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                                            }
                                            // Cleared for any response code, so a later scroll to
                                            // the bottom can try again.
                                            loadingMore = false;
                                        }
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        if (getActivity() != null) {
                                            loadingMore = false;
                                            Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                });
                            }
                        }
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    /**
     * Fetches the newest announcement of the interest type. If it applies to this app version and
     * is inside its time window, this may open its URI and adds it as the first list item.
     */
    public void loadAnnounceBanner() {

        AVQuery<AVObject> query = new AVQuery<>("announce_banner_android");
        // NETWORK_ONLY skips any cached result; rows are sorted newest first and only the first
        // one is used.
        query.setCachePolicy(AVQuery.CachePolicy.NETWORK_ONLY);
        query.whereMatches("type", ExploreSalonAnnounce.TYPE_INTEREST);
        query.addDescendingOrder("createdAt");

        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> avObjectList, AVException e) {
                // Nothing happens after detach, on an error, or when no rows match.
                if (getActivity() != null && avObjectList != null && avObjectList.size() > 0 && e == null) {
                    AVObject announceObject = avObjectList.get(0);
                    ExploreSalonAnnounce exploreSalonAnnounce = new ExploreSalonAnnounce();

                    String desc = announceObject.getString("desc");
                    String cover = announceObject.getString("cover");

                    Date startDate = announceObject.getDate("startDate");
                    Date endDate = announceObject.getDate("endDate");
                    boolean isDeletable = announceObject.getBoolean("deletable");

                    String design = announceObject.getString("design");
                    String uri = announceObject.getString("uri");
                    String subDesc = announceObject.getString("subDesc");
                    boolean autoShow = announceObject.getBoolean("autoShow");
                    int intervalTime = announceObject.getInt("intervalTime");
                    // Minimum app versionCode for the announcement, read from the key "minVerion".
                    int minVersion = announceObject.getInt("minVerion");

                    PackageInfo pinfo = null;
                    try {
                        // This app's own versionCode, compared with minVersion below.
                        pinfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
                    } catch (PackageManager.NameNotFoundException e1) {
                        e1.printStackTrace();
                    }
                    int versionCode = pinfo.versionCode;


                    exploreSalonAnnounce.setCover(cover);
                    exploreSalonAnnounce.setDesc(desc);
                    exploreSalonAnnounce.setStartTime(startDate);
                    exploreSalonAnnounce.setEndTime(endDate);
                    exploreSalonAnnounce.setUri(uri);
                    exploreSalonAnnounce.setObjectId(announceObject.getObjectId());
                    exploreSalonAnnounce.setType(announceObject.getString("type"));
                    exploreSalonAnnounce.setDeletable(isDeletable);

                    exploreSalonAnnounce.setDesign(design);
                    exploreSalonAnnounce.setSubDesc(subDesc);

                    exploreSalonAnnounce.setAutoShow(autoShow);
                    exploreSalonAnnounce.setIntervalTime(intervalTime);

                    // An announcement whose objectId equals this stored value is kept out of the
                    // list, though the auto-open and syncing steps still run.
                    String deleteId = SharedPreferencesUtils.getInstance().getDeleteSalonAnnounceObjectId();

                    // Below the minimum version nothing happens, and the syncing flag is left
                    // unchanged.
                    if (versionCode >= minVersion) {
                        // The active window includes startDate and excludes endDate.
                        if (System.currentTimeMillis() >= startDate.getTime() && System.currentTimeMillis() < endDate.getTime()) {
                            // Auto-open needs no fragment tagged guideFragment to be present, and
                            // the time since the last stored show must exceed intervalTime in
                            // milliseconds. Example: intervalTime 3600000 with a show 30 minutes
                            // ago gives 1800000, which is not greater, so nothing opens.
                            if (exploreSalonAnnounce.isAutoShow() && getFragmentManager().findFragmentByTag("guideFragment") == null) {
                                long currentTime = System.currentTimeMillis();
                                long timeDistance = currentTime - SharedPreferencesUtils.getInstance().getLastInterestBannerShowTime();
                                if (timeDistance > exploreSalonAnnounce.getIntervalTime()) {
                                    new UrlNavigator().navigate(Uri.parse(exploreSalonAnnounce.getUri()), getContext());
                                    // 记录每次调用的时间
                                    SharedPreferencesUtils.getInstance().setLastInterestBannerShowTime(currentTime);
                                }
                            }

                            // The syncing flag is true only for an active announcement whose URI
                            // contains "pkActivity". It is false for other URIs and outside the
                            // time window.
                            if (exploreSalonAnnounce.getUri() != null && exploreSalonAnnounce.getUri().contains("pkActivity")) {
                                MyApplication.setSyncing(true);
                            } else {
                                MyApplication.setSyncing(false);
                            }
                            if (deleteId == null || !deleteId.equals(exploreSalonAnnounce.getObjectId())) {
                                Explore announce = new Explore();
                                announce.setType(Explore.TYPE_SALON_ANNOUNCE);
                                announce.setExploreSalonAnnounce(exploreSalonAnnounce);
                                // Index 0 puts the announcement first. Each successful refresh
                                // replaces exploreList before calling this method, so the insert
                                // starts from the fresh server list.
                                exploreList.add(0, announce);
                                exploreAdapter.notifyDataSetChanged();
                            }
                        } else {
                            MyApplication.setSyncing(false);
                        }
                    }
                }
            }
        });
    }

    /**
     * Opens AddFriendsActivity with request code 0. A cancelled return reloads the feed through
     * onActivityResult.
     */
    @OnClick(R.id.showRecommend)
    public void setShowRecommend() {
        Intent intent = new Intent(getActivity(), AddFriendsActivity.class);
        startActivityForResult(intent, 0);
    }
}
