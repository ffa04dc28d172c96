/*
 * Shows a paged list of users from getFollowedListV5 for the activity's requested user.
 * Pull-to-refresh reloads the first page, and letting the list come to rest at its end appends the
 * next page. The users live in the activity's followList, which the adapter, the click handlers
 * and the activity all share, and the paging position is kept in skip and count. onCreateView sets
 * up the views and then starts the first load 50 ms later through ptrFrame. setupAdapter rebuilds
 * the adapter after each first-page load and adds head-click navigation and follow/unfollow
 * toggles, which change the global followCount and call back into the activity.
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
import com.midevo.bookshelf.adapter.FollowedAdapter;
import com.midevo.bookshelf.model.FollowRelationship;
import com.midevo.bookshelf.model.wrapper.AddFriendListWrap;
import com.midevo.bookshelf.model.wrapper.BaseWrap;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FollowedFragment extends RelationshipFragment {

    /**
     * Host activity cast in onCreateView; it owns addFriendModule and followList, which this
     * fragment reads and replaces.
     */
    private UserRelationshipActivity activity;
    @InjectView(R.id.userListView)
    ListView userListView;
    private FollowedAdapter adapter;
    @InjectView(R.id.ptrFrame)
    PtrClassicFrameLayout ptrFrame;

    private ProgressDialog progressDialog;
    @InjectView(R.id.emptyView)
    EmptyView emptyView;

    /**
     * Offset and size of the last page as the server reports them; the next page starts at skip +
     * count, and a count of 0 stops further page loads.
     */
    private int skip;
    private int count;
    /**
     * Text placed after the title in the list header; initListView reads it only once.
     */
    private String followedCount;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_followed, null);
        // The injected views must exist before the init methods below, since every one of them
        // uses them.
        ButterKnife.inject(this, v);
        // The cast fails with ClassCastException if the host is any other activity.
        activity = (UserRelationshipActivity) getActivity();
        initListView();
        initPullToRefresh();
        initEmptyView();
        initProgressDialog();
        // The first load is posted to run 50 ms later on ptrFrame's queue, after onCreateView has
        // returned, rather than being started inline.
        ptrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadFollowedList();
            }
        }, 50);
        return v;
    }

    private void initEmptyView() {
        emptyView.setImageResId(R.drawable.relationship_empty);
        emptyView.setText(R.string.empty_hint_followed);
    }

    /**
     * Always asks for the first page (offset "0", size "20"), so it serves both the first load and
     * pull-to-refresh.
     */
    private void loadFollowedList() {
        activity.addFriendModule.getFollowedListV5(MyApplication.getInstance().getToken(),
                MyApplication.getUserProfile().getUserid(),
                activity.getRequestUserId(), "0", "20", new Callback<AddFriendListWrap>() {
                    @Override
                    public void success(AddFriendListWrap friendListWrap, Response response) {
                        // If the fragment has been detached by the time the response arrives,
                        // nothing is touched, not even the refresh header.
                        if (getActivity() != null) {
                            if (friendListWrap.getHead().getCode() == 200) {

                                // Replaces the shared list instead of appending, then resets the
                                // paging state to the server's values.
                                activity.followList = friendListWrap.getData().getUsers();
                                skip =friendListWrap.getData().getSkip();
                                count = friendListWrap.getData().getCount();
                                setupAdapter();

                            } else {
                                // On a non-200 code, followList, skip and count keep their
                                // previous values.
                                Toast.makeText(getActivity(),
                                        friendListWrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                            }
                            // Runs for both outcomes so the pull header closes either way.
                            ptrFrame.refreshComplete();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (getActivity() != null) {
                            Toast.makeText(activity, "网络请求出错", Toast.LENGTH_LONG).show();
                            ptrFrame.refreshComplete();
                        }
                    }
                });
    }

    private void initPullToRefresh() {
        // Ties the header's last-update time to this fragment.
        ptrFrame.setLastUpdateTimeRelateObject(this);

        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadFollowedList();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
                                             View header) {
                // A pull starts a refresh only when the content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame,
                        content, header);
            }
        });
        // The same RefreshView serves as the header and as a UI handler, so it receives the pull
        // and refresh events it draws.
        RefreshView refreshView = new RefreshView(getActivity());
        ptrFrame.setHeaderView(refreshView);
        ptrFrame.addPtrUIHandler(refreshView);
    }


    private void initProgressDialog() {
        // The dialog cannot be cancelled by the user; only the follow/unfollow callbacks dismiss
        // it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

    }

    private void initListView() {
        // The title is built once, here, so setFollowedCount() must be called before onCreateView to
        // show the count.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.user_relationship_lable, null);
        TextView title = (TextView) header.findViewById(R.id.title);
        // When no count was set, the title shows the label followed only by a space.
        if (followedCount!=null){
            title.setText("粉丝 "+followedCount);
        }else {
            title.setText("粉丝 ");
        }
        // The header is added here, before setupAdapter first calls setAdapter, so the list holds
        // one extra row above the adapter's items.
        userListView.addHeaderView(header);
        userListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Per-listener state: isAtEnd is updated on every scroll, and loading blocks a second
            // page request while one is still pending.
            boolean isAtEnd = false;
            boolean loading = false;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Load the next page once the list rests at its end
                if (isAtEnd && count>0 && !loading) {
                    // A page is requested only when the scroll stops, not while the list is still
                    // flinging.
                    if (scrollState==SCROLL_STATE_IDLE) {
                        loading = true;
                        // The next offset is skip + count as a string; for example, skip 0 and
                        // count 20 request "20" with page size "20".
                        activity.addFriendModule.getFollowedListV5(MyApplication.getInstance().getToken(),
                                MyApplication.getUserProfile().getUserid(),
                                activity.getRequestUserId(), (skip+count)+"", "20", new Callback<AddFriendListWrap>() {
                                    @Override
                                    public void success(AddFriendListWrap friendListWrap, Response response) {
                                        if (getActivity() != null) {
                                            if (friendListWrap.getHead().getCode() == 200) {

                                                // Appends to the shared list and redraws the
                                                // existing adapter instead of building a new one.
                                                activity.followList.addAll(friendListWrap.getData().getUsers());
                                                skip =friendListWrap.getData().getSkip();
                                                count = friendListWrap.getData().getCount();
                                                adapter.notifyDataSetChanged();
                                            } else {
                                                Toast.makeText(getActivity(),
                                                        friendListWrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                                            }
                                            // Cleared on both success and failure so that the next
                                            // idle scroll at the end can try again.
                                            loading = false;
                                            ptrFrame.refreshComplete();
                                        }
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        if (getActivity() != null) {
                                            Toast.makeText(activity, "网络请求出错", Toast.LENGTH_LONG).show();
                                            loading = false;
                                            ptrFrame.refreshComplete();
                                        }
                                    }
                                });
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Counts the header row in totalItemCount; for example, first 5 + visible 10 >=
                // total 15 sets it. A list shorter than the screen also counts as being at its
                // end.
                isAtEnd = (firstVisibleItem + visibleItemCount >= totalItemCount);
            }
        });
    }


    public void setFollowedCount(String followedCount) {
        this.followedCount = followedCount;
    }

    public void setupAdapter() {
        // Does nothing while followList is null, which is the case until a first-page load
        // succeeds.
        if (activity.followList!=null) {
            adapter = new FollowedAdapter(getActivity(), activity.followList);
            // Follow buttons are turned on only when the list belongs to a user other than the
            // signed-in one.
            if (!activity.getRequestUserId().equals(MyApplication.getUserProfile().getUserid())) {
                adapter.setFollowEnabled(true);
            }
            userListView.setAdapter(adapter);
            // The empty view is shown only for an empty list and hidden otherwise, so it stays
            // correct after each refresh.
            if (activity.followList.size() == 0) {
                emptyView.setImageResId(R.drawable.relationship_empty);
                emptyView.setText(R.string.empty_hint_followed);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            adapter.setHeadClickListener(new FollowedAdapter.OnHeadClickListener() {
                @Override
                public void onHeadClick(int position) {
                    // The row position indexes followList directly, and the selected user's id,
                    // name and avatar go to PersonalInfoActivity under the keys below.
                    MobclickAgent.onEvent(getActivity(), "ViewOthersBookshelf");
                    Intent intent = new Intent(getActivity(), PersonalInfoActivity.class);
                    intent.putExtra("user_id", activity.followList.get(position).getUser_id());
                    intent.putExtra("user_name", activity.followList.get(position).getUser_name());
                    intent.putExtra("avatar", activity.followList.get(position).getAvatar());
                    getActivity().startActivity(intent);
                }
            });
            adapter.setStatusClickListener(new FollowedAdapter.OnStatusClickListener() {
                @Override
                public void onStatusClick(final int position) {
                    // This message is shown for both branches first; the unfollow branch overrides
                    // it and shows the dialog again.
                    progressDialog.setMessage(getActivity().getResources().getString(R.string.follow) + "...");
                    progressDialog.show();
                    // Built from the signed-in user's id and the row user's id; the unfollow
                    // branch passes its two ids separately.
                    final FollowRelationship followRelationship = new FollowRelationship(
                            MyApplication.getUserProfile().getUserid(),
                            activity.followList.get(position).getUser_id());
                    // The row's current isFollow flag decides whether this tap follows or
                    // unfollows.
                    if (!activity.followList.get(position).isFollow()) {
                        MobclickAgent.onEvent(getActivity(), "ClickFollow");
                        activity.addFriendModule.follow(MyApplication.getInstance().getToken(),
                                followRelationship, new Callback<BaseWrap>() {
                                    @Override
                                    public void success(BaseWrap baseWrap, Response response) {
                                        if (getActivity() != null) {
                                            // The bounds check covers followList having shrunk,
                                            // for example after a refresh, between the tap and the
                                            // response. A non-200 code only dismisses the dialog,
                                            // with no message.
                                            if (baseWrap.getHead().getCode() == 200
                                                    && position < activity.followList.size()) {
                                                activity.followList.get(position).setFollow(true);
                                                // followCount goes up on follow and down on
                                                // unfollow, and loadCounts() runs after each change.
                                                MyApplication.followCount++;
                                                activity.loadCounts();
                                                // The activity receives the already-updated item so
                                                // it can reflect the new follow state.
                                                activity.syncFollowedItem(activity.followList.get(position));
                                                adapter.notifyDataSetChanged();
                                            }
                                            progressDialog.dismiss();
                                        }
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        if (getActivity() != null) {
                                            Toast.makeText(getActivity(), R.string.networkError,
                                                    Toast.LENGTH_SHORT).show();
                                            progressDialog.dismiss();
                                        }
                                    }
                                });
                    } else {
                        progressDialog.setMessage(getActivity().getResources().getString(R.string.unfollow) + "...");
                        progressDialog.show();
                        MobclickAgent.onEvent(getActivity(), "ClickUnfollow");
                        activity.addFriendModule.unFollow(MyApplication.getInstance().getToken(),
                                followRelationship.getFollow_id(), followRelationship.getFollowed_id(),
                                new Callback<BaseWrap>() {
                                    @Override
                                    public void success(BaseWrap baseWrap, Response response) {
                                        if (getActivity() != null) {
                                            if (baseWrap.getHead().getCode() == 200
                                                    && position < activity.followList.size()) {
                                                // Here the count and loadCounts run before the flag
                                                // changes, the reverse of the follow branch;
                                                // syncFollowedItem still sees the new flag.
                                                MyApplication.followCount--;
                                                activity.loadCounts();
                                                activity.followList.get(position).setFollow(false);
                                                activity.syncFollowedItem(activity.followList.get(position));
                                                adapter.notifyDataSetChanged();
                                            }
                                            progressDialog.dismiss();
                                        }
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        if (getActivity() != null) {
                                            Toast.makeText(getActivity(), R.string.networkError,
                                                    Toast.LENGTH_SHORT).show();
                                            progressDialog.dismiss();
                                        }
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
        if (adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Reports the inherited duration value under this page's event name.
        SegmentUtils.trackSegmentEvent("P065粉丝列表页", SegmentUtils
                .withDuration(duration));
    }

}
