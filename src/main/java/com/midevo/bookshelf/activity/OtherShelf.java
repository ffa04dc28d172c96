/*
 * Shows another user's profile page: a header with avatar, name, follow counts and library count,
 * a list of books, and footer entries for that user's lists. onCreate reads user_id, user_name and
 * avatar from the launching intent, injects views, then starts several independent Retrofit
 * requests (shared and owned books, follow relation, follow counts, profile details, message
 * counts) whose callbacks fill the views as they arrive. Book results pass through
 * removeUncheckedBooks into showBooks and the OtherShelfAdapter, and showBooks in turn refreshes
 * the library count. Scrolling the list fades the top bar and slides rollTop up through
 * getScrollOffset and setRollTopOffset. Click handlers open dialogs, other activities or a chat
 * conversation for the viewed user.
 */
package com.midevo.bookshelf.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.midevo.bookshelf.CumstomView.BeautifulDialog;
import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.adapter.OtherShelfAdapter;
import com.midevo.bookshelf.db.obj.ShelfLayerInfo;
import com.midevo.bookshelf.fragment.MyFavourFragment;
import com.midevo.bookshelf.fragment.report.PKFragment;
import com.midevo.bookshelf.leancloud.second.SingleChatFragment;
import com.midevo.bookshelf.leancloud.second.controller.ChatManager;
import com.midevo.bookshelf.model.BaseUserMsg;
import com.midevo.bookshelf.model.DefaultBook;
import com.midevo.bookshelf.model.FollowRelationship;
import com.midevo.bookshelf.model.SyncBookShelf;
import com.midevo.bookshelf.model.User;
import com.midevo.bookshelf.model.UserInAddFriend;
import com.midevo.bookshelf.model.wrapper.AddFriendWrap;
import com.midevo.bookshelf.model.wrapper.BaseWrap;
import com.midevo.bookshelf.model.wrapper.DefaultBookWrap;
import com.midevo.bookshelf.model.wrapper.FollowCountWrap;
import com.midevo.bookshelf.model.wrapper.LibraryWrap;
import com.midevo.bookshelf.network.BookSynHelper;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.network.wrapper.BaseUserMsgWrap;
import com.midevo.bookshelf.network.wrapper.IntWrap;
import com.midevo.bookshelf.utils.AlphaForegroundColorSpan;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.SimpleUtils;
import com.midevo.bookshelf.utils.Tools;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OtherShelf extends BaseActivity {

    @InjectView(value = R.id.shelf_list)
    ListView list;

    @InjectView(value = R.id.back)
    ImageView back;

    @InjectView(value = R.id.roll_top)
    RelativeLayout rollTop;

    @InjectView(value = R.id.top)
    RelativeLayout top;

    @InjectView(value = R.id.like)
    ImageView like;

    @InjectView(value = R.id.pkImageView)
    ImageView pkImageView;

    @InjectView(value = R.id.avatar)
    RoundedImageView avatar;

    @InjectView(value = R.id.user_name)
    TextView userNameTxt;

    @InjectView(value = R.id.addFriendView)
    View addFriendView;

    @InjectView(value = R.id.sexImageView)
    ImageView sexImageView;

    @InjectView(value = R.id.levelImageView)
    ImageView levelImageView;

    @InjectView(value = R.id.user_followed)
    TextView userFollowed;

    @InjectView(value = R.id.user_follow)
    TextView userFollow;

    @InjectView(value = R.id.username_top)
    TextView usernameTop;

    @InjectView(value = R.id.shelfCount)
    TextView shelfCount;


    /**
     * These footer views are not injected; bindHeaderViews finds them inside footer, so they stay
     * null until onCreate has inflated footer and called it.
     */
    TextView followNumTxt;
    TextView likeBookCountTxt;
    TextView ownBookTxt;

    RelativeLayout favourView;
    TextView booklistNumTxt;
    RelativeLayout myOwnBookList;
    RelativeLayout myLikeRecommend;
    RelativeLayout myOwnRecommend;

    /**
     * header is the list header that showBooks hides when the book list is empty; footer holds the
     * counts and the entry rows wired in bindHeaderViews.
     */
    private View header, footer;

    /**
     * Created in onCreate before loadUserData, which uses it for the relation request.
     */
    private RetroHelper.AddFriendModule addFriendModule;
    /**
     * Follow state between the current user and userId, set only when getRelation answers with
     * code 200; onFollowClick reads and flips it.
     */
    private UserInAddFriend relation;
    /**
     * userId, userName and avatarUrl come from the intent extras user_id, user_name and avatar.
     */
    private String userId, userName, avatarUrl;
    private int headerHeight, minTranslationY;
    private int scrollY;
    ProgressDialog progressDialog;

    private RectF startRect = new RectF();
    private RectF endRect = new RectF();

    private AccelerateDecelerateInterpolator interpolator;

    /**
     * Set to true by any scroll state change and by setRollTopOffset.
     */
    private boolean scrolled = false;

    private AlphaForegroundColorSpan titleSpan;
    private SpannableString titleText;
    /**
     * setShelfLayers replaces this reference rather than copying into it.
     */
    private List<ShelfLayerInfo> shelfLayers = new ArrayList<>();

    private OtherShelfAdapter adapter;

    /**
     * Set by loadBaseMsg from the user's sex and passed to the adapter and each MyFavourFragment;
     * null until that request succeeds with a sex value.
     */
    private String pronoun;

    private String titleUserName;
    private String titleUserId;
    private String titleLevel;

    /**
     * Filled by loadLibraryCount; onLibraryClick sends it as a string, so it is "0" if the count
     * has not arrived yet.
     */
    private int libraryCount;

    /**
     * Returns the avatar extra from the launching intent, which may be null.
     */
    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getOtherUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    @OnClick(value = R.id.back)
    void onBackClick() {
        finish();
    }

    /**
     * Tracks the event, then shows a PKFragment for the viewed user as a dialog tagged
     * dialogFragment.
     */
    @OnClick(value = R.id.pkImageView)
    void onPkClick() {
        SegmentUtils.trackWithContext(this, "M120\u4ed6\u4eba\u4e3b\u9875-\u85cf\u4e66\u62a5\u544a", null);
        PKFragment pkFragment = new PKFragment();
        // The PK-activity area shows while the interest or explore feed announces a pkActivity.
        pkFragment.setHasPkActivity(MyApplication.isSyncing() || MyApplication.isChatReady());
        pkFragment.setOtherUserId(userId);
        pkFragment.show(getSupportFragmentManager(),"dialogFragment");

    }

    public List<ShelfLayerInfo> getShelfLayers() {
        return shelfLayers;
    }

    /**
     * Keeps the caller's list itself, so later changes to it are seen through getShelfLayers.
     */
    public void setShelfLayers(List<ShelfLayerInfo> shelfLayers) {
        this.shelfLayers = shelfLayers;
    }

    /**
     * Order matters: views first, then the progress dialog, the intent extras and requests, then
     * list setup; the own-profile check runs last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content view and injection must come first, because every later step reads injected
        // fields.
        setContentView(R.layout.activity_other_shelf);

        ButterKnife.inject(this);

        scrolled = false;

        // Not cancellable, so it stays until a data callback dismisses it; the similar-book and
        // library requests dismiss it on success and failure, and showBooks dismisses it too.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("\u6b63\u5728\u83b7\u53d6\u4e66\u7c4d...");
        progressDialog.show();

        // Must be present, because the own-profile check at the end of onCreate calls equals on
        // it.
        userId = getIntent().getStringExtra("user_id");

        addFriendModule = RetroHelper.createAddFriend();

        // The requests return asynchronously and their callbacks reach adapter, header and
        // addFriendView; adapter and header are assigned further down, which works because
        // Retrofit posts callbacks to the main thread after onCreate returns.
        loadUserData(userId);

        userName = getIntent().getStringExtra("user_name");
        avatarUrl = getIntent().getStringExtra("avatar");

        userNameTxt.setText(userName);
        usernameTop.setText(userName);

        // A non-empty avatar URL is loaded into avatar and tints rollTop with a light palette
        // color of the bitmap; an empty or null URL, like a failed load, shows the default avatar
        // and tints from that instead.
        if (avatarUrl != null && !avatarUrl.equals("")) {
            ImageLoader.getInstance().displayImage(avatarUrl, avatar, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                    // Same fallback as for an empty URL: the default avatar, and its palette color
                    // on rollTop.
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_avatar_female);
                    avatar.setImageBitmap(bitmap);
                    int color = SimpleUtils.getPaletteColorLight(bitmap);
                    rollTop.setBackgroundDrawable(new ColorDrawable(color));
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                    if (OtherShelf.this != null) {
                        // A failure to compute the palette color is swallowed, leaving rollTop's
                        // background unchanged.
                        try {
                            int color = SimpleUtils.getPaletteColorLight(bitmap);
                            rollTop.setBackgroundDrawable(new ColorDrawable(color));
                        } catch (Exception e) {

                        }
                    }

                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        } else {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_avatar_female);
            avatar.setImageBitmap(bitmap);
            int color = SimpleUtils.getPaletteColorLight(bitmap);
            rollTop.setBackgroundDrawable(new ColorDrawable(color));
        }

        interpolator = new AccelerateDecelerateInterpolator();

        // Pixel height of the header; minTranslationY negates it as the lower bound used by
        // setRollTopOffset, so for a 300 px header rollTop can move up at most 300 px.
        headerHeight = getResources().getDimensionPixelSize(R.dimen.other_header_height);
        minTranslationY = -headerHeight;

        // Inflated against list without attaching, so list's layout params apply; addHeaderView
        // and addFooterView attach them.
        header = getLayoutInflater().inflate(R.layout.other_shelf_header, list, false);

        footer = getLayoutInflater().inflate(R.layout.other_scroll_footer, list, false);

        // Header and footer are added before setAdapter, since older Android versions reject
        // addHeaderView once an adapter is set.
        list.addHeaderView(header);
        list.addFooterView(footer);

        // Starts without books; showBooks supplies them through setBooks.
        adapter = new OtherShelfAdapter(this, null);

        list.setAdapter(adapter);

        // Must follow footer's inflation, as every view it binds is looked up in footer.
        bindHeaderViews();

        // Each scroll fades top in with the distance scrolled and slides rollTop up; for a
        // top_height of 100 px, an offset of 40 px gives alpha 0.4 and any offset of 100 px or
        // more gives full opacity.
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                scrolled = true;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The dimension is reread on each scroll callback; alpha grows linearly with the
                // offset.
                float alpha = (float) getScrollOffset() / (float) (OtherShelf.this.getResources().getDimensionPixelSize(R.dimen.top_height));

                if (alpha < 1) {
                    top.setAlpha(alpha);
                } else {
                    top.setAlpha(1);
                }

                setRollTopOffset(getScrollOffset());

            }
        });


        // Follow counts and profile details load independently of the book requests started above.
        loadFollowCount();
        loadBaseMsg();


        // Viewing one's own profile hides follow and PK. MyApplication.getUserProfile() must be non-null
        // here.
        if (userId.equals(MyApplication.getUserProfile().getUserid())) {
            addFriendView.setVisibility(View.GONE);
            pkImageView.setVisibility(View.GONE);
        }

    }

    /**
     * Starts three parallel requests: books shared by the current user and the viewed user, the
     * first page of 15 books of the viewed user's library, and the follow relation. The two book
     * requests read user_id from the intent rather than the parameter.
     */
    private void loadUserData(String userId) {

        BookSynHelper.LibraryModule libraryModule = BookSynHelper.createLib();
        libraryModule.getSimilarBook(MyApplication.getUserProfile().getUserid(), getIntent().getStringExtra("user_id"),
                MyApplication.getInstance().getToken(), new Callback<DefaultBookWrap>() {
                    @Override
                    public void success(DefaultBookWrap defaultBookWrap, Response response) {
                        // Only a 200 code with data updates the list; other codes just dismiss the
                        // dialog.
                        if (defaultBookWrap.getHead().getCode() == 200) {
                            if (defaultBookWrap.getData() != null) {
                                List<DefaultBook> books = defaultBookWrap.getData();
                                removeUncheckedBooks(books);
                                // removeUncheckedBooks shrinks the same list in place, so the
                                // label counts only the kept books: 5 returned with 2 marked
                                // uncheck shows 3.
                                adapter.setLabelText("\u6211\u4eec\u5171\u540c\u62e5\u6709\u7684\u4e66(" + defaultBookWrap.getData().size() + ")");
                                // Both book requests end in showBooks, which replaces the
                                // adapter's books, so the one that succeeds last decides the list.
                                showBooks(books);
                            }
                        }
                        // Dismissed on every code, and in failure below, so this request never
                        // leaves the dialog showing.
                        progressDialog.dismiss();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        progressDialog.dismiss();
                    }
                });

        libraryModule.getLibrayBypage(getIntent().getStringExtra("user_id"), 0, 15, MyApplication.getInstance().getToken(), new Callback<LibraryWrap>() {
            @Override
            public void success(LibraryWrap libraryWrap, Response response) {
                if (libraryWrap.getHead().getCode() == 200) {
                    // An empty or missing library leaves the list as it was.
                    if (libraryWrap.getData() != null
                            && libraryWrap.getData().getLibrarys() != null
                            && libraryWrap.getData().getLibrarys().size() != 0) {

                        List<DefaultBook> books = libraryWrap.getData().getLibrarys();
                        removeUncheckedBooks(books);
                        showBooks(books);
                    }
                }
                progressDialog.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                progressDialog.dismiss();
            }
        });

        // On success the relation is stored and the follow view enabled at full alpha; a non-200
        // code or a failure greys it to 0.2 alpha and makes it unclickable.
        addFriendModule.getRelation(MyApplication.getUserProfile().getUserid(), userId, MyApplication.getInstance().getToken(),
                new Callback<AddFriendWrap>() {
                    @Override
                    public void success(AddFriendWrap addFriendWrap, Response response) {
                        if (addFriendWrap.getHead().getCode() == 200) {
                            relation = addFriendWrap.getData();

                            addFriendView.setClickable(true);
                            addFriendView.setAlpha(1f);
                        } else {
                            addFriendView.setClickable(false);
                            addFriendView.setAlpha(0.2f);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (OtherShelf.this != null) {
                            addFriendView.setClickable(false);
                            addFriendView.setAlpha(0.2f);
                        }
                    }
                });
    }

    /**
     * Binds the footer's count labels and entry rows, wires each row to open a MyFavourFragment
     * for the viewed user, and starts the message count request.
     */
    private void bindHeaderViews() {
        followNumTxt = ButterKnife.findById(footer, R.id.follow_num);
        likeBookCountTxt = ButterKnife.findById(footer, R.id.likebook);
        ownBookTxt = ButterKnife.findById(footer, R.id.ownbook);

        favourView = ButterKnife.findById(footer, R.id.favourView);
        booklistNumTxt = ButterKnife.findById(footer, R.id.booklist_num);
        myOwnBookList = ButterKnife.findById(footer, R.id.myOwnBookList);
        myLikeRecommend = ButterKnife.findById(footer, R.id.myLikeRecommend);
        myOwnRecommend = ButterKnife.findById(footer, R.id.myOwnRecommend);

        // No menu id is set here, unlike the three rows below.
        favourView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SegmentUtils.trackWithContext(OtherShelf.this, "M125\u4ed6\u4eba\u4e3b\u9875-\u5173\u6ce8\u7684\u6c42\u4e66", null);
                MyFavourFragment myFavourFragment = new MyFavourFragment();
                myFavourFragment.setOtherUserId(userId);
                myFavourFragment.setPronoun(pronoun);
                myFavourFragment.show(getSupportFragmentManager(),"dialogFragment");
            }
        });

        myOwnBookList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SegmentUtils.trackWithContext(OtherShelf.this, "M124\u4ed6\u4eba\u4e3b\u9875-\u53d1\u8d77\u7684\u6c42\u4e66", null);
                MyFavourFragment myFavourFragment = new MyFavourFragment();
                myFavourFragment.setOtherUserId(userId);
                myFavourFragment.setMenuId(R.id.show_book_list);
                myFavourFragment.setPronoun(pronoun);
                myFavourFragment.show(getSupportFragmentManager(),"dialogFragment");
            }
        });

        myLikeRecommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SegmentUtils.trackWithContext(OtherShelf.this, "M123\u4ed6\u4eba\u4e3b\u9875-\u8d5e\u8fc7\u7684\u4e66\u5355", null);
                MyFavourFragment myFavourFragment = new MyFavourFragment();
                myFavourFragment.setOtherUserId(userId);
                myFavourFragment.setMenuId(R.id.like_book_list);
                myFavourFragment.setPronoun(pronoun);
                myFavourFragment.show(getSupportFragmentManager(),"dialogFragment");
            }
        });

        // Also passes the current text of ownBookTxt as subtitle, which loadBaseMsg sets according
        // to the user's sex.
        myOwnRecommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SegmentUtils.trackWithContext(OtherShelf.this, "M122\u4ed6\u4eba\u4e3b\u9875-\u4e66\u5355", null);
                MyFavourFragment myFavourFragment = new MyFavourFragment();
                myFavourFragment.setOtherUserId(userId);
                myFavourFragment.setMenuId(R.id.own_recommend);
                myFavourFragment.setPronoun(pronoun);
                myFavourFragment.setSubtitle(ownBookTxt.getText().toString());
                myFavourFragment.show(getSupportFragmentManager(),"dialogFragment");
            }
        });

        // On code 200 floor_count fills booklistNumTxt and favour_count fills followNumTxt; other
        // codes and failures leave the labels as inflated.
        BookSynHelper.createBook().getMsgCount(userId, MyApplication.getInstance().getToken(), new Callback<BookSynHelper.MsgCountWrap>() {
            @Override
            public void success(BookSynHelper.MsgCountWrap msgCountWrap, Response response) {
                if (msgCountWrap.getHead().getCode() == 200){
                    booklistNumTxt.setText(msgCountWrap.getData().getFloor_count()+"");
                    followNumTxt.setText(msgCountWrap.getData().getFavour_count()+"");
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });

    }

    /**
     * Switches on resultCode, not requestCode: any activity started from here that returns result
     * 5 makes the book list and follow relation reload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 5:
                loadUserData(userId);
                break;
        }
    }

    private void updateTitle(String username, String userId, String level) {

        if (username == null || username.equals("")) {
            titleText = new SpannableString(userName + "\u7684\u4e66\u67b6");
        } else {
            titleSpan = new AlphaForegroundColorSpan(getResources().getColor(R.color.username));
            titleText = new SpannableString(username);
        }

        if (userId != null && !userId.equals("")) {
        }

        if (level != null && !level.equals("")) {
        }
    }

    private List<ShelfLayerInfo> sortLayers(List<SyncBookShelf.FloorDtosEntity> floors) {

        List<ShelfLayerInfo> shelfLayerInfos = Tools.toShelfLayerInfos(floors);
        Collections.sort(shelfLayerInfos, new Comparator() {

            public int compare(Object o1,

                               Object o2) {
                return compareByOrder((ShelfLayerInfo) o1, (ShelfLayerInfo) o2);

            }

            public int compareByOrder(ShelfLayerInfo s1, ShelfLayerInfo s2) {
                return s1.getOrder() - s2.getOrder();
            }
        });
        return shelfLayerInfos;
    }

    /**
     * Replaces the adapter's books and refreshes the library count on every call; books must be
     * non-null. An empty list hides the header, and nothing in this class shows it again.
     */
    public void showBooks(List<DefaultBook> books) {

        adapter.setBooks(books);
        if (books.size() <= 0) {
            header.setVisibility(View.GONE);
        }

        loadLibraryCount();
        adapter.notifyDataSetChanged();
        progressDialog.dismiss();
    }

    /**
     * On code 200 shows the count in shelfCount and keeps it for onLibraryClick; failures are
     * ignored, keeping the previous values.
     */
    private void loadLibraryCount() {
        BookSynHelper.LibraryModule libraryModule = BookSynHelper.createLib();

        libraryModule.getLibraryCount(getIntent().getStringExtra("user_id"), MyApplication.getInstance().getToken(), new Callback<IntWrap>() {
            @Override
            public void success(IntWrap intWrap, Response response) {
                if (intWrap.getHead().getCode() == 200) {
                    shelfCount.setText(intWrap.getData() + "");
                    libraryCount = intWrap.getData();
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Limits value to the range min to max; with value 1.5, min 0 and max 1 it returns 1.
     */
    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(value, max));
    }

    private void animateHeader(final View header, final View rollTop, final float f) {
        copyViewBounds(startRect, header);
        copyViewBounds(endRect, rollTop);

        float scaleX = 1 + f * (endRect.width() / startRect.width() - 1) / 5;
        float scaleY = 1 + f * (endRect.height() / startRect.height() - 1) / 2;

        ViewCompat.setTranslationY(header, f * 0.5F * (endRect.top + endRect.bottom - startRect.top - startRect.bottom)
                - ViewCompat.getTranslationY(OtherShelf.this.rollTop));

        ViewCompat.setScaleX(header, scaleX);

        ViewCompat.setScaleY(header, scaleY);
    }

    private RectF copyViewBounds(RectF rectF, View view) {

        rectF.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());

        return rectF;

    }

    /**
     * Pixel size of the action_height dimension resource, read on each call.
     */
    public int getActionHeight() {

        return OtherShelf.this.getResources().getDimensionPixelSize(R.dimen.action_height);
    }

    /**
     * Moves rollTop up by the scroll offset, bounded by minTranslationY: with a 300 px header,
     * offset 120 gives -120 and offset 500 gives -300.
     */
    public void setRollTopOffset(int headerOffset) {
        float translationY = Math.max(-headerOffset, minTranslationY);
        ViewCompat.setTranslationY(rollTop, translationY);
        clamp(ViewCompat.getTranslationY(rollTop) / (float) minTranslationY, 0, 1);
        scrolled = true;
    }

    /**
     * Estimates how far the list has scrolled from the top edge of its first child, assuming rows
     * share that child's height, and returns 0 when no child is laid out.
     */
    public int getScrollOffset() {

        View topChild = list.getChildAt(0);
        if (topChild != null) {
            int firstVisiblePosition = list.getFirstVisiblePosition();
            int top = topChild.getTop();
            // once the header has scrolled away, its height is added to the offset
            int midterm = firstVisiblePosition >= 1 ? header.getHeight() : 0;
            // For first position 0 with the header's top at -50 it returns 50; for first position
            // 2, row height 200, top -30 and header height 400 it returns 400 + 30 + 400 = 830.
            return midterm + -top + firstVisiblePosition * topChild.getHeight();

        }
        return 0;
    }

    private void setTitleAlpha(float alpha) {

        titleSpan.setAlpha(alpha);
        titleText.setSpan(titleSpan, 0, titleText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


    }

    /**
     * Follows or unfollows the viewed user depending on relation, which must already be set by the
     * getRelation callback.
     */
    @OnClick(value = R.id.addFriendView)
    public void onFollowClick() {


        // Pair of ids from the current user to the viewed one, used as the follow body and as the
        // unfollow ids.
        final FollowRelationship relationship = new FollowRelationship(MyApplication.getUserProfile().getUserid(),
                userId);

        // Not following: follow at once. Following: ask for confirmation first. Either path
        // updates only relation on code 200 and shows the server message otherwise.
        if (!relation.isFollow()) {
            progressDialog.setMessage(getResources().getString(R.string.follow) + "...");
            progressDialog.show();
            MobclickAgent.onEvent(this, "ClickFollow");
            addFriendModule.follow(MyApplication.getInstance().getToken(),
                    relationship,
                    new Callback<BaseWrap>() {
                        @Override
                        public void success(BaseWrap baseWrap, Response response) {
                            if (OtherShelf.this != null) {
                                if (baseWrap.getHead().getCode() == 200) {
                                    relation.setFollow(true);
                                } else {
                                    Toast.makeText(OtherShelf.this, baseWrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                                }

                                // The dialog is closed whether the server accepted or refused the
                                // follow.
                                progressDialog.dismiss();
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            if (OtherShelf.this != null) {
                                Toast.makeText(OtherShelf.this, R.string.networkError, Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();
                            }
                        }
                    });
        } else {
            // Unfollowing goes through a confirmation dialog; cancel just closes it.
            final BeautifulDialog dialog = new BeautifulDialog(this);
            dialog.setMessageText("\u786e\u5b9a\u4e0d\u518d\u5173\u6ce8\u6b64\u4eba\uff1f");
            dialog.setConfirmText("\u4e0d\u518d\u5173\u6ce8");
            dialog.setCancelText("\u53d6\u6d88");
            dialog.setButtonClickListener(new BeautifulDialog.ButtonClick() {
                @Override
                public void onConfirm() {
                    dialog.dismiss();

                    MobclickAgent.onEvent(OtherShelf.this, "ClickUnfollow");

                    progressDialog.setMessage(getResources().getString(R.string.unfollow)+ "...");
                    progressDialog.show();

                    // follow_id and followed_id come from the same relationship built above.
                    addFriendModule.unFollow(MyApplication.getInstance().getToken(),
                            relationship.getFollow_id(),
                            relationship.getFollowed_id(), new Callback<BaseWrap>() {
                                @Override
                                public void success(BaseWrap baseWrap, Response response) {
                                    if (OtherShelf.this != null) {
                                        if (baseWrap.getHead().getCode() == 200) {

                                            relation.setFollow(false);
                                        } else {
                                            Toast.makeText(OtherShelf.this, baseWrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                                        }

                                        progressDialog.dismiss();
                                    }
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    if (OtherShelf.this != null) {
                                        Toast.makeText(OtherShelf.this, R.string.networkError, Toast.LENGTH_SHORT).show();
                                        progressDialog.dismiss();
                                    }
                                }
                            });
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }


    /**
     * Loads the viewed user's profile details: sex sets the sex icon, ownBookTxt and pronoun, and
     * level picks the level icon.
     */
    private void loadBaseMsg() {
        addFriendModule.getBaseMsg(MyApplication.getUserProfile().getUserid(), userId,
                MyApplication.getInstance().getToken(),
                new Callback<BaseUserMsgWrap>() {
                    @Override
                    public void success(BaseUserMsgWrap baseUserMsgWrap, Response response) {
                        // Non-200 codes and failures leave all profile views unchanged.
                        if (baseUserMsgWrap.getHead().getCode() == 200) {

                            BaseUserMsg user = baseUserMsgWrap.getData();

                            // A sex of exactly "female" takes the first branch; any other non-null
                            // value takes the second, and a null sex changes nothing here. The
                            // adapter is refreshed so rows can use the new pronoun.
                            if (user != null && user.getUsermsg().getSex() != null) {
                                if (user.getUsermsg().getSex().equals("female")) {
                                    sexImageView.setImageResource(R.drawable.personal_girl);
                                    ownBookTxt.setText("\u5979\u7684\u4e66\u5355");
                                    pronoun = "\u5979";
                                    adapter.setPronoun(pronoun);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    sexImageView.setImageResource(R.drawable.personal_boys);
                                    ownBookTxt.setText("\u4ed6\u7684\u4e66\u5355");
                                    pronoun = "\u4ed6";
                                    adapter.setPronoun(pronoun);
                                    adapter.notifyDataSetChanged();
                                }
                            }

                            if (user == null) {
                                return;
                            }

                            // level is used directly as an index into the level_imgs array, and an
                            // entry with no resource yields -1. recycle returns the array to the
                            // system, so it must not be read afterwards.
                            TypedArray imgs = getResources().obtainTypedArray(R.array.level_imgs);

                            levelImageView.setImageResource(imgs.getResourceId(baseUserMsgWrap.getData().getUsermsg().getLevel(), -1));

                            imgs.recycle();

                        }


                    }

                    @Override
                    public void failure(RetrofitError error) {


                    }
                });
    }

    /**
     * On code 200 shows both counts; any other code toasts the server message, and a failure
     * toasts the network error.
     */
    private void loadFollowCount() {
        addFriendModule.getFollowSize(userId, MyApplication.getInstance().getToken(), new Callback<FollowCountWrap>() {
            @Override
            public void success(FollowCountWrap followCountWrap, Response response) {

                if (followCountWrap.getHead().getCode() == 200) {
                    setFollowCounts(followCountWrap.getData().getFollow_count(),
                            followCountWrap.getData().getFollowed_count());

                } else {
                    Toast.makeText(OtherShelf.this, followCountWrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(OtherShelf.this, R.string.networkError, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * follow goes to userFollow and followed to userFollowed; the two click handlers below copy
     * these texts into their intents.
     */
    public void setFollowCounts(int follow, int followed) {
        userFollow.setText(follow + "");
        userFollowed.setText(followed + "");
    }

    /**
     * Removes every book whose status equals "uncheck" from the given list in place, through the
     * iterator so removal during iteration is allowed; each status must be non-null.
     */
    private void removeUncheckedBooks(List<DefaultBook> books) {
        Iterator<DefaultBook> watcher = books.iterator();
        while (watcher.hasNext()) {
            if (watcher.next().getStatus().equals("uncheck")) {
                watcher.remove();
            }
        }
    }

    /**
     * Opens UserRelationshipActivity for the viewed user; the count extras carry the current label
     * texts, which are the layout's defaults if loadFollowCount has not answered yet.
     */
    @OnClick(value = R.id.userFollowLayout)
    public void onFansClick() {
        MobclickAgent.onEvent(this, "ClickFans");
        Intent it = new Intent();
        it.setClass(this, UserRelationshipActivity.class);
        it.putExtra("page", 1); // 0 -> 关注， 1-》粉丝
        it.putExtra("requestUser", userId);
        it.putExtra("followNum", "\u5173\u6ce8  " + userFollow.getText().toString());
        it.putExtra("followedNum", "\u7c89\u4e1d  " + userFollowed.getText().toString());

        startActivity(it);
    }

    /**
     * Same as onFansClick but opens page 0.
     */
    @OnClick(value = R.id.userFollowedLayout)
    public void onFolloweeClick() {
        MobclickAgent.onEvent(this, "ClickFollowee");
        Intent it = new Intent();
        it.setClass(this, UserRelationshipActivity.class);
        it.putExtra("page", 0); // 0 -> 关注， 1-》粉丝
        it.putExtra("requestUser", userId);
        it.putExtra("followNum", "\u5173\u6ce8  " + userFollow.getText().toString());
        it.putExtra("followedNum", "\u7c89\u4e1d  " + userFollowed.getText().toString());

        startActivity(it);

    }

    /**
     * Opens OtherLibrary with the intent's user_id and the last loaded libraryCount.
     */
    @OnClick(value = R.id.shelfCountLayout)
    public void onLibraryClick() {
        SegmentUtils.trackWithContext(OtherShelf.this, "M121\u4ed6\u4eba\u4e3b\u9875-\u5168\u90e8\u85cf\u4e66", null);
        Intent intent = new Intent(this, OtherLibrary.class);
        intent.putExtra("user_id", getIntent().getStringExtra("user_id"));
        intent.putExtra("count", libraryCount + "");
        startActivity(intent);

    }


    /**
     * Saves the viewed user's id, name and avatar in MyApplication, opens the IM client and
     * creates a conversation between its client id and userId; an error while opening does
     * nothing, while a failed creation shows the network error toast.
     */
    @OnClick(value = R.id.chatLayout)
    public void onChatClick() {
        User user = new User();
        user.setUser_id(userId);
        user.setUsername(userName);
        user.setAvatar(avatarUrl);
        MyApplication.getInstance().saveUser(user);

        final AVIMClient imClient = ChatManager.getInstance().getImClient();
        imClient.open(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient avimClient, AVIMException e) {
                if (e == null) {
                    HashMap<String, Object> attributes = new HashMap<String, Object>();
                    // The attributes store enable as the string "true" and kind as "single".
                    attributes.put("enable", "true");
                    attributes.put("kind", "single");
                    avimClient.createConversation(Arrays.asList(imClient.getClientId(), userId), userName,
                            attributes, false, true, new AVIMConversationCreatedCallback() {
                                @Override
                                public void done(AVIMConversation conversation, AVIMException e) {
                                    if (e != null || conversation == null) {
                                        Toast.makeText(OtherShelf.this, R.string.networkError, Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    // Any chat dialog still registered under this tag is removed
                                    // before a new one is shown, so only one is attached under it.
                                    Fragment prev = getSupportFragmentManager().findFragmentByTag("chatSalonFragment");
                                    if (prev != null) {
                                        getSupportFragmentManager().beginTransaction().remove(prev).commit();
                                    }
                                    SingleChatFragment chatSalonFragment = new SingleChatFragment();
                                    chatSalonFragment.setImConversation(conversation);
                                    chatSalonFragment.show(getSupportFragmentManager(), "chatSalonFragment");
                                }
                            });
                }
            }
        });
    }
}
