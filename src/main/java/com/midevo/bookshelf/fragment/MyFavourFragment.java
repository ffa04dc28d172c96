/*
 * Shows one user's book lists in a full-screen dialog with pull-to-refresh and paging by scroll.
 * The caller picks the list through setMenuId, setOtherUserId and setPronoun before the view is
 * created, because onCreateView reads them to choose the user id, and initTitle turns menuId into
 * the request type, title and empty texts. loadFavours fetches the first page of 20 and builds a
 * fresh adapter, and the scroll listener fetches later pages at steps of 20 and appends them to
 * the same favourList. The publish dialog opened from the add button receives picked books through
 * onActivityResult.
 */
package com.midevo.bookshelf.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.CumstomView.EmptyView;
import com.midevo.bookshelf.CumstomView.RefreshView;
import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.adapter.MyFavourAdapter;
import com.midevo.bookshelf.model.Favour;
import com.midevo.bookshelf.model.wrapper.FavourListWrap;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.Tools;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyFavourFragment extends BaseDialogFragment {
    @InjectView(R.id.favourListView)
    ListView favourListView;
    @InjectView(R.id.ptrFrame)
    PtrClassicFrameLayout ptrFrame;
    @InjectView(R.id.emptyView)
    EmptyView emptyView;
    @InjectView(R.id.titleTextView)
    TextView title;
    @InjectView(R.id.empty_message)
    TextView emptyMessage;
    @InjectView(R.id.emptyLay)
    LinearLayout emptyLay;
    @InjectView(R.id.add)
    ImageView createBooklist;

    /**
     * Created in onCreateView before the first load; both the first-page and the next-page
     * requests go through it.
     */
    private RetroHelper.OtherModule otherModule;

    private MyFavourAdapter adapter;
    private List<Favour> favourList;
    /**
     * When non-null it replaces the user id from MyApplication's profile for every request and
     * makes initTitle pick the other default pronoun.
     */
    private String otherUserId = null;
    /**
     * Defaults to attention_book_list, which no case in initTitle or onDetach handles, so that
     * list keeps the request type "follow" and records no page event on detach.
     */
    private int menuId = R.id.attention_book_list;
    /**
     * Shared with the paging callbacks: true while a next-page request is in flight, so idle
     * events at the end of the list start at most one request.
     */
    private boolean loading = false;
    /**
     * Start index of the last page asked for; reset to 0 by each full load, raised by 20 before a
     * page request and lowered by 20 again if that request fails.
     */
    private int offset = 0;

    /**
     * Base of the toast shown when a next page comes back empty; initTitle appends the
     * list-specific ending.
     */
    private String moreHint = "已经没有更多的";
    private String requestType;
    private String pronoun = null;

    public void setPronoun(String pronoun) {
        this.pronoun = pronoun;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    private String userId;
    private String subtitle;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, and the views are injected before any code
        // below touches them.
        View view = inflater.inflate(R.layout.fragment_myfavour, null);
        ButterKnife.inject(this, view);
        if (otherUserId != null) {
            userId = otherUserId;
        } else {
            userId = MyApplication.getUserProfile().getUserid();
        }
        // initTitle must run before the first load, since it sets the requestType that loadFavours
        // sends.
        initTitle();

        otherModule = RetroHelper.createOtherModule();
        setupScrollListener();
        setupPtrFrame();
        setupEmptyView();
        // The first load is posted 50 ms later on ptrFrame rather than run here, so it starts
        // after onCreateView has returned the view.
        ptrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadFavours();
            }
        }, 50);
        return view;
    }

    /**
     * Derives requestType, title, empty message and end-of-list hint from menuId; an unmatched
     * menuId keeps "follow" and the default empty text. A pronoun given through setPronoun wins
     * over the default chosen from otherUserId.
     */
    private void initTitle() {
        if (pronoun == null) {
            if (otherUserId != null) {
                pronoun = "他";
            } else {
                pronoun = "你";
            }
        }
        requestType = "follow";
        emptyMessage.setText(pronoun + "还没有发布过任何晒书");
        switch (menuId) {
            case R.id.like_book_list:
                requestType = "favour";
                // Only this case records a page event on opening; onDetach records one for each of
                // the three cases.
                SegmentUtils.trackSegmentEvent("P042我－赞过书单页", null);
                title.setText(R.string.myLikeRecommend);
                emptyMessage.setText(pronoun + "还没有赞过任何书单");
                moreHint = moreHint + "赞过的书单了";
                break;
            case R.id.own_recommend:
                requestType = "recommend";
                title.setText("我的书单");
                // Only the own-list case shows the add button for creating a book list.
                createBooklist.setVisibility(View.VISIBLE);
                emptyMessage.setText(pronoun + "还没有创建过任何书单");
                moreHint = moreHint + "书单了";
                break;
            case R.id.show_book_list:
                requestType = "show";
                title.setText("我的晒书");
                emptyMessage.setText(pronoun + "还没有发布过任何晒书");
                moreHint = moreHint + "晒书了";

                break;
        }

    }

    @OnClick(R.id.add)
    public void createBookList(){
        SegmentUtils.trackEvent("W038我的书单－新建", null);

        // Each tap replaces the stored dialog with a new one, and onActivityResult forwards
        // results only to the dialog stored here.
        publishFragment = new PublishBookListFragment();
        publishFragment.show(getChildFragmentManager(),"dialogFragment");
    }

    private PublishBookListFragment publishFragment;

    @Override
    public void onDetach() {
        super.onDetach();
        // Records the page event matching menuId together with duration; any other menu id records
        // nothing.
        switch (menuId){
            case R.id.like_book_list:
                SegmentUtils.trackSegmentEvent("P042我－赞过书单页", SegmentUtils.withDuration(duration));
                break;
            case R.id.own_recommend:
                SegmentUtils.trackSegmentEvent("P041我－创建书单页", SegmentUtils.withDuration(duration));
                break;
            case R.id.show_book_list:
                SegmentUtils.trackSegmentEvent("P043我－晒书页", SegmentUtils.withDuration(duration));
                break;
        }
    }

    private void setupEmptyView() {
        emptyView.setImageResId(R.drawable.favor_empty);
        emptyView.setText(R.string.empty_hint_favor);
    }

    private void setupPtrFrame() {
        // Pull-down is allowed only when the list cannot scroll further up, and a pull reloads the
        // first page through loadFavours.
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, view, view1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                loadFavours();
            }
        });

        // The same RefreshView serves as the header and as a UI handler, so it is drawn above the
        // list and also follows the pull progress.
        RefreshView headerView = new RefreshView(getActivity());

        ptrFrame.setHeaderView(headerView);
        ptrFrame.addPtrUIHandler(headerView);
    }

    private void loadFavours() {
        // Always asks for offset "0" and 20 items, so a pull-to-refresh replaces the list rather
        // than extending it.
        otherModule.getMyFavourList(requestType, userId, "0", "20", MyApplication.getInstance().getToken(), new Callback() {
            @Override
            public void success(Object o, Response response) {
                onFavoursLoaded((FavourListWrap) o, response);
            }

            public void onFavoursLoaded(FavourListWrap favourListWrap, Response response) {
                // The reply can arrive after the fragment has left its activity, and the callback
                // then returns without touching any view.
                if(getActivity() == null ) return;
                // A non-200 head code keeps the current list and shows the server message; in both
                // branches the refresh header is closed at the end.
                if (favourListWrap.getHead().getCode() == 200) {
                    favourList = favourListWrap.getData();
                    // offset returns to 0, so the next scroll to the end asks for offset 20 again.
                    offset = 0;
                    // A null or empty first page shows emptyLay, creates no adapter and takes any
                    // earlier one off the list.
                    if (favourList == null || favourList.size() == 0) {
                        emptyLay.setVisibility(View.VISIBLE);
                        favourListView.setAdapter(null);
                    } else {
                        emptyLay.setVisibility(View.GONE);
                        setupAdapter();
                    }
                } else {
                    Toast.makeText(getActivity(), favourListWrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                }
                ptrFrame.refreshComplete();
            }

            @Override
            public void failure(RetrofitError error) {
                if(getActivity() == null ) return;
                System.out.println(error.getMessage());
                Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                ptrFrame.refreshComplete();
            }
        });
    }

    private void setupScrollListener() {
        favourListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Updated on every scroll so the idle event below knows whether the last item was in
            // view.
            boolean scrolledToEnd = false;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // A page is fetched only once scrolling stops with the end in view and no page
                // request pending.
                if (scrolledToEnd && scrollState == SCROLL_STATE_IDLE) {
                    if (loading)
                        return;
                    loading = true;
                    // After a full load offset is 0, so the first page request sends offset "20"
                    // with size "20", and the next one sends "40".
                    offset += 20;
                    // Remembers the list this page belongs to; a refresh that finishes first swaps
                    // favourList for a new list, and the page is then dropped.
                    final List<Favour> requested = favourList;
                    otherModule.getMyFavourList(requestType, userId, offset + "", "20", MyApplication.getInstance().getToken(), new Callback() {
                        @Override
                        public void success(Object o, Response response) {
                            onMoreFavoursLoaded((FavourListWrap) o, response);
                        }

                        public void onMoreFavoursLoaded(FavourListWrap favourListWrap, Response response) {
                            if(getActivity() == null ) return;
                            if (favourListWrap.getHead().getCode() == 200) {
                                if (favourListWrap.getData() == null || favourListWrap.getData().size() == 0) {
                                    // An empty page only shows moreHint and leaves the list
                                    // unchanged.
                                    Tools.showToast(getActivity(), moreHint);
                                } else if (favourList == requested) {
                                    // Appends to favourList, the list handed to the adapter in
                                    // setupAdapter, unless a refresh has replaced it meanwhile.
                                    favourList.addAll(favourListWrap.getData());
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                Toast.makeText(getActivity(), favourListWrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                            }
                            // loading is cleared after any reply handled here, so the next idle
                            // event at the end can fetch again.
                            loading = false;
                            ptrFrame.refreshComplete();
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            if(getActivity() == null ) return;
                            loading = false;
                            // Undoes the raise made before the request, so from offset 40 a
                            // failure returns to 20 and the next try asks for 40 again.
                            offset -= 20;
                            Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                            ptrFrame.refreshComplete();
                        }
                    });
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the last visible row reaches the item count, for example first visible
                // 12 plus 8 visible against 20 items.
                scrolledToEnd = (firstVisibleItem + visibleItemCount >= totalItemCount);
            }
        });
    }

    /**
     * Builds a new adapter over favourList itself, which later pages append to; from
     * onFavoursLoaded the list is never empty, so emptyView ends up hidden there.
     */
    public void setupAdapter() {
        adapter = new MyFavourAdapter(getActivity(), favourList);
        adapter.setListType(menuId);
        favourListView.setAdapter(adapter);
        if (favourList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.backImageButton)
    public void back() {
        dismiss();
    }

    public void setOtherUserId(String otherUserId) {
        this.otherUserId = otherUserId;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the injected view fields through the view injector's reset once the view is gone.
        ButterKnife.reset(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // hand picked books over to the open publish dialog
        switch (resultCode){
            case 71:
                if (publishFragment != null && publishFragment.isVisible()) {
                    publishFragment.addBooksFromIntent(data);
                }
                break;
            case 72:
                if (publishFragment != null && publishFragment.isVisible()) {
                    publishFragment.addBooksFromIntent(data);
                }

                break;
        }
    }
}
