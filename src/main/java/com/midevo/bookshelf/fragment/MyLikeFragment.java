/*
 * Shows the liked items of the user in MyApplication's profile, in a full-screen dialog with a
 * vertical RecyclerView, pull-to-refresh and paging by scroll. onCreateView sets up the list and
 * adapter first, then starts loadLikes, whose reply replaces exploreList and stores the server's
 * skip and count. The scroll listener then requests pages of 10 starting at skip plus count and
 * appends them to exploreList. Tapping an item or its comment opens ArticleFragment for that
 * article.
 */
package com.midevo.bookshelf.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.CumstomView.RefreshView;
import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.adapter.ExploreAdapter;
import com.midevo.bookshelf.model.Explore;
import com.midevo.bookshelf.model.wrapper.ExploreListWrap;
import com.midevo.bookshelf.network.ApiService;
import com.midevo.bookshelf.utils.SimpleUtils;
import com.midevo.bookshelf.utils.Url;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyLikeFragment extends DialogFragment {
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    @InjectView(R.id.ptrFrame)
    PtrClassicFrameLayout ptrFrame;
    @InjectView(R.id.emptyLay)
    LinearLayout emptyLay;

    private ExploreAdapter adapter;
    private ArrayList<Explore> exploreList = new ArrayList<>();
    private ApiService.MagicApi api;

    private LinearLayoutManager layoutManager;
    /**
     * skip and count echo the paging values of the latest reply; the next page starts at their
     * sum, and a count of 0 stops further paging.
     */
    int skip;
    int count;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_like, container, false);
        ButterKnife.inject(this, view);
        api = ApiService.MagicApiAdapter(Url.currentMagic);
        // setupRecyclerView must run before loadLikes, because the reply calls adapter.setExplores
        // and the adapter is created there.
        setupRecyclerView();
        loadLikes();
        setupPtrFrame();
        return view;
    }


    private void loadLikes() {
        // Always asks for the first 10 items, so a pull-to-refresh replaces the list; unlike
        // paging, this reply is used without checking the HTTP status.
        api.getLike(MyApplication.getUserProfile().getUserid(), 0, 10, new Callback<ExploreListWrap>() {
            @Override
            public void success(ExploreListWrap exploreListWrap, Response response) {
                onLikesLoaded(exploreListWrap, response);
            }

            public void onLikesLoaded(ExploreListWrap exploreListWrap, Response response) {
                if (getActivity() == null) return;
                // exploreList now points at the reply's list, which is handed to the adapter below
                // and which later pages append to.
                exploreList = exploreListWrap.getData().getDtos();
                if (exploreList == null || exploreList.size() == 0) {
                    emptyLay.setVisibility(View.VISIBLE);
                } else {
                    emptyLay.setVisibility(View.GONE);
                }
                skip = exploreListWrap.getData().getSkip();
                count = exploreListWrap.getData().getCount();
                adapter.setExplores(exploreList);
                adapter.notifyDataSetChanged();
                ptrFrame.refreshComplete();
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() == null) return;
                ptrFrame.refreshComplete();
                Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ExploreAdapter(getActivity(), new ArrayList<Explore>());
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            // Computed on the first call, once an activity is there to convert 15 dp to pixels,
            // and reused after that.
            int spacing = -1;

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (spacing == -1) {
                    spacing = SimpleUtils.dpToPx(getActivity(), 15);
                }
                // Rows tagged Explore.TYPE_DELETE get no gap below them; every other row gets the
                // 15 dp spacing at its bottom.
                if (view.getTag() != null && view.getTag().equals(Explore.TYPE_DELETE)) {
                    outRect.top = 0;
                } else {
                    outRect.bottom = spacing;
                }
            }
        });
        recyclerView.setAdapter(adapter);

        adapter.setArticalClick(new ExploreAdapter.ArticalClik() {
            @Override
            public void onArticleClick(Explore explore) {
                ArticleFragment articleFragment = new ArticleFragment();
                articleFragment.setArticleId(explore.getArticle_id());
                articleFragment.show(getChildFragmentManager(), "dialog");
            }

            @Override
            public void onArticleCommentClick(Explore explore) {
                ArticleFragment articleFragment = new ArticleFragment();
                articleFragment.setArticleId(explore.getArticle_id());
                // The comment tap differs from the article tap only by this source type passed to
                // ArticleFragment.
                articleFragment.setSourceType(11);
                articleFragment.show(getChildFragmentManager(), "dialog");
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Blocks a second page request while one is in flight; cleared on success or failure.
            public boolean loadingMore;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads more only when the last reply had a positive count, no page request is
                // pending, scrolling has stopped and the last item is visible; with 10 items, a
                // last visible position of 9 qualifies.
                if (count > 0 && !loadingMore && exploreList != null && newState == RecyclerView.SCROLL_STATE_IDLE
                        && layoutManager.findLastVisibleItemPosition() >= exploreList.size() - 1) {
                    loadingMore = true;
                    // After the first load returns skip 0 and count 10, this asks for 10 items
                    // starting at offset 10.
                    api.getLike(MyApplication.getUserProfile().getUserid(), skip + count, 10, new Callback<ExploreListWrap>() {
                        @Override
                        public void success(ExploreListWrap exploreListWrap, Response response) {
                            onMoreLikesLoaded(exploreListWrap, response);
                        }

                        public void onMoreLikesLoaded(ExploreListWrap exploreListWrap, Response response) {
                            if (getActivity() == null) return;
                            // Only an HTTP 200 reply updates skip, count and the list; a null dtos
                            // list still updates the paging values.
                            if (response.getStatus() == 200) {
                                skip = exploreListWrap.getData().getSkip();
                                count = exploreListWrap.getData().getCount();
                                if (exploreListWrap.getData().getDtos() != null) {
                                    exploreList.addAll(exploreListWrap.getData().getDtos());
                                }
                                adapter.notifyDataSetChanged();
                            }
                            loadingMore = false;
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            if (getActivity() == null) return;
                            loadingMore = false;
                            Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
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

    @OnClick(R.id.backImageButton)
    public void onBackClick() {
        dismiss();
    }

    private void setupPtrFrame() {
        // A pull is allowed only when the list is at its top, and it reloads the first page
        // through loadLikes.
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, view, view1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                loadLikes();
            }
        });

        RefreshView headerView = new RefreshView(getActivity());

        ptrFrame.setHeaderView(headerView);
        ptrFrame.addPtrUIHandler(headerView);
    }
}
