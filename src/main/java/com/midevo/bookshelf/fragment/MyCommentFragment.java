/*
 * Shows the current user's comment messages in a dialog fragment with pull-to-refresh and paging
 * on scroll. onCreateView binds the views, creates otherModule, sets up the empty view, scroll
 * listener and refresh header, then posts the first load 50 ms later. loadComments fetches the
 * first 20 and replaces comments, and showComments wraps that list in a new adapter. The scroll
 * listener appends further pages of 10 to the same list and notifies the adapter.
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
import com.midevo.bookshelf.adapter.MyCommentAdapter;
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

@Instrumented
public class MyCommentFragment extends DialogFragment implements TraceFieldInterface {

    @InjectView(R.id.commentListView)
    ListView commentListView;
    @InjectView(R.id.ptrFrame)
    PtrClassicFrameLayout ptrFrame;
    @InjectView(R.id.emptyView)
    EmptyView emptyView;

    /**
     * Null until the first successful load. Each refresh replaces the whole list, while paging
     * appends to it in place.
     */
    List<Message> comments;

    /**
     * Rebuilt by every showComments call. Paging only notifies it, so it must hold the current
     * comments list.
     */
    MyCommentAdapter adapter;

    /**
     * Created in onCreateView, before any load can be posted or triggered.
     */
    RetroHelper.OtherModule otherModule;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must be called before the dialog is built, so it is set in onCreate.
        setStyle(STYLE_NORMAL, R.style.AppTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_mycomment, null);

        // Must come before the setup calls below, which dereference the injected emptyView,
        // commentListView and ptrFrame.
        ButterKnife.inject(this, view);

        otherModule = RetroHelper.createOtherModule();
        setupEmptyView();
        setupScrollListener();
        setupRefresh();

        // Defers the first load 50 ms through ptrFrame's message queue instead of running it
        // inside onCreateView. It does not start the refresh header, but its callbacks still call
        // refreshComplete.
        ptrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadComments();
            }
        }, 50);


        return view;
    }

    private void setupEmptyView() {
        emptyView.setImageResId(R.drawable.bookreview_empty);
        emptyView.setText(R.string.empty_hint_comment);
    }

    /**
     * Always asks for offset 0, count 20, so it serves as both the initial load and the
     * pull-to-refresh action. Success replaces comments and rebuilds the list.
     */
    final void loadComments() {
        otherModule.getMyCommentList(MyApplication.getUserProfile().getUserid(), "0", "20", MyApplication.getInstance().getToken(), new Callback<MessageListWrap>() {
            @Override
            public void success(MessageListWrap messageListWrap, Response response) {
                // A response that arrives while getActivity() returns null is dropped, including the
                // refreshComplete call.
                if (getActivity() != null) {
                    // A head code other than 200 leaves comments and the shown list unchanged and
                    // toasts the server's message.
                    if (messageListWrap.getHead().getCode() == 200) {
                        comments = messageListWrap.getData();
                        showComments();
                    } else {
                        Toast.makeText(getActivity(), messageListWrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    ptrFrame.refreshComplete();
                }

            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                    ptrFrame.refreshComplete();
                }

            }
        });
    }

    private void setupRefresh() {
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadComments();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

                // A pull starts a refresh only when the content is at its top, using the library's
                // default test.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);

            }
        });

        // The same RefreshView is both the header and a UI handler, so it receives pull and
        // refresh state changes. getActivity() is non-null here because this runs from
        // onCreateView.
        RefreshView refreshView = new RefreshView(getActivity());
        ptrFrame.setHeaderView(refreshView);
        ptrFrame.addPtrUIHandler(refreshView);
    }

    private void setupScrollListener() {
        commentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Both flags live only in this listener, so a pull-to-refresh can run while a page
            // request is pending.
            boolean atEnd = false;
            boolean loadingMore = false;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Load the next page once scrolling stops at the end of the list
                if (atEnd && comments != null && !loadingMore && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // The offset is the number of items already held. After a first page of 20 the
                    // request is offset "20", count "10", and the next is "30". Each change to
                    // idle while at the end sends one request unless one is still pending.
                    loadingMore = true;
                    // Remembers which list object this page belongs to, for the identity check in
                    // success.
                    final List<Message> requested = comments;
                    otherModule.getMyCommentList(MyApplication.getUserProfile().getUserid(), comments.size() + "", "10", MyApplication.getInstance().getToken(), new Callback<MessageListWrap>() {
                        @Override
                        public void success(MessageListWrap messageListWrap, Response response) {
                            // Cleared before the activity check, so a response that arrives after
                            // detach still allows later page requests.
                            loadingMore = false;
                            if (getActivity() != null) {
                                if (messageListWrap.getHead().getCode() == 200) {
                                    // Appends to the same list the adapter from showComments
                                    // wraps, then notifies that adapter, unless a refresh has
                                    // replaced the list meanwhile.
                                    if (comments == requested) {
                                        comments.addAll(messageListWrap.getData());
                                        adapter.notifyDataSetChanged();
                                    }

                                } else {
                                    Toast.makeText(getActivity(), messageListWrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                                }
                                // Also stops the refresh header, even though paging did not start
                                // it.
                                ptrFrame.refreshComplete();
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            loadingMore = false;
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
                // With firstVisibleItem 12, 8 visible and 20 in total, 12 + 8 >= 20 sets atEnd,
                // while firstVisibleItem 0 leaves it false. An empty list gives 0 + 0 >= 0, so
                // atEnd is true there too.
                atEnd = (firstVisibleItem + visibleItemCount) >= totalItemCount;

            }
        });
    }


    /**
     * Needs comments to be non-null. Each call builds a fresh adapter and shows emptyView only
     * when the result is empty.
     */
    final void showComments() {
        adapter = new MyCommentAdapter(getActivity(), comments);
        commentListView.setAdapter(adapter);
        if (comments.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }


    }

    /**
     * Bound to backImageButton by the view injector. dismiss closes this dialog fragment.
     */
    @OnClick(R.id.backImageButton)
    public void onBackClick() {
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports start to the New Relic agent's ApplicationStateMonitor after the superclass
        // call, and onStop reports the matching stop.
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
