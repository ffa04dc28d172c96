/*
 * Shows the profile page for the user or organization whose id arrives in the intent's user_id
 * extra, using the name and avatar extras until the server replies. onCreate binds the views,
 * starts the profile, relation and follow-count requests, and builds a RecyclerView whose
 * PersonalInfoAdapter draws a header at row 0 above the loaded topics. Every Retrofit callback
 * writes into that one adapter and refreshes it. The profile reply selects user or organization
 * mode, and the mode switches the topic endpoints, paging rules and toolbar icons. Scrolling fades
 * the top bar and pages in more topics, and click handlers follow or unfollow, open a chat, open
 * the PK dialog or post a topic.
 */
package com.midevo.bookshelf.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.midevo.bookshelf.adapter.PersonalInfoAdapter;
import com.midevo.bookshelf.fragment.ArticleFragment;
import com.midevo.bookshelf.fragment.PostPostFragment;
import com.midevo.bookshelf.fragment.ShowActivity;
import com.midevo.bookshelf.fragment.company.OrgArticleListFragment;
import com.midevo.bookshelf.fragment.company.OrgDetailFragment;
import com.midevo.bookshelf.fragment.report.PKFragment;
import com.midevo.bookshelf.leancloud.second.SingleChatFragment;
import com.midevo.bookshelf.leancloud.second.controller.ChatManager;
import com.midevo.bookshelf.model.BaseUserInfo;
import com.midevo.bookshelf.model.DefaultBook;
import com.midevo.bookshelf.model.Explore;
import com.midevo.bookshelf.model.FollowRelationship;
import com.midevo.bookshelf.model.User;
import com.midevo.bookshelf.model.UserInAddFriend;
import com.midevo.bookshelf.model.wrapper.AddFriendWrap;
import com.midevo.bookshelf.model.wrapper.BaseWrap;
import com.midevo.bookshelf.model.wrapper.DefaultBookWrap;
import com.midevo.bookshelf.model.wrapper.ExploreListWrap;
import com.midevo.bookshelf.model.wrapper.FollowCountWrap;
import com.midevo.bookshelf.network.ApiService;
import com.midevo.bookshelf.network.BookSynHelper;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.SimpleUtils;
import com.midevo.bookshelf.utils.Url;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PersonalInfoActivity extends BaseActivity {
    private static final String TAG = "PersonalInfoActivity";
    private final int viewTypeFirst = 1;
    private final int viewTypeSecond = 2;
    private final int viewTypeThird = 3;
    @InjectView(R.id.pkImageView)
    ImageView pkImageView;
    @InjectView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @InjectView(R.id.addFriendTextView)
    TextView addFriendTextView;
    @InjectView(R.id.top_lay)
    RelativeLayout top_lay;
    @InjectView(R.id.userNameTop)
    TextView userNameTop;
    @InjectView(R.id.bottomLay)
    LinearLayout bottomLay;
    @InjectView(R.id.bottomLine)
    View bottomLine;
    @InjectView(R.id.addTopic)
    ImageView addTopic;
    @InjectView(R.id.backImageView)
    ImageView backImageView;
    /**
     * Topic endpoints, used both by loadTopics for the first page and by the scroll listener for
     * later pages.
     */
    private ApiService.ExploreModule exploreModule;
    private String userId;
    private LinearLayoutManager layoutManager;
    private PersonalInfoAdapter adapter;
    /**
     * A single progress dialog, reused by the follow and unfollow requests and dismissed on each
     * of their success and failure paths.
     */
    private ProgressDialog progressDialog;
    /**
     * Follow, unfollow, relation and follow-count endpoints.
     */
    private RetroHelper.AddFriendModule addFriendModule;
    /**
     * Set from the getRelation reply and null until that reply arrives, which is why
     * onAddFriendClick returns early while it is null.
     */
    private UserInAddFriend addFriendUser;
    /**
     * userName and avatarUrl start as the intent extras and are overwritten by loadUserInfo;
     * onChatClick and saveUser use whichever values are current.
     */
    private String userName;
    private String avatarUrl;
    /**
     * Topics shown by the adapter. A first-page load replaces this reference with the server's
     * list and passes it to setExplores again, while paging appends to whichever list is current.
     */
    private ArrayList<Explore> exploreList = new ArrayList<>();
    /**
     * skip and count come from the user-mode topic reply. The next page starts at skip + count,
     * and a count of 0 stops paging.
     */
    private int skip;
    private int count;
    /**
     * Icons for the three follow labels (mutual, following, not following); their bounds are set
     * in initFollowDrawables.
     */
    private Drawable followEachDrawable;
    private Drawable followAddedDrawable;
    private Drawable followDrawable;
    /**
     * Passed to ArticleFragment as its source type only when an article is opened from its comment
     * action, not from a plain click.
     */
    private final int articleSourceType = 11;
    /**
     * Set by loadUserInfo. It stays false until the profile reply arrives, so scrolling is handled
     * in user mode until then.
     */
    private boolean isOrganization;
    /**
     * Kept so that onActivityResult can route picker and camera results into the posting dialog
     * while it is visible.
     */
    private PostPostFragment postFragment;
    /**
     * Offset of the next organization topic page. The first page covers 0–19, so it starts at 20
     * and grows by 20 per page.
     */
    private int pageOffset = 20;
    /**
     * Set once an organization page returns fewer than 20 topics, and cleared when
     * loadTopics(true) reloads the first page.
     */
    private boolean reachedEnd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        // Views must be bound before anything below touches them, including updateActionViews and
        // setupRecyclerView.
        ButterKnife.inject(this);
        addFriendModule = RetroHelper.createAddFriend();
        exploreModule = ApiService.createExploreModule();
        progressDialog = new ProgressDialog(this);
        Intent intent = getIntent();
        // userId must be read before any request is built, because every request and the
        // own-profile check use it.
        userId = intent.getStringExtra("user_id");
        userName = intent.getStringExtra("user_name");
        avatarUrl = intent.getStringExtra("avatar");
        // The callbacks started here and in loadFollowInfo use the adapter, which
        // setupRecyclerView creates further down. Retrofit delivers callbacks on the main thread,
        // so they run only after onCreate has returned and the adapter exists.
        loadUserInfo();
        initFollowDrawables();
        updateActionViews();
        setupRecyclerView();
        loadFollowInfo();
        setupEmpty();
    }

    /**
     * Fetches the profile for userId and picks the mode from data.type: exactly the string "user"
     * means a person, and any other value is treated as an organization. The reply is applied only
     * when the HTTP status is 200. A failure only shows a toast, leaving the intent's name and
     * avatar on screen.
     */
    private void loadUserInfo() {
        RetroHelper.createUser(Url.currentUsers).getUserInfo(userId, MyApplication.getInstance().getToken(), new Callback<BaseUserInfo>() {
            @Override
            public void success(BaseUserInfo baseUserInfo, Response response) {
                Log.d(TAG, "success: " + response.getUrl());
                if (response.getStatus() == 200) {
                    if (baseUserInfo.getData().getType().equals("user")) {
                        isOrganization = false;
                        adapter.setOrgMode(isOrganization);
                        // Topics are loaded only once the mode is known, because users and
                        // organizations use different topic endpoints.
                        loadTopics(false);
                        backImageView.setImageResource(R.drawable.backarrow);
                        adapter.setSex(baseUserInfo.getData().getSex());
                        adapter.setBookTotal(baseUserInfo.getData().getKeep_books());
                        adapter.setLevel(baseUserInfo.getData().getLevel());
                        userName = baseUserInfo.getData().getUser_name();
                        avatarUrl = baseUserInfo.getData().getAvatar();
                        adapter.setAvatarUrl(avatarUrl);
                        adapter.setUserNickName(userName);
                        userNameTop.setText(userName);
                        adapter.notifyItemChanged(0);
                        // The own-profile check is run again because the user branch does not hide
                        // the bottom bar itself.
                        updateActionViews();
                    } else {
                        isOrganization = true;
                        adapter.setOrgMode(isOrganization);
                        loadTopics(true);
                        adapter.setUserId(userId);
                        adapter.setBookTotal(baseUserInfo.getData().getKeep_books());
                        backImageView.setImageResource(R.drawable.backwhite_xxhdpi);
                        userName = baseUserInfo.getData().getOrganization().getName();
                        avatarUrl = baseUserInfo.getData().getOrganization().getAvatar();
                        userNameTop.setText(userName);
                        adapter.setAvatarUrl(avatarUrl);
                        adapter.setUserInfo(baseUserInfo);
                        adapter.notifyItemChanged(0);
                        // Organizations never get the follow/chat bar or the PK button, whoever is
                        // viewing.
                        bottomLay.setVisibility(View.GONE);
                        pkImageView.setVisibility(View.GONE);
                    }

                    // In both modes the resolved id, name and avatar are stored through saveUser,
                    // as onChatClick does before opening a chat.
                    User user = new User();
                    user.setUser_id(userId);
                    user.setUsername(userName);
                    user.setAvatar(avatarUrl);
                    MyApplication.getInstance().saveUser(user);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d(TAG, "failure: " + error.getMessage());
                Toast.makeText(PersonalInfoActivity.this, R.string.networkError, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads the first page of topics (offset "0", size "20") for the given mode and hands it to
     * the adapter. It runs after the profile loads, when the adapter reports a change, and after
     * an organization topic is posted. In user mode it also requests the books shared with the
     * viewer.
     */
    private void loadTopics(boolean isOrganization) {
        if (!isOrganization) {
            exploreModule.getOtherUserTopic(userId, MyApplication.getUserProfile().getUserid(), "0",
                    "20", MyApplication.getInstance().getToken(),
                    new Callback<ExploreListWrap>() {
                        @Override
                        public void success(ExploreListWrap wrap, Response response) {
                            // The head code in the body, not the HTTP status, decides whether this
                            // page is used.
                            if (wrap.getHead().getCode() == 200) {
                                Log.d(TAG, "success: " + response.getUrl());
                                // The new page replaces the list object, so the adapter is given
                                // it again through setExplores below; later pages append to this
                                // same object.
                                exploreList.clear();
                                exploreList = wrap.getData().getDtos();
                                // These values set where the scroll listener's next page starts.
                                // For example, skip 0 with count 20 makes the next request ask
                                // from offset "20".
                                skip = wrap.getData().getSkip();
                                count = wrap.getData().getCount();
                                // An empty first page switches on the adapter's empty state before
                                // the list is set.
                                if (exploreList.size() == 0) {
                                    adapter.setEmptyVisible(true);
                                    adapter.notifyDataSetChanged();
                                }
                                adapter.setExplores(exploreList);
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            System.out.println(error.getMessage());
                            Toast.makeText(PersonalInfoActivity.this, R.string.networkError, Toast.LENGTH_SHORT).show();
                        }
                    });

            // The shared-books request is sent only when the profile is not the viewer's own.
            if (!MyApplication.getUserProfile().getUserid().equals(userId)) {
                BookSynHelper.createLib().
                        getSimilarBook(MyApplication.getUserProfile().getUserid(), userId, MyApplication.getInstance().getToken(),
                                new Callback<DefaultBookWrap>() {
                                    @Override
                                    public void success(DefaultBookWrap wrap, Response response) {
                                        if (wrap.getHead().getCode() == 200) {
                                            if (wrap.getData() != null) {
                                                if (wrap.getData() != null) {
                                                    List<DefaultBook> books = wrap.getData();
                                                    adapter.setSharedBooks(books);
                                                    adapter.notifyDataSetChanged();
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        Toast.makeText(PersonalInfoActivity.this, R.string.networkError, Toast.LENGTH_SHORT).show();
                                    }
                                });
            }

        } else {
            exploreModule.getOrgTopicList(userId, MyApplication.getUserProfile().getUserid(), "0",
                    "20", MyApplication.getInstance().getToken(), new Callback<ExploreListWrap>() {
                        @Override
                        public void success(ExploreListWrap wrap, Response response) {
                            exploreList.clear();
                            exploreList = wrap.getData().getDtos();
                            // A reload restarts organization paging, so the next page begins at
                            // offset 20 and the end flag is cleared.
                            pageOffset = 20;
                            reachedEnd = false;
                            if (exploreList.size() == 0) {
                                adapter.setEmptyVisible(true);
                                adapter.notifyDataSetChanged();
                            }
                            adapter.setExplores(exploreList);
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            Toast.makeText(PersonalInfoActivity.this, R.string.networkError, Toast.LENGTH_SHORT).show();
                        }
                    });
        }

    }

    /**
     * setCompoundDrawables draws each drawable inside its own bounds, so the bounds are set here
     * to each drawable's minimum size. Without them the icons would draw with empty bounds and not
     * appear.
     */
    private void initFollowDrawables() {
        followEachDrawable = getResources().getDrawable(R.drawable.icon_follow_each);
        followAddedDrawable = getResources().getDrawable(R.drawable.icon_follow_added);
        followDrawable = getResources().getDrawable(R.drawable.icon_follow);

        followEachDrawable.setBounds(0, 0, followEachDrawable.getMinimumWidth(), followEachDrawable.getMinimumHeight());
        followAddedDrawable.setBounds(0, 0, followAddedDrawable.getMinimumWidth(), followAddedDrawable.getMinimumHeight());
        followDrawable.setBounds(0, 0, followDrawable.getMinimumWidth(), followDrawable.getMinimumHeight());
    }

    /**
     * Hides the PK button, the follow/chat bar and its divider when userId is the signed-in user's
     * own id, and shows them otherwise. It runs in onCreate and again after a user profile loads.
     * For organization profiles, loadUserInfo hides the bar and PK button separately.
     */
    private void updateActionViews() {
        if (MyApplication.getUserProfile().getUserid().equals(userId)) {
            pkImageView.setVisibility(View.GONE);
            bottomLay.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
        } else {
            pkImageView.setVisibility(View.VISIBLE);
            bottomLay.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Sends two independent requests whose replies can arrive in either order. Each reply writes
     * its part of the header into the adapter and refreshes only row 0.
     */
    private void loadFollowInfo() {
        addFriendModule.getFollowSize(userId, MyApplication.getInstance().getToken(),
                new Callback<FollowCountWrap>() {
                    @Override
                    public void success(FollowCountWrap wrap, Response response) {
                        if (wrap.getHead().getCode() == 200) {
                            // follow_count becomes the adapter's follow count, and followed_count
                            // becomes its fans count.
                            adapter.setFollowCount(wrap.getData().getFollow_count());
                            adapter.setFansCount(wrap.getData().getFollowed_count());
                            adapter.notifyItemChanged(0);
                        } else {
                            Toast.makeText(PersonalInfoActivity.this, wrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Toast.makeText(PersonalInfoActivity.this, R.string.networkError, Toast.LENGTH_SHORT).show();
                    }
                });

        // Asks for the relation between the signed-in user and userId. The reply drives both the
        // bottom-bar label and the adapter's friend state.
        addFriendModule.getRelation(MyApplication.getUserProfile().getUserid(), userId,
                MyApplication.getInstance().getToken(), new Callback<AddFriendWrap>() {
                    @Override
                    public void success(AddFriendWrap wrap, Response response) {
                        if (wrap.getHead().getCode() == 200) {
                            addFriendUser = wrap.getData();

                            // Friend states: 1 when isFollow and isFollowed are both true (mutual
                            // label), 3 when only isFollow is true, and 2 when isFollow is false.
                            // onAddFriendClick uses the same codes.
                            if (addFriendUser.isFollow()) {
                                if (addFriendUser.isFollowed()) {
                                    addFriendTextView.setCompoundDrawables(followEachDrawable, null, null, null);
                                    addFriendTextView.setText("互相关注");
                                    addFriendTextView.setTextColor(Color.BLACK);
                                    adapter.setFriendState(1);
                                } else {
                                    addFriendTextView.setCompoundDrawables(followAddedDrawable, null, null, null);
                                    addFriendTextView.setText("已关注");
                                    addFriendTextView.setTextColor(Color.BLACK);
                                    adapter.setFriendState(3);
                                }

                            } else {
                                addFriendTextView.setCompoundDrawables(followDrawable, null, null, null);
                                addFriendTextView.setText("加关注");
                                // The not-following label uses the tomato color, and both
                                // following labels use black.
                                addFriendTextView.setTextColor(getResources().getColor(R.color.tomato_color));
                                adapter.setFriendState(2);
                            }
                            adapter.setUserId(userId);
                            adapter.setAddFriendUser(addFriendUser);
                            adapter.notifyItemChanged(0);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Toast.makeText(PersonalInfoActivity.this, R.string.networkError, Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Creates the vertical list and its adapter, which starts with an empty topic list until
     * loadTopics supplies one. It then registers the adapter callbacks that open dialogs, adds the
     * scroll listener, and fills the header from the intent extras.
     */
    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new PersonalInfoAdapter(new ArrayList<Explore>(), this);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            // The pixel spacing is computed on first use and then cached; -1 means it has not been
            // computed yet.
            int spacing = -1;

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (spacing == -1)
                    spacing = SimpleUtils.dpToPx(PersonalInfoActivity.this, 15.0F);
                // Rows whose view tag equals Explore.TYPE_DELETE get no offsets, since
                // RecyclerView clears outRect before each call. Every other row gets a 15dp gap
                // below it.
                if (view.getTag() != null && view.getTag().equals(Explore.TYPE_DELETE))
                    outRect.top = 0;
                else
                    outRect.bottom = spacing;
            }
        });
        adapter.setOnChangeListener(new PersonalInfoAdapter.OnChangeListener() {
            @Override
            public void onChanged() {
                // Reloads the first topic page in whatever mode the adapter currently holds.
                loadTopics(adapter.isOrgMode());
            }
        });
        mRecyclerView.setAdapter(adapter);

        adapter.setThemeCallback(new PersonalInfoAdapter.ShowThemeClik() {
            @Override
            public void onThemeClicked(Explore explore) {
                ShowActivity showActivity = new ShowActivity();
                // A show-theme entry carries the theme in its own _id, while other entry types
                // point to the theme through theme_id.
                if (explore.getType().equals(Explore.TYPE_SHOW_THEME)) {
                    showActivity.setThemeId(explore.get_id());
                } else {
                    showActivity.setThemeId(explore.getTheme_id());
                }
                showActivity.show(getSupportFragmentManager(), "dialog");
            }
        });
        adapter.setArticalCallback(new PersonalInfoAdapter.ArticalClik() {
            @Override
            public void onArticleClicked(Explore explore) {
                ArticleFragment articleFragment = new ArticleFragment();
                articleFragment.setArticleId(explore.getArticle_id());
                articleFragment.show(getSupportFragmentManager(), "dialog");
            }

            @Override
            public void onArticleCommented(Explore explore) {
                ArticleFragment articleFragment = new ArticleFragment();
                articleFragment.setArticleId(explore.getArticle_id());
                articleFragment.setSourceType(articleSourceType);
                articleFragment.show(getSupportFragmentManager(), "dialog");
            }
        });

        adapter.setAddTopicCallback(new PersonalInfoAdapter.ShowAddTopicBtn() {
            @Override
            public void setAddTopicVisible(boolean visible) {
                if (visible) {
                    addTopic.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE, so the button keeps its space in the layout.
                    addTopic.setVisibility(View.INVISIBLE);
                }
            }
        });
        adapter.setOrgDetailCallback(new PersonalInfoAdapter.ShowOrgDetail() {
            @Override
            public void onOrgClicked(BaseUserInfo.DataBean.OrganizationBean orgInfo) {
                OrgDetailFragment orgDetailFragment = new OrgDetailFragment();
                orgDetailFragment.setOrganization(orgInfo);
                orgDetailFragment.show(getSupportFragmentManager(), "dialogFragment");
            }
        });

        adapter.setArticleCountClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrgArticleListFragment orgArticleListFragment = new OrgArticleListFragment();
                // userId serves as the organization id here, as it does for getOrgTopicList and
                // onAddTopicClick.
                orgArticleListFragment.setOrgId(userId);
                orgArticleListFragment.show(getSupportFragmentManager(), "dialogFragment");
            }
        });


        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // State shared across scroll events. loading stops either branch from sending a
            // second page request while one is in flight, and it is cleared on both success and
            // failure. The activity fields pageOffset and reachedEnd are used only by the
            // organization branch and are reset when its first page reloads.
            boolean loading = false;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // fade the top bar in while the header scrolls away
                if (layoutManager.findFirstVisibleItemPosition() == 0) {
                    // Item 0 is the header. While any of it is visible, the bar's alpha follows
                    // how far it has scrolled off. For example, a 600px header whose top is at
                    // -300 gives an offset of 300, a fraction of 0.5 and an alpha of 0.4.
                    int currentOffset = -layoutManager.findViewByPosition(0).getTop();
                    int height = layoutManager.findViewByPosition(0).getHeight();
                    // Offsets outside 0..height leave the alpha unchanged.
                    if (currentOffset > height || currentOffset < 0) {
                    } else {
                        float fraction = (float) currentOffset / (float) height;
                        // Organizations show the white back icon while the header is visible and
                        // switch to the dark arrow once it is gone.
                        if (isOrganization) {
                            backImageView.setImageResource(R.drawable.backwhite_xxhdpi);
                        }
                        top_lay.setAlpha(fraction - 0.1f);
                    }
                } else {
                    // Once the header is fully off screen, the bar is fully opaque.
                    top_lay.setAlpha(1f);
                    if (isOrganization) {
                        backImageView.setImageResource(R.drawable.backarrow);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // User mode asks for a page when scrolling stops, the last visible position is at
                // least the topic count plus one, and the last reply reported a positive count.
                // For example, with 20 topics the request fires once position 21 is visible and
                // asks from skip + count.
                if (!isOrganization) {
                    // onscroll to the end then load more
                    if (count > 0 && (!loading && exploreList != null && newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findLastVisibleItemPosition() >= exploreList.size() + 1)) {
                        loading = true;
                        exploreModule.getOtherUserTopic(userId, MyApplication.getUserProfile().getUserid(), (skip + count) + "",
                                "20", MyApplication.getInstance().getToken(), new Callback<ExploreListWrap>() {
                                    @Override
                                    public void success(ExploreListWrap wrap, Response response) {
                                        if (wrap.getHead().getCode() == 200) {
                                            // An empty page switches on the adapter's footer end
                                            // state.
                                            if (wrap.getData().getDtos().size() == 0) {
                                                adapter.setFootEmpty(true);
                                                adapter.notifyDataSetChanged();
                                            }
                                            if (wrap.getData() != null) {
                                                if (wrap.getData().getDtos() != null) {
                                                    exploreList.addAll(wrap.getData().getDtos());
                                                    // skip and count are replaced by the reply's values,
                                                    // so the next request starts where this page ended.
                                                    skip = wrap.getData().getSkip();
                                                    count = wrap.getData().getCount();
                                                    adapter.notifyDataSetChanged();
                                                }
                                            }
                                        }
                                        loading = false;
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        Toast.makeText(PersonalInfoActivity.this, R.string.networkError, Toast.LENGTH_SHORT).show();
                                        loading = false;
                                    }
                                });

                    }
                } else {
                    if (!reachedEnd) {
                        // Organization mode asks for a page when the last visible position reaches
                        // the topic count. It stops once reachedEnd is set.
                        if (!loading && newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findLastVisibleItemPosition() >= exploreList.size()) {
                            loading = true;
                            exploreModule.getOrgTopicList(userId, MyApplication.getUserProfile().getUserid(), pageOffset + "",
                                    "20", MyApplication.getInstance().getToken(), new Callback<ExploreListWrap>() {
                                        @Override
                                        public void success(ExploreListWrap wrap, Response response) {
                                            // This branch checks the HTTP status rather than the
                                            // head code.
                                            if (response.getStatus() == 200) {
                                                exploreList.addAll(wrap.getData().getDtos());
                                                adapter.notifyDataSetChanged();
                                                // For example, starting from 20, a full page of 20
                                                // moves the offset to 40. A page of 7 sets
                                                // reachedEnd, and paging stays off until
                                                // loadTopics(true) clears it.
                                                pageOffset += 20;
                                                if (wrap.getData().getDtos().size() < 20) {
                                                    reachedEnd = true;
                                                }
                                            }
                                            loading = false;
                                        }

                                        @Override
                                        public void failure(RetrofitError error) {
                                            Toast.makeText(PersonalInfoActivity.this, R.string.networkError, Toast.LENGTH_SHORT).show();
                                            loading = false;
                                        }
                                    });
                        }
                    }

                }
            }
        });
        // Shows the name and avatar from the intent extras until loadUserInfo replaces them.
        adapter.setUserNickName(userName);
        userNameTop.setText(userName);
        adapter.setUserId(userId);
        adapter.setAvatarUrl(avatarUrl);
        adapter.notifyDataSetChanged();
    }

    /**
     * Toggles whether the signed-in user follows userId, and does nothing until the relation reply
     * has set addFriendUser. When not following, it sends the follow request at once. When
     * following, it first asks for confirmation in a BeautifulDialog and unfollows only on
     * confirm.
     */
    @OnClick(R.id.addFriendLayout)
    public void onAddFriendClick() {
        if (addFriendUser == null)
            return;
        // Built from the signed-in user's id and userId; the unfollow call passes this object's
        // follow and followed ids.
        final FollowRelationship relationship = new FollowRelationship(MyApplication.getUserProfile().getUserid(), userId);
        if (!addFriendUser.isFollow()) {
            progressDialog.setMessage(getResources().getString(R.string.follow) + "...");
            progressDialog.show();

            SegmentUtils.trackEvent("T008用户主页－加关注", null);
            MobclickAgent.onEvent(this, "ClickFollow");

            addFriendModule.follow(MyApplication.getInstance().getToken(), relationship, new Callback<BaseWrap>() {
                @Override
                public void success(BaseWrap wrap, Response response) {
                    if (wrap.getHead().getCode() == 200) {
                        // Only the local follow flag changes. isFollowed keeps the value from the
                        // relation reply and picks mutual (state 1) or one-way (state 3).
                        addFriendUser.setFollow(true);
                        if (addFriendUser.isFollowed()) {
                            addFriendTextView.setCompoundDrawables(followEachDrawable, null, null, null);
                            addFriendTextView.setText("互相关注");
                            addFriendTextView.setTextColor(Color.BLACK);
                        } else {
                            addFriendTextView.setCompoundDrawables(followAddedDrawable, null, null, null);
                            addFriendTextView.setText("已关注");
                            addFriendTextView.setTextColor(Color.BLACK);
                        }
                        adapter.setFriendState(addFriendUser.isFollowed() ? 1 : 3);
                        adapter.notifyItemChanged(0);
                    } else
                        Toast.makeText(PersonalInfoActivity.this, wrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }

                @Override
                public void failure(RetrofitError error) {
                    Toast.makeText(PersonalInfoActivity.this, R.string.networkError, Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            });
        } else {
            final BeautifulDialog dialog = new BeautifulDialog(PersonalInfoActivity.this);
            dialog.setTitleText("确定不再关注此人？");
            dialog.setConfirmText("不再关注");
            dialog.setCancelText("取消");
            dialog.setMsgVisibility(View.GONE);
            dialog.setButtonClickListener(new BeautifulDialog.ButtonClick() {
                @Override
                public void onConfirm() {
                    // The confirmation dialog closes before the request starts, so the progress
                    // dialog is shown on its own.
                    dialog.dismiss();
                    SegmentUtils.trackEvent("T010用户主页－取消关注", null);
                    MobclickAgent.onEvent(PersonalInfoActivity.this, "ClickUnfollow");
                    progressDialog.setMessage(getResources().getString(R.string.unfollow) + "...");
                    progressDialog.show();
                    addFriendModule.unFollow(MyApplication.getInstance().getToken(), relationship.getFollow_id(), relationship.getFollowed_id(), new Callback<BaseWrap>() {
                        @Override
                        public void success(BaseWrap wrap, Response response) {
                            if (wrap.getHead().getCode() == 200) {
                                // Returns to the not-following label and friend state 2.
                                addFriendUser.setFollow(false);
                                addFriendTextView.setCompoundDrawables(followDrawable, null, null, null);
                                addFriendTextView.setText("加关注");
                                addFriendTextView.setTextColor(getResources().getColor(R.color.tomato_color));
                                adapter.setFriendState(2);
                                adapter.notifyItemChanged(0);
                            } else {
                                Toast.makeText(PersonalInfoActivity.this, wrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                            }
                            progressDialog.dismiss();
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            Toast.makeText(PersonalInfoActivity.this, R.string.networkError, Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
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

    private void setupEmpty() {

    }

    /**
     * The PK-activity area shows while the interest or explore feed announces a pkActivity.
     */
    @OnClick(R.id.pkImageView)
    void onPkClick() {
        SegmentUtils.trackEvent("T033用户主页－PK", null);
        PKFragment pkFragment = new PKFragment();
        // The dialog is told whether a PK activity exists by checking whether the application
        // reports syncing or a ready chat, and it is told which user to compare against.
        pkFragment.setHasPkActivity(MyApplication.isSyncing() || MyApplication.isChatReady());
        pkFragment.setOtherUserId(userId);
        pkFragment.show(getSupportFragmentManager(), "dialogFragment");
    }

    @OnClick(R.id.backImageView)
    public void onBackClick() {
        finish();
    }

    /**
     * Opens a one-to-one chat with userId. It saves the profile's user record, opens the IM
     * client, creates a conversation whose members are the client's own id and userId, named after
     * userName and marked kind single, then stores it and shows it in a SingleChatFragment. An
     * error at either async step shows the network toast, and no chat opens.
     */
    @OnClick(R.id.chatLayout)
    public void onChatClick() {
        SegmentUtils.trackEvent("T009用户主页－聊天", null);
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
                    HashMap<String, Object> attribute = new HashMap<String, Object>();
                    attribute.put("enable", "true");
                    attribute.put("kind", "single");
                    avimClient.createConversation(Arrays.asList(imClient.getClientId(), userId), userName, attribute, false, true, new AVIMConversationCreatedCallback() {
                        @Override
                        public void done(AVIMConversation avimConversation, AVIMException e) {
                            if (e != null) {
                                Toast.makeText(PersonalInfoActivity.this, R.string.networkError, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            ChatManager.getInstance().getConversationStore().insertConversation(avimConversation);
                            // Any chat dialog still attached under the same tag is removed first,
                            // so only one is attached under chatSalonFragment.
                            Fragment preFragment = getSupportFragmentManager().findFragmentByTag("chatSalonFragment");
                            if (preFragment != null)
                                getSupportFragmentManager().beginTransaction().remove(preFragment).commit();
                            SingleChatFragment chatFragment = new SingleChatFragment();
                            chatFragment.setImConversation(avimConversation);
                            chatFragment.show(getSupportFragmentManager(), "chatSalonFragment");
                        }
                    });
                } else {
                    Toast.makeText(PersonalInfoActivity.this, R.string.networkError, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The back event is sent before super.onDestroy, and the page event is sent afterwards.
        SegmentUtils.trackEvent("T001用户主页－返回", null);
        super.onDestroy();
        SegmentUtils.trackSegmentEvent("P056用户个人主页", SegmentUtils.fromMap(segmentParams));
    }

    /**
     * Opens the posting dialog for this organization, with userId as the organisation id. When a
     * topic is posted, the listener reloads the organization's first topic page. The fragment is
     * kept in postFragment for onActivityResult.
     */
    @OnClick(R.id.addTopic)
    public void onAddTopicClick() {
        postFragment = new PostPostFragment();
        postFragment.setSourcePage("organisation-page");
        postFragment.setOrganisationId(userId);
        postFragment.setTopicListListener(new PostPostFragment.OnUpdateTopicListListener() {
            @Override
            public void onTopicListUpdated() {
                loadTopics(true);
            }
        });
        postFragment.show(getSupportFragmentManager(), "dialogFragment");
    }

    /**
     * Forwards picker and camera results to the posting dialog, only while it exists and is
     * visible. The first switch matches on resultCode and the second on requestCode, and both run,
     * so a single result can be handled by each.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 71:
                if (postFragment != null && postFragment.isVisible())
                    postFragment.addBooksFromResult(data);
                break;
            case 72:
                if (postFragment != null && postFragment.isVisible())
                    postFragment.addBooksFromResult(data);
                break;
        }
        switch (requestCode) {
            case 74:
                if (postFragment != null && postFragment.isVisible())
                    postFragment.addPhotosFromPicker(data);
                break;
            case 75:
                if (postFragment != null && postFragment.isVisible())
                    postFragment.addImageFromCamera(data, true, resultCode);
                break;
        }
    }
}
