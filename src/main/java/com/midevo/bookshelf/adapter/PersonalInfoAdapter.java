/*
 * Builds a profile feed in a RecyclerView: a header for a person or an organization, a row of
 * books shared with the viewer, one card per Explore entry, then a footer or an empty-state row.
 * getItemCount, getItemViewType and toDataPosition agree on two rows before the data and one after
 * it. onCreateViewHolder inflates a layout for each view type, and onBindViewHolder dispatches on
 * the holder class to a bind method that fills the views and wires taps to activities, dialog
 * fragments, tracking events and network calls. Profile fields arrive through setters and must be
 * set before the header rows bind. Like and follow actions change the shared model objects, then
 * refresh rows.
 */
package com.midevo.bookshelf.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.CumstomView.BeautifulDialog;
import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.BookList;
import com.midevo.bookshelf.activity.MeBookList;
import com.midevo.bookshelf.activity.OtherLibrary;
import com.midevo.bookshelf.activity.PersonalInfoActivity;
import com.midevo.bookshelf.activity.ShowOffList;
import com.midevo.bookshelf.activity.UserRelationshipActivity;
import com.midevo.bookshelf.fragment.PostBoxesFragment;
import com.midevo.bookshelf.fragment.shelf.ShelfFragment;
import com.midevo.bookshelf.model.ArticleCount;
import com.midevo.bookshelf.model.BaseUserInfo;
import com.midevo.bookshelf.model.DefaultBook;
import com.midevo.bookshelf.model.Explore;
import com.midevo.bookshelf.model.FollowRelationship;
import com.midevo.bookshelf.model.LikeParams;
import com.midevo.bookshelf.model.Post;
import com.midevo.bookshelf.model.PostBoxWrap;
import com.midevo.bookshelf.model.UserInAddFriend;
import com.midevo.bookshelf.model.wrapper.BaseWrap;
import com.midevo.bookshelf.network.ApiService;
import com.midevo.bookshelf.network.BookSynHelper;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.network.model.BookListData;
import com.midevo.bookshelf.network.model.RioResult;
import com.midevo.bookshelf.utils.FastBlur;
import com.midevo.bookshelf.utils.ModelConvertUtil;
import com.midevo.bookshelf.utils.ScreenUtil;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.SimpleUtils;
import com.midevo.bookshelf.utils.Tools;
import com.midevo.bookshelf.utils.Url;
import com.midevo.bookshelf.utils.UrlNavigator;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Each bind method casts the holder it receives, so the holder class that onCreateViewHolder
 * creates for a view type must match the class onBindViewHolder tests for that type.
 */
