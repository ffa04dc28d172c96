/*
 * Lists the current user's recommendation messages in a dialog fragment that refreshes on pull and
 * loads more when scrolled to the end. After ButterKnife binds the views, onCreateView creates
 * otherModule, installs the scroll listener, refresh header and empty view, and posts
 * loadRecommendations 50 ms later. That method fetches the first 20 and hands them to
 * showRecommendations, which wraps the list in a new adapter. Later pages of 10 are appended to
 * the same list and the adapter is notified.
 */
package com.midevo.bookshelf.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.CumstomView.EmptyView;
import com.midevo.bookshelf.CumstomView.RefreshView;
import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.adapter.MyRecommendAdapter;
import com.midevo.bookshelf.model.Message;
import com.midevo.bookshelf.model.wrapper.MessageListWrap;
import com.midevo.bookshelf.network.RetroHelper;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The New Relic annotation and interface pair with the ApplicationStateMonitor calls in onStart
 * and onStop.
 */
@Instrumented
public class MyRecommendFragment extends DialogFragment implements TraceFieldInterface {
    @InjectView(R.id.recommenedListView)
    ListView recommendListView;
    @InjectView(R.id.ptrFrame)
    PtrClassicFrameLayout ptrFrame;
    @InjectView(R.id.emptyView)
    EmptyView emptyView;

    /**
     * Stays null until the first 200 response, so paging cannot start before then. Refreshes swap
     * in a new list object.
     */
    List<Message> recommendations;

    /**
     * Replaced by each showRecommendations call. Page results reach the screen through its
     * notifyDataSetChanged.
     */
    MyRecommendAdapter adapter;

    RetroHelper.OtherModule otherModule;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog style is set here because setStyle takes effect only before the dialog is
        // built.
        setStyle(STYLE_NORMAL, R.style.AppTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myrecommened, null);
        // All three setup calls below read fields that this fills, so it has to come first.
        ButterKnife.inject(this, view);

        otherModule = RetroHelper.createOtherModule();
        setupScrollListener();
        setupRefresh();
        setupEmptyView();

        // Deferring the first fetch by 50 ms moves it out of onCreateView onto ptrFrame's queue.
        ptrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadRecommendations();
            }
        }, 50);


        return view;
    }

    private void setupEmptyView() {
        emptyView.setImageResId(R.drawable.favor_empty);
        emptyView.setText(R.string.empty_hint_recommend);

    }

    private void setupRefresh() {
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-to-refresh reloads from offset 0, dropping any pages appended by scrolling.
                loadRecommendations();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);

            }
        });

        // Registered as both header and UI handler, so one view shows refresh progress and reacts
        // to it.
        RefreshView refreshView = new RefreshView(getActivity());
        ptrFrame.setHeaderView(refreshView);
        ptrFrame.addPtrUIHandler(refreshView);
    }

    private void setupScrollListener() {
        recommendListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            boolean atEnd = false;
            // Scoped to this listener, and loadRecommendations does not check it, so a refresh may
            // overlap a pending page request.
            boolean loading = false;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Load the next page once scrolling stops at the end of the list
                if (atEnd && recommendations != null && !loading && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // The offset is the number of items already held, so after the first 20 it
                    // asks for offset "20", count "10". Every change to idle while at the end
                    // issues one request, unless one is still pending.
                    loading = true;
                    // Snapshot of the list's identity, compared when the page arrives.
                    final List<Message> requested = recommendations;
                    otherModule.getMyRecommendList(MyApplication.getUserProfile().getUserid(), recommendations.size() + "", "10", MyApplication.getInstance().getToken(), new Callback<MessageListWrap>() {
                        @Override
                        public void success(MessageListWrap messageListWrap, Response response) {
                            // Reset first, outside the activity check, so a response after detach
                            // does not block later paging.
                            loading = false;
                            if (getActivity() != null) {
                                if (messageListWrap.getHead().getCode() == 200) {
                                    // If a refresh assigned a new list while this page was in
                                    // flight, the page is dropped rather than appended to the new
                                    // first 20.
                                    if (recommendations == requested) {
                                        recommendations.addAll(messageListWrap.getData());
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    Toast.makeText(getActivity(), messageListWrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                                }
                                // Stops the header as well, though no pull started this request.
                                ptrFrame.refreshComplete();
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            loading = false;
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                                ptrFrame.refreshComplete();
                            }
                        }
                    });
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // atEnd is true once the last visible row reaches the total: 15 + 5 >= 20 is true,
                // but 10 + 5 >= 20 is false.
                atEnd = (firstVisibleItem + visibleItemCount) >= totalItemCount;
            }
        });
    }

    /**
     * Requires recommendations to be non-null. It builds a new adapter on each call and shows
     * emptyView only when the list is empty.
     */
    public void showRecommendations() {

        adapter = new MyRecommendAdapter(getActivity(), recommendations);

        recommendListView.setAdapter(adapter);

        if (recommendations.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

    }

    /**
     * Always requests the first page, offset 0 and count 20, for both the posted initial load and
     * each pull-to-refresh.
     */
    final void loadRecommendations() {

        otherModule.getMyRecommendList(MyApplication.getUserProfile().getUserid(), "0", "20", MyApplication.getInstance().getToken(), new Callback<MessageListWrap>() {
            @Override
            public void success(MessageListWrap messageListWrap, Response response) {
                // Callbacks that run while getActivity() returns null do nothing, not even refreshComplete.
                if (getActivity() != null) {
                    // Only head code 200 counts as success. Otherwise the server's message is
                    // toasted and the current list stays.
                    if (messageListWrap.getHead().getCode() == 200) {
                        // The response's list becomes the one that paging later appends to.
                        recommendations = messageListWrap.getData();
                        showRecommendations();
                    } else {
                        Toast.makeText(getActivity(), messageListWrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    // Called for both success and error codes, and also in failure below, so the
                    // refresh header stops after each response handled while getActivity() is non-null.
                    ptrFrame.refreshComplete();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() != null) {
                    // Network failures show a fixed error string instead of a server message.
                    Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                    ptrFrame.refreshComplete();
                }
            }
        });
    }

    @OnClick(R.id.backImageButton)
    public void onBackClick() {
        // Closes this dialog when the injected back button is clicked.
        dismiss();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Tells New Relic's monitor that the fragment started, and onStop reports the matching
        // stop.
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
