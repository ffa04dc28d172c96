/*
 * Shows the explore feed: a pull-to-refresh list filled first from a JSON copy kept in shared
 * preferences, then from the discovery API, with further pages fetched as the user scrolls to the
 * last item. After each successful first-page load, an announcement banner is queried from the
 * cloud store and, when within its dates, allowed by the app version and not dismissed before,
 * inserted at the top of the list. The banner can also open its URI automatically and sets the
 * application's chat-ready flag. exploreList is shared state read by the adapter, replaced by
 * refreshes, grown by paging and the banner, and saved back to the cache in onDestroyView.
 */
package com.midevo.bookshelf.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.midevo.bookshelf.CumstomView.RefreshView;
import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.adapter.ExploreAdapter;
import com.midevo.bookshelf.db.obj.ShelfLayerInfo;
import com.midevo.bookshelf.db.obj.UserProfile;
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

public class ExploreFragment extends BaseDialogFragment {

    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Refreshes replace this list; paging and the banner change it in place, each followed by
     * notifyDataSetChanged.
     */
    ArrayList<Explore> exploreList;
    @InjectView(R.id.fuck)
    PtrClassicFrameLayout ptrFrame;
    public final int type = 1;
    int itemCount;
    private LinearLayoutManager layoutManager;
    private ExploreAdapter adapter;
    private ApiService.ExploreModule exploreModule;
    /**
     * Set after a first page arrives and never cleared, so a recreated view shows the cached list
     * without the automatic first load.
     */
    private boolean loaded = false;
    /**
     * Paging cursor taken from each successful response: the next page starts at skip + count. For
     * example, skip 0 and count 20 request offset 20. A count of 0 stops scroll paging.
     */
    private int skip;
    private int count;
    private PostPostFragment postFragment = null;
    private final int limit = 11;


    public ExploreFragment() {
    }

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

