/*
 * Runs the signed-in user's own profile screen. It shows the avatar, name and follow counts held
 * on MyApplication, and turns taps on its entries into activities or dialog fragments, most of
 * them logged to analytics. Follow counts live in static fields on MyApplication.
 * refreshFollowCounts paints whatever is cached, and getFollowSize requests overwrite the cache
 * and repaint; these requests are sent after view creation and after AddFriendsActivity ends
 * cancelled. refresh runs on every onResume and after the profile editor finishes, and reloads the
 * avatar and name from the stored profile.
 */
package com.midevo.bookshelf.fragment;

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
import com.midevo.bookshelf.fragment.integral.IntegralFragment;
import com.midevo.bookshelf.fragment.me.ImportFromDouBan;
import com.midevo.bookshelf.fragment.me.MyWishFragment;
import com.midevo.bookshelf.model.wrapper.FollowCountWrap;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 我主页
 */
public class PersonalFragment extends BaseInfoFragment {

    @InjectView(R.id.user_follow)
    TextView userFollow;
    @InjectView(R.id.user_followed)
    TextView userFollowed;
    @InjectView(R.id.avatar)
    RoundedImageView avatar;
    @InjectView(R.id.nameTextView)
    TextView userName;

    @InjectView(R.id.top_lay)
    RelativeLayout topLay;
    @InjectView(R.id.username_top)
    TextView topuserName;

    @InjectView(R.id.scrollView)
    ScrollView scrollView;

    /**
     * Created once in the constructor and used by both follow-count requests.
     */
    public RetroHelper.AddFriendModule addFriendModule;

    /**
     * Starts at -1 and is carried across recreation under the key "count" by onSaveInstanceState
     * and onViewStateRestored.
     */
    private int savedCount = -1;

    /**
     * Holds the most recently constructed instance; each new PersonalFragment, including one the
     * system recreates, replaces it.
     */
    private static PersonalFragment instance;
    /**
     * Assigned in onCreateView by casting the host activity; the settings dialog's update callback
     * uses it.
     */
    NavActivity navActivity;


    public PersonalFragment() {
        instance = this;
        addFriendModule = RetroHelper.createAddFriend();
    }

    /**
     * Returns whichever instance was constructed last, which may not be the one currently shown.
     */
    public static PersonalFragment getInstance() {
        return instance;
    }

