/*
 * Loads suggested readers into a list and lets the user follow or unfollow each one. onCreate
 * builds a non-cancelable progress dialog, the network module and the adapter over the friends
 * list, then loads once; the refresh button loads again. The load and the follow toggle show the
 * same dialog and dismiss it in their callbacks, and each callback returns early if the activity
 * is finishing. A follow toggle changes the row's state locally only after the server answers code
 * 200.
 */
package com.midevo.bookshelf.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.adapter.AddFriendAdapter;
import com.midevo.bookshelf.model.FollowRelationship;
import com.midevo.bookshelf.model.UserInAddFriend;
import com.midevo.bookshelf.model.wrapper.BaseWrap;
import com.midevo.bookshelf.model.wrapper.RecommendUserListWrap;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.utils.DataAssembleHelper;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Find friends: readers the server suggests, each with a follow button (AddFriendAdapter); a tap
 * on a row opens that reader's page, "换一批" asks for other suggestions. It finishes with
 * RESULT_CANCELED, on which the screens that open it reload their follow counts.
 */
public class AddFriendsActivity extends BaseActivity {

    private ListView userListView;
    private TextView emptyTextView;
    private AddFriendAdapter adapter;
    /**
     * Handed to the adapter itself, so it is cleared and refilled in place; assigning a new list
     * here would leave the adapter showing the old one.
     */
    private List<UserInAddFriend> friends = new ArrayList<>();
    private RetroHelper.AddFriendModule addFriendModule;
    /**
     * Shared by loading and follow toggling; made non-cancelable below so it stays up until a
     * callback dismisses it.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friends);
        userListView = (ListView) findViewById(R.id.userListView);
        emptyTextView = (TextView) findViewById(R.id.emptyTextView);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        addFriendModule = RetroHelper.createAddFriend();

        adapter = new AddFriendAdapter(this, friends);
        adapter.setOnHeadClickListener(new AddFriendAdapter.OnHeadClickListener() {
            @Override
            public void onHeadClick(int position) {
                // The position indexes friends directly because the adapter shows that same list.
                UserInAddFriend user = friends.get(position);
                Intent intent = new Intent(AddFriendsActivity.this, PersonalInfoActivity.class);
                DataAssembleHelper.putUserExtras(intent, user.getUser_id(), user.getUser_name(), user.getAvatar());
                startActivity(intent);
            }
        });
        adapter.setOnStatusClickListener(new AddFriendAdapter.OnStatusClickListener() {
            @Override
            public void onStatusClick(int position) {
                toggleFollow(friends.get(position));
            }
        });
        userListView.setAdapter(adapter);

        findViewById(R.id.backTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Tracks the tap, then replaces the shown readers with a new set from the server.
        findViewById(R.id.refreshTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SegmentUtils.trackWithContext(AddFriendsActivity.this, "W012找好友－换一批", null);
                loadRecommendedUsers();
            }
        });
        loadRecommendedUsers();
    }

    @Override
    protected void onDestroy() {
        // BaseActivity.onDestroy sets duration, so super must run first or the event would carry
        // the field's default of 0.
        super.onDestroy();
        SegmentUtils.trackSegmentEvent("P009找好友页", SegmentUtils.withDuration(duration));
    }

    /**
     * Asks for suggestions with the session token and the user's id. On code 200 the list is
     * replaced, an absent data list counting as empty; any other code shows the server's message
     * and keeps the old rows, and a network failure shows a generic error.
     */
    private void loadRecommendedUsers() {
        progressDialog.setMessage(getString(R.string.pleaseWaiting));
        progressDialog.show();
        addFriendModule.getRandomFreind(MyApplication.getInstance().getToken(),
                MyApplication.getUserProfile().getUserid(), new Callback<RecommendUserListWrap>() {
                    @Override
                    public void success(RecommendUserListWrap wrap, Response response) {
                        // The answer may arrive after the user has left; returning here keeps the
                        // callback away from a closing activity's views.
                        if (isFinishing()) {
                            return;
                        }
                        progressDialog.dismiss();
                        if (wrap.getHead().getCode() == 200) {
                            friends.clear();
                            if (wrap.getData() != null) {
                                friends.addAll(wrap.getData());
                            }
                            adapter.notifyDataSetChanged();
                            // The empty text shows only when the refreshed list has no rows.
                            emptyTextView.setVisibility(friends.isEmpty() ? View.VISIBLE : View.GONE);
                        } else {
                            Toast.makeText(AddFriendsActivity.this, wrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (isFinishing()) {
                            return;
                        }
                        progressDialog.dismiss();
                        Toast.makeText(AddFriendsActivity.this, R.string.networkError, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Follows the user if the row is not followed yet, otherwise unfollows, in both cases from the
     * current user. One callback serves both calls, and since success just inverts isFollow, the
     * row ends up matching the request that was made; a refused or failed request leaves it as it
     * was.
     */
    private void toggleFollow(final UserInAddFriend user) {
        final FollowRelationship relationship = new FollowRelationship(MyApplication.getUserProfile().getUserid(), user.getUser_id());
        Callback<BaseWrap> callback = new Callback<BaseWrap>() {
            @Override
            public void success(BaseWrap baseWrap, Response response) {
                if (isFinishing()) {
                    return;
                }
                progressDialog.dismiss();
                if (baseWrap.getHead().getCode() == 200) {
                    user.setFollow(!user.isFollow());
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(AddFriendsActivity.this, baseWrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (isFinishing()) {
                    return;
                }
                progressDialog.dismiss();
                Toast.makeText(AddFriendsActivity.this, R.string.networkError, Toast.LENGTH_SHORT).show();
            }
        };
        if (!user.isFollow()) {
            MobclickAgent.onEvent(this, "ClickFollow");
            progressDialog.setMessage(getString(R.string.follow) + "...");
            progressDialog.show();
            addFriendModule.follow(MyApplication.getInstance().getToken(), relationship, callback);
        } else {
            MobclickAgent.onEvent(this, "ClickUnfollow");
            progressDialog.setMessage(getString(R.string.unfollow) + "...");
            progressDialog.show();
            // Unfollow sends the two ids from the relationship as separate arguments instead of
            // the object.
            addFriendModule.unFollow(MyApplication.getInstance().getToken(), relationship.getFollow_id(),
                    relationship.getFollowed_id(), callback);
        }
    }
}
