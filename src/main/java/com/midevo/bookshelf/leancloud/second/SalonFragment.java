/*
 * Hosts a full-screen dialog for one group conversation. Its pager holds the ChatFragment instance
 * and a CommentFragment, which is created only when ChatFragment reports the salon join state as
 * true. The conversation must be supplied through setGroupConversation before the dialog is
 * created. Opening the view clears unread counts, builds the pager and registers for EventBus
 * events. Input-bar events tagged with a conversation id start a gallery or camera pick, and
 * onActivityResult sends the picked file to the chat or comment page according to its request
 * code. A nav view under the tabs slides with pager scrolling by changing its left margin.
 */
package com.midevo.bookshelf.leancloud.second;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.NavActivity;
import com.midevo.bookshelf.fragment.BaseDialogFragment;
import com.midevo.bookshelf.fragment.NewsFragment;
import com.midevo.bookshelf.leancloud.adapter.SalonFragmentAdapter;
import com.midevo.bookshelf.leancloud.fragment.ChangeNameFragment;
import com.midevo.bookshelf.leancloud.fragment.ChatSetupFragment;
import com.midevo.bookshelf.leancloud.fragment.SalonSetupFragment;
import com.midevo.bookshelf.leancloud.second.controller.ChatManager;
import com.midevo.bookshelf.leancloud.second.event.InputBottomBarEvent;
import com.midevo.bookshelf.leancloud.second.utils.PathUtils;
import com.midevo.bookshelf.leancloud.second.utils.ProviderPathUtils;
import com.midevo.bookshelf.utils.ScreenUtil;
import com.midevo.bookshelf.utils.SegmentUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

import java.io.File;

public class SalonFragment extends BaseDialogFragment {
    @InjectView(R.id.viewPager)
    ViewPager viewPager;

    @InjectView(R.id.titleTextView)
    public TextView titleTextView;

    @InjectView(R.id.salonTextView)
    TextView salonTextView;

    @InjectView(R.id.groupTextView)
    TextView groupTextView;

    @InjectView(R.id.salonTitleView)
    View salonTitleView;

    @InjectView(R.id.navView)
    View navView;

    /**
     * Null until setSalon(true) runs, and reset to null by setSalon(false); group gallery and
     * camera results are dropped while it is null.
     */
    private CommentFragment commentFragment;
    private ChatFragment chatFragment;

    /**
     * Set only through setGroupConversation; when it is null, onCreate dismisses the dialog and
     * onCreateView builds nothing.
     */
    private AVIMConversation groupConversation;

    SalonFragmentAdapter salonFragmentAdapter;

    private int screenWidth;

    private MarginView navMarginView;

    /**
     * Each code pairs a picker (pre-KitKat gallery, KitKat document picker or camera) with a
     * target (salon or group), so onActivityResult can route the image from the code alone.
     */
    private static final int GALLERY_KITKAT_REQUEST_SALON = 991;
    private static final int GALLERY_KITKAT_REQUEST_GROUP = 999;
    private static final int TAKE_CAMERA_REQUEST_SALON = 771;
    private static final int TAKE_CAMERA_REQUEST_GROUP = 777;
    private static final int GALLERY_REQUEST_GROUP = 888;
    private static final int GALLERY_REQUEST_SALON = 881;

    /**
     * Written by selectImageFromCamera just before the camera starts and read back in
     * onActivityResult, because the camera saves to this path and returns no image data.
     */
    protected String localCameraPath;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Rebuilt by the system (after a rotation, say), this dialog has lost its conversation,
        // which only setGroupConversation gives: it closes, and its pages, which need the
        // conversation too, are not brought back.
        super.onCreate(groupConversation != null ? savedInstanceState : null);
        setStyle(STYLE_NORMAL, R.style.AppTheme);
        if (groupConversation == null) {
            dismiss();
            return;
        }