public class PersonalInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type ids that getItemViewType returns and onCreateViewHolder compares. Each id must
     * stay distinct, because an id that matches no branch in onCreateViewHolder gets the generic
     * item_explore_empty layout.
     */
    private final int typeHead = 1;
    private final int typeFoot = 3;
    private final int typeShowBook = 2;
    private final int typePrivateShelf = 4;
    private final int typeSameBook = 5;

    private final int typeEmpty = 6;
    private final int typeUnknown = 7;
    private final int typeOrgHead = 8;
    private final int typeArticle = 9;
    private final int typePostImage = 15;
    private final int typePostBook = 16;
    private final int typePostText = 17;
    private final int typeSpare = 11;
    private final int typePublicShelf = 18;
    /**
     * The caller's list object is kept, not copied. Entry k sits at adapter position k + 2, and
     * removing entries in the post callbacks also changes the caller's list.
     */
    private List<Explore> explores;
    private RetroHelper.ExploreModule exploreModule;
    private FragmentActivity activity;
    /**
     * Integer keys that trackExposure has already reported. The list only grows while the adapter
     * lives, so each key fires its event at most once per adapter.
     */
    private List<Integer> trackedPositions = new ArrayList<>();
    /**
     * Display size in pixels, filled in the constructor. Its x value sets the height of the
     * show-book image area, which makes that area as tall as the screen is wide.
     */
    private Point screenSize;
    /**
     * Screen width in pixels, used to split the post-image row into two or three equal squares.
     */
    private final int screenWidth;
    /**
     * Read by bindFootHolder: true shows the footer's empty_lay, false hides it.
     */
    private boolean footEmpty = false;
    /**
     * Read by bindEmptyHolder, which is used only when explores is empty: true shows emptyLay.
     */
    private boolean emptyVisible = false;
    private String avatarUrl;
    private String userId;
    private BaseUserInfo userInfo;
    /**
     * Read only in bindOrgHeadHolder, where 1, 2 and 3 select the follow button icon.
     */
    private int friendState;
    /**
     * Holds the follow flags that toggleFollow reads and updates after a successful request. It
     * must be set before the organization follow button can be tapped.
     */
    private UserInAddFriend addFriendUser;
    /**
     * Shown as plain numbers in the headers and passed to the relationship screen from the
     * organization header.
     */
    private int fansCount;
    private int followCount;
    private int bookTotal;
    private ShowAddTopicBtn addTopicCallback;
    private ArticalClik articalCallback;
    private ShowOrgDetail orgDetailCallback;
    /**
     * Selects which header occupies adapter position 0: typeOrgHead when true, typeHead when
     * false.
     */
    private boolean orgMode = false;
    private String userNickName;
    private int level;
    private String sex;
    /**
     * Starts as an empty list, so the same-book row stays hidden until setSharedBooks supplies
     * entries.
     */
    private List<DefaultBook> sharedBooks;
    private int pendingPosition = 0;
    private View.OnClickListener articleCountClickListener;
    private int viewMode;
    private ShowThemeClik themeCallback;
    private final String logTag = "PersonalInfoAdapter";
    /**
     * One pair of like icons shared by every row. Their bounds are set once in the constructor,
     * because setCompoundDrawables draws a drawable only within the bounds it already has.
     */
    private final Drawable likeDrawable;
    private final Drawable likeActivedDrawable;
    /**
     * Client for post like and unlike requests. Its base comes from Url.currentMagic when the
     * adapter is constructed.
     */
    private ApiService.MagicApi magicApi;
    /**
     * Optional listener, null until setOnChangeListener is called. Callers check it for null
     * before use.
     */
    private OnChangeListener changeCallback;

    /**
     * Reads the display size twice: through Display.getSize into screenSize, and through
     * ScreenUtil into screenWidth. It then creates the explore module and loads the two like
     * icons. Getting the WindowManager and the resources needs a live activity, so the adapter
     * cannot be built without one.
     */
    public PersonalInfoAdapter(List<Explore> explores, FragmentActivity activity) {

        this.sharedBooks = new ArrayList<>();
        this.explores = new ArrayList<>();
        this.explores = explores;
        this.activity = activity;
        Display display = ((WindowManager) activity
                .getSystemService(Activity.WINDOW_SERVICE)).getDefaultDisplay();
        screenWidth = ScreenUtil.getScreenWidth(activity);

        screenSize = new Point();
        display.getSize(screenSize);
        exploreModule = RetroHelper.createExploreModule();
        // getDrawable returns drawables with no bounds. The setBounds calls below give each icon
        // its minimum size, without which setCompoundDrawables would show nothing.
        likeDrawable = activity.getResources().getDrawable(R.drawable.icon_like);
        likeActivedDrawable = activity.getResources().getDrawable(R.drawable.icon_like_actived);

        magicApi = ApiService.MagicApiAdapter(Url.currentMagic);
        likeDrawable.setBounds(0, 0, likeDrawable.getMinimumWidth(), likeDrawable.getMinimumHeight());
        likeActivedDrawable.setBounds(0, 0, likeActivedDrawable.getMinimumWidth(), likeActivedDrawable.getMinimumHeight());
    }

    /**
     * The organization header forwards taps on its article-count area straight to this listener,
     * so it must be set before that row can be tapped.
     */
    public void setArticleCountClickListener(View.OnClickListener listener) {
        articleCountClickListener = listener;
    }

    public void setOrgDetailCallback(ShowOrgDetail orgDetailCallback) {
        this.orgDetailCallback = orgDetailCallback;
    }

    public void setAddTopicCallback(ShowAddTopicBtn addTopicCallback) {
        this.addTopicCallback = addTopicCallback;
    }

    public void setArticalCallback(ArticalClik articalCallback) {
        this.articalCallback = articalCallback;
    }

    public void setThemeCallback(ShowThemeClik themeCallback) {
        this.themeCallback = themeCallback;
    }

    public boolean isOrgMode() {
        return orgMode;
    }

    public void setOrgMode(boolean orgMode) {
        this.orgMode = orgMode;
    }

    public void setEmptyVisible(boolean emptyVisible) {
        this.emptyVisible = emptyVisible;
    }

    public void setFootEmpty(boolean footEmpty) {
        this.footEmpty = footEmpty;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * Replaces the list reference without notifying RecyclerView, so the caller has to request a
     * refresh for the new rows to appear.
     */
    public void setExplores(List<Explore> explores) {
        this.explores = explores;
    }

    public void setSharedBooks(List<DefaultBook> sharedBooks) {
        this.sharedBooks = sharedBooks;
    }

    /**
     * The id of the profile being shown. Binders compare it with the logged-in user's id to detect
     * the viewer's own profile. bindOrgHeadHolder calls equals on it, so it must be non-null
     * before that row binds.
     */
    public void setUserId(String userId) {

        this.userId = userId;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public void setBookTotal(int bookTotal) {
        this.bookTotal = bookTotal;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        RecyclerView.ViewHolder holder = null;

        if (i == typeHead) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_head_personal_info, viewGroup, false);
            holder = new HeadViewHolder(view);
        } else if (i == typeFoot) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_foot_personal_info, viewGroup, false);
            holder = new FootViewHolder(view);
        } else if (i == typeShowBook) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_explore_booklist_showbook, viewGroup, false);
            holder = new ShowBookViewHolder(view);
        } else if (i == typePrivateShelf) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_explore_booklist_private, viewGroup, false);
            holder = new ViewHolderShelfPrivate(view);
        } else if (i == typePublicShelf) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_explore_booklist_public, viewGroup, false);
            holder = new ViewHolderShelfPublic(view);
        } else if (i == typeSameBook) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_samebook_list, viewGroup, false);
            holder = new SameBookListViewHolder(view);
        } else if (i == typeEmpty) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_personal_no_content, viewGroup, false);
            holder = new EmptyViewHolder(view);
        } else if (i == typeOrgHead) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_head_org, viewGroup, false);
            holder = new ORGHeadViewHolder(view);
        } else if (i == typeArticle) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_explore_article, viewGroup, false);
            holder = new ViewHolderArticle(view);
        } else if (i == typePostImage) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_explore_post_image, viewGroup, false);
            holder = new PostImageViewHolder(view);
        } else if (i == typePostBook) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_explore_post_book, viewGroup, false);
            holder = new PostBookViewHolder(view);
        } else if (i == typePostText) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_explore_post_text, viewGroup, false);
            holder = new PostTextViewHolder(view);
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_explore_empty, viewGroup, false);
            holder = new ViewHolderEmpty(view);
        }


        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        i = toDataPosition(i);

        if (viewHolder instanceof HeadViewHolder) {
            bindHeadHolder(viewHolder, i);
        } else if (viewHolder instanceof ShowBookViewHolder) { // 晒书
            bindShowBookHolder(viewHolder, i);
        } else if (viewHolder instanceof FootViewHolder) {
            bindFootHolder(viewHolder, i);
        } else if (viewHolder instanceof ViewHolderShelfPrivate) {
            bindPrivateShelfHolder(viewHolder, i);
        } else if (viewHolder instanceof ViewHolderShelfPublic) {
            bindPublicShelfHolder(viewHolder, i);
        } else if (viewHolder instanceof SameBookListViewHolder) {
            bindSameBookHolder(viewHolder, i);
        } else if (viewHolder instanceof EmptyViewHolder) {
            bindEmptyHolder(viewHolder, i);
        } else if (viewHolder instanceof ORGHeadViewHolder) {
            bindOrgHeadHolder(viewHolder, i);
        } else if (viewHolder instanceof ViewHolderArticle) {
            bindArticleHolder(viewHolder, i);

        } else if (viewHolder instanceof PostImageViewHolder) {
            bindPostImageHolder(viewHolder, i);
        } else if (viewHolder instanceof PostBookViewHolder) {
            bindPostBookHolder(viewHolder, i);
        } else if (viewHolder instanceof PostTextViewHolder) {
            bindPostTextHolder(viewHolder, i);
        } else if (viewHolder instanceof ViewHolderEmpty) {
            bindUnsupportedHolder(viewHolder, i);
        }


    }

    /**
     * Every entry that reaches this holder shows the same fixed Chinese notice, whatever its
     * content.
     */
    private void bindUnsupportedHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolderEmpty holder = (ViewHolderEmpty) viewHolder;
        final Explore explore = explores.get(i);
        holder.emptyTextView.setText("该版本暂不支持该类型的信息");

    }

    /**
     * Fills a public floor card: owner avatar and name, title, relative date, comment count, a
     * horizontal list of its books, and either the books row or the description. It also wires
     * taps to the floor screen and to the owner's profile.
     */
    private void bindPublicShelfHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolderShelfPublic holder = (ViewHolderShelfPublic) viewHolder;

        final Explore explore = explores.get(i);
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the card's layer_layout records a tracking event with the floor id and
                // opens BookList with the floor converted into a parcel. Request code 1 returns
                // the result to the hosting activity.
                SegmentUtils.trackWithContext(activity, "发现-求书详情", SegmentUtils.withFloorId(explore.getFloor_id()));


                Intent intent = new Intent(activity, BookList.class);
                intent.putExtra("floor", Tools.toFloorParcel(ModelConvertUtil.convertExplore(explore)));

                // The extras that mark the floor as someone else's are added only when the
                // logged-in user does not own it. For the viewer's own floor, BookList gets only
                // the parcel.
                if (!MyApplication.getUserProfile().getUserid().equals(explore.getUser_id())) {
                    intent.putExtra("isMe", false);
                    intent.putExtra("fromMessage", true);
                    intent.putExtra("user_name", explore.getUser_name());
                    intent.putExtra("avatar", explore.getAvatar());
                    intent.putExtra("user_id", explore.getUser_id());
                }

                activity.startActivityForResult(intent, 1);
            }
        });



        // A null or empty avatar URL shows the default avatar directly, so Picasso is never given
        // an empty path. Otherwise Picasso loads the URL with the default as a placeholder.
        if (explore.getAvatar() == null || explore.getAvatar().isEmpty())
            holder.headImageView.setImageResource(R.drawable.default_avatar_female);
        else Picasso.with(activity).load(explore.getAvatar())
                .placeholder(R.drawable.default_avatar_female).into(holder.headImageView);

        // The listener looks up explores.get(i) when tapped rather than using the captured
        // explore, so it reads whatever entry sits at that index at tap time.
        holder.headImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MobclickAgent.onEvent(activity, "ViewOthersBookshelf");

                SegmentUtils.trackWithContext(
                        activity,
                        "F010发现－点击用户头像",
                        SegmentUtils.withUserId(explores.get(i).getUser_id())
                );
                Intent intent = new Intent(activity, PersonalInfoActivity.class);
                intent.putExtra("user_id", explores.get(i).getUser_id());
                intent.putExtra("user_name", explores.get(i).getUser_name());
                intent.putExtra("avatar", explores.get(i).getAvatar());
                activity.startActivity(intent);
            }
        });

        holder.titleTextView.setText(explore.getName());

        holder.dateTextView.setText(SimpleUtils.formatRelativeTimeFromString(activity, explore.getCreatetime()));


        SpannableStringBuilder style = null;
        // The span colors everything after the user name. For a user name of length 3, the span
        // runs from index 3 to the end, covering the separating space and the suffix string.
        String name = explore.getUser_name() + " " + activity.getString(R.string.explore_booklist_aftername_public);
        style = new SpannableStringBuilder(name);
        style.setSpan(
                new ForegroundColorSpan(activity.getResources().getColor(R.color.explore_name_hint)),
                explore.getUser_name().length(),
                style.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.nameTextView.setText(style);
        // The recommended-count text is built from a format string resource filled with keep_books
        // as text.
        holder.countRecommendTextView.setText(activity.getResources().getString(R.string.explore_count_recommened, "" + (explore.getKeep_books())));
        // The inner book list is rebuilt on every bind, so a recycled card never shows another
        // floor's books.
        setupPublicBooklist(holder.recyclerView, explore);
        holder.commentTextView.setText("" + explore.getCount());
        // With books, the books row shows and the description hides. Without books, the opposite
        // happens. Both branches set a BELOW rule and a top margin on bottomLine. addRule with the
        // same verb replaces the earlier anchor, so a recycled card always ends up anchored to the
        // view that is currently visible.
        if (explore.getKeep_books() > 0) {
            holder.layout1.setVisibility(View.VISIBLE);
            holder.detailTextView.setVisibility(View.GONE);



            // The title's top margin changes with the branch, because the books row and the
            // description take different space above or around it.
            RelativeLayout.LayoutParams params
                    = (RelativeLayout.LayoutParams) holder.titleTextView.getLayoutParams();
            params.topMargin = activity.getResources().getDimensionPixelSize(R.dimen.explore_booklist_public_booklayout_marginTop);
            holder.titleTextView.setLayoutParams(params);

            params = (RelativeLayout.LayoutParams) holder.bottomLine.getLayoutParams();
            params.addRule(RelativeLayout.BELOW, R.id.layout1);
            params.topMargin = activity.getResources().getDimensionPixelSize(R.dimen.explore_booklist_public_booklayout_marginBottom);
            holder.bottomLine.setLayoutParams(params);
        } else {
            holder.layout1.setVisibility(View.GONE);
            holder.detailTextView.setVisibility(View.VISIBLE);



            RelativeLayout.LayoutParams params
                    = (RelativeLayout.LayoutParams) holder.titleTextView.getLayoutParams();
            params.topMargin = activity.getResources().getDimensionPixelSize(R.dimen.explore_booklist_public_booklayout_marginTop_empty);
            holder.titleTextView.setLayoutParams(params);

            params = (RelativeLayout.LayoutParams) holder.bottomLine.getLayoutParams();
            params.addRule(RelativeLayout.BELOW, R.id.detailTextView);
            params.topMargin = activity.getResources().getDimensionPixelSize(R.dimen.explore_booklist_public_booklayout_marginBottom_empty);
            holder.bottomLine.setLayoutParams(params);

            holder.detailTextView.setText(explore.getDesc());
        }

    }

    /**
     * Attaches a horizontal LinearLayoutManager and a new ExplorePublicBooklistAdapter over the
     * floor's items, then installs one scroll listener for tracking and the end-of-list check.
     */
    private void setupPublicBooklist(
            RecyclerView recyclerView,
            final Explore explore
    ) {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(
                activity,
                LinearLayoutManager.HORIZONTAL,
                false
        );
        recyclerView.setLayoutManager(layoutManager);


        ExplorePublicBooklistAdapter booklistAdapter = new ExplorePublicBooklistAdapter(
                activity,
                explore,
                explore.getItems()
        );

        recyclerView.setAdapter(booklistAdapter);
        // The inner RecyclerView is reused when its card is recycled. Clearing the listeners first
        // keeps a listener bound to an earlier floor from firing alongside the new one.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean loading = false;
            boolean atEnd = false;

            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                // Each time scrolling stops, trackExposure is called with the hash code of the
                // floor id's string form as its key. Because that key stays the same for a floor,
                // the swipe event is sent only once per floor per adapter.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    trackExposure(
                            String.valueOf(explore.getFloor_id()).hashCode(),
                            "M019发现-求书滑动",
                            explore.getFloor_id()
                    );
                }

                // Returns unless scrolling has stopped, the end has not been reached, no load is
                // running, and the last completely visible item index is at least items.size() -
                // 1. With 6 items, index 5 must be fully visible.
                if (atEnd || loading || newState != RecyclerView.SCROLL_STATE_IDLE ||
                        layoutManager.findLastCompletelyVisibleItemPosition() < explore.getItems().size() - 1) {
                    return;
                }


                loading = true;


            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }


    /**
     * Fills a text-only post card from explore.getPost(): date, author, like and comment counts,
     * an optional source book, title and full text. It then wires taps to the post detail, like
     * and comment actions.
     */
    private void bindPostTextHolder(RecyclerView.ViewHolder viewHolder, int i) {
        PostTextViewHolder holder = (PostTextViewHolder) viewHolder;

        final Explore explore = explores.get(i);
        final PostBoxWrap postBox = explore.getPost();

        // createtime is parsed with the UTC ISO format from SimpleUtils and shown as relative
        // time. A ParseException blanks the date instead of leaving text from a recycled row.
        SimpleDateFormat simpleDateFormat = SimpleUtils.createUtcIsoFormat();
        try {
            Date date = simpleDateFormat.parse(postBox.getCreatetime());
            holder.dateTextView.setText(SimpleUtils.formatRelativeTime(activity, date.getTime()));
        } catch (ParseException e) {
            holder.dateTextView.setText("");
            e.printStackTrace();
        }

        // Avatar, name and the avatar's profile link are set only when the post has a user. Each
        // tap then opens PersonalInfoActivity with that user's id, name and avatar.
        if (postBox.getUser() != null) {
            if (postBox.getUser().getAvatar() == null || postBox.getUser().getAvatar().isEmpty())
                holder.headImageView.setImageResource(R.drawable.default_avatar_female);
            else Picasso.with(activity).load(postBox.getUser().getAvatar())
                    .placeholder(R.drawable.default_avatar_female).into(holder.headImageView);
            holder.userName.setText(postBox.getUser().getUser_name());
            holder.headImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SegmentUtils.trackWithContext(
                            activity,
                            "F010发现－点击用户头像",
                            SegmentUtils.withUserId(postBox.getUser().getUser_id())
                    );

                    Intent intent = new Intent(activity, PersonalInfoActivity.class);
                    intent.putExtra("user_id", postBox.getUser().getUser_id());
                    intent.putExtra("user_name", postBox.getUser().getUser_name());
                    intent.putExtra("avatar", postBox.getUser().getAvatar());
                    activity.startActivity(intent);
                }
            });
        }

        // The counts are set as text by prefixing an empty string. The like icon follows isFavour,
        // using the shared drawables whose bounds were set in the constructor.
        holder.favourTextView.setText("" + postBox.getFavours());
        if (postBox.isFavour()) holder.favourTextView.setCompoundDrawables(likeActivedDrawable, null, null, null);
        else holder.favourTextView.setCompoundDrawables(likeDrawable, null, null, null);
        holder.commentTextView.setText("" + postBox.getComment_count());
        // Only the source value "book-detailed-page" shows the source row, with the book title
        // inside 《》. Any other value or null hides the row with INVISIBLE, which keeps its space
        // in the layout.
        if (postBox.getFrom_source() != null) {
            if (postBox.getFrom_source().equals("book-detailed-page")) {
                holder.fromSourceLayout.setVisibility(View.VISIBLE);
                holder.fromSourceTextView.setText("《" + postBox.getFrom_book().getTitle() + "》");
                holder.fromSourceTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Uri uri = Uri.parse("rio://poi?object_id=" + postBox.getFrom_book().getBid());
                        new UrlNavigator().navigate(uri, activity);
                    }
                });
            } else {
                holder.fromSourceLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.fromSourceLayout.setVisibility(View.INVISIBLE);
        }
        // A null or empty title hides the title view with GONE, so no blank line is left.
        // Otherwise the title view shows and gets the text.
        if (postBox.getTitle() != null && !postBox.getTitle().isEmpty()) {
            holder.titleTextView.setVisibility(View.VISIBLE);
            holder.titleTextView.setText(postBox.getTitle());
        } else {
            holder.titleTextView.setVisibility(View.GONE);
        }
        // The body is shown only when the post has a first text part. The text displayed is
        // getAllText, not only that first part.
        if (postBox.getFirstTextPost() != null) {
            holder.contentTextView.setVisibility(View.VISIBLE);
            holder.contentTextView.setText(postBox.getAllText());
        } else holder.contentTextView.setVisibility(View.GONE);

        // Opens PostBoxesFragment for this post. onSaved removes this entry from the shared list
        // and refreshes everything. onDeleted only informs changeCallback when one is registered.
        holder.layerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SegmentUtils.trackEvent("T036用户主页－话题详情", null);

                PostBoxesFragment postBoxesFragment = new PostBoxesFragment();
                postBoxesFragment.setPostId(postBox.getPost_id());
                postBoxesFragment.setSaveListener(
                        new PostBoxesFragment.OnSaveListener() {
                            @Override
                            public void onSaved() {
                                // Posting to the view's message queue defers the removal until the
                                // current callback has returned, and runs it on the UI thread that
                                // owns the RecyclerView.
                                holder.layerLayout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        explores.remove(explore);
                                        notifyDataSetChanged();
                                    }
                                });
                            }

                            @Override
                            public void onDeleted() {
                                if(changeCallback!=null) changeCallback.onChanged();
                            }
                        }
                );
                postBoxesFragment.show(activity.getSupportFragmentManager(), "");
            }
        });
        // Unlike the floor likes, the count and icon change only after the server answers.
        // observeOn moves onNext to the main thread, where the flag flips and the count moves by
        // one (4 becomes 5 on like, 5 becomes 4 on unlike) before a full refresh. onError changes
        // nothing.
        holder.favourTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!postBox.isFavour()) {
                    magicApi.likePost(
                            "",
                            MyApplication.getUserProfile().getUserid(),
                            postBox.getPost_id()
                    ).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<RioResult>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(RioResult rioResult) {
                            postBox.setFavour(true);
                            postBox.setFavours(postBox.getFavours() + 1);
                            notifyDataSetChanged();
                        }
                    });
                } else {
                    magicApi.unlikePost(
                            "",
                            MyApplication.getUserProfile().getUserid(),
                            postBox.getPost_id()
                    ).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<RioResult>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(RioResult rioResult) {
                            postBox.setFavour(false);
                            postBox.setFavours(postBox.getFavours() - 1);
                            notifyDataSetChanged();
                        }
                    });
                }
            }
        });

        // The comment count opens the same detail fragment with setBottomBanner(true) and no save
        // listener, so saving from here does not remove the row.
        holder.commentTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostBoxesFragment fragment = new PostBoxesFragment();
                fragment.setPostId(postBox.getPost_id());
                fragment.setBottomBanner(true);
                fragment.show(activity.getSupportFragmentManager(), "");
            }
        });
    }

    /**
     * Same header, counts, source, title, body and actions as the text post. It also fills a
     * horizontal list of the post's book parts through setupPostBookList. getPostViewType selects
     * this card when a post has no images and at least two books.
     */
    private void bindPostBookHolder(RecyclerView.ViewHolder viewHolder, int i) {
        PostBookViewHolder holder = (PostBookViewHolder) viewHolder;

        final Explore explore = explores.get(i);
        final PostBoxWrap postBox = explore.getPost();

        SimpleDateFormat simpleDateFormat = SimpleUtils.createUtcIsoFormat();
        try {
            Date date = simpleDateFormat.parse(postBox.getCreatetime());
            holder.dateTextView.setText(SimpleUtils.formatRelativeTime(activity, date.getTime()));
        } catch (ParseException e) {
            holder.dateTextView.setText("");
            e.printStackTrace();
        }

        if (postBox.getUser() != null) {
            if (postBox.getUser().getAvatar() == null || postBox.getUser().getAvatar().isEmpty())
                holder.headImageView.setImageResource(R.drawable.default_avatar_female);
            else Picasso.with(activity).load(postBox.getUser().getAvatar())
                    .placeholder(R.drawable.default_avatar_female).into(holder.headImageView);
            holder.userName.setText(postBox.getUser().getUser_name());
            holder.headImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SegmentUtils.trackWithContext(
                            activity,
                            "F010发现－点击用户头像",
                            SegmentUtils.withUserId(postBox.getUser().getUser_id())
                    );

                    Intent intent = new Intent(activity, PersonalInfoActivity.class);
                    intent.putExtra("user_id", postBox.getUser().getUser_id());
                    intent.putExtra("user_name", postBox.getUser().getUser_name());
                    intent.putExtra("avatar", postBox.getUser().getAvatar());
                    activity.startActivity(intent);
                }
            });
        }

        holder.favourTextView.setText("" + postBox.getFavours());
        if (postBox.isFavour()) holder.favourTextView.setCompoundDrawables(likeActivedDrawable, null, null, null);
        else holder.favourTextView.setCompoundDrawables(likeDrawable, null, null, null);
        holder.commentTextView.setText("" + postBox.getComment_count());
        if (postBox.getFrom_source() != null) {
            if (postBox.getFrom_source().equals("book-detailed-page")) {
                holder.fromSourceLayout.setVisibility(View.VISIBLE);
                holder.fromSourceTextView.setText("《" + postBox.getFrom_book().getTitle() + "》");
                holder.fromSourceTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Uri uri = Uri.parse("rio://poi?object_id=" + postBox.getFrom_book().getBid());
                        new UrlNavigator().navigate(uri, activity);
                    }
                });
            } else {
                holder.fromSourceLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.fromSourceLayout.setVisibility(View.INVISIBLE);
        }
        if (postBox.getTitle() != null && !postBox.getTitle().isEmpty()) {
            holder.titleTextView.setVisibility(View.VISIBLE);
            holder.titleTextView.setText(postBox.getTitle());
        } else {
            holder.titleTextView.setVisibility(View.GONE);
        }
        if (postBox.getFirstTextPost() != null) {
            holder.contentTextView.setVisibility(View.VISIBLE);
            holder.contentTextView.setText(postBox.getAllText());
        } else holder.contentTextView.setVisibility(View.GONE);

        holder.layerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SegmentUtils.trackEvent("T036用户主页－话题详情", null);

                PostBoxesFragment postBoxesFragment = new PostBoxesFragment();
                postBoxesFragment.setPostId(postBox.getPost_id());
                postBoxesFragment.setSaveListener(
                        new PostBoxesFragment.OnSaveListener() {
                            @Override
                            public void onSaved() {
                                holder.layerLayout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        explores.remove(explore);
                                        notifyDataSetChanged();
                                    }
                                });
                            }

                            @Override
                            public void onDeleted() {
                                if(changeCallback!=null) changeCallback.onChanged();
                            }
                        }
                );
                postBoxesFragment.show(activity.getSupportFragmentManager(), "");
            }
        });
        // The book list is rebuilt on each bind, so a recycled card shows only the current post's
        // books.
        setupPostBookList(holder.recyclerView, explore, holder.layout1);
        holder.favourTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!postBox.isFavour()) {
                    magicApi.likePost(
                            "",
                            MyApplication.getUserProfile().getUserid(),
                            postBox.getPost_id()
                    ).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<RioResult>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(RioResult rioResult) {
                            postBox.setFavour(true);
                            postBox.setFavours(postBox.getFavours() + 1);
                            notifyDataSetChanged();
                        }
                    });
                } else {
                    magicApi.unlikePost(
                            "",
                            MyApplication.getUserProfile().getUserid(),
                            postBox.getPost_id()
                    ).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<RioResult>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(RioResult rioResult) {
                            postBox.setFavour(false);
                            postBox.setFavours(postBox.getFavours() - 1);
                            notifyDataSetChanged();
                        }
                    });
                }
            }
        });

        holder.commentTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostBoxesFragment fragment = new PostBoxesFragment();
                fragment.setPostId(postBox.getPost_id());
                fragment.setBottomBanner(true);
                fragment.show(activity.getSupportFragmentManager(), "");
            }
        });
    }

    /**
     * Uses a fresh horizontal LinearLayoutManager and a new ExplorePostBookAdapter over
     * getBookPostBoxes on each call. This list adds no scroll listener and does no paging.
     */
    private void setupPostBookList(RecyclerView recyclerView,
                                   Explore explore,
                                   View bottomPaddingView) {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(
                activity,
                LinearLayoutManager.HORIZONTAL,
                false
        );
        recyclerView.setLayoutManager(layoutManager);


        ExplorePostBookAdapter adapter = new ExplorePostBookAdapter(
                activity,
                explore,
                explore.getPost().getBookPostBoxes()
        );
        recyclerView.setAdapter(adapter);
    }

    /**
     * Same header, counts, source, title, body and actions as the text post, plus a row of up to
     * three images. Images are created as views at bind time rather than taken from the layout.
     */
    private void bindPostImageHolder(RecyclerView.ViewHolder viewHolder, int i) {

        PostImageViewHolder holder = (PostImageViewHolder) viewHolder;

        final Explore explore = explores.get(i);
        final PostBoxWrap postBox = explore.getPost();

        SimpleDateFormat simpleDateFormat = SimpleUtils.createUtcIsoFormat();
        try {
            Date date = simpleDateFormat.parse(postBox.getCreatetime());
            holder.dateTextView.setText(SimpleUtils.formatRelativeTime(activity, date.getTime()));
        } catch (ParseException e) {
            holder.dateTextView.setText("");
            e.printStackTrace();
        }

        if (postBox.getUser() != null) {
            if (postBox.getUser().getAvatar() == null || postBox.getUser().getAvatar().isEmpty())
                holder.headImageView.setImageResource(R.drawable.default_avatar_female);
            else Picasso.with(activity).load(postBox.getUser().getAvatar())
                    .placeholder(R.drawable.default_avatar_female).into(holder.headImageView);
            holder.userName.setText(postBox.getUser().getUser_name());
            holder.headImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SegmentUtils.trackWithContext(
                            activity,
                            "F010发现－点击用户头像",
                            SegmentUtils.withUserId(postBox.getUser().getUser_id())
                    );

                    Intent intent = new Intent(activity, PersonalInfoActivity.class);
                    intent.putExtra("user_id", postBox.getUser().getUser_id());
                    intent.putExtra("user_name", postBox.getUser().getUser_name());
                    intent.putExtra("avatar", postBox.getUser().getAvatar());
                    activity.startActivity(intent);
                }
            });
        }

        holder.favourTextView.setText("" + postBox.getFavours());
        if (postBox.isFavour()) holder.favourTextView.setCompoundDrawables(likeActivedDrawable, null, null, null);
        else holder.favourTextView.setCompoundDrawables(likeDrawable, null, null, null);
        holder.commentTextView.setText("" + postBox.getComment_count());
        if (postBox.getFrom_source() != null) {
            if (postBox.getFrom_source().equals("book-detailed-page")) {
                holder.fromSourceLayout.setVisibility(View.VISIBLE);
                holder.fromSourceTextView.setText("《" + postBox.getFrom_book().getTitle() + "》");
                holder.fromSourceTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Uri uri = Uri.parse("rio://poi?object_id=" + postBox.getFrom_book().getBid());
                        new UrlNavigator().navigate(uri, activity);
                    }
                });
            } else {
                holder.fromSourceLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.fromSourceLayout.setVisibility(View.INVISIBLE);
        }
        if (postBox.getTitle() != null && !postBox.getTitle().isEmpty()) {
            holder.titleTextView.setVisibility(View.VISIBLE);
            holder.titleTextView.setText(postBox.getTitle());
        } else {
            holder.titleTextView.setVisibility(View.GONE);
        }
        if (postBox.getFirstTextPost() != null) {
            holder.contentTextView.setVisibility(View.VISIBLE);
            holder.contentTextView.setText(postBox.getAllText());
        } else holder.contentTextView.setVisibility(View.GONE);
        // The number of image parts picks the layout: one full-width image, two squares, or three
        // squares. Parts beyond the third are not shown.
        List<Post> imageBoxes = postBox.getImagePostBoxes();
        if (imageBoxes.size() == 1) {
            // The holder is recycled, so its earlier image views are removed before new ones are
            // added. Otherwise the images would pile up.
            holder.imageViewLinearLayout.removeAllViews();
            // A single image spans the full width at a fixed 180dp height, with no right margin.
            ImageView imageView = createImageView(ViewGroup.LayoutParams.MATCH_PARENT, SimpleUtils.dpToPx(activity, 180), false);
            holder.imageViewLinearLayout.addView(imageView);
            // A fixed query suffix is appended to the content URL before Picasso loads it. Null or
            // empty content shows the show_loading color instead.
            if (imageBoxes.get(0).getData().getContent() != null && !imageBoxes.get(0).getData().getContent().isEmpty())
                Picasso.with(activity)
                        .load(imageBoxes.get(0).getData().getContent() + "?imageView2/2/w/480/interlace/1")
                        .into(imageView);
            else imageView.setImageResource(R.color.show_loading);
        } else if (imageBoxes.size() == 2) {
            holder.imageViewLinearLayout.removeAllViews();
            // Two squares share the width left after both card margins and one gap. With
            // screenWidth 1080 px, card margin 30 px and gap 15 px: (1080 - 60 - 15) / 2 = 502.5,
            // truncated to 502 px.
            int width
                    = (int) ((screenWidth - activity.getResources().getDimension(R.dimen.explore_card_marginLeft) * 2
                    - activity.getResources().getDimension(R.dimen.explore_card_post_image_marginLeft)) / 2f);
            // Only the left image carries the 7.5dp right margin from createMarginImageView. The
            // last image in a row is created without one.
            ImageView imageView = createMarginImageView(width, width);
            holder.imageViewLinearLayout.addView(imageView);
            if (imageBoxes.get(0).getData().getContent() != null && !imageBoxes.get(0).getData().getContent().isEmpty())
                Picasso.with(activity)
                        .load(imageBoxes.get(0).getData().getContent() + "?imageView2/2/w/480/interlace/1")
                        .into(imageView);
            else imageView.setImageResource(R.color.show_loading);


            ImageView imageView2 = createImageView(width, width, false);
            holder.imageViewLinearLayout.addView(imageView2);
            if (imageBoxes.get(1).getData().getContent() != null && !imageBoxes.get(1).getData().getContent().isEmpty())
                Picasso.with(activity)
                        .load(imageBoxes.get(1).getData().getContent() + "?imageView2/2/w/480/interlace/1")
                        .into(imageView2);
            else imageView2.setImageResource(R.color.show_loading);
        } else if (imageBoxes.size() >= 3) {
            holder.imageViewLinearLayout.removeAllViews();
            // Three squares leave room for two gaps. With the same numbers: (1080 - 60 - 30) / 3 =
            // 330 px each. The first two images get the right margin and the third does not.
            int width
                    = (int) ((screenWidth - activity.getResources().getDimension(R.dimen.explore_card_marginLeft) * 2
                    - activity.getResources().getDimension(R.dimen.explore_card_post_image_marginLeft) * 2) / 3f);
            ImageView imageViewA = createMarginImageView(width, width);
            holder.imageViewLinearLayout.addView(imageViewA);
            if (imageBoxes.get(0).getData().getContent() != null && !imageBoxes.get(0).getData().getContent().isEmpty())
                Picasso.with(activity)
                        .load(imageBoxes.get(0).getData().getContent() + "?imageView2/2/w/480/interlace/1")
                        .into(imageViewA);
            else imageViewA.setImageResource(R.color.show_loading);


            ImageView imageView2 = createMarginImageView(width, width);
            holder.imageViewLinearLayout.addView(imageView2);
            if (imageBoxes.get(1).getData().getContent() != null && !imageBoxes.get(1).getData().getContent().isEmpty())
                Picasso.with(activity)
                        .load(imageBoxes.get(1).getData().getContent() + "?imageView2/2/w/480/interlace/1")
                        .into(imageView2);
            else imageView2.setImageResource(R.color.show_loading);



            ImageView imageView3 = createImageView(width, width, false);
            holder.imageViewLinearLayout.addView(imageView3);
            if (imageBoxes.get(2).getData().getContent() != null && !imageBoxes.get(2).getData().getContent().isEmpty())
                Picasso.with(activity)
                        .load(imageBoxes.get(2).getData().getContent() + "?imageView2/2/w/480/interlace/1")
                        .into(imageView3);
            else imageView3.setImageResource(R.color.show_loading);
        }
        holder.layerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SegmentUtils.trackEvent("T036用户主页－话题详情", null);

                PostBoxesFragment postBoxesFragment = new PostBoxesFragment();
                postBoxesFragment.setPostId(postBox.getPost_id());
                postBoxesFragment.setSaveListener(
                        new PostBoxesFragment.OnSaveListener() {
                            @Override
                            public void onSaved() {
                                holder.layerLayout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        explores.remove(explore);
                                        notifyDataSetChanged();
                                    }
                                });
                            }

                            @Override
                            public void onDeleted() {
                                if(changeCallback!=null) changeCallback.onChanged();
                            }
                        }
                );
                postBoxesFragment.show(activity.getSupportFragmentManager(), "");
            }
        });
        holder.favourTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!postBox.isFavour()) {
                    magicApi.likePost(
                            "",
                            MyApplication.getUserProfile().getUserid(),
                            postBox.getPost_id()
                    ).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<RioResult>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(RioResult rioResult) {
                            postBox.setFavour(true);
                            postBox.setFavours(postBox.getFavours() + 1);
                            notifyDataSetChanged();
                        }
                    });
                } else {
                    magicApi.unlikePost(
                            "",
                            MyApplication.getUserProfile().getUserid(),
                            postBox.getPost_id()
                    ).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<RioResult>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(RioResult rioResult) {
                            postBox.setFavour(false);
                            postBox.setFavours(postBox.getFavours() - 1);
                            notifyDataSetChanged();
                        }
                    });
                }
            }
        });

        holder.commentTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostBoxesFragment fragment = new PostBoxesFragment();
                fragment.setPostId(postBox.getPost_id());
                fragment.setBottomBanner(true);
                fragment.show(activity.getSupportFragmentManager(), "");
            }
        });
    }

    /**
     * Builds an ImageView sized through LinearLayout.LayoutParams, so it must be added to a
     * LinearLayout. With margin true it gets a 7.5dp right margin. Images are center-cropped over
     * a gray background until they load.
     */
    public ImageView createImageView(int width, int height, boolean margin) {
        ImageView imageView = new ImageView(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                width,
                height
        );
        if (margin) {
            params.setMargins(0, 0, SimpleUtils.dpToPx(activity, 7.5f), 0);
        }
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundColor(activity.getResources().getColor(R.color.gray_color));
        return imageView;
    }

    /**
     * Shorthand for createImageView with the right margin turned on.
     */
    public ImageView createMarginImageView(int width, int height) {
        return createImageView(width, height, true);
    }

    /**
     * Fills an article card: publisher, cover, title, summary, comment and like counts. Taps on
     * the card and on the comment count go to articalCallback, which must be set before these rows
     * can be tapped.
     */
    private void bindArticleHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        final ViewHolderArticle holder = (ViewHolderArticle) viewHolder;
        final Explore explore = explores.get(i);

        holder.layerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tracking event carries the article id as its article_id property before the
                // callback runs.
                SegmentUtils.trackWithContext(
                        activity,
                        "F037发现－秘密书架",
                        SegmentUtils.withProperty("article_id", explore.getArticle_id())
                );

                articalCallback.onArticleClicked(explore);
            }
        });

        // Publisher avatar and name are set only when a publisher is present. A missing avatar URL
        // shows the default avatar.
        if (explore.getPublisher() != null) {
            if (explore.getPublisher().getAvatar() == null || explore.getPublisher().getAvatar().isEmpty())
                holder.headImageView.setImageResource(R.drawable.default_avatar_female);
            else Picasso.with(activity).load(explore.getPublisher().getAvatar())
                    .placeholder(R.drawable.default_avatar_female).into(holder.headImageView);
            holder.userName.setText("" + explore.getPublisher().getUser_name());
        }
        // A null or empty cover URL shows the show_loading color. Otherwise Picasso loads the
        // cover with that color as a placeholder.
        if (explore.getCover_picture_url() != null && !explore.getCover_picture_url().isEmpty())
            Picasso.with(activity).load(explore.getCover_picture_url()).placeholder(R.color.show_loading).into(holder.cover);
        else holder.cover.setImageResource(R.color.show_loading);
        // Prefixing an empty string turns null fields into the literal text "null" instead of
        // throwing.
        holder.title.setText("" + explore.getTitle());
        holder.content.setText("" + explore.getSummary());
        holder.commentTextView.setText("" + explore.getCount());
        holder.commentTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                articalCallback.onArticleCommented(explore);

            }
        });
        holder.favourArticle.setText("" + explore.getFavour());
        if (explore.isfavour()) holder.favourArticle.setCompoundDrawables(likeActivedDrawable, null, null, null);
        else holder.favourArticle.setCompoundDrawables(likeDrawable, null, null, null);
        // Likes on articles are optimistic. The flag and count change and the row redraws before
        // the request is sent: 7 likes become 8 at once, or drop to 6 on unlike. A failed request
        // only re-enables the button, and the changed count stays.
        holder.favourArticle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookSynHelper.BookList bookList = BookSynHelper.createBookList();
                // The button stays disabled until the success or failure callback runs, so
                // repeated taps cannot send several requests for one row.
                holder.favourArticle.setEnabled(false);
                if (!explore.isfavour()) {
                    explore.setIsfavour(true);
                    explore.setFavour(explore.getFavour() + 1);
                    // adapter positions are data positions shifted by the two header rows
                    notifyItemChanged(i + 2);
                    LikeParams likeParams = new LikeParams();
                    likeParams.setArticle_id(explore.getArticle_id());
                    likeParams.setUser_id(MyApplication.getUserProfile().getUserid());
                    bookList.likeArticle(likeParams, MyApplication.getInstance().getToken(), new Callback<BaseWrap>() {
                        @Override
                        public void success(BaseWrap baseWrap, Response response) {
                            handleResponse(baseWrap, response);
                        }

                        public void handleResponse(BaseWrap baseWrap, Response response) {
                            if (baseWrap.getHead().getCode() == 200) {

                            }
                            holder.favourArticle.setEnabled(true);
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            holder.favourArticle.setEnabled(true);
                        }
                    });
                } else {

                    explore.setIsfavour(false);
                    explore.setFavour(explore.getFavour() - 1);
                    notifyItemChanged(i + 2);
                    LikeParams likeParams = new LikeParams();
                    likeParams.setArticle_id(explore.getArticle_id());
                    likeParams.setUser_id(MyApplication.getUserProfile().getUserid());
                    bookList.disLikeArticle(likeParams, MyApplication.getInstance().getToken(), new Callback<BaseWrap>() {
                        @Override
                        public void success(BaseWrap baseWrap, Response response) {
                            handleResponse(baseWrap, response);
                        }

                        public void handleResponse(BaseWrap baseWrap, Response response) {
                            holder.favourArticle.setEnabled(true);
                            if (baseWrap.getHead().getCode() == 200) {

                            }

                        }

                        @Override
                        public void failure(RetrofitError error) {
                            holder.favourArticle.setEnabled(true);
                        }
                    });
                }

            }
        });


    }

    /**
     * Fills the organization header from userInfo and the adapter's profile fields, starts an
     * article-count request, and wires taps on counts, avatar, intro and the follow button.
     * userInfo, userId, addTopicCallback and orgDetailCallback must all be set before this row
     * binds.
     */
    private void bindOrgHeadHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final ORGHeadViewHolder orgHolder = (ORGHeadViewHolder) viewHolder;
        final BaseUserInfo.DataBean.OrganizationBean organization = userInfo.getData().getOrganization();
        // On the viewer's own profile the follow button is hidden, and the blur, blur overlay and
        // color backgrounds are all given a height of 275dp through new RelativeLayout parameters.
        if (userId.equals(MyApplication.getUserProfile().getUserid()))
        {
            orgHolder.addFriend.setVisibility(View.GONE);
            orgHolder.blurBg.setLayoutParams(
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            SimpleUtils.dpToPx(activity,275)
                    )
            );
            orgHolder.blurView.setLayoutParams(
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            SimpleUtils.dpToPx(activity,275)
                    )
            );
            orgHolder.colorBg.setLayoutParams(
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            SimpleUtils.dpToPx(activity,275)
                    )
            );
        }

        // Taps on the article-count area are handed to articleCountClickListener with the tapped
        // view.
        orgHolder.articleCountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                articleCountClickListener.onClick(v);
            }
        });
        orgHolder.orgName.setText(organization.getName());
        orgHolder.org_intro.setText(organization.getIntro());
        // The count is requested again on every bind of this row. The text changes only when the
        // HTTP status is 200, and a network failure shows a toast.
        RetroHelper.createOrgArticleModule().getArticleCount(userId, new Callback<ArticleCount>() {
            @Override
            public void success(ArticleCount articleCount, Response response) {
                handleResponse(articleCount, response);
            }

            public void handleResponse(ArticleCount articleCount, Response response) {
                if (response.getStatus() == 200) {
                    orgHolder.articleCount.setText("" + articleCount.getData());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(activity, R.string.networkError, Toast.LENGTH_SHORT).show();
            }
        });
        // The fans count comes from the adapter's fansCount field, and the book count from
        // keep_books in userInfo.
        orgHolder.fansCount.setText("" + fansCount);
        orgHolder.bookCount.setText("" + userInfo.getData().getKeep_books());
        // Opens the relationship screen on page 0. The labels passed along are built from
        // followCount and fansCount with Chinese prefixes.
        orgHolder.fansCountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, UserRelationshipActivity.class);
                intent.putExtra("page", 0);
                intent.putExtra("requestUser", userId);
                intent.putExtra("followNum", "关注  " + followCount);
                intent.putExtra("followedNum", "粉丝  " + fansCount);
                activity.startActivity(intent);
            }
        });
        // Opens the organization's library, passing bookTotal as a string count.
        orgHolder.bookCountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, OtherLibrary.class);
                intent.putExtra("user_id", userId);
                intent.putExtra("count", bookTotal + "");
                activity.startActivity(intent);
            }
        });
        // Both the avatar and the intro text hand the organization bean to orgDetailCallback.
        orgHolder.orgAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orgDetailCallback.onOrgClicked(organization);
            }
        });
        orgHolder.org_intro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orgDetailCallback.onOrgClicked(organization);
            }
        });
        // friendState 1 shows the mutual icon, 2 the follow icon and 3 the followed icon. States 1
        // and 3 show the add-topic control and 2 hides it. Any other value leaves both as they
        // were.
        switch (friendState) {
            case 1:
                orgHolder.addFriend.setImageResource(R.drawable.follow_big_btn_each_xxhdpi);
                addTopicCallback.setAddTopicVisible(true);
                break;
            case 2:
                orgHolder.addFriend.setImageResource(R.drawable.follow_btn_add_xxhdpi);
                addTopicCallback.setAddTopicVisible(false);
                break;
            case 3:
                orgHolder.addFriend.setImageResource(R.drawable.follow_btn_added_xxhdpi);
                addTopicCallback.setAddTopicVisible(true);
                break;
            default:
                break;
        }
        // Each tap runs toggleFollow with this header's button, which the request callbacks update
        // in place.
        orgHolder.addFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFollow(orgHolder.addFriend);
            }
        });


        // A missing avatar URL decodes the default avatar for both the avatar view and the blur
        // source. The blur itself waits for the next pre-draw pass.
        if (avatarUrl == null || avatarUrl.equals("")) {

            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.default_avatar_female);
            orgHolder.orgAvatar.setImageBitmap(bitmap);
            orgHolder.blurBg.setImageResource(R.drawable.default_avatar_female);
            blurOnPreDraw(orgHolder.blurBg, orgHolder.blurView);

        } else {

            // When the image loads, it becomes the blur source, and the medium color from
            // SimpleUtils.getPaletteColorMedium fills colorBg. The blur runs only when explores is
            // non-null. A failed load falls back to the default avatar, as in the branch above.
            ImageLoader.getInstance().displayImage(avatarUrl, orgHolder.orgAvatar, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.default_avatar_female);
                    orgHolder.orgAvatar.setImageBitmap(bitmap);
                    orgHolder.blurBg.setImageResource(R.drawable.default_avatar_female);
                    blurOnPreDraw(orgHolder.blurBg, orgHolder.blurView);

                }

                @Override
                public void onLoadingComplete(String s, final View view, Bitmap bitmap) {

                    orgHolder.blurBg.setImageBitmap(bitmap);
                    if (explores != null)
                        blurOnPreDraw(orgHolder.blurBg, orgHolder.blurView);
                    int color = SimpleUtils.getPaletteColorMedium(bitmap);
                    orgHolder.colorBg.setBackgroundColor(color);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }
    }

    /**
     * Uses addFriendUser.isFollow() to choose the action: follow right away, or unfollow after a
     * confirmation dialog. One progress dialog is created per tap and dismissed on every response
     * or failure path.
     */
    private void toggleFollow(final ImageView followButton) {
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        final FollowRelationship follow = new FollowRelationship(MyApplication.getUserProfile().getUserid(), userId);
        final RetroHelper.AddFriendModule addFriendModule = RetroHelper.createAddFriend();
        // The follow request pairs the logged-in user's id with the profile's userId, and its
        // progress message appends "..." to the follow string.
        if (!addFriendUser.isFollow()) {
            progressDialog.setMessage(activity.getResources().getString(R.string.follow) + "...");
            progressDialog.show();
            SegmentUtils.trackEvent("T008用户主页－加关注", null);
            MobclickAgent.onEvent(activity,"ClickFollow");
            addFriendModule.follow(MyApplication.getInstance().getToken(), follow, new Callback<BaseWrap>() {
                @Override
                public void success(BaseWrap baseWrap, Response response) {
                    handleResponse(baseWrap, response);
                }

                // On code 200 the follow flag is set. The icon shows mutual follow when isFollowed
                // is already true, otherwise the followed icon, and the add-topic control shows in
                // both cases. Any other code shows the server's message and leaves the state
                // unchanged.
                public void handleResponse(BaseWrap baseWrap, Response response) {
                    if (baseWrap.getHead().getCode() == 200) {
                        addFriendUser.setFollow(true);
                        if (addFriendUser.isFollowed()) {
                            followButton.setImageResource(R.drawable.follow_big_btn_each_xxhdpi);
                            addTopicCallback.setAddTopicVisible(true);
                        } else {
                            followButton.setImageResource(R.drawable.follow_btn_added_xxhdpi);
                            addTopicCallback.setAddTopicVisible(true);
                        }

                    } else
                        Toast.makeText(activity, baseWrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();

                    progressDialog.dismiss();
                }

                @Override
                public void failure(RetrofitError error) {
                    Toast.makeText(activity, R.string.networkError, Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            });
        } else {
            // Unfollowing first asks for confirmation. Cancel only closes the dialog. Confirm
            // closes it, records the events, and sends the request.
            final BeautifulDialog dialog = new BeautifulDialog(activity);
            dialog.setTitleText("确定不再关注此人？");
            dialog.setConfirmText("不再关注");
            dialog.setCancelText("取消");
            dialog.setMsgVisibility(View.GONE);
            dialog.setButtonClickListener(new BeautifulDialog.ButtonClick() {
                @Override
                public void onConfirm() {
                    dialog.dismiss();
                    SegmentUtils.trackEvent("T010用户主页－取消关注", null);
                    MobclickAgent.onEvent(activity,"ClickUnfollow");
                    progressDialog.setMessage(activity.getResources().getString(R.string.unfollow) + "...");
                    progressDialog.show();
                    // The unfollow call takes the follower and followed ids separately from the
                    // FollowRelationship built above.
                    addFriendModule.unFollow(MyApplication.getInstance().getToken(), follow.getFollow_id(), follow.getFollowed_id(), new Callback<BaseWrap>() {
                        @Override
                        public void success(BaseWrap baseWrap, Response response) {
                            handleResponse(baseWrap, response);
                        }

                        // On code 200 the follow flag is cleared, the button returns to the add
                        // icon, and the add-topic control is hidden. Any other code shows the
                        // server's message.
                        public void handleResponse(BaseWrap baseWrap, Response response) {
                            if (baseWrap.getHead().getCode() == 200) {


                                addFriendUser.setFollow(false);
                                followButton.setImageResource(R.drawable.follow_btn_add_xxhdpi);
                                addTopicCallback.setAddTopicVisible(false);
                            } else
                                Toast.makeText(activity, baseWrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            Toast.makeText(activity, R.string.networkError, Toast.LENGTH_SHORT).show();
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

    /**
     * getItemViewType gives this row only when explores is empty. Whether its content shows
     * depends solely on emptyVisible.
     */
    private void bindEmptyHolder(RecyclerView.ViewHolder viewHolder, int i) {

        EmptyViewHolder holder = (EmptyViewHolder) viewHolder;

        if (emptyVisible) holder.emptyLay.setVisibility(View.VISIBLE);
        else holder.emptyLay.setVisibility(View.GONE);
    }

    /**
     * The row is hidden when there are no shared books or when the viewer is on their own profile.
     * Otherwise the book area and the bottom line show.
     */
    private void bindSameBookHolder(RecyclerView.ViewHolder viewHolder, int i) {
        SameBookListViewHolder holder = (SameBookListViewHolder) viewHolder;
        if (sharedBooks.size() == 0 || MyApplication.getUserProfile().getUserid().equals(userId)) {
            holder.book_lay.setVisibility(View.GONE);
            holder.bottomLine.setVisibility(View.GONE);
        } else {
            holder.book_lay.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
        // The label always shows the list size in parentheses, even when the row is hidden. With 4
        // shared books it ends in "(4)".
        holder.label.setText("我们共同拥有的书" + "(" + sharedBooks.size() + ")");
        // A new horizontal layout manager and HorizonAdapter are attached on every bind, so later
        // changes to sharedBooks appear once this row binds again.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        holder.list_Horizon.setLayoutManager(linearLayoutManager);
        HorizonAdapter horizonAdapter = new HorizonAdapter(activity, sharedBooks, false);
        holder.list_Horizon.setAdapter(horizonAdapter);

    }

    /**
     * Fills a private floor card: owner avatar and name, title, optional description, date,
     * counts, an optional liked-by line, and a paged horizontal book list. Taps open MeBookList.
     */
    private void bindPrivateShelfHolder(RecyclerView.ViewHolder viewHolder, int i) {

        ViewHolderShelfPrivate holder = (ViewHolderShelfPrivate) viewHolder;

        final Explore explore = explores.get(i);
        // Tapping the card opens MeBookList for this floor with request code 1. The isMe extra is
        // added only when the logged-in user owns the floor.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SegmentUtils.trackEvent("T006用户主页－书单详情", SegmentUtils.withFloorId(explore.getFloor_id()));
                Intent intent = new Intent(activity, MeBookList.class);
                intent.putExtra("floor_id", explore.getFloor_id());
                if (MyApplication.getUserProfile().getUserid().equals(explore.getUser_id())) {
                    intent.putExtra("isMe", true);
                }
                activity.startActivityForResult(intent, 1);
            }
        });


        // With no avatar URL the card shows the default ebook cover. When a URL is present,
        // Picasso uses the default avatar as its placeholder.
        if (explore.getAvatar() == null || explore.getAvatar().isEmpty())
            holder.headImageView.setImageResource(R.drawable.icon_defaultebookcover);
        else Picasso.with(activity).load(explore.getAvatar()).placeholder(R.drawable.default_avatar_female).into(holder.headImageView);
        holder.titleTextView.setText(explore.getName());
        // A null or empty description hides the content view with GONE, so the title sits directly
        // above the date.
        if (explore.getDesc() != null && !explore.getDesc().isEmpty()) {
            holder.contentTextView.setVisibility(View.VISIBLE);
            holder.contentTextView.setText(explore.getDesc());
        } else holder.contentTextView.setVisibility(View.GONE);

        holder.dateTextView.setText(SimpleUtils.formatRelativeTimeFromString(activity, explore.getCreatetime()));

        holder.commentTextView.setText("" + explore.getCount());
        // The comment count opens the same screen with the extra discuss set to 11.
        holder.commentTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SegmentUtils.trackEvent("T006用户主页－书单详情", SegmentUtils.withFloorId(explore.getFloor_id()));
                Intent intent = new Intent(activity, MeBookList.class);
                intent.putExtra("floor_id", explore.getFloor_id());
                intent.putExtra("discuss", 11);
                if (MyApplication.getUserProfile().getUserid().equals(explore.getUser_id())) {
                    intent.putExtra("isMe", true);
                }
                activity.startActivityForResult(intent, 1);
            }
        });
        holder.favourTextView.setText("" + explore.getFavour());
        if (explore.isfavour()) holder.favourTextView.setCompoundDrawables(likeActivedDrawable, null, null, null);
        else holder.favourTextView.setCompoundDrawables(likeDrawable, null, null, null);
        holder.favourTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookSynHelper.BookList bookList = BookSynHelper.createBookList();
                // For floors the count and icon change before the request is sent. A failed like
                // is undone; otherwise the row keeps the new state.
                if (!explore.isfavour()) {
                    explore.setIsfavour(true);

                    explore.setFavour(explore.getFavour() + 1);
                    notifyDataSetChanged();
                    BookSynHelper.BookList.LikeParams likeParams = new BookSynHelper.BookList.LikeParams(MyApplication.getUserProfile().getUserid(), explore.getFloor_id());

                    bookList.likeFloor(likeParams, MyApplication.getInstance().getToken(), new Callback<BaseWrap>() {
                        @Override
                        public void success(BaseWrap baseWrap, Response response) {
                            handleResponse(baseWrap, response);
                        }

                        public void handleResponse(BaseWrap baseWrap, Response response) {
                            if (PersonalInfoAdapter.this == null) return;
                            if (baseWrap.getHead().getCode() == 200) {

                            }

                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // Undoing only while isfavour is still true keeps a failure from
                            // reversing an unlike the user made in the meantime. For example, 5
                            // likes go back to 4 once, not to 3.
                            if (explore.isfavour()) {
                                explore.setIsfavour(false);
                                explore.setFavour(explore.getFavour() - 1);
                                notifyDataSetChanged();
                            }
                        }
                    });
                } else {

                    explore.setIsfavour(false);
                    explore.setFavour(explore.getFavour() - 1);
                    notifyDataSetChanged();
                    BookSynHelper.BookList.LikeParams likeParams = new BookSynHelper.BookList.LikeParams(MyApplication.getUserProfile().getUserid(), explore.getFloor_id());
                    bookList.disLikeFloor(likeParams, MyApplication.getInstance().getToken(), new Callback<BaseWrap>() {
                        @Override
                        public void success(BaseWrap baseWrap, Response response) {
                            handleResponse(baseWrap, response);
                        }

                        public void handleResponse(BaseWrap baseWrap, Response response) {
                            if (PersonalInfoAdapter.this == null) return;
                            if (baseWrap.getHead().getCode() == 200) {

                            }

                        }

                        @Override
                        public void failure(RetrofitError error) {

                        }
                    });
                }

            }
        });
        // Plain floors, or entries with no type, show the date. Liked-floor entries hide the date
        // and show the liking user's name and the favoured label instead. Both branches hide
        // favourLayout.
        if (explore.getType() == null || explore.getType().equals(Explore.TYPE_FLOOR)) {
            holder.favourLayout.setVisibility(View.GONE);
            holder.dateTextView.setVisibility(View.VISIBLE);
        } else {

            if (explore.getFavour_user() != null) {

            }
            holder.dateTextView.setVisibility(View.GONE);
            holder.favourUsername.setVisibility(View.VISIBLE);
            holder.favoured.setVisibility(View.VISIBLE);
            holder.favourLayout.setVisibility(View.GONE);

            holder.favourUsername.setText(explore.getFavour_user().getUsername());
            // Tapping the liking user's name opens that user's profile. It reads the entry at
            // index i when tapped.
            holder.favourUsername.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    MobclickAgent.onEvent(activity, "ViewOthersBookshelf");
                    Intent intent = new Intent(activity, PersonalInfoActivity.class);
                    intent.putExtra("user_id", explores.get(i).getFavour_user().getUserid());
                    intent.putExtra("user_name", explores.get(i).getFavour_user().getUsername());
                    intent.putExtra("avatar", explores.get(i).getFavour_user().getAvatar());
                    activity.startActivity(intent);
                }
            });
        }

        holder.nameTextView.setText(explore.getUser_name());

        // The book count is set from a format string resource filled with keep_books as text.
        holder.countRecommendTextView.setText(activity.getResources().getString(R.string.explore_count_book, "" + (explore.getKeep_books())));

        // Rebinds the inner list and its pager, so each recycled card starts at the first page of
        // its own floor.
        setupPrivateBooklist(holder.recyclerView, explore, holder.layout1);
    }

    /**
     * getItemViewType gives this row only when explores is non-empty. footEmpty alone decides
     * whether its empty_lay shows.
     */
    private void bindFootHolder(RecyclerView.ViewHolder viewHolder, int i) {

        FootViewHolder holder = (FootViewHolder) viewHolder;

        if (footEmpty) holder.empty_lay.setVisibility(View.VISIBLE);
        else holder.empty_lay.setVisibility(View.GONE);
    }

    /**
     * Fills a show-book card: avatar, cover image, description, optional theme link, date, counts
     * and a like button. The cover area's height is set to screenSize.x, so on a 1080 px wide
     * screen it is 1080 px tall. That cast expects layout1's parent to be a LinearLayout.
     */
    private void bindShowBookHolder(RecyclerView.ViewHolder viewHolder, int i) {

        ShowBookViewHolder holder = (ShowBookViewHolder) viewHolder;

        final Explore explore = explores.get(i);
        // Tapping the card records an event with the floor id and opens ShowOffList with request
        // code 1.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SegmentUtils.trackEvent("T007用户主页－晒书详情", SegmentUtils.withFloorId(explore.getFloor_id()));
                Intent intent = new Intent(activity, ShowOffList.class);
                intent.putExtra("floor_id", explore.getFloor_id());
                activity.startActivityForResult(intent, 1);
            }
        });

        ((LinearLayout.LayoutParams) holder.layout1.getLayoutParams()).height = screenSize.x;

        if (explore.getAvatar() == null || explore.getAvatar().isEmpty())
            holder.headImageView.setImageResource(R.drawable.default_avatar_female);
        else Picasso.with(activity).load(explore.getAvatar())
                .placeholder(R.drawable.default_avatar_female).into(holder.headImageView);

        if (explore.getItems() != null && explore.getItems().size() != 0) {
            holder.bookLay.setVisibility(View.VISIBLE);
            holder.bookLay.setVisibility(View.GONE);
            new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        } else {
            holder.bookLay.setVisibility(View.GONE);
        }

        // dot_frame is emptied on every bind, so no child views from an earlier card remain on a
        // recycled one.
        holder.dot_frame.removeAllViews();
        // The cover loads only for a non-empty URL, with the show_loading color as a placeholder.
        if (explore.getCover() != null && !explore.getCover().equals(""))
            Picasso.with(activity).load(explore.getCover()).placeholder(R.color.show_loading).into(holder.img);
        holder.desc.setText(explore.getDesc());

        // With no theme title the link is hidden with INVISIBLE, which keeps its space. Otherwise
        // it shows the title and calls themeCallback when tapped, so that callback must be set.
        if (TextUtils.isEmpty(explore.getTheme_title())) {
            holder.disc_book.setVisibility(View.INVISIBLE);
        } else {
            String text = "来自 " + explore.getTheme_title();
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // The color span starts at index 2, right after the two-character prefix, so it covers
            // the space and the title. A one-character title gives a four-character string and the
            // span [2, 4).
            style.setSpan(
                    new ForegroundColorSpan(activity.getResources().getColor(R.color.textlink)),
                    2,
                    style.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.disc_book.setBackgroundResource(R.color.transparent);
            holder.disc_book.setTextColor(Color.parseColor("#666666"));
            holder.disc_book.setText(style);
            holder.disc_book.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SegmentUtils.trackEvent("F054发现-点击#晒书活动", null);
                    themeCallback.onThemeClicked(explore);
                }
            });
        }

        holder.dateTextView.setText(SimpleUtils.formatRelativeTimeFromString(activity, explore.getCreatetime()));

        holder.commentTextView.setText("" + explore.getCount());
        holder.commentTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SegmentUtils.trackEvent("T007用户主页－晒书详情", SegmentUtils.withFloorId(explore.getFloor_id()));
                Intent intent = new Intent(activity, ShowOffList.class);
                intent.putExtra("floor_id", explore.getFloor_id());
                intent.putExtra("discuss", 11);
                activity.startActivityForResult(intent, 1);
            }
        });
        // This card shows its like state through a separate ImageView and count view, not compound
        // drawables on a TextView.
        holder.favourCount.setText("" + explore.getFavour());
        if (explore.isfavour()) holder.favourImageView.setImageResource(R.drawable.icon_like_actived);
        else holder.favourImageView.setImageResource(R.drawable.icon_like);
        // Same optimistic floor like as on the private card: the state changes first, a failed
        // like is undone while still liked, and a failed unlike is kept.
        holder.favour_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookSynHelper.BookList bookList = BookSynHelper.createBookList();
                if (!explore.isfavour()) {
                    explore.setIsfavour(true);
                    explore.setFavour(explore.getFavour() + 1);
                    notifyDataSetChanged();
                    BookSynHelper.BookList.LikeParams likeParams = new BookSynHelper.BookList.LikeParams(MyApplication.getUserProfile().getUserid(), explore.getFloor_id());

                    bookList.likeFloor(likeParams, MyApplication.getInstance().getToken(), new Callback<BaseWrap>() {
                        @Override
                        public void success(BaseWrap baseWrap, Response response) {
                            handleResponse(baseWrap, response);
                        }

                        public void handleResponse(BaseWrap baseWrap, Response response) {
                            if (PersonalInfoAdapter.this == null) return;
                            if (baseWrap.getHead().getCode() == 200) {

                            }

                        }

                        @Override
                        public void failure(RetrofitError error) {
                            if (explore.isfavour()) {
                                explore.setIsfavour(false);
                                explore.setFavour(explore.getFavour() - 1);
                                notifyDataSetChanged();
                            }
                        }
                    });
                } else {

                    explore.setIsfavour(false);
                    explore.setFavour(explore.getFavour() - 1);
                    notifyDataSetChanged();
                    BookSynHelper.BookList.LikeParams likeParams = new BookSynHelper.BookList.LikeParams(MyApplication.getUserProfile().getUserid(), explore.getFloor_id());
                    bookList.disLikeFloor(likeParams, MyApplication.getInstance().getToken(), new Callback<BaseWrap>() {
                        @Override
                        public void success(BaseWrap baseWrap, Response response) {
                            handleResponse(baseWrap, response);
                        }

                        public void handleResponse(BaseWrap baseWrap, Response response) {
                            if (PersonalInfoAdapter.this == null) return;
                            if (baseWrap.getHead().getCode() == 200) {

                            }

                        }

                        @Override
                        public void failure(RetrofitError error) {

                        }
                    });
                }

            }
        });
        // favourLayout shows only for a non-null type other than TYPE_SHOW_BOOK. The liking user's
        // name and its profile link are set only when that user is present.
        if (explore.getType() != null && !explore.getType().equals(Explore.TYPE_SHOW_BOOK)) {
            if (explore.getFavour_user() != null) {
                holder.favourUsernameTextView.setText(explore.getFavour_user().getUsername());
                holder.favourUsernameTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        MobclickAgent.onEvent(activity, "ViewOthersBookshelf");
                        Intent intent = new Intent(activity, PersonalInfoActivity.class);
                        intent.putExtra("user_id", explores.get(i).getFavour_user().getUserid());
                        intent.putExtra("user_name", explores.get(i).getFavour_user().getUsername());
                        intent.putExtra("avatar", explores.get(i).getFavour_user().getAvatar());
                        activity.startActivity(intent);
                    }
                });
            }
            holder.favourLayout.setVisibility(View.VISIBLE);
        } else {
            holder.favourLayout.setVisibility(View.GONE);
        }

        holder.nameTextView.setText(explore.getUser_name());
    }

    /**
     * Fills the personal header from the adapter's fields: name, book, follow and fan counts, sex
     * and level icons, and avatar. The header background takes the light color from
     * SimpleUtils.getPaletteColorLight on the avatar.
     */
    private void bindHeadHolder(RecyclerView.ViewHolder viewHolder, int i) {

        final HeadViewHolder holder = (HeadViewHolder) viewHolder;

        holder.userName.setText(userNickName);
        holder.shelfCount.setText("" + bookTotal);
        holder.user_follow.setText("" + followCount);
        holder.user_followed.setText("" + fansCount);

        // "female" selects the girl icon and any other non-null value the boy icon. A null sex
        // leaves whatever icon the view already had.
        if (sex != null && sex.equals("female")) {
            holder.sexImageView.setImageResource(R.drawable.icon_modify_girls_active);
        } else if (sex != null) {
            holder.sexImageView.setImageResource(R.drawable.personal_boys);
        }

        // The level is used as an index into the level_imgs typed array. Any exception in the
        // lookup is caught and ignored, which leaves the level icon as it was.
        try {
            TypedArray levelImages = activity.getResources().obtainTypedArray(R.array.level_imgs);
            holder.levelImageView.setImageResource(levelImages.getResourceId(level, -1));
            levelImages.recycle();
        } catch (Exception e) {
        }

        // A loaded avatar colors the header from its palette, and exceptions there are ignored. A
        // failed load or a missing URL falls back to the default avatar and colors the header from
        // that image.
        if (avatarUrl != null && !avatarUrl.equals("")) {

            ImageLoader.getInstance().displayImage(avatarUrl, holder.avatarImageView, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.default_avatar_female);
                    holder.avatarImageView.setImageBitmap(bitmap);
                    int color = SimpleUtils.getPaletteColorLight(bitmap);
                    holder.top_lay.setBackgroundDrawable(new ColorDrawable(color));
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    if (activity != null) {
                        try {
                            int color = SimpleUtils.getPaletteColorLight(bitmap);
                            holder.top_lay.setBackgroundDrawable(new ColorDrawable(color));
                        } catch (Exception e) {
                        }
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        } else {

            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.default_avatar_female);
            holder.avatarImageView.setImageBitmap(bitmap);
            int color = SimpleUtils.getPaletteColorLight(bitmap);
            holder.top_lay.setBackgroundDrawable(new ColorDrawable(color));
        }

        // Opens the relationship screen on page 0 and passes the two counts exactly as they are
        // displayed.
        holder.userFollowedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(activity, "ClickFollowee");
                SegmentUtils.trackEvent("T004用户主页－粉丝", null);
                Intent intent = new Intent();
                intent.setClass(activity, UserRelationshipActivity.class);
                intent.putExtra("page", 0);
                intent.putExtra("requestUser", userId);
                intent.putExtra("followNum", holder.user_follow.getText().toString());
                intent.putExtra("followedNum", holder.user_followed.getText().toString());
                activity.startActivity(intent);
            }
        });
        // Same screen on page 1, with the same displayed counts.
        holder.userFollowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(activity, "ClickFans");
                SegmentUtils.trackEvent("T005用户主页－关注", null);
                Intent intent = new Intent();
                intent.setClass(activity, UserRelationshipActivity.class);
                intent.putExtra("page", 1);
                intent.putExtra("requestUser", userId);
                intent.putExtra("followNum", holder.user_follow.getText().toString());
                intent.putExtra("followedNum", holder.user_followed.getText().toString());
                activity.startActivity(intent);
            }
        });
        // Opens ShelfFragment for this profile. Select mode is on only when the profile belongs to
        // the logged-in user.
        holder.shelfCountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SegmentUtils.trackEvent("T003用户主页－藏书", null);
                ShelfFragment shelfFragment = new ShelfFragment();
                shelfFragment.setUserId(userId);
                shelfFragment.setSelectMode(userId.equals(MyApplication.getUserProfile().getUserid()));
                shelfFragment.show(activity.getSupportFragmentManager(), "");
            }
        });
    }

    /**
     * Same horizontal setup as the public list, but the scroll listener loads more books page by
     * page. Its loading and atEnd flags belong to that listener, so they start fresh each time the
     * card binds.
     */
    private void setupPrivateBooklist(
            RecyclerView recyclerView,
            final Explore explore,
            View bottomPaddingView
    ) {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(
                activity,
                LinearLayoutManager.HORIZONTAL,
                false
        );
        recyclerView.setLayoutManager(layoutManager);
        final ExplorePrivateBooklistAdapter booklistAdapter = new ExplorePrivateBooklistAdapter(
                activity,
                explore,
                explore.getItems()
        );
        recyclerView.setAdapter(booklistAdapter);
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean loading = false;
            boolean atEnd = false;

            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {

                // More items are fetched only once scrolling stops, no fetch is running, the end
                // has not been reached, and the last completely visible item has reached the last
                // item index.
                if (atEnd || loading || newState != RecyclerView.SCROLL_STATE_IDLE ||
                        layoutManager.findLastCompletelyVisibleItemPosition() < explore.getItems().size() - 1) {
                    return;
                }

                // Setting loading before the request stops further idle events from sending
                // duplicate requests while one is in flight.
                loading = true;
                // The offset is the number of items already loaded and the page size is "10", both
                // sent as strings. With 10 items shown and index 9 fully visible, the request asks
                // for 10 items from offset 10.
                exploreModule.getBookListAccordingFloor(
                        explore.getFloor_id(),
                        explore.getItems().size() + "",
                        "10",
                        MyApplication.getInstance().getToken(),
                        new Callback<RioResult<BookListData>>() {
                            @Override
                            public void success(RioResult<BookListData> result, Response response) {
                                handleResponse(result, response);
                            }

                            // loading is cleared first so paging can resume. The new items are
                            // converted, appended to the floor's own list and shown through the
                            // inner adapter. An empty page sets atEnd, which stops further
                            // requests for this listener.
                            public void handleResponse(RioResult<BookListData> result, Response response) {
                                loading = false;
                                if (activity == null) return;
                                explore.getItems().addAll(Tools.toFloorItems(result.getData().getItem_list()));
                                booklistAdapter.notifyDataSetChanged();

                                if (result.getData().getItem_list().size() == 0) atEnd = true;

                            }

                            // A failure only clears loading, so the next idle scroll at the end
                            // retries the same offset.
                            @Override
                            public void failure(RetrofitError error) {
                                loading = false;
                                if (activity == null) return;
                            }
                        }
                );
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * The key is an int chosen by the caller, not an adapter position. A key already in
     * trackedPositions sends nothing.
     */
    private void trackExposure(int position, String event, String floorId) {
        if (!trackedPositions.contains(position)) {
            trackedPositions.add(position);
            SegmentUtils.trackWithContext(activity, event, SegmentUtils.withFloorId(floorId));
        }
    }

    /**
     * Two rows, the header and the same-book row, come before the data. Adapter position 2 maps to
     * explores index 0, and positions 0 and 1 map to -2 and -1.
     */
    private int toDataPosition(int viewPosition) {
        return viewPosition - 2;
    }

    /**
     * Header, same-book row and footer (or the empty row) add 3 to the entry count. Three entries
     * give 6 rows, and an empty list gives 3.
     */
    @Override
    public int getItemCount() {
        return 3 + explores.size();
    }

    /**
     * Maps a data index to a view type. -2 is the header chosen by orgMode, -1 the same-book row,
     * and explores.size() the footer, or the empty row when the list is empty. Other indexes pick
     * a card from the entry's type. Every entry must have a non-null type, because equals is
     * called on it.
     */
    @Override
    public int getItemViewType(int i) {

        i = toDataPosition(i);

        if (i == -2) {
            return orgMode ? typeOrgHead : typeHead;
        } else if (i == -1) {
            return typeSameBook;
        } else if (i == explores.size()) {
            if (explores.size() != 0) return typeFoot;
            else return typeEmpty;

        } else if (i > -1) {
            // Plain and liked floors both go by decoration: "private" gives the private card and
            // any other value the public card. Posts are split further by getPostViewType.
            Explore explore = explores.get(i);
            if (explore.getType().equals(Explore.TYPE_SHOW_BOOK)) {
                return typeShowBook;
            } else if (explore.getType().equals(Explore.TYPE_FLOOR) ||
                    explores.get(i).getType().equals(Explore.TYPE_FLOOR_FAVOUR)) {
                if (explore.getDecoration().equals("private")) {
                    return typePrivateShelf;
                } else {
                    return typePublicShelf;
                }
            } else if (explore.getType().equals(Explore.TYPE_ARTICLE)) {
                return typeArticle;
            } else if (explores.get(i).getType().equals(Explore.TYPE_POST)) {
                return getPostViewType(explores.get(i).getPost());


            } else {
                return typeUnknown;
            }
        } else {
            return typeUnknown;
        }
    }

    /**
     * Must be set before an organization header binds, since bindOrgHeadHolder reads the
     * organization and keep_books from it.
     */
    public void setUserInfo(BaseUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Read by the organization header's icon switch on each bind. Updates show only after that row
     * binds again.
     */
    public void setFriendState(int friendState) {
        this.friendState = friendState;
    }

    /**
     * Must be set before the follow button is tapped. toggleFollow reads and updates its follow
     * flag.
     */
    public void setAddFriendUser(UserInAddFriend addFriendUser) {
        this.addFriendUser = addFriendUser;
    }


    /**
     * Receives the organization bean when its avatar or intro is tapped.
     */
    public interface ShowOrgDetail {
        public void onOrgClicked(BaseUserInfo.DataBean.OrganizationBean organizationBean);
    }

    /**
     * Told whether the add-topic control should show, from the org header's friendState and after
     * follow or unfollow succeeds. It must be set before an organization header binds.
     */
    public interface ShowAddTopicBtn {
        public void setAddTopicVisible(boolean visible);
    }

    /**
     * Receives taps on an article card and on its comment count. It must be set before article
     * rows are tapped.
     */
    public interface ArticalClik {
        public void onArticleClicked(Explore explore);

        public void onArticleCommented(Explore explore);
    }

    /**
     * Receives the show-book entry whose theme link was tapped.
     */
    public interface ShowThemeClik {
        public void onThemeClicked(Explore explore);
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    /**
     * Images outrank books: any image gives the image card, two or more books give the book card,
     * and anything else the text card. For example, 0 images and 1 book give typePostText. A null
     * post gives typeUnknown.
     */
    public int getPostViewType(PostBoxWrap postBoxWrap) {
        if (postBoxWrap != null) {
            if (postBoxWrap.getImage_count() > 0) {
                return typePostImage;
            } else if (postBoxWrap.getBook_count() >= 2) {
                return typePostBook;
            } else {
                return typePostText;
            }
        } else {
            return typeUnknown;
        }
    }

    /**
     * Like every holder here except UnKownViewHolder, its fields are filled by ButterKnife.inject.
     * The inflated layout must contain each annotated id, or injection throws.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.userFollowedLayout)
        LinearLayout userFollowedLayout;
        @InjectView(R.id.avatarImageView)
        RoundedImageView avatarImageView;
        @InjectView(R.id.sexImageView)
        ImageView sexImageView;
        @InjectView(R.id.levelImageView)
        ImageView levelImageView;
        @InjectView(R.id.shelfCount)
        TextView shelfCount;
        @InjectView(R.id.shelfCountLayout)
        LinearLayout shelfCountLayout;
        @InjectView(R.id.user_follow)
        TextView user_follow;
        @InjectView(R.id.user_followed)
        TextView user_followed;
        @InjectView(R.id.userFollowLayout)
        LinearLayout userFollowLayout;
        @InjectView(R.id.top_lay)
        RelativeLayout top_lay;
        @InjectView(R.id.userName)
        TextView userName;


        public HeadViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * Holder for item_explore_booklist_showbook. The binder sets layout1's height through
     * LinearLayout parameters.
     */
    class ShowBookViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.layout1)
        RelativeLayout layout1;

        @InjectView(R.id.headImageView)
        RoundedImageView headImageView;
        @InjectView(R.id.nameTextView)
        TextView nameTextView;
        @InjectView(R.id.dateTextView)
        TextView dateTextView;
        @InjectView(R.id.img)
        ImageView img;
        @InjectView(R.id.desc)
        TextView desc;

        @InjectView(R.id.favour_ly)
        LinearLayout favour_ly;
        @InjectView(R.id.commentTextView)
        TextView commentTextView;
        @InjectView(R.id.favourCount)
        TextView favourCount;
        @InjectView(R.id.favourImageView)
        ImageView favourImageView;
        @InjectView(R.id.favourUsernameTextView)
        TextView favourUsernameTextView;
        @InjectView(R.id.favourLayout)
        RelativeLayout favourLayout;

        @InjectView(R.id.dot_frame)
        RelativeLayout dot_frame;
        @InjectView(R.id.book_lay)
        RelativeLayout bookLay;
        @InjectView(R.id.disc_book)
        TextView disc_book;
        @InjectView(R.id.title_lay)
        RelativeLayout titleLay;

        @InjectView(R.id.layer_layout)
        LinearLayout layerLayout;

        public ShowBookViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);

        }
    }

    /**
     * Holder for the footer layout, whose only bound view is the optional empty notice.
     */
    class FootViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.empty_lay)
        RelativeLayout empty_lay;

        public FootViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * Holder for item_explore_booklist_private. titleView is bound to the layer_layout id.
     */
    class ViewHolderShelfPrivate extends RecyclerView.ViewHolder {

        @InjectView(R.id.layout1)
        View layout1;
        @InjectView(R.id.headImageView)
        ImageView headImageView;
        @InjectView(R.id.nameTextView)
        TextView nameTextView;
        @InjectView(R.id.countRecommendTextView)
        TextView countRecommendTextView;
        @InjectView(R.id.recyclerView)
        RecyclerView recyclerView;
        @InjectView(R.id.titleTextView)
        TextView titleTextView;
        @InjectView(R.id.contentTextView)
        TextView contentTextView;
        @InjectView(R.id.dateTextView)
        TextView dateTextView;
        @InjectView(R.id.commentTextView)
        TextView commentTextView;
        @InjectView(R.id.favourTextView)
        TextView favourTextView;
        @InjectView(R.id.favourLayout)
        View favourLayout;
        @InjectView(R.id.favourUsername)
        TextView favourUsername;
        @InjectView(R.id.favoured)
        TextView favoured;

        @InjectView(R.id.layer_layout)
        View titleView;
        public ViewHolderShelfPrivate(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * Holder for item_explore_booklist_public. Taps on titleView, which is bound to the
     * layer_layout id, open the floor.
     */
    class  ViewHolderShelfPublic extends RecyclerView.ViewHolder {

        @InjectView(R.id.headImageView)
        ImageView headImageView;
        @InjectView(R.id.titleTextView)
        TextView titleTextView;
        @InjectView(R.id.dateTextView)
        TextView dateTextView;
        @InjectView(R.id.detailTextView)
        TextView detailTextView;
        @InjectView(R.id.commentTextView)
        TextView commentTextView;
        @InjectView(R.id.layout1)
        View layout1;
        @InjectView(R.id.nameTextView)
        TextView nameTextView;
        @InjectView(R.id.countRecommendTextView)
        TextView countRecommendTextView;
        @InjectView(R.id.bottomLine)
        View bottomLine;
        @InjectView(R.id.recyclerView)
        RecyclerView recyclerView;
        @InjectView(R.id.layer_layout)
        View titleView;

        public ViewHolderShelfPublic(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * Holder for the shared-books row: label, horizontal list, bottom line and the container that
     * is hidden when there is nothing to show.
     */
    class SameBookListViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.label)
        TextView label;
        @InjectView(R.id.list_Horizon)
        RecyclerView list_Horizon;
        @InjectView(R.id.bottomLine)
        View bottomLine;
        @InjectView(R.id.book_lay)
        RelativeLayout book_lay;

        public SameBookListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * Holder for item_personal_no_content. The binder toggles only emptyLay.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.no_content)
        RelativeLayout no_content;
        @InjectView(R.id.emptyLay)
        LinearLayout emptyLay;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * Holder for item_explore_empty, used for every view type that onCreateViewHolder does not
     * recognize.
     */
    class ViewHolderEmpty extends RecyclerView.ViewHolder {
        @InjectView(R.id.emptyTextView)
        TextView emptyTextView;

        public ViewHolderEmpty(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * Wraps an item view without injecting any child views.
     */
    class UnKownViewHolder extends RecyclerView.ViewHolder {

        public UnKownViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for item_head_org. Its avatar uses the shapeimageview RoundedImageView, not the
     * makeramen one used elsewhere.
     */
    class ORGHeadViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.orgName)
        TextView orgName;
        @InjectView(R.id.org_intro)
        TextView org_intro;
        @InjectView(R.id.top)
        RelativeLayout top;
        @InjectView(R.id.orgAvatar)
        com.github.siyamed.shapeimageview.RoundedImageView orgAvatar;
        @InjectView(R.id.fansCountLayout)
        LinearLayout fansCountLayout;
        @InjectView(R.id.fansCount)
        TextView fansCount;
        @InjectView(R.id.bookCountLayout)
        LinearLayout bookCountLayout;
        @InjectView(R.id.bookCount)
        TextView bookCount;
        @InjectView(R.id.blurBg)
        ImageView blurBg;
        @InjectView(R.id.blurView)
        TextView blurView;
        @InjectView(R.id.colorBg)
        ImageView colorBg;
        @InjectView(R.id.addFriend)
        ImageView addFriend;
        @InjectView(R.id.articleCount)
        TextView articleCount;
        @InjectView(R.id.articleCountLayout)
        LinearLayout articleCountLayout;


        public ORGHeadViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * The userName field is bound to the layout's nameTextView id.
     */
    class ViewHolderArticle extends RecyclerView.ViewHolder {


        @InjectView(R.id.headImageView)
        RoundedImageView headImageView;
        @InjectView(R.id.nameTextView)
        TextView userName;
        @InjectView(R.id.cover)
        ImageView cover;
        @InjectView(R.id.title)
        TextView title;
        @InjectView(R.id.book_count)
        TextView bookCount;
        @InjectView(R.id.content)
        TextView content;
        @InjectView(R.id.layer_layout)
        LinearLayout layerLayout;
        @InjectView(R.id.commentTextView)
        TextView commentTextView;
        @InjectView(R.id.favourArticle)
        TextView favourArticle;


        public ViewHolderArticle(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * Holder for image posts. imageViewLinearLayout receives the ImageViews that the binder
     * creates.
     */
    class PostImageViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.headImageView)
        RoundedImageView headImageView;
        @InjectView(R.id.nameTextView)
        TextView userName;
        @InjectView(R.id.dateTextView)
        TextView dateTextView;
        @InjectView(R.id.favourTextView)
        TextView favourTextView;
        @InjectView(R.id.commentTextView)
        TextView commentTextView;
        @InjectView(R.id.fromSourceLayout)
        View fromSourceLayout;
        @InjectView(R.id.fromSourceTextView)
        TextView fromSourceTextView;
        @InjectView(R.id.titleTextView)
        TextView titleTextView;
        @InjectView(R.id.contentTextView)
        TextView contentTextView;
        @InjectView(R.id.layer_layout)
        View layerLayout;
        @InjectView(R.id.imageViewLinearLayout)
        LinearLayout imageViewLinearLayout;

        public PostImageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * Holder for posts with several books. recyclerView hosts the horizontal book list.
     */
    class PostBookViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.headImageView)
        RoundedImageView headImageView;
        @InjectView(R.id.nameTextView)
        TextView userName;
        @InjectView(R.id.dateTextView)
        TextView dateTextView;
        @InjectView(R.id.favourTextView)
        TextView favourTextView;
        @InjectView(R.id.commentTextView)
        TextView commentTextView;
        @InjectView(R.id.fromSourceLayout)
        View fromSourceLayout;
        @InjectView(R.id.fromSourceTextView)
        TextView fromSourceTextView;
        @InjectView(R.id.titleTextView)
        TextView titleTextView;
        @InjectView(R.id.contentTextView)
        TextView contentTextView;
        @InjectView(R.id.layer_layout)
        View layerLayout;
        @InjectView(R.id.layout1)
        View layout1;
        @InjectView(R.id.recyclerView)
        RecyclerView recyclerView;

        public PostBookViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * Holder for text posts. It has the same shared fields as the image and book post holders,
     * with no media container.
     */
    class PostTextViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.headImageView)
        RoundedImageView headImageView;
        @InjectView(R.id.nameTextView)
        TextView userName;
        @InjectView(R.id.dateTextView)
        TextView dateTextView;
        @InjectView(R.id.favourTextView)
        TextView favourTextView;
        @InjectView(R.id.commentTextView)
        TextView commentTextView;
        @InjectView(R.id.fromSourceLayout)
        View fromSourceLayout;
        @InjectView(R.id.fromSourceTextView)
        TextView fromSourceTextView;
        @InjectView(R.id.titleTextView)
        TextView titleTextView;
        @InjectView(R.id.contentTextView)
        TextView contentTextView;
        @InjectView(R.id.layer_layout)
        View layerLayout;


        public PostTextViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * Draws the part of bkg that lies behind view into a bitmap one eighth of the view's size,
     * blurs it with FastBlur.stackBlur, and sets it as the view's background. The view must
     * already be measured and be at least 8 px each way, or createBitmap gets a zero size and
     * throws.
     */
    private void blurBackground(Bitmap bkg, View view) {
        long startMs = System.currentTimeMillis();
        // Downscaling by 8 before blurring means a 1080 x 600 view is blurred as a 135 x 75
        // bitmap. That is 64 times fewer pixels, and the radius of 10 acts over a wider area once
        // the bitmap is stretched back.
        float scaleFactor = 8;
        float radius = 10;

        Bitmap overlay = Bitmap.createBitmap(
                (int) (view.getMeasuredWidth() / scaleFactor),
                (int) (view.getMeasuredHeight() / scaleFactor),
                Bitmap.Config.ARGB_8888
        );
        Canvas canvas = new Canvas(overlay);
        // Shifting by the view's left and top offsets, divided by the scale factor, lines up the
        // part of bkg that lies under the view with the small bitmap's origin.
        canvas.translate(-view.getLeft() / scaleFactor, -view.getTop() / scaleFactor);
        canvas.scale(1 / scaleFactor, 1 / scaleFactor);
        Paint paint = new Paint();
        // Bitmap filtering smooths the downscale, so the blur starts from averaged pixels rather
        // than sampled ones.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bkg, 0, 0, paint);

        // The true argument is passed through to FastBlur.stackBlur. The result replaces overlay
        // before it is wrapped as the view's background drawable.
        overlay = FastBlur.stackBlur(overlay, (int) radius, true);
        view.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), overlay));
        Log.d("TAG", "blur: " + (System.currentTimeMillis() - startMs) + "ms");
    }

    /**
     * Defers the blur until the target is about to draw, when it has a size and its drawing cache
     * holds the current image.
     */
    private void blurOnPreDraw(final ImageView target, final View blurView) {
        target.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first, so the blur runs once per call instead of on
                // every frame.
                target.getViewTreeObserver().removeOnPreDrawListener(this);
                // buildDrawingCache renders the target so getDrawingCache returns its current
                // pixels, which become the blur source.
                target.buildDrawingCache();
                blurBackground(target.getDrawingCache(), blurView);
                return true;
            }
        });
    }

    /**
     * Downscales the same way as blurBackground, then blurs with RenderScript's intrinsic blur at
     * radius 2, copies the result back into the bitmap and sets it as the view's background. It
     * times the whole run and shows the milliseconds in a toast.
     */
    private void renderScriptBlur(Bitmap bkg, View view) {
        long startMs = System.currentTimeMillis();
        float scaleFactor = 8;
        float radius = 2;

        Bitmap overlay = Bitmap.createBitmap(
                (int) (view.getMeasuredWidth() / scaleFactor),
                (int) (view.getMeasuredHeight() / scaleFactor),
                Bitmap.Config.ARGB_8888
        );
        Canvas canvas = new Canvas(overlay);
        canvas.translate(-view.getLeft() / scaleFactor, -view.getTop() / scaleFactor);
        canvas.scale(1 / scaleFactor, 1 / scaleFactor);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bkg, 0, 0, paint);

        // Every call creates its own RenderScript context, which must be destroyed after the
        // allocation has been copied back into the bitmap.
        RenderScript rs = RenderScript.create(activity);
        Allocation overlayAlloc = Allocation.createFromBitmap(rs, overlay);
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, overlayAlloc.getElement());
        blur.setInput(overlayAlloc);
        blur.setRadius(radius);
        blur.forEach(overlayAlloc);
        overlayAlloc.copyTo(overlay);

        view.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), overlay));

        // Destroying the context after copyTo frees its resources, and the bitmap already holds
        // the blurred pixels.
        rs.destroy();
        Toast.makeText(
                activity,
                (System.currentTimeMillis() - startMs) + "ms",
                Toast.LENGTH_SHORT
        ).show();
    }
    /**
     * Registers the listener that a post's detail fragment notifies when the post is deleted.
     */
    public void setOnChangeListener(OnChangeListener callback){
        this.changeCallback = callback;
    }

    /**
     * Called with no arguments after a post is deleted from its detail view, so the host can
     * reload the list.
     */
    public interface OnChangeListener{
        public void onChanged();
    }

}