        View v = inflater.inflate(R.layout.fragment_interest, null);
        ButterKnife.inject(this, v);
        // The cache is read before setupRecyclerView because the new adapter is built over
        // exploreList; with nothing stored, the default "[]" yields an empty list.
        loadCachedList();
        // Must exist before the posted first load below and before any scroll-triggered paging,
        // since both call it.
        exploreModule = ApiService.createExploreModule();
        setupPullToRefresh();
        setupRecyclerView();
        // Posting delays the first network load until the view has been attached; loaded is
        // checked at that point, not now.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (!loaded) {
                    loadDiscovery();
                }
            }
        });
        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Reports the page visit with the duration field, which this class inherits rather than
        // declares.
        SegmentUtils.trackSegmentEvent("P074发现页", SegmentUtils.withDuration(duration));

    }

    private void setupPullToRefresh() {
        // Ties the header's last-update time to this fragment.
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull reloads the first page, which replaces the list and resets the paging
                // cursor.
                loadDiscovery();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

        });
        // The header is both the displayed view and a UI handler, so it follows the pull distance
        // and refresh states.
        RefreshView header = new RefreshView(getActivity());
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);
    }

    private void loadCachedList() {
        SharedPreferences sp = getActivity().getSharedPreferences("explore", Context.MODE_PRIVATE);
        // Parses the JSON that onDestroyView stored back into Explore objects, banner rows
        // included.
        exploreList = new Gson().fromJson(sp.getString("discoveryList", "[]"), new TypeToken<ArrayList<Explore>>() {
        }.getType());
    }

    private void refreshList() {
        if (exploreList != null) {
            adapter.setExplores(exploreList);
            adapter.notifyDataSetChanged();
        }
    }

    public void loadDiscovery() {
        // The user id comes from the first UserProfile in the default Realm; the Realm is closed
        // right away because only the id string is kept.
        Realm realm = Realm.getDefaultInstance();
        String userId = realm.where(UserProfile.class).findFirst().getUserid();
        realm.close();
        // Asks for the first page at offset "0" with page size "20", authenticated with the
        // application's token.
        exploreModule.getDiacovery(userId, "0", "20",
                MyApplication.getInstance().getToken(), new Callback<ExploreListWrap>() {

                    @Override
                    public void success(ExploreListWrap exploreList, Response response) {
                        handleDiscovery(exploreList, response);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Responses can arrive after the fragment has left its activity; a null
                        // activity means the views may be gone, so the response is ignored.
                        if (getActivity() != null) {
                            ptrFrame.refreshComplete();
                            Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                        }
                    }

                    public void handleDiscovery(ExploreListWrap exploreList, Response response) {
                        if (getActivity() != null) {
                            ptrFrame.refreshComplete();
                            // Only a head code of 200 counts as success; otherwise the server's
                            // message is shown and the current list stays.
                            if (exploreList.getHead().getCode() == 200) {
                                ExploreFragment.this.exploreList = exploreList.getData().getDtos();
                                skip = exploreList.getData().getSkip();
                                count = exploreList.getData().getCount();
                                adapter.setExplores(ExploreFragment.this.exploreList);
                                adapter.notifyDataSetChanged();
                                loaded = true;
                                // The banner is fetched only after a successful first page, so it
                                // lands in the fresh list rather than one about to be replaced.
                                loadAnnounce();
                            } else {
                                Toast.makeText(getActivity(), exploreList.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                });
    }

    public void loadAnnounce() {
        AVQuery<AVObject> query = new AVQuery<>("announce_banner_android");
        // Bypasses the query cache, so the banner always reflects the server's current data.
        query.setCachePolicy(AVQuery.CachePolicy.NETWORK_ONLY);
        query.whereMatches("type", ExploreSalonAnnounce.TYPE_EXPLORE);
        // Newest first, and only the first result is used below.
        query.addDescendingOrder("createdAt");
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> objects, AVException e) {
                // A failed or empty query, or a detached fragment, leaves the list and the
                // chat-ready flag untouched.
                if (getActivity() != null && objects != null && objects.size() > 0) {
                    if (e == null) {
                        AVObject explore = objects.get(0);
                        ExploreSalonAnnounce exploreAnnounce = new ExploreSalonAnnounce();
                        String desc = explore.getString("desc");
                        String cover = explore.getString("cover");
                        Date startDate = explore.getDate("startDate");
                        Date endDate = explore.getDate("endDate");
                        boolean deleteable = explore.getBoolean("deletable");
                        String design = explore.getString("design");
                        String uri = explore.getString("uri");
                        String subDesc = explore.getString("subDesc");
                        boolean isAutoShow = explore.getBoolean("autoShow");
                        int intervalTime = explore.getInt("intervalTime");
                        int minVersion = explore.getInt("minVerion");
                        PackageInfo pi = null;
                        try {
                            pi = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        int version = pi.versionCode;
                        exploreAnnounce.setCover(cover);
                        exploreAnnounce.setDesc(desc);
                        exploreAnnounce.setStartTime(startDate);
                        exploreAnnounce.setEndTime(endDate);
                        exploreAnnounce.setUri(uri);
                        exploreAnnounce.setObjectId(explore.getObjectId());
                        exploreAnnounce.setType(explore.getString("type"));
                        exploreAnnounce.setDeletable(deleteable);
                        exploreAnnounce.setDesign(design);
                        exploreAnnounce.setSubDesc(subDesc);
                        exploreAnnounce.setAutoShow(isAutoShow);
                        exploreAnnounce.setIntervalTime(intervalTime);

                        String deletedObjectId = SharedPreferencesUtils.getInstance().getDeleteSalonAnnounceObjectIdAlt();
                        // Banners with a minVerion above this app's versionCode are ignored. For
                        // example, versionCode 42 with minVerion 40 passes, while minVerion 45
                        // does not.
                        if (version >= minVersion) {

                            // The active window includes the start time and excludes the end time.
                            if (System.currentTimeMillis() >= startDate.getTime() && System.currentTimeMillis() < endDate.getTime()) {
                                // Auto-open happens only when no fragment tagged guideFragment
                                // exists and intervalTime milliseconds have passed since the last
                                // auto-open. For example, last shown at 1,000,000 with
                                // intervalTime 3,600,000 means it opens again only once now
                                // exceeds 4,600,000.
                                if (exploreAnnounce.isAutoShow() && getFragmentManager().findFragmentByTag("guideFragment") == null) {
                                    long now = System.currentTimeMillis();
                                    if (now - SharedPreferencesUtils.getInstance().getLastExploreBannerShowTime() > exploreAnnounce.getIntervalTime()) {
                                        new UrlNavigator().navigate(Uri.parse(exploreAnnounce.getUri()), getContext());
                                        SharedPreferencesUtils.getInstance().setLastExploreBannerShowTime(now);
                                    }

                                }
                                // The chat-ready flag is true only for an in-window banner whose
                                // URI contains "pkActivity"; a banner outside its window also sets
                                // it false.
                                if (exploreAnnounce.getUri() != null && exploreAnnounce.getUri().contains("pkActivity")) {
                                    MyApplication.setChatReady(true);
                                } else {
                                    MyApplication.setChatReady(false);
                                }

                                // A banner whose object id matches the one stored as deleted stays
                                // out of the list; any other is added as a salon-announce row at
                                // index 0.
                                if (deletedObjectId == null || !deletedObjectId.equals(exploreAnnounce.getObjectId())) {
                                    Explore exploreObj = new Explore();
                                    exploreObj.setType(Explore.TYPE_SALON_ANNOUNCE);
                                    exploreObj.setExploreSalonAnnounce(exploreAnnounce);

                                    exploreList.add(0, exploreObj);

                                    adapter.notifyDataSetChanged();
                                }


                            } else {
                                MyApplication.setChatReady(false);
                            }
                        }
                    }
                }
            }
        });
    }

    public void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            // Computed once on first use, with -1 marking not yet computed, because the pixel
            // conversion needs the activity.
            int topOffset = -1;

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (topOffset == -1) {
                    topOffset = SimpleUtils.dpToPx(getActivity(), 15.0F);
                }

                // Rows tagged as delete or salon-announce items sit flush against the row above;
                // every other row gets a 15dp gap above it.
                if (view.getTag() != null && (view.getTag().equals(Explore.TYPE_DELETE) || view.getTag().equals(Explore.TYPE_SALON_ANNOUNCE))) {
                    outRect.top = 0;
                } else {
                    outRect.top = topOffset;
                }
            }


        });
        // The adapter starts on the cached list, so items show before the network responds.
        adapter = new ExploreAdapter(getActivity(), exploreList);
        adapter.setPageName("F100点击发现banner");
        adapter.setChangeListener(new ExploreAdapter.OnChangeListener() {
            @Override
            public void onChange() {
                // Any change the adapter reports triggers a full first-page reload.
                loadDiscovery();
            }
        });
        adapter.setArticalClick(new ExploreAdapter.ArticalClik() {
            @Override
            public void onArticleClick(Explore explore) {
                ArticleFragment fragment = new ArticleFragment();
                fragment.setArticleId(explore.getArticle_id());
                fragment.show(getChildFragmentManager(), "dialog");
            }

            @Override
            public void onArticleCommentClick(Explore explore) {
                ArticleFragment fragment = new ArticleFragment();
                fragment.setArticleId(explore.getArticle_id());
                // Same as an article click, but opened with source type 11.
                fragment.setSourceType(11);
                fragment.show(getChildFragmentManager(), "dialog");
            }
        });
        adapter.setBookListClick(new ExploreAdapter.BookListClick() {
            @Override
            public void onBookListClick(int commentCount) {
                SegmentUtils.trackWithContext(getActivity(), "M064开书单详情-评论", null);
                FragmentManager fm = getActivity().getSupportFragmentManager();
                MeBookListCommentFragment commentFragment = new MeBookListCommentFragment();
                commentFragment.setCommentCount(commentCount);
                commentFragment.show(fm, "dialogFragment");
            }
        });
        adapter.setShowThemeClick(new ExploreAdapter.ShowThemeClik() {
            @Override
            public void onShowThemeClick(Explore explore) {
                ShowActivity showActivity = new ShowActivity();
                // Show-theme rows carry the theme id in _id; other rows carry it in theme_id.
                if (explore.getType().equals(Explore.TYPE_SHOW_THEME)) {
                    showActivity.setThemeId(explore.get_id());
                } else {
                    showActivity.setThemeId(explore.getTheme_id());
                }
                showActivity.show(getFragmentManager(), "dialog");
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Blocks a second page request while one is running; both callbacks clear it, but only
            // while the fragment still has its activity.
            boolean loadingMore = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                layoutManager.findLastVisibleItemPosition();
                // Loads more only when scrolling has stopped with the last item visible, a cursor
                // exists and no request is running. For example, with 20 items, a last visible
                // position of 19 meets 19 >= 20 - 1.
                if (count > 0 && !loadingMore && exploreList != null &&
                        newState == RecyclerView.SCROLL_STATE_IDLE &&
                        layoutManager.findLastVisibleItemPosition() >= exploreList.size() - 1) {
                    loadingMore = true;
                    // The offset is skip + count sent as a string; the user id here comes from
                    // MyApplication.getUserProfile instead of Realm.
                    exploreModule.getDiacovery(MyApplication.getUserProfile().getUserid(), "" + (skip + count), "20",
                            MyApplication.getInstance().getToken(), new Callback<ExploreListWrap>() {
                                @Override
                                public void success(ExploreListWrap exploreList, Response response) {
                                    handleMore(exploreList, response);
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    if (getActivity() != null) {
                                        loadingMore = false;
                                        Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                                    }
                                }

                                public void handleMore(ExploreListWrap exploreList, Response response) {
                                    if (getActivity() != null) {
                                        if (exploreList.getHead().getCode() == 200) {

                                            // An empty page shows the adapter's end-of-list
                                            // footer, and if the response's count is 0, the count
                                            // check above stops further requests.
                                            if (exploreList.getData().getDtos().size() == 0) {
                                                adapter.setFootEmptyVisible(true);
                                                adapter.notifyDataSetChanged();
                                            }
                                            // Appends in place, so rows already shown, including
                                            // an inserted banner, keep their positions.
                                            ExploreFragment.this.exploreList.addAll(exploreList.getData().getDtos());
                                            skip = exploreList.getData().getSkip();
                                            count = exploreList.getData().getCount();
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            Toast.makeText(getActivity(), exploreList.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                                        }

                                        loadingMore = false;
                                    }
                                }
                            });
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stores the list as it stands, banner rows included, for the next loadCachedList; commit
        // writes synchronously before the views are released below.
        SharedPreferences sp = getActivity().getSharedPreferences("explore", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("discoveryList", gson.toJson(exploreList));
        editor.commit();
        ButterKnife.reset(this);
    }


    private ShelfLayerInfo convertFloor(Floor floor) {
        ShelfLayerInfo shelfLayerInfo = new ShelfLayerInfo();
        shelfLayerInfo.setBsid(floor.getBsid());
        shelfLayerInfo.setDesc(floor.getDesc());
        shelfLayerInfo.setId(floor.getFloor_id());
        shelfLayerInfo.setName(floor.getName());
        shelfLayerInfo.setUserid(floor.getUser_id());
        return shelfLayerInfo;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void scrollToTopAndRefresh() {
        // Posted so it runs after pending work on the frame's queue: the list jumps to position 0
        // first, then autoRefresh starts the pull-to-refresh, whose handler calls loadDiscovery.
        ptrFrame.post(new Runnable() {
            @Override
            public void run() {
                layoutManager.scrollToPositionWithOffset(0, 0);
                if (ptrFrame != null) {
                    ptrFrame.autoRefresh();
                }

            }
        });
    }


}
