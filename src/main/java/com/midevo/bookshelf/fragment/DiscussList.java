/*
 * Shows a full-screen list of discussion topics from the server, with pull-to-refresh, paging on
 * scroll and an add button. loadDiscussList fetches the first 20 topics and replaces the list;
 * reaching the last item while scrolling is idle requests the next 20 by offset and appends them.
 * The fields noMoreData, initialLoaded, pageOffset and the topics reference are shared by both
 * request paths. A full reload swaps in a new list and resets paging, and a page response checks
 * that it still belongs to the current list. A result code equal to R.id.discuss_del from a
 * started activity triggers a full reload.
 */
package com.midevo.bookshelf.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.PublishDiscuss;
import com.midevo.bookshelf.adapter.DiscussListAdapter;
import com.midevo.bookshelf.db.obj.UserProfile;
import com.midevo.bookshelf.model.Explore;
import com.midevo.bookshelf.model.Topic;
import com.midevo.bookshelf.model.wrapper.TopicListWrap;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.SimpleUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DiscussList extends BaseDialogFragment {


    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    @InjectView(R.id.ptrFrame)
    PtrClassicFrameLayout ptrFrame;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.booklist_add)
    ImageView add;
    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.layout1)
    RelativeLayout layout1;

    private DiscussListAdapter adapter;
    private RetroHelper.DiscussModule discussModule;
    /**
     * Set when a page comes back empty, which stops further paging until a full reload clears it.
     */
    private boolean noMoreData = false;
    //是否已经初始化加载过列表
    private boolean initialLoaded = false;
    /**
     * Shared with the adapter and replaced wholesale by loadDiscussList, so page callbacks compare
     * references to detect a reload.
     */
    private List<Topic> topics = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    /**
     * Holds the offset of the last requested page: 0 after a reload, 20 for the second page, 40
     * for the third. A failed page request rolls it back by 20.
     */
    private int pageOffset = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppTheme);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discusslist, null);
        ButterKnife.inject(this, view);
        discussModule = RetroHelper.createDiscussModule();
        setupRefresh();
        setupRecyclerView();
        // Deferred to a posted runnable and skipped when an earlier view of this fragment already
        // loaded, so the kept topics are shown again instead.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (!initialLoaded)
                    loadDiscussList();
            }
        });
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Sends a screen event with the duration field inherited from BaseDialogFragment.
        SegmentUtils.trackSegmentEvent("P044帮助与反馈页", SegmentUtils.withDuration(duration));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on the result code, not the request code, so the started activity signals a
        // deletion by returning R.id.discuss_del as its result.
        switch (resultCode) {
            case R.id.discuss_del:
                loadDiscussList();
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @OnClick(R.id.booklist_add)
    void onAddClick() {
        SegmentUtils.trackEvent("W022帮助与反馈－点击＋号新建", null);
        // Request code 1 is never checked; onActivityResult reacts to the result code alone.
        startActivityForResult(new Intent(getActivity(), PublishDiscuss.class), 1);
    }

    @OnClick(R.id.back)
    void onBackClick() {
        dismiss();
    }

    private void setupRefresh() {
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadDiscussList();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh only starts when the content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
    }

    public void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            // Holds -1 until first use; the dp-to-px value is computed once and then cached.
            int bottomSpacing = -1;

            @Override
            public void getItemOffsets(Rect outRect, View view,
                          RecyclerView parent, RecyclerView.State state) {
                if (bottomSpacing == -1) {
                    bottomSpacing = SimpleUtils.dpToPx(getActivity(), 15);
                }

                // Items tagged Explore.TYPE_DELETE get no extra spacing, while every other item
                // gets 15dp below it.
                if (view.getTag() != null && view.getTag().equals(Explore.TYPE_DELETE)) {
                    outRect.top = 0;
                } else {
                    outRect.bottom = bottomSpacing;
                }
            }
        });
        adapter = new DiscussListAdapter(getActivity(), topics);
        adapter.setFaqClickListener(new DiscussListAdapter.FaqClick() {
            @Override
            public void onHeaderClick() {
                new Faq().show(getFragmentManager(), "dialog");
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Stops a second page request from starting while one is in flight; both callbacks
            // clear it.
            boolean loading = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (!noMoreData && !loading && topics != null) {

                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Fires when the last completely visible position reaches the final topic,
                        // for example position 19 with 20 topics.
                        if (layoutManager.findLastCompletelyVisibleItemPosition()
                                >= topics.size() - 1) {
                            loading = true;
                            pageOffset += 20;
                            // Keeps the list reference that was current at request time. A reload
                            // in between replaces topics, so the callback can recognise a stale
                            // page.
                            final List<Topic> requestTopics = topics;
                            discussModule.getDiscussList(MyApplication.getUserProfile().getUserid(), pageOffset, "20",
                                    MyApplication.getInstance().getToken(), new Callback<TopicListWrap>() {
                                        @Override
                                        public void success(TopicListWrap topicListWrap, Response response) {
                                            loading = false;
                                            // Responses that arrive after the fragment has left
                                            // its activity, or after a full reload, are dropped.
                                            if (getActivity() != null && requestTopics == topics) {
                                                if (topicListWrap.getHead().getCode() == 200) {
                                                    topics.addAll(topicListWrap.getData());
                                                    adapter.notifyDataSetChanged();
                                                    // An empty page marks the end of the data; a
                                                    // non-empty one leaves paging open.
                                                    if (topicListWrap.getData().size() == 0) {
                                                        noMoreData = true;
                                                    }
                                                } else {
                                                    Toast.makeText(getActivity(), topicListWrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }

                                        @Override
                                        public void failure(RetrofitError error) {
                                            loading = false;
                                            // Rolls back only for the list this request was made
                                            // for, since a reload has already reset the offset to
                                            // 0.
                                            if (requestTopics == topics)
                                                pageOffset -= 20;
                                            if (getActivity() != null)
                                                Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                                        }
                                    });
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
     * Fetches offset 0 with page size 20 and replaces topics with the response list rather than
     * appending, then resets the paging state. The refresh indicator is stopped on both success
     * and failure while the fragment is still attached.
     */
    public void loadDiscussList() {

        Realm realm = Realm.getDefaultInstance();
        String userId = realm.where(UserProfile.class).findFirst().getUserid();
        realm.close();
        discussModule.getDiscussList(MyApplication.getUserProfile().getUserid(), 0, "20",
                MyApplication.getInstance().getToken(), new Callback<TopicListWrap>() {
                    @Override
                    public void success(TopicListWrap topicListWrap, Response response) {
                        if (getActivity() != null) {
                            ptrFrame.refreshComplete();
                            if (topicListWrap.getHead().getCode() == 200) {
                                // The adapter gets the new list object, so it and the paging code
                                // keep referring to the same list.
                                topics = topicListWrap.getData();
                                adapter.setTopics(topics);
                                adapter.notifyDataSetChanged();
                                initialLoaded = true;
                                noMoreData = false;
                                pageOffset = 0;
                            } else {
                                Toast.makeText(getActivity(), topicListWrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (getActivity() != null) {
                            ptrFrame.refreshComplete();
                            Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
