/*
 * Loads recommended users from getRandomFreind into a list, lets the user tick users by tapping
 * rows, and follows all ticked users in one followBatch request when complete is tapped. The
 * ticked state lives on the UserInAddFriend objects held by the adapter, and onCompleteClick reads
 * it back from there. After a successful batch, or when nobody is ticked, finishOrDismiss either
 * dismisses this dialog or opens NavActivity and finishes the host activity, depending on
 * dialogMode.
 */
package com.midevo.bookshelf.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.NavActivity;
import com.midevo.bookshelf.adapter.FriendRecommendAdapter;
import com.midevo.bookshelf.model.FollowBatch;
import com.midevo.bookshelf.model.UserInAddFriend;
import com.midevo.bookshelf.model.wrapper.BaseWrap;
import com.midevo.bookshelf.model.wrapper.RecommendUserListWrap;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.utils.SegmentUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FriendRecommend extends BaseDialogFragment {
    private RetroHelper.AddFriendModule addFriendModule;
    private FriendRecommendAdapter adapter;
    @InjectView(R.id.userListView)
    ListView userListView;
    @InjectView(R.id.compelete)
    TextView compelete;
    private View headerView;
    /**
     * Chooses how finishOrDismiss leaves, so it must be set before the fragment is shown.
     */
    private boolean dialogMode;

    public void setDialogMode(boolean dialogMode) {
        this.dialogMode = dialogMode;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_friendre, null);
        ButterKnife.inject(this, v);
        // The module is created before the load below, which uses it.
        addFriendModule = RetroHelper.createAddFriend();
        // initList must come first because the load callback writes into the adapter it creates.
        initList();
        loadRecommendedUsers();
        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        SegmentUtils.trackSegmentEvent("P008推荐关注页", SegmentUtils.withDuration(duration));
    }

    private void loadRecommendedUsers() {
        addFriendModule.getRandomFreind( MyApplication.getInstance().getToken(),
                MyApplication.getUserProfile().getUserid(), new Callback<RecommendUserListWrap>() {
                    @Override
                    public void success(RecommendUserListWrap wrap, Response response) {
                        if (getActivity() == null) {
                            return;
                        }
                        if (wrap.getHead().getCode() == 200) {
                            if (wrap.getData()!=null){
                            }
                            // The server's list becomes the adapter's list as-is, including each
                            // user's initial check flag.
                            adapter.setFriends(wrap.getData());
                            adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(getActivity(), wrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), "网络请求出错", Toast.LENGTH_LONG).show();
                    }
                });
    }

    private void initList() {
        // Inflated against the list without attaching it, then added as header row 0.
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header_friend_recommend, userListView, false);
        userListView.addHeaderView(headerView);
        adapter = new FriendRecommendAdapter(getActivity());
        userListView.setAdapter(adapter);
        userListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header row has no user behind it
                if (position < 1) {
                    return;
                }
                ToggleButton check = ButterKnife.findById(view, R.id.check);
                // List positions are shifted by the header, so position 3 maps to friend index 2.
                UserInAddFriend user = adapter.getFriends().get(position - 1);
                // The model flag is the state onCompleteClick reads; the toggle is only flipped to
                // match it.
                if (check.isChecked()) {
                    user.setCheck(false);
                    check.setChecked(false);
                } else {
                    user.setCheck(true);
                    check.setChecked(true);
                }
            }
        });
    }

    @OnClick(R.id.compelete)
    void onCompleteClick() {
        List<UserInAddFriend> users = adapter.getFriends();
        final List<String> ids = new ArrayList<String>();
        // Collects ids of ticked users in list order.
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).isCheck()) {
                ids.add(users.get(i).getUser_id());
            }
        }
        // With nothing ticked, the screen is left without any request.
        if (ids.size() > 0) {
            followUsers(ids);
        } else {
            finishOrDismiss();
        }
    }

    private void followUsers(final List<String> ids) {
        FollowBatch followBatch = new FollowBatch();
        followBatch.setUser_id(MyApplication.getUserProfile().getUserid());
        followBatch.setFollowed_ids(ids);
        addFriendModule.followBatch(MyApplication.getInstance().getToken(), followBatch, new Callback<BaseWrap>() {
            @Override
            public void success(BaseWrap baseWrap, Response response) {
                if (getActivity() == null) {
                    return;
                }
                // On a non-200 code or a network failure, the screen stays open, so tapping
                // complete sends the same batch again.
                if (baseWrap.getHead().getCode() == 200) {
                    ArrayMap<String, Object> properties = new ArrayMap<String, Object>();
                    // The followed ids are attached to the analytics event.
                    properties.put("user_ids", ids);
                    SegmentUtils.trackWithContext(getActivity(), "M127用户推荐关注",
                            SegmentUtils.fromMap(properties));
                    finishOrDismiss();
                } else {
                    Toast.makeText(getActivity(), baseWrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), "网络请求出错", Toast.LENGTH_LONG).show();

            }
        });
    }

    private void finishOrDismiss(){
        if (dialogMode){
            dismiss();
        }else {
            // Outside dialog mode, NavActivity starts with "first" set to true, and the host
            // activity is finished.
            Intent intent = new Intent(getActivity(), NavActivity.class);
            intent.putExtra("first", true);
            startActivity(intent);
            getActivity().finish();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the injected view fields once the view is gone.
        ButterKnife.reset(this);
    }
}
