/*
 * Shows the organization account's profile page. onCreateView binds the layout and first shows the
 * follower counts already held in MyApplication's static counters. It then posts a request that
 * fetches fresh counts, writes them back to those statics and redraws them. refresh fills the
 * avatar and name from the stored organization. The click handlers log analytics events and either
 * start another activity or show a dialog fragment. Views exist only between onCreateView and
 * onDestroyView, where ButterKnife.reset nulls them, so the asynchronous callbacks check
 * getActivity, isAdded or the view fields before touching anything.
 */
package com.midevo.bookshelf.fragment.company;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.AddFriendsActivity;
import com.midevo.bookshelf.activity.NavActivity;
import com.midevo.bookshelf.activity.PersonalInfoActivity;
import com.midevo.bookshelf.activity.UserRelationshipActivity;
import com.midevo.bookshelf.fragment.BaseInfoFragment;
import com.midevo.bookshelf.fragment.DiscussList;
import com.midevo.bookshelf.fragment.MyFavourFragment;
import com.midevo.bookshelf.fragment.MyPostFragment;
import com.midevo.bookshelf.fragment.SetupFragment;
import com.midevo.bookshelf.fragment.integral.IntegralFragment;
import com.midevo.bookshelf.model.wrapper.FollowCountWrap;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.SimpleUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OrganiztionFragment extends BaseInfoFragment {


    /**
     * Assigned by every constructor call, so getInstance returns the most recently created
     * fragment, which may not be attached yet or may already have lost its views.
     * refreshFollowCount's guards turn a call through it into a no-op in those states.
     */
    private static OrganiztionFragment instance = null;

    @InjectView(R.id.username_top)
    TextView topuserName;
    @InjectView(R.id.user_follow)
    TextView userFollow;
    @InjectView(R.id.user_followed)
    TextView userFollowed;
    @InjectView(R.id.top_lay)
    RelativeLayout topLay;
    @InjectView(R.id.scrollView)
    ScrollView scrollView;
    @InjectView(R.id.org_avatar)
    RoundedImageView orgAvatar;
    @InjectView(R.id.org_name)
    TextView orgName;
    @InjectView(R.id.org_lay)
    RelativeLayout orgLay;
    /**
     * Last offset passed to updateTopAlpha, saved and restored under the key "count". -1 means no
     * offset has been recorded.
     */
    private int currentScroll = -1;
    private boolean loaded = false;
    /**
     * Cast from getActivity in onCreateView, so the host must be a NavActivity. openSetup later
     * calls checkForUpdate on it.
     */
    NavActivity activity;
    /**
     * Created once per fragment in the constructor and used by both follow-count requests, the one
     * in onCreateView and the one in onActivityResult.
     */
    public RetroHelper.AddFriendModule friendApi;


    public OrganiztionFragment() {
        instance = OrganiztionFragment.this;
        friendApi = RetroHelper.createAddFriend();

    }

    public static OrganiztionFragment getInstance() {
        return instance;

    }


    public static OrganiztionFragment newInstance() {

        return new OrganiztionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_organiztion, container,
                false);
        ButterKnife.inject(this, view);
        activity = (NavActivity) getActivity();
        checkUserInfo();
        // Shows the cached static counts immediately, before the request below replaces them.
        refreshFollowCount();
        // The request starts from a runnable posted to the view, so it runs after onCreateView has
        // returned, not during inflation. Its callbacks may then arrive after the view has been
        // destroyed.
        view.post(new Runnable() {
            @Override
            public void run() {
                // Reads the user id and token from MyApplication, so a user profile must be
                // present when this runnable runs.
                friendApi.getFollowSize(MyApplication.getUserProfile().getUserid(), MyApplication.getInstance().getToken(),
                        new Callback<FollowCountWrap>() {
                            @Override
                            public void success(FollowCountWrap followCountWrap,
                                                Response response) {

                                handleFollowCount(followCountWrap, response);
                            }

                            private void handleFollowCount(FollowCountWrap followCountWrap,
                                                           Response response) {

                                // The response can arrive after the fragment has been detached.
                                // With no activity there is nothing to toast into, so the result
                                // is dropped and the statics keep their old values.
                                if (getActivity() == null) return;
                                // Only a head code of 200 counts as success. Any other code, for
                                // example 500, toasts the head's msg and leaves the counts
                                // unchanged.
                                if (followCountWrap.getHead().getCode() == 200) {
                                    // followCount holds the follow count and followedCount the
                                    // followed count. refreshFollowCount reads them back in that
                                    // same pairing.
                                    MyApplication.followCount = followCountWrap.getData().getFollow_count();
                                    MyApplication.followedCount = followCountWrap.getData().getFollowed_count();
                                    refreshFollowCount();
                                } else {
                                    Toast.makeText(getActivity(),
                                            followCountWrap.getHead().getMsg(),
                                            Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {

                                if (getActivity() == null) return;
                                // Transport or conversion failures only toast the networkError
                                // string, and the counts already shown stay as they were.
                                Toast.makeText(getActivity(), R.string.networkError,
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
        initLayout();
        refresh();


        return view;
    }

    private void checkUserInfo() {
        if (MyApplication.getOrgnization() != null) {
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // duration is inherited from BaseInfoFragment and is sent with the page event when the
        // fragment leaves its activity.
        SegmentUtils.trackSegmentEvent("P092机构号主页",
                SegmentUtils.withDuration(duration));
    }


    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // The bundle is null on a first creation. Only a restored state carries the "count" value
        // written by onSaveInstanceState.
        if (savedInstanceState != null) {
            currentScroll = savedInstanceState.getInt("count");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("count", currentScroll);
    }

    /**
     * Callable from anywhere once the statics change. It skips the update while the fragment is
     * not added to an activity or its views have been reset.
     */
    public void refreshFollowCount() {
        if (isAdded() && userFollow != null) {
            userFollow.setText(MyApplication.followCount + "");
            userFollowed.setText(MyApplication.followedCount + "");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Sets the top bar's opacity from the scroll offset as a fraction of the top_height dimension,
     * capped at 1. With top_height 200 px, scroll 50 gives alpha 0.25 and scroll 300 gives 1. The
     * offset is also recorded in currentScroll so it survives a state save.
     */
    private void updateTopAlpha(int scroll) {
        int height = getResources().getDimensionPixelSize(R.dimen.top_height);
        float alpha = (float) scroll / height;
        currentScroll = scroll;
        if (alpha < 1) {
            topLay.setAlpha(alpha);
        } else {
            topLay.setAlpha(1);
        }
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    /**
     * Masks the application's flags with FLAG_DEBUGGABLE. Any non-zero result, meaning the bit is
     * set, returns true.
     */
    public static boolean isDebuggable(Context context) {
        boolean debuggable = false;

        try {
            debuggable = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception e) {
            // debuggable stays false
        }

        return debuggable;
    }


    @OnClick(R.id.followLayout)
    public void showFans() {
        SegmentUtils.trackEvent("W004我－点粉丝", null);
        MobclickAgent.onEvent(getActivity(), "ClickFans");
        Intent intent = new Intent();
        intent.setClass(getActivity(), UserRelationshipActivity.class);
        // page is the only difference from showFollowees, which sends 0 to the same activity.
        intent.putExtra("page", 1);
        startActivity(intent);
    }


    @OnClick(R.id.followedLayout)
    public void showFollowees() {
        SegmentUtils.trackEvent("W005我－点关注", null);
        MobclickAgent.onEvent(getActivity(), "ClickFollowee");
        Intent intent = new Intent();
        intent.setClass(getActivity(), UserRelationshipActivity.class);
        intent.putExtra("page", 0);
        startActivity(intent);
    }


    @OnClick(R.id.addFriendView)
    public void addFriend() {
        MobclickAgent.onEvent(getActivity(), "ClickFindAllUsers");
        SegmentUtils.trackEvent("W011我－找好友", null);
        Intent intent = new Intent(getActivity(), AddFriendsActivity.class);
        // onActivityResult does not check request code 0. It reacts to the result code alone.
        startActivityForResult(intent, 0);
    }

    @OnClick(R.id.edit)
    public void editProfile() {
        SegmentUtils.trackEvent("W003我－编辑个人资料", null);
        EditComProfilesFragment profilesFragment = new EditComProfilesFragment();
        // Once the dialog reports a save, refresh redraws the avatar and name from MyApplication's
        // organization.
        profilesFragment.setOnSaveListener(new EditComProfilesFragment.OnSaveListener() {
            @Override
            public void onSaved() {
                refresh();
            }
        });
        profilesFragment.show(getActivity().getSupportFragmentManager(), "dialogFragment");
    }

    @OnClick(R.id.setupView)
    public void openSetup() {
        SegmentUtils.trackEvent("W018我－设置", null);
        SetupFragment fragment = new SetupFragment();
        fragment.setUpdateListener(new SetupFragment.UpdateListener() {
            @Override
            public void onCheckUpdate() {
                // The update check is delegated to the NavActivity captured in onCreateView.
                activity.checkForUpdate();
            }
        });
        fragment.show(getFragmentManager(), "dialogFragment");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the injected view fields, so code that runs afterwards, such as a late image or
        // network callback, finds null views.
        ButterKnife.reset(this);
    }

    @Override
    public void refresh() {
        super.refresh();
        // Returns when no user profile is stored. Past this check the organization is read with no
        // null check of its own, so it must be set whenever a profile is.
        if (MyApplication.getUserProfile() == null) return;
        String url = MyApplication.getOrgnization().getAvatar();
        // A null or empty avatar URL shows the bundled default image and starts no load.
        if (url == null || url.equals("")) {
            orgAvatar.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.default_avatar_female));

        } else {
            // ImageLoader loads asynchronously and reports back through this listener, possibly
            // after onDestroyView has reset the view fields.
            ImageLoader.getInstance().displayImage(url, orgAvatar, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String uri, View view, FailReason failReason) {
                    // The failure can be reported after orgAvatar has been nulled, so the fallback
                    // image is drawn only into a live, attached view.
                    if (!isAdded() || orgAvatar == null) return;
                    if (MyApplication.getUserProfile().getSex() != null
                            && MyApplication.getUserProfile().getSex().equals("female")) {
                        orgAvatar.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.default_avatar_female));
                    } else {
                        orgAvatar.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.default_avatar_female));
                    }
                }

                @Override
                public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
                    if (OrganiztionFragment.this != null) {
                        try {
                            SimpleUtils.getPaletteColorPale(bitmap);
                        } catch (Exception e) {
                            return;
                        }
                    }

                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                }
            });
        }
        // The name is set as soon as refresh runs, whether or not the image load has finished.
        orgName.setText(MyApplication.getOrgnization().getName());

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The counts reload when the started activity finishes without setting RESULT_OK, whatever
        // the request code.
        if (resultCode == Activity.RESULT_CANCELED) {
            // Handled the same way as the request in onCreateView: fresh counts go into the
            // MyApplication statics, and refreshFollowCount redraws them if the views still exist.
            friendApi.getFollowSize(MyApplication.getUserProfile().getUserid(), MyApplication.getInstance().getToken(),
                    new Callback<FollowCountWrap>() {
                        @Override
                        public void success(FollowCountWrap followCountWrap,
                                            Response response) {

                            handleFollowCount(followCountWrap, response);
                        }

                        private void handleFollowCount(FollowCountWrap followCountWrap,
                                                       Response response) {
                            if (getActivity() == null) return;
                            if (followCountWrap.getHead().getCode() == 200) {
                                MyApplication.followCount = followCountWrap.getData().getFollow_count();
                                MyApplication.followedCount = followCountWrap.getData().getFollowed_count();
                                refreshFollowCount();
                            } else {
                                Toast.makeText(getActivity(),
                                        followCountWrap.getHead().getMsg(),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {

                            if (getActivity() == null) return;
                            Toast.makeText(getActivity(), R.string.networkError,
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    @OnClick(R.id.favourView)
    public void showFavour() {
        SegmentUtils.trackWithContext(getActivity(), "M082我-关注的求书", null);
        MyFavourFragment fragment = new MyFavourFragment();
        fragment.show(getFragmentManager(), "dialogFragment");
    }

    @OnClick(R.id.inviteView)
    public void showIntegral() {
        SegmentUtils.trackEvent("W009我－我的积分", null);
        IntegralFragment integralFragment = new IntegralFragment();
        integralFragment.show(getFragmentManager(), "dialogFragment");
    }

    @OnClick(R.id.feedbackView)
    public void showFeedback() {
        DiscussList discussList = new DiscussList();
        discussList.show(getFragmentManager(), "dialogFragment");
        SegmentUtils.trackEvent("W010我－帮助与反馈", null);
    }

    @OnClick(R.id.myBookList)
    public void showRecommend() {
        MyFavourFragment fragment = new MyFavourFragment();
        // setMenuId selects which list MyFavourFragment opens. showFavour leaves it unset, while
        // this method and showBookList pass own_recommend and show_book_list.
        fragment.setMenuId(R.id.own_recommend);
        fragment.show(getFragmentManager(), "dialogFragment");
    }

    @OnClick(R.id.show)
    public void showBookList() {
        SegmentUtils.trackEvent("W008我－晒书", null);
        MyFavourFragment fragment = new MyFavourFragment();
        fragment.setMenuId(R.id.show_book_list);
        fragment.show(getFragmentManager(), "dialogFragment");
    }

    @OnClick(R.id.myLikeRecommend)
    public void showLikedPosts() {
        SegmentUtils.trackEvent("W007我－赞过的话题", null);
        MyPostFragment fragment = new MyPostFragment();
        // setType(1) is the only difference from showOwnPosts, which leaves MyPostFragment's type
        // at its default.
        fragment.setType(1);
        fragment.show(getFragmentManager(), "dialogFragment");
    }

    @OnClick(R.id.myOwnRecommend)
    public void showOwnPosts() {
        MyPostFragment fragment = new MyPostFragment();
        fragment.show(getFragmentManager(), "dialogFragment");
    }

    private void initLayout() {


    }

    @OnClick(R.id.org_lay)
    public void openUserInfo() {
        Intent intent = new Intent(getActivity(), PersonalInfoActivity.class);
        // The extras combine the stored profile's user id with the organization's name and avatar.
        // openGroupInfo builds the same intent.
        intent.putExtra("user_id", MyApplication.getUserProfile().getUserid());
        intent.putExtra("user_name", MyApplication.getOrgnization().getName());
        intent.putExtra("avatar", MyApplication.getOrgnization().getAvatar());
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.myGroup)
    public void openGroupInfo() {
        Intent intent = new Intent(getActivity(), PersonalInfoActivity.class);
        intent.putExtra("user_id", MyApplication.getUserProfile().getUserid());
        intent.putExtra("user_name", MyApplication.getOrgnization().getName());
        intent.putExtra("avatar", MyApplication.getOrgnization().getAvatar());
        getActivity().startActivity(intent);
    }


}
