/*
 * Shows a user's book lists in a ListView inside a full-screen dialog, loading them from the
 * network module. onCreateView binds the views, fixes userId, creates the module, installs the
 * scroll and pull-to-refresh listeners, and queues the first loadBookList call. The first load and
 * every pull refresh replace favourList and build a new adapter through updateAdapter. The
 * bottom-scroll load instead refills the same list object and notifies the existing adapter, so it
 * depends on an earlier success having set both. setTargetUserId only takes effect when called
 * before the view is created.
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

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Full-screen dialog listing the book lists of one user. That user is the one passed to
 * setTargetUserId, or the signed-in user if none was passed. Pull-to-refresh reloads the list, and
 * letting a scroll settle at the bottom requests it again and replaces the list with the result.
 */
public class MyBookListFragment extends DialogFragment {
    /**
     * Null until the first successful load; a refresh replaces the reference, while a
     * bottom-scroll load clears and refills the object it holds.
     */
    private List<Favour> favourList;
    /**
     * Rebuilt by updateAdapter on the first load and on each refresh; the bottom-scroll load only
     * notifies whichever instance is current.
     */
    private MyFavourAdapter adapter;
    /**
     * Fixed in onCreateView from targetUserId or the signed-in profile, and sent with every
     * request.
     */
    private String userId;
    private RetroHelper.OtherModule module;
    @InjectView(R.id.favourListView)
    ListView favourListView;
    @InjectView(R.id.ptrFrame)
    PtrClassicFrameLayout ptrFrame;
    @InjectView(R.id.emptyView)
    EmptyView emptyView;
    @InjectView(R.id.titleTextView)
    TextView titleTextView;
    /**
     * Null means the signed-in user; it is read only in onCreateView.
     */
    private String targetUserId = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied in onCreate, before the dialog is built, so the dialog takes the app theme.
        setStyle(STYLE_NORMAL, R.style.AppTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_myfavour, null);
        // Must run before the setup calls below, which all use the injected views.
        ButterKnife.inject(this, root);
        if (targetUserId != null) {
            userId = targetUserId;
        } else {
            userId = MyApplication.getUserProfile().getUserid();
        }
        module = RetroHelper.createOtherModule();
        setupScrollListener();
        setupPullToRefresh();
        setupEmptyView();
        // The first load runs from the view's queue 50 ms later, after onCreateView has returned
        // root; later loads come from a pull refresh or from reaching the bottom of the list.
        ptrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadBookList();
            }
        }, 50);
        titleTextView.setText("发起的书单");
        return root;
    }

    private void setupEmptyView() {
        emptyView.setImageResId(R.drawable.favor_empty);
        emptyView.setText(R.string.empty_hint_favor);
    }

    private void setupPullToRefresh() {
        // Ties the header's last-update time to this fragment.
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                loadBookList();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list's content can be pulled down, as
                // judged by the library's default check.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        // header
        RefreshView header = new RefreshView(getActivity());
        // The header is both set as the header view and registered as a UI handler, so it is laid
        // out and is also told of pull and refresh state changes.
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);
    }

    /**
     * Fetches the whole list for userId with the current token; used for the first load and for
     * each pull refresh.
     */
    private void loadBookList() {
        module.getMyBookList(userId, MyApplication.getInstance().getToken(),
                new Callback<FavourListWrap>() {

                    @Override
                    public void success(FavourListWrap defaultWrap, Response response) {
                        handleBookList(defaultWrap, response);
                    }

                    public void handleBookList(FavourListWrap defaultWrap, Response response) {
                        // A reply that arrives after the fragment has left its activity is
                        // dropped, including the refreshComplete call.
                        if (getActivity() != null) {
                            // Success is judged by the code in the body's head, not the HTTP
                            // status; any other code shows the head's message and keeps the
                            // current list.
                            if (defaultWrap.getHead().getCode() == 200) {
                                for (int i = 0; i < defaultWrap.getData().size(); i++) {
                                    // Every item is marked "floor" before it reaches the adapter,
                                    // on this path and on the bottom-scroll path alike.
                                    defaultWrap.getData().get(i).setType("floor");
                                }
                                // Replaces the whole list.
                                favourList = defaultWrap.getData();
                                updateAdapter();
                            } else {
                                Toast.makeText(getActivity(), defaultWrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                            }
                            // Ends the refresh animation for both success and error codes; the
                            // failure path below does the same.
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

    private void setupScrollListener() {
        favourListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Both flags belong to this listener instance, not to the fragment.
            boolean isAtBottom = false;
            boolean isLoadingMore = false;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires on each settle at the bottom. It sends the same userId and token as
                // loadBookList and replaces favourList with the reply.
                if (!isLoadingMore && isAtBottom && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Set before the request, so further idle events at the bottom send nothing
                    // until the reply clears it.
                    isLoadingMore = true;
                    module.getMyBookList(userId,
                            MyApplication.getInstance().getToken(),
                            new Callback<FavourListWrap>() {

                                @Override
                                public void success(FavourListWrap defaultWrap, Response response) {
                                    handleBookList(defaultWrap, response);
                                }

                                public void handleBookList(FavourListWrap defaultWrap, Response response) {
                                    // Cleared first, before the activity check, so even a reply
                                    // that arrives after detach lets the next settle at the bottom
                                    // load again.
                                    isLoadingMore = false;
                                    if (getActivity() != null) {
                                        if (defaultWrap.getHead().getCode() == 200) {
                                            // The reply is the full list, so it replaces the
                                            // current one in place, keeping the scroll position.
                                            // Relies on favourList and adapter having been set by
                                            // an earlier successful load.
                                            for (int i = 0; i < defaultWrap.getData().size(); i++) {
                                                defaultWrap.getData().get(i).setType("floor");
                                            }
                                            favourList.clear();
                                            favourList.addAll(defaultWrap.getData());
                                            // Only the existing adapter is notified; emptyView
                                            // keeps whatever visibility updateAdapter last gave
                                            // it.
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            Toast.makeText(getActivity(), defaultWrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                                        }
                                        // refreshComplete is called here too, although this load
                                        // was not started by a pull.
                                        ptrFrame.refreshComplete();
                                    }
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    isLoadingMore = false;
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
                // An empty list counts as at the bottom, since 0 + 0 >= 0. With 10 rows, 5 visible
                // and the first visible at 5, 5 + 5 >= 10 is true; with the first visible at 4 it
                // is false.
                isAtBottom = (firstVisibleItem + visibleItemCount >= totalItemCount);
            }
        });
    }

    /**
     * Needs favourList to be set. Builds a fresh adapter over that list, which the bottom-scroll
     * load later refills, and shows emptyView only when the list has no items.
     */
    public void updateAdapter() {
        adapter = new MyFavourAdapter(getActivity(), favourList);
        favourListView.setAdapter(adapter);
        if (favourList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Reached from the back button's debouncing listener; dismissing closes the dialog.
     */
    @OnClick(R.id.backImageButton)
    public void onBackClicked() {
        dismiss();
    }

    /**
     * Stores the user whose lists to show; it is read only in onCreateView, so a later call has no
     * effect on a view that already exists.
     */
    public void setTargetUserId(String utId) {
        this.targetUserId = utId;
    }
}