    public static PersonalFragment newInstance() {
        return new PersonalFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so container only supplies layout params and the fragment manager
        // adds the view itself.
        View view = inflater.inflate(R.layout.fragment_personal, container, false);
        ButterKnife.inject(this, view);

        // The cast requires the host to be a NavActivity; any other host throws ClassCastException
        // here.
        navActivity = (NavActivity) getActivity();
        checkOrgnization();

        // Paints the cached counts right away, so the fields are not blank while the request below
        // runs.
        refreshFollowCounts();
        // Posting defers the request until the view is attached and the current UI work is done.
        // By then the stored profile must be non-null, because its user id is read inside run.
        view.post(new Runnable() {
            @Override
            public void run() {
                addFriendModule.getFollowSize(MyApplication.getUserProfile().getUserid(), MyApplication.getInstance().getToken(), new Callback<FollowCountWrap>() {
                    @Override
                    public void success(FollowCountWrap followCountWrap, Response response) {

                        // The response can land after the fragment is detached, when Toast has no
                        // context, so it is ignored.
                        if (getActivity() == null) {
                            return;
                        }

                        if (followCountWrap.getHead().getCode() == 200) {
                            // follow_count is stored in followCount and followed_count in
                            // followedCount. refreshFollowCounts shows them in userFollow and
                            // userFollowed respectively.
                            MyApplication.followCount = followCountWrap.getData().getFollow_count();
                            MyApplication.followedCount = followCountWrap.getData().getFollowed_count();
                            refreshFollowCounts();
                        } else {
                            Toast.makeText(getActivity(), followCountWrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (getActivity() == null) {
                            return;
                        }
                        // A transport failure only shows a toast; the cached counts on screen stay
                        // as they were.
                        Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        return view;
    }

    private void checkOrgnization() {


        if (MyApplication.getOrgnization() != null) {

        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Sends the screen event when the fragment detaches, with duration passed through
        // SegmentUtils.withDuration.
        SegmentUtils.trackSegmentEvent("P014我主页", SegmentUtils.withDuration(duration));

    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Without saved state, savedCount keeps its current value, which is -1 on a fresh
        // fragment.
        if (savedInstanceState != null) {
            savedCount = savedInstanceState.getInt("count");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("count", savedCount);
    }

    public void refreshFollowCounts() {

        // Returns early when the fragment is not added, which covers request callbacks that land
        // after it was removed.
        if (!isAdded()) {
            return;
        }
        // Concatenating with "" turns each count into text, so setText receives a string rather
        // than a number.
        userFollow.setText(MyApplication.followCount + "");
        userFollowed.setText(MyApplication.followedCount + "");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up profile changes made on other screens.
        refresh();

    }

    public static boolean isDebuggable(Context context) {
        boolean debuggable = false;

        try {
            // Tests the FLAG_DEBUGGABLE bit of the application flags. Any exception while reading
            // them leaves the result false.
            if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                debuggable = true;
            }
        } catch (Exception e) {
        }

        return debuggable;
    }

    @OnClick(R.id.user_lay)
    public void onUserLayClick() {
        // Passes the user id, avatar URL and user name from the stored profile as extras, which
        // requires that profile to be non-null.
        Intent intent = new Intent(getActivity(), PersonalInfoActivity.class);
        intent.putExtra("user_id", MyApplication.getUserProfile().getUserid());
        intent.putExtra("avatar", MyApplication.getUserProfile().getAvatar());
        intent.putExtra("user_name", MyApplication.getUserProfile().getUsername());
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.followLayout)
    public void onFansClick() {
        SegmentUtils.trackEvent("W004我－点粉丝", null);
        MobclickAgent.onEvent(getActivity(), "ClickFans");

        Intent followIntent = new Intent();
        followIntent.setClass(getActivity(), UserRelationshipActivity.class);
        // UserRelationshipActivity receives page 1 here and page 0 from onFolloweeClick; otherwise
        // the two handlers differ only in their analytics names.
        followIntent.putExtra("page", 1);
        startActivity(followIntent);
    }

    @OnClick(R.id.followedLayout)
    public void onFolloweeClick() {
        SegmentUtils.trackEvent("W005我－点关注", null);
        MobclickAgent.onEvent(getActivity(), "ClickFollowee");

        Intent followIntent = new Intent();
        followIntent.setClass(getActivity(), UserRelationshipActivity.class);
        followIntent.putExtra("page", 0);
        startActivity(followIntent);
    }

    @OnClick(R.id.addFriendView)
    public void onAddFriendClick() {
        MobclickAgent.onEvent(getActivity(), "ClickFindAllUsers");
        SegmentUtils.trackEvent("W011我－找好友", null);
        Intent addFriendIntent = new Intent(getActivity(), AddFriendsActivity.class);
        // Request code 0 is sent, but onActivityResult looks only at resultCode.
        startActivityForResult(addFriendIntent, 0);
    }

    @OnClick(R.id.edit)
    public void onEditProfileClick() {
        SegmentUtils.trackEvent("W003我－编辑个人资料", null);
        ModifyProfileFragment modifyProfileFragment = new ModifyProfileFragment();
        modifyProfileFragment.setOnFinishListener(new ModifyProfileFragment.OnFinishListener() {
            @Override
            public void onFinish() {
                // Re-reads the avatar and name once the editor dialog reports it finished.
                refresh();
            }
        });
        // Shown through the activity's support fragment manager, while the other dialogs here use
        // getFragmentManager.
        modifyProfileFragment.show(getActivity().getSupportFragmentManager(), "ModifyProfileFragment");
    }

    @OnClick(R.id.setupView)
    public void onSetupClick() {
        SegmentUtils.trackEvent("W018我－设置", null);

        SetupFragment setup = new SetupFragment();
        setup.setUpdateListener(new SetupFragment.UpdateListener() {
            @Override
            public void onCheckUpdate() {

                // The update check runs on the NavActivity captured in onCreateView.
                navActivity.checkForUpdate();
            }
        });
        setup.show(getFragmentManager(), "dialogFragment");
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the injected view fields through the generated injector's reset, after the base
        // class has torn down the view.
        ButterKnife.reset(this);
    }

    @Override
    public void refresh() {

        // The base refresh runs first, before this fragment updates its own views.
        super.refresh();

        int selectedFloor = NavActivity.getInstance().getSelectedFloor();
        if (selectedFloor != -1) {

        }

        // With no stored profile, neither the avatar nor the name is touched.
        if (MyApplication.getUserProfile() != null) {

            String avatarUrl = MyApplication.getUserProfile().getAvatar();
            // A null or empty URL skips the loader and shows the bundled default avatar at once.
            if (avatarUrl != null && !avatarUrl.equals("")) {
                // ImageLoader fetches asynchronously into the avatar view; only the failure case
                // is handled, by falling back to the default drawable.
                ImageLoader.getInstance().displayImage(avatarUrl, avatar, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // Failure can be reported after detach, when getResources would throw, so
                        // the fallback is skipped.
                        if (getActivity() == null) {
                            return;
                        }

                        if (MyApplication.getUserProfile().getSex() != null && MyApplication.getUserProfile().getSex().equals("female")) {
                            Bitmap bitmap = BitmapFactory.decodeResource(
                                    getResources(),
                                    R.drawable.default_avatar_female);
                            avatar.setImageBitmap(bitmap);
                        } else {
                            Bitmap bitmap = BitmapFactory.decodeResource(
                                    getResources(),
                                    R.drawable.default_avatar_female);
                            avatar.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            } else {
                if (MyApplication.getUserProfile().getSex() != null && MyApplication.getUserProfile().getSex().equals("female")) {
                    Bitmap bitmap = BitmapFactory.decodeResource(
                            getResources(),
                            R.drawable.default_avatar_female);
                    avatar.setImageBitmap(bitmap);
                } else {
                    Bitmap bitmap = BitmapFactory.decodeResource(
                            getResources(),
                            R.drawable.default_avatar_female);
                    avatar.setImageBitmap(bitmap);
                }
            }
            // The name is set whether or not the avatar is still loading.
            userName.setText(MyApplication.getUserProfile().getUsername());


        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Counts reload whenever AddFriendsActivity finishes without setting RESULT_OK.
        if (resultCode == Activity.RESULT_CANCELED) {
            // Same request and handling as the one posted in onCreateView: on code 200 it updates
            // the static counts and repaints them.
            addFriendModule.getFollowSize(MyApplication.getUserProfile().getUserid(), MyApplication.getInstance().getToken(), new Callback<FollowCountWrap>() {
                @Override
                public void success(FollowCountWrap followCountWrap, Response response) {

                    if (getActivity() == null) {
                        return;
                    }

                    if (followCountWrap.getHead().getCode() == 200) {
                        MyApplication.followCount = followCountWrap.getData().getFollow_count();
                        MyApplication.followedCount = followCountWrap.getData().getFollowed_count();
                        refreshFollowCounts();
                    } else {
                        Toast.makeText(getActivity(), followCountWrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void failure(RetrofitError error) {

                    if (getActivity() == null) {
                        return;
                    }

                    Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
    @OnClick(R.id.inviteView)
    public void onInviteClick() {
        SegmentUtils.trackEvent("W009我－我的积分", null);
        // Every dialog entry here shows under the shared tag "dialogFragment" in this fragment's
        // manager.
        new IntegralFragment().show(getFragmentManager(), "dialogFragment");
    }

    @OnClick(R.id.feedbackView)
    public void onFeedbackClick() {
        new DiscussList().show(getFragmentManager(), "dialogFragment");
        SegmentUtils.trackEvent("W010我－帮助与反馈", null);
    }

    @OnClick(R.id.myBookList)
    public void onMyBookListClick() {
        SegmentUtils.trackEvent("W033我－我的书单", null);
        // The menu id tells MyFavourFragment which list to open; onMyShowClick uses the same class
        // with a different id.
        MyFavourFragment myBookList = new MyFavourFragment();
        myBookList.setMenuId(R.id.own_recommend);
        myBookList.show(getFragmentManager(), "dialogFragment");
    }

    @OnClick(R.id.show)
    public void onMyShowClick() {
        SegmentUtils.trackEvent("W008我－晒书", null);
        MyFavourFragment fragment = new MyFavourFragment();
        fragment.setMenuId(R.id.show_book_list);
        fragment.show(getFragmentManager(), "dialogFragment");

    }

    @OnClick(R.id.myLikePost)
    public void onMyLikeClick() {

        SegmentUtils.trackEvent("W034我－我的赞", null);
        new MyLikeFragment().show(getFragmentManager(), "dialogFragment");

    }

    @OnClick(R.id.wish)
    public void onWishClick() {
        SegmentUtils.trackEvent("W035我－心愿单", null);
        new MyWishFragment().show(getFragmentManager(), "dialogFragment");
    }

    @OnClick(R.id.myPost)
    public void onMyPostClick() {
        SegmentUtils.trackEvent("W032我－我的话题", null);
        new MyPostFragment().show(getFragmentManager(), "dialogFragment");

    }

    @OnClick(R.id.import_douban)
    public void onImportDoubanClick() {
        // Unlike most entries, this one opens its dialog without logging an analytics event.
        new ImportFromDouBan().show(getFragmentManager(), "dialogFragment");
    }
}