        // The same ChatFragment.getInstance() is what onEvent asks for the salon conversation; the
        // listener set here drives setSalon, title updates and the jump to page 1 on comment
        // clicks.
        chatFragment = ChatFragment.getInstance();
        chatFragment.setGroupCoversation(groupConversation);
        chatFragment.setOnStateChangeListener(new ChatFragment.OnStateChangeListener() {
            @Override
            public void onSalonJoinStateChanged(boolean isChanged) {
                setSalon(isChanged);
            }

            @Override
            public void onGroupNameChanged(String name) {
                titleTextView.setText(name);
            }

            @Override
            public void onCommentClick() {
                viewPager.setCurrentItem(1, true);
            }
        });
    }

    /**
     * Returns no view when onCreate has already asked for dismissal because no conversation was
     * given.
     */
    @Nullable

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (groupConversation == null) {
            return null;
        }
        View rootView = inflater.inflate(R.layout.chat_fragment_salonfragment, null);
        ButterKnife.inject(this, rootView);
        screenWidth = ScreenUtil.getScreenWidth(getActivity());
        localCameraPath = PathUtils.getCameraImagePath(getActivity());

        // Unread counts are cleared for the group conversation and for the conversation named by
        // its salon_id attribute, when that attribute is set and non-empty. The news list and nav
        // count are refreshed afterwards so their badges drop.
        ChatManager.getInstance().getConversationTable().clearUnread(groupConversation.getConversationId());

        Object salonId = groupConversation.getAttribute("salon_id");
        if (salonId != null && !salonId.toString().isEmpty()) {
            ChatManager.getInstance().getConversationTable().clearUnread(salonId.toString());
        }

        if (NewsFragment.getInstance().isAdded()) {
            NewsFragment.getInstance().notifyDataSetChanged();
        }
        initView();

        NavActivity.getInstance().refreshNewsCount();

        // An EventBusException from register, such as the one thrown when this object is already
        // registered, is caught and ignored.
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {

        }
        return rootView;
    }

    /**
     * Also rerun when the setup dialog reports an announcement change, which builds a fresh
     * adapter holding the current commentFragment.
     */
    private void initView() {
        titleTextView.setText(groupConversation.getName());
        initNavMarginView();
        initViewPager();
    }

    /**
     * SalonTitleView&CommentFragment setup according to argument
     */
    public void setSalon(boolean b) {
        // A true call makes a new CommentFragment every time and lets the adapter pick it up
        // through notifyDataSetChanged. A false call sets the adapter on the pager again so its
        // pages are rebuilt without the comment fragment, and it resets the tab text sizes.
        if (b) {
            salonTitleView.setVisibility(View.VISIBLE);
            navView.setVisibility(View.VISIBLE);
            commentFragment = new CommentFragment();
            commentFragment.setConversation(groupConversation);
            salonFragmentAdapter.setCommentFragment(commentFragment);
            salonFragmentAdapter.notifyDataSetChanged();

        } else {
            salonTitleView.setVisibility(View.GONE);
            navView.setVisibility(View.GONE);
            commentFragment = null;
            salonFragmentAdapter.setCommentFragment(commentFragment);
            viewPager.setAdapter(salonFragmentAdapter);
            salonTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textSize_large));
            groupTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textSize_small));
        }
    }

    private void initViewPager() {
        salonFragmentAdapter =
                new SalonFragmentAdapter(getChildFragmentManager());

        salonFragmentAdapter.setChatFragment(chatFragment);
        // commentFragment is still null here until ChatFragment reports a join, so the adapter
        // starts with no comment fragment.
        salonFragmentAdapter.setCommentFragment(commentFragment);
        viewPager.setAdapter(salonFragmentAdapter);

        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Fixed when the listener is created, from the screenWidth read in onCreateView before
            // initView runs.
            int halfWidth = screenWidth / 2;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                resetNavViewPosition(position, positionOffset, halfWidth);
            }

            @Override
            public void onPageSelected(int position) {
                // The selected page's tab is drawn black and the other brownish grey, and each
                // branch logs its own tracking event.
                if (position == 0) {
                    SegmentUtils.trackEvent("X016沙龙－点击直播页", null);
                    salonTextView.setTextColor(Color.BLACK);
                    groupTextView.setTextColor(getResources().getColor(R.color.brownishGrey));
                } else {
                    SegmentUtils.trackEvent("X017沙龙－点击评论页", null);
                    salonTextView.setTextColor(getResources().getColor(R.color.brownishGrey));
                    groupTextView.setTextColor(Color.BLACK);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void setGroupConversation(AVIMConversation groupConversation) {
        this.groupConversation = groupConversation;
    }

    @OnClick(R.id.setupImageView)
    public void showSetupImageView() {
        SegmentUtils.trackEvent("X018沙龙－点击沙龙详情", null);
        final ChatSetupFragment setupFragment = new ChatSetupFragment();
        setupFragment.setOnUngroupListener(new ChatSetupFragment.OnUngroupListener() {
            @Override
            public void onUngroup() {
                setupFragment.dismiss();
                SalonFragment.this.dismiss();
            }
        });
        setupFragment.setOnNameChangeListener(new ChangeNameFragment.OnNameChangeListener() {
            @Override
            public void onNameChanged(String name) {
                titleTextView.setText(name);
            }
        });
        setupFragment.setOnSalonAnnounceChangeListener(new SalonSetupFragment.OnSalonAnnounceChageListener() {
            @Override
            public void onAnnounceChanged() {
                initView();
            }
        });
        setupFragment.show(getFragmentManager(), "");
    }

    @OnClick(R.id.backImageView)
    public void back() {
        SalonFragment.this.dismiss();
    }

    /**
     * Called by EventBus; the event's tag picks the target. A tag equal to the group conversation
     * id starts a pick with a GROUP code, and its result goes to the comment page. A tag equal to
     * the salon conversation held by ChatFragment uses a SALON code, and its result goes to the
     * chat page. Action 0 opens a gallery and 1 the camera; other actions and unmatched tags do
     * nothing, and the group check wins if both ids match.
     */
    public void onEvent(InputBottomBarEvent inputBottomBarEvent) {

        if (groupConversation != null && inputBottomBarEvent != null &&
                groupConversation.getConversationId().equals(inputBottomBarEvent.tag)) {
            switch (inputBottomBarEvent.action) {
                case 0:
                    // 启动设备相册
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        selectImageFromLocal(GALLERY_REQUEST_GROUP);
                    } else {
                        selectImageFromLocal(GALLERY_KITKAT_REQUEST_GROUP);
                    }
                    break;
                case 1:
                    // 启动拍照
                    selectImageFromCamera(TAKE_CAMERA_REQUEST_GROUP);
                    break;
                default:
                    break;
            }
        } else if (ChatFragment.getInstance().getSalonCoversation() != null && inputBottomBarEvent != null &&
                ChatFragment.getInstance().getSalonCoversation().getConversationId().equals(inputBottomBarEvent.tag)) {
            switch (inputBottomBarEvent.action) {
                case 0:
                    // 打开图库选择图片
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        selectImageFromLocal(GALLERY_REQUEST_SALON);
                    } else {
                        selectImageFromLocal(GALLERY_KITKAT_REQUEST_SALON);
                    }
                    break;
                case 1:
                    // 启动拍照
                    selectImageFromCamera(TAKE_CAMERA_REQUEST_SALON);
                    break;
                default:
                    break;
            }
        }


    }

    /**
     * Before KitKat a GET_CONTENT chooser is shown; from KitKat on the document picker is used,
     * limited to openable images, so the returned URI can get a persistable grant in
     * onActivityResult.
     */
    public void selectImageFromLocal(int REQUEST_CODE) {
        Intent intent;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { //4.4以下版本
            intent = new Intent();
            intent.setType("image/*");
            intent.setAction("android.intent.action.GET_CONTENT");
            startActivityForResult(Intent.createChooser(intent,
                    getResources().getString(R.string.chat_activity_select_picture)), REQUEST_CODE);
        } else {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE);
        }
    }

    public void selectImageFromCamera(int REQUEST_CODE) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A new path is made for every shot and stored for onActivityResult; EXTRA_OUTPUT tells
        // the camera app to save the full image there.
        localCameraPath = PathUtils.getCameraImagePath(getActivity());
        Uri imageUri = Uri.fromFile(new File(localCameraPath));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // When no app handles the capture intent, nothing starts and the user gets no feedback.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_CODE);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK is handled, so cancelled picks do nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case GALLERY_KITKAT_REQUEST_SALON:
                case GALLERY_REQUEST_SALON:
                    if (intent != null) {
                        Uri uri;
                        if (requestCode == GALLERY_REQUEST_SALON) {
                            uri = intent.getData();
                        } else {
                            uri = intent.getData();
                            // For document-picker codes, the read and write grant flags present in
                            // the result are kept across restarts; if the result carries only the
                            // read flag, takeFlags keeps only read. Pre-KitKat URIs are used as
                            // returned.
                            int takeFlags = intent.getFlags()
                                    & (Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            getActivity().getContentResolver().takePersistableUriPermission(uri,
                                    takeFlags);
                        }
                        // ProviderPathUtils turns the content URI into the file path that
                        // sendImage expects.
                        String path = ProviderPathUtils.getPath(getActivity(), uri);
                        chatFragment.sendImage(path);
                    }
                    break;
                case GALLERY_KITKAT_REQUEST_GROUP:
                case GALLERY_REQUEST_GROUP:
                    if (intent != null) {
                        Uri uri;
                        if (requestCode == GALLERY_REQUEST_GROUP) {
                            uri = intent.getData();
                        } else {
                            uri = intent.getData();
                            int takeFlags = intent.getFlags()
                                    & (Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            getActivity().getContentResolver().takePersistableUriPermission(uri,
                                    takeFlags);
                        }
                        String path = ProviderPathUtils.getPath(getActivity(), uri);
                        if (commentFragment != null) {
                            commentFragment.sendImage(path);
                        }
                    }
                    break;
                case TAKE_CAMERA_REQUEST_SALON:
                    // Camera results carry no image in the intent, so the path saved by
                    // selectImageFromCamera is sent.
                    chatFragment.sendImage(localCameraPath);
                    break;
                case TAKE_CAMERA_REQUEST_GROUP:
                    if (commentFragment != null) {
                        commentFragment.sendImage(localCameraPath);
                    }
                    break;
                default:
                    break;
            }
        }
    }


    @OnClick(R.id.salonTextView)
    public void showSalon() {
        viewPager.setCurrentItem(0, true);
    }

    @OnClick(R.id.groupTextView)
    public void showGroup() {
        viewPager.setCurrentItem(1, true);
    }

    private void initNavMarginView() {
        navMarginView = new MarginView(navView);
        // Example: screenWidth 1081 gives navWidth 540.5, so the view gets width 540 and the left
        // margin is (int) 0.5 = 0, placing the indicator flush left under the first tab.
        float navWidth = screenWidth * 1.0f / 2;
        int navWidth_int = (int) navWidth;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                navView.getLayoutParams();

        params.width = navWidth_int;
        navView.setLayoutParams(params);
        navMarginView.setLeftMargin((int) (navWidth - navWidth_int));
    }

    public void resetNavViewPosition(int position, float offset, int halfWidth) {
        // With screenWidth 1080: page 0 at rest gives 540 - 1 * 540 = 0, halfway to page 1 gives
        // 540 - 0.5 * 540 = 270, and page 1 at rest gives 540.
        int newLeftMargin = (int) (screenWidth * 1.0f / 2 - (1.0f - (position + offset)) * halfWidth);

        navMarginView.setLeftMargin(newLeftMargin);
    }

    /**
     * The wrapped view's layout params must be RelativeLayout.LayoutParams, or the cast in
     * setLeftMargin fails.
     */
    class MarginView {
        View targetView;

        public MarginView(View targetView) {
            this.targetView = targetView;
        }

        public void setLeftMargin(int leftMargin) {

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) targetView.getLayoutParams();
            params.leftMargin = leftMargin;

            // Setting the params again makes the view request a new layout so the changed margin
            // is drawn.
            targetView.setLayoutParams(params);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super keeps onEvent from reaching this fragment after its views are
        // released.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
