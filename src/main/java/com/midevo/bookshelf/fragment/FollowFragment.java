/*
 * Shows the users that a given user follows, as a pull-to-refresh list that pages 20 at a time.
 * onCreateView binds the views, wires the header, refresh handler and empty view, then schedules
 * the first load. loadFollowList fetches the first page into the host activity's followedList, and
 * bindAdapter rebuilds the adapter over that list. The scroll listener appends later pages using
 * the server's skip and count. Tapping a row opens a profile or sends a follow or unfollow
 * request, and both paths update the shared list and the global follow counter through the
 * activity.
 */
package com.midevo.bookshelf.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.CumstomView.EmptyView;
import com.midevo.bookshelf.CumstomView.RefreshView;
import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.PersonalInfoActivity;
import com.midevo.bookshelf.activity.UserRelationshipActivity;
import com.midevo.bookshelf.adapter.FollowAdapter;
import com.midevo.bookshelf.model.FollowRelationship;
import com.midevo.bookshelf.model.wrapper.AddFriendListWrap;
import com.midevo.bookshelf.model.wrapper.BaseWrap;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FollowFragment extends RelationshipFragment {

    @InjectView(R.id.userListView)
    ListView userListView;
    @InjectView(R.id.ptrFrame)
    PtrClassicFrameLayout ptrFrame;
    @InjectView(R.id.emptyView)
    EmptyView emptyView;

    /**
     * Host activity. It owns the shared followedList, the network module and the count reload, so
     * every load and toggle goes through it.
     */
    private UserRelationshipActivity activity;
    private FollowAdapter adapter;
    private ProgressDialog progressDialog;
    /**
     * Paging state from the last response. The next page starts at skip + count, and a count of 0
     * stops further paging.
     */
    private int skip, count;
    /**
     * Header text set through setFollowCount. When it is null the title shows no number.
     */
    private String followCount;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_follow, null);
        ButterKnife.inject(this, view);
        // The cast requires the host to be a UserRelationshipActivity. The module is created here,
        // before any request below uses it.
        activity = (UserRelationshipActivity) getActivity();
        activity.addFriendModule = RetroHelper.createAddFriend();
        setupHeader();
        setupRefresh();
        setupEmptyView();
        setupProgressDialog();
        // Posting the first load 50 ms later runs it after onCreateView has returned and the setup
        // above has finished.
        ptrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadFollowList();
            }
        }, 50);
        return view;
    }

    private void setupEmptyView()
    {
        emptyView.setImageResId(R.drawable.relationship_empty);
        emptyView.setText(R.string.empty_hint_follow);
    }

    private void loadFollowList() {
        // Always asks for the first page, offset "0" and 20 items, and replaces the list. A
        // pull-to-refresh therefore drops any pages appended by scrolling.
        activity.addFriendModule.getFollowListV5(MyApplication.getInstance().getToken(), MyApplication.getUserProfile().getUserid(), activity.getRequestUserId(), "0", "20", new Callback<AddFriendListWrap>() {
            @Override
            public void success(AddFriendListWrap addFriendListWrap, Response response) {
                // The fragment may have been detached while the request ran. In that case
                // getActivity() is null and no view is touched.
                if (getActivity() == null) return;
                // Only a head code of 200 counts as success. Any other code shows the server's
                // message and keeps the old list.
                if (addFriendListWrap.getHead().getCode() == 200) {
                    activity.followedList = addFriendListWrap.getData().getUsers();
                    skip = addFriendListWrap.getData().getSkip();
                    count = addFriendListWrap.getData().getCount();
                    bindAdapter();
                } else {
                    Toast.makeText(getActivity(), addFriendListWrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                }
                // Ends the refresh header's animation whether or not the code was 200.
                ptrFrame.refreshComplete();
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() == null) return;
                Toast.makeText(activity, "网络请求出错", Toast.LENGTH_LONG).show();
                ptrFrame.refreshComplete();
            }
        });
    }

    private void setupRefresh() {
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadFollowList();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Lets a pull start only when the list content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        RefreshView header = new RefreshView(getActivity());
        ptrFrame.setHeaderView(header);
        // The header is both drawn and registered as a UI handler, so it receives pull and refresh
        // state changes.
        ptrFrame.addPtrUIHandler(header);
    }

    private void setupProgressDialog() {
        progressDialog = new ProgressDialog(getActivity());
        // The dialog cannot be cancelled, so it stays up until a follow or unfollow callback
        // dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    /**
     * 初始化listView的表头
     */
    private void setupHeader() {
        View lable = LayoutInflater.from(getActivity()).inflate(R.layout.user_relationship_lable, null);
        TextView titleView = (TextView) lable.findViewById(R.id.title);
        // setFollowCount must be called before the view is created for the title to include the count.
        if (followCount != null) {
            titleView.setText("关注 " + followCount);
        } else
            titleView.setText("关注 ");
        // The label becomes the list's first item, so totalItemCount in onScroll counts it too.
        userListView.addHeaderView(lable);

        // 滚动到底自动加载下一页
        userListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // State for this listener only. It tracks whether the last row is on screen and
            // whether a page request is in flight, so repeated idle events don't send it twice.
            boolean lastItemVisible = false, loading = false;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page only when scrolling stops at the bottom, the last response
                // had items, and no request is pending.
                if (lastItemVisible && count > 0 && !loading && scrollState == SCROLL_STATE_IDLE) {
                    loading = true;
                    // The offset is skip + count from the last response. For example, skip 0 and
                    // count 20 ask for 20 more items starting at offset 20.
                    activity.addFriendModule.getFollowListV5(MyApplication.getInstance().getToken(), MyApplication.getUserProfile().getUserid(), activity.getRequestUserId(), "" + (skip + count), "20", new Callback<AddFriendListWrap>() {
                        @Override
                        public void success(AddFriendListWrap addFriendListWrap, Response response) {
                            if (getActivity() == null) return;
                            if (addFriendListWrap.getHead().getCode() == 200) {
                                // Appends instead of replacing, then notifies the existing adapter
                                // rather than building a new one.
                                activity.followedList.addAll(addFriendListWrap.getData().getUsers());
                                skip = addFriendListWrap.getData().getSkip();
                                count = addFriendListWrap.getData().getCount();
                                adapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(getActivity(), addFriendListWrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                            }
                            // Clearing loading on both outcomes lets the next idle scroll at the
                            // bottom try again.
                            loading = false;
                            ptrFrame.refreshComplete();
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            if (getActivity() == null) return;
                            Toast.makeText(activity, "网络请求出错", Toast.LENGTH_LONG).show();
                            loading = false;
                            ptrFrame.refreshComplete();
                        }
                    });
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the visible range reaches the last item. For example, first 15,
                // visible 6 and total 21 give 21 >= 21.
                lastItemVisible = (firstVisibleItem + visibleItemCount >= totalItemCount);
            }
        });
    }

    /**
     * 初始化adapter并绑定
     */
    public void bindAdapter() {
        // A null list leaves the current adapter and empty view as they are.
        if (activity.followedList != null) {
            // A new adapter is built on every full load, and the click listeners below are
            // attached to that new adapter.
            adapter = new FollowAdapter(getActivity(), activity.followedList);
            // Follow buttons show only when viewing another user's list, not the signed-in user's
            // own list.
            if (!activity.getRequestUserId().equals(MyApplication.getUserProfile().getUserid())) {
                adapter.setShowAddButton(true);
            }
            userListView.setAdapter(adapter);
            // With zero users the empty view shows its image and hint. Otherwise it is hidden.
            if (activity.followedList.size() == 0) {
                emptyView.setImageResId(R.drawable.relationship_empty);
                emptyView.setText(R.string.empty_hint_follow);
                emptyView.setVisibility(View.VISIBLE);
            }else
                emptyView.setVisibility(View.GONE);
            adapter.setHeadClickListener(new FollowAdapter.OnHeadClickListener() {
                @Override
                public void onHeadClick(int position) {
                    MobclickAgent.onEvent(getActivity(), "ViewOthersBookshelf");
                    Intent intent = new Intent(getActivity(), PersonalInfoActivity.class);
                    // Passes the tapped user's id, name and avatar to the profile screen.
                    intent.putExtra("user_id", activity.followedList.get(position).getUser_id());
                    intent.putExtra("user_name", activity.followedList.get(position).getUser_name());
                    intent.putExtra("avatar", activity.followedList.get(position).getAvatar());
                    getActivity().startActivity(intent);
                }
            });

            adapter.setStatusClickListener(new FollowAdapter.OnStatusClickListener() {
                @Override
                public void onStatusClick(final int position) {
                    // The signed-in user is the follower and the tapped user is the one followed.
                    // The row's current isFollow flag chooses between follow and unfollow.
                    FollowRelationship followRelationship = new FollowRelationship(MyApplication.getUserProfile().getUserid(), activity.followedList.get(position).getUser_id());
                    if (!activity.followedList.get(position).isFollow()) {
                        progressDialog.setMessage(getActivity().getResources().getString(R.string.follow) + "...");
                        progressDialog.show();
                        MobclickAgent.onEvent(getActivity(), "ClickFollow");
                        activity.addFriendModule.follow(MyApplication.getInstance().getToken(), followRelationship, new Callback<BaseWrap>() {
                            @Override
                            public void success(BaseWrap baseWrap, Response response) {
                                if (getActivity() == null) return;
                                if (baseWrap.getHead().getCode() == 200) {
                                    // A refresh may have replaced the list while the request ran,
                                    // so the position is checked against the current size before
                                    // use.
                                    if (position >= 0 && position < activity.followedList.size()) {
                                        activity.followedList.get(position).setFollow(true);
                                        // followCount rises by 1 on follow and falls by 1 on unfollow,
                                        // then the activity reloads its counts.
                                        MyApplication.followCount = MyApplication.followCount + 1;
                                        activity.loadCounts();
                                        activity.syncFollowItem(activity.followedList.get(position));
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                                // Dismissed whatever the code. A non-200 answer leaves the row
                                // unchanged and shows no message.
                                progressDialog.dismiss();
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                if (getActivity() == null) return;
                                Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();
                            }
                        });
                    } else {
                        MobclickAgent.onEvent(getActivity(), "ClickUnfollow");
                        progressDialog.setMessage(getActivity().getResources().getString(R.string.unfollow) + "...");
                        progressDialog.show();
                        // Unfollow sends the two ids taken from the relationship built above,
                        // rather than the object itself.
                        activity.addFriendModule.unFollow(MyApplication.getInstance().getToken(), followRelationship.getFollow_id(), followRelationship.getFollowed_id(), new Callback<BaseWrap>() {
                            @Override
                            public void success(BaseWrap baseWrap, Response response) {
                                if (getActivity() == null) return;
                                if (baseWrap.getHead().getCode() == 200) {
                                    if (position >= 0 && position < activity.followedList.size()) {
                                        // Same effects as a follow, except the counter is lowered
                                        // and the flag is cleared.
                                        MyApplication.followCount = MyApplication.followCount - 1;
                                        activity.loadCounts();
                                        activity.followedList.get(position).setFollow(false);
                                        activity.syncFollowItem(activity.followedList.get(position));
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                                progressDialog.dismiss();
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                if (getActivity() == null) return;
                                Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();
                            }
                        });
                    }
                }
            });

        }
    }

    @Override
    public void onAction() {
        super.onAction();
        if (adapter != null) {
            // The adapter is null until the first successful load. Once it exists, its rows are
            // redrawn from the shared list.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // duration comes from the base class and is sent with the page event when the fragment
        // leaves its activity.
        SegmentUtils.trackSegmentEvent("P052关注好友列表页", SegmentUtils.withDuration(duration));
    }

    /**
     * Only setupHeader reads this value, and setupHeader runs in onCreateView.
     */
    public void setFollowCount(String followCount) {
        this.followCount = followCount;
    }
}
