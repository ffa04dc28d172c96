/*
 * Shows a full-screen dialog listing either the signed-in user's own posts (type 0) or the posts
 * they liked (type 1), with pull-to-refresh and more items loaded on scroll. onCreateView binds
 * the views, then sets the titles, the list and the refresh header before loadPosts fetches the
 * first page. Both loadPosts and the scroll listener go through requestPosts, which picks the
 * endpoint by type. The explores list, skip and count are shared state: a first-page load replaces
 * them, and each later page appends to the list and moves skip and count forward.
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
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
import com.midevo.bookshelf.utils.SegmentUtils;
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

public class MyPostFragment extends BaseDialogFragment {

    private static final String TAG = "MyPostFragment";
    /**
     * Each request asks for pageSize - 1 items, so 10 per page.
     */
    private final int pageSize = 11;
    @InjectView(R.id.backImageButton)
    ImageButton backImageButton;
    @InjectView(R.id.titleTextView)
    TextView titleTextView;
    @InjectView(R.id.mypost_list)
    RecyclerView mypostList;
    @InjectView(R.id.ptrFrame)
    PtrClassicFrameLayout ptrFrame;
    @InjectView(R.id.empty_message)
    TextView emptyMessage;
    @InjectView(R.id.emptyLay)
    LinearLayout emptyLay;
    /**
     * 0代表用户的贴子
     * 1代表用户赞过的文章
     */
    int type = 0;
    View.OnClickListener clickListener;
    private ExploreAdapter adapter;
    private ArrayList<Explore> explores = new ArrayList<>();
    private ApiService.MagicApi magicApi;
    /**
     * Paging cursor from the last response; the next page starts at skip + count, and a count of 0
     * stops further page loads.
     */
    private int skip;
    private int count;

    /**
     * Must be called before the view is created so the title and endpoint match; the value then
     * survives recreation through the saved state.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once per fragment instance from the current base URL; every request in this class
        // goes through it.
        magicApi = ApiService.MagicApiAdapter(Url.currentMagic);
        if (savedInstanceState != null) {
            type = savedInstanceState.getInt("type", type);
        }
        // The style has to be set in onCreate, before the dialog is built, so the dialog uses the
        // full app theme.
        setStyle(DialogFragment.STYLE_NORMAL,
                R.style.AppTheme);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("type", type);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mypost, null);
        ButterKnife.inject(this, view);
        updateTitleTexts();
        initList();
        initRefresh();
        // Runs after initList and initRefresh because the success callback uses the adapter, the
        // empty layout and ptrFrame.
        loadPosts();
        return view;
    }

    private void updateTitleTexts() {
        // Any other type value leaves the title and empty message as set in the layout.
        switch (type) {
            case 0:
                titleTextView.setText("我的话题");
                emptyMessage.setText("你还没有创建过话题");
                break;
            case 1:
                titleTextView.setText("我的赞");
                emptyMessage.setText("你还没有赞");
                break;
        }
    }

    private void initList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mypostList.setLayoutManager(layoutManager);
        adapter = new ExploreAdapter(getActivity(), new ArrayList<Explore>());
        // When the adapter reports a change, the whole list reloads from offset 0 rather than
        // patching the current page.
        adapter.setChangeListener(new ExploreAdapter.OnChangeListener() {
            @Override
            public void onChange() {
                loadPosts();
            }
        });
        // 设置item之间的间隔
        mypostList.addItemDecoration(new RecyclerView.ItemDecoration() {
            int spacing = -1;

            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {


                // Converted to pixels on first use, as 15dp, and then cached in the decoration.
                if (spacing == -1) {
                    spacing = SimpleUtils.dpToPx(getActivity(), 15.0F);
                }
                // Rows tagged as deleted get no bottom gap; all other rows are spaced 15dp from
                // the next row.
                if (view.getTag() != null && view.getTag().equals(Explore.TYPE_DELETE)) {
                    rect.top = 0;
                } else {
                    rect.bottom = spacing;
                }


            }
        });
        mypostList.setAdapter(adapter);
        mypostList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Set while a next-page request is in flight, so repeated idle events do not start
            // duplicate requests.
            boolean loading = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // Loads more only when scrolling stops with the last loaded row visible and the
                // previous response reported items; with 10 loaded rows, for example, position 9
                // must be visible.
                if (count > 0 && !loading && explores != null && newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findLastVisibleItemPosition() >= explores.size() - 1) {
                    // 当page值大于0且不是加载下一页时才加载

                    // 加载
                    loading = true;
                    // With skip 0 and count 10 from the first page, this asks for offset 10.
                    requestPosts(skip + count, new Callback<ExploreListWrap>() {
                        @Override
                        public void success(ExploreListWrap exploreListWrap, Response response) {
                            // A non-200 reply leaves skip, count and the list unchanged, so the
                            // same page is requested again on the next idle scroll.
                            if (response.getStatus() == 200) {

                                skip = exploreListWrap.getData().getSkip();
                                count = exploreListWrap.getData().getCount();
                                if (exploreListWrap.getData().getDtos() != null) {
                                    explores.addAll(exploreListWrap.getData().getDtos());
                                }
                                adapter.notifyDataSetChanged();
                            }
                            // Cleared on both success and failure so paging can resume.
                            loading = false;
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            loading = false;
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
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
        ButterKnife.reset(this);
    }

    private void initRefresh() {
        // Ties the library's last-update time to this fragment.
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                loadPosts();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the library's default check finds the content scrolled
                // to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        // The custom header is registered both as the header view and as a UI handler, so it
        // receives pull and refresh progress events.
        RefreshView refreshView = new RefreshView(getActivity());
        ptrFrame.setHeaderView(refreshView);
        ptrFrame.addPtrUIHandler(refreshView);


    }

    /**
     * 加载用户参与的贴子
     */
    private void loadPosts() {

        requestPosts(0, new Callback<ExploreListWrap>() {
            @Override
            public void success(ExploreListWrap exploreListWrap, Response response) {
                // Responses that arrive after the fragment is detached are dropped, so detached
                // views are not touched.
                if (getActivity() != null) {

                    // Replaces the shared list rather than clearing it, so it may become null when
                    // the response has no items; the scroll listener checks for that.
                    explores = exploreListWrap.getData().getDtos();
                    if (explores == null || explores.size() == 0) {
                        emptyLay.setVisibility(View.VISIBLE);
                    } else {
                        emptyLay.setVisibility(View.GONE);
                    }
                    // Resets the paging cursor to this first page so later loads continue from it.
                    skip = exploreListWrap.getData().getSkip();
                    count = exploreListWrap.getData().getCount();
                    adapter.setExplores(explores);
                    adapter.notifyDataSetChanged();
                    // Ends the pull-to-refresh animation, whether the load came from a pull, the
                    // initial view creation or an adapter change.
                    ptrFrame.refreshComplete();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() != null) {
                    // ptrFrame is checked because reset sets it to null when the view is
                    // destroyed.
                    if (ptrFrame != null) ptrFrame.refreshComplete();
                    Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Asks for a page of the user's own posts, or of the posts they liked when type is 1.
     */
    private void requestPosts(int offset, Callback<ExploreListWrap> callback) {
        // Any type other than 1 falls back to the user's own posts; the user id comes from the
        // application's stored profile.
        if (type == 1) {
            magicApi.getLike(MyApplication.getUserProfile().getUserid(), offset, pageSize - 1, callback);
        } else {
            magicApi.getMyPost(MyApplication.getUserProfile().getUserid(), offset, pageSize - 1, callback);
        }
    }

    @OnClick(R.id.backImageButton)
    public void onClick() {
        dismiss();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Sends a page-duration event named after the list that was shown; duration is inherited
        // from the base class.
        if (type == 0) {
            SegmentUtils.trackSegmentEvent("P090创建的话题页", SegmentUtils.withDuration(duration));
        } else {
            SegmentUtils.trackSegmentEvent("P091赞过的话题页", SegmentUtils.withDuration(duration));
        }
    }
}
