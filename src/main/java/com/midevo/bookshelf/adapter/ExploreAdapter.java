/*
 * Feeds a RecyclerView of explore cards from a list of Explore records, plus one footer row after
 * the last record. getItemViewType turns each record's type string into an int view type, refined
 * for some types by the decoration, the announcement design or the post's counts.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder dispatches on the holder
 * class to one bind method per card kind. The bind methods share the explores list, two preloaded
 * like icons, and click callbacks that callers install through setters before cards are bound or
 * tapped. Click handlers change that shared state: like toggles edit the record and call the
 * server, while delete and save handlers remove records and refresh the whole list.
 */
package com.midevo.bookshelf.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.AddFriendsActivity;
import com.midevo.bookshelf.activity.MeBookList;
import com.midevo.bookshelf.activity.POIActivity;
import com.midevo.bookshelf.activity.PersonalInfoActivity;
import com.midevo.bookshelf.activity.ShowOffList;
import com.midevo.bookshelf.fragment.PostBoxesFragment;
import com.midevo.bookshelf.model.Explore;
import com.midevo.bookshelf.model.ExploreSalonAnnounce;
import com.midevo.bookshelf.model.FloorItem;
import com.midevo.bookshelf.model.LikeParams;
import com.midevo.bookshelf.model.Post;
import com.midevo.bookshelf.model.PostBoxWrap;
import com.midevo.bookshelf.model.wrapper.BaseWrap;
import com.midevo.bookshelf.network.ApiService;
import com.midevo.bookshelf.network.BookSynHelper;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.network.model.BookListData;
import com.midevo.bookshelf.network.model.RioResult;
import com.midevo.bookshelf.utils.DataAssembleHelper;
import com.midevo.bookshelf.utils.ScreenUtil;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.SharedPreferencesUtils;
import com.midevo.bookshelf.utils.SimpleUtils;
import com.midevo.bookshelf.utils.Tools;
import com.midevo.bookshelf.utils.Url;
import com.midevo.bookshelf.utils.UrlNavigator;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Adapter positions are list indexes, because realPosition returns its argument unchanged. The one
 * extra position, equal to explores.size(), is the footer.
 */
public class ExploreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "ExploreAdapter";
    /**
     * Backing records in display order. Bind methods read it by position, and click handlers
     * remove entries from it in place. setExplores swaps the reference without notifying
     * observers.
     */
    private List<Explore> explores;
    private Context context;
    /**
     * Retrofit module created in the constructor. setupPrivateBooklist uses it to request further
     * pages of a floor's books.
     */
    private RetroHelper.ExploreModule exploreModule;
    /**
     * View type codes shared by getItemViewType and onCreateViewHolder, so each code must stay
     * distinct. A code with no branch of its own in onCreateViewHolder, viewTypeEmpty included,
     * gets the empty placeholder layout from the final else.
     */
    public final int viewTypeShelfPublic = 2;//收藏开书单
    public final int viewTypeShelfPrivate = 3;//个人开书单
    public final int viewTypeShelfPublicRecommend = 4;//猜你喜欢（公共藏书）
    public final int viewTypeArticle = 6;
    public final int viewTypeShowBook = 7;//晒书
    public final int viewTypeEmpty = 8;//空视图
    public final int viewTypeDelete = 9;//删除的视图
    public final int viewTypeFamous = 10;//推荐用户
    private final int viewTypeSharePicture = 11;//图片 类型
    private final int viewTypeFoot = 12;//列表加载完后
    private final int viewTypeShowTheme = 13;//晒书的主题
    /**
     * The two salon announcement codes are chosen in getItemViewType from the announcement's
     * design field. A null design counts as the normal banner.
     */
    private final int viewTypeAnnounceNormal = 14; //沙龙公告正常值
    private final int viewTypeAnnounceBigImage = 18;//沙龙公告大图
    /**
     * The three post codes come from postViewType. It checks the image count before the book
     * count, so a post with both images and books uses the image layout.
     */
    private final int viewTypePostImage = 15; //话题 图片类型
    private final int viewTypePostBook = 16; //话题 书单类型
    private final int viewTypePostText = 17;//话题  文字

    /**
     * Receives taps on an article card and on its comment count from bindArticle. It is called
     * without a null check, so it has to be set before an article card is tapped.
     */
    private ArticalClik articalClick;
    private LayoutInflater inflater;
    /**
     * Read by bindFoot each time the footer is bound. Changing it through the setter does not
     * refresh the footer by itself.
     */
    private boolean footEmptyVisible = false;
    /**
     * Screen width in pixels from ScreenUtil. It is the base of the thumbnail width sums in
     * bindPostImage.
     */
    private int screenWidth = 0;

    /**
     * Stored by setBookListClick for callers that want booklist position callbacks.
     */
    private BookListClick bookListClick;


    /**
     * Filled once in the constructor with the default display's size in pixels.
     */
    private final Point screenSize;
    /**
     * Like icons loaded once and sized in the constructor. setCompoundDrawables draws a drawable
     * at its current bounds, so the bounds must be set before the icons are attached to any
     * TextView. The same two instances are shared by all cards that show them.
     */
    private Drawable likeDrawable;
    private Drawable likedDrawable;

    /**
     * Told when a post detail dialog reports a deletion. The adapter itself does not remove the
     * record in that case; the listener decides what to reload.
     */
    private OnChangeListener changeListener;
    /**
     * Rx-based API used to like and unlike posts. It is built in the constructor against
     * Url.currentMagic and is read by the three post bind methods.
     */
    private ApiService.MagicApi magicApi;

    /**
     * Only stores the flag read by bindFoot. Call notifyItemChanged on the footer position, or
     * notifyDataSetChanged, afterwards to show the change.
     */
    public void setFootEmptyVisible(boolean footEmptyVisible) {
        this.footEmptyVisible = footEmptyVisible;
    }

    public void setArticalClick(ArticalClik articalClick) {
        this.articalClick = articalClick;
    }


    public void setBookListClick(BookListClick bookListClick) {
        this.bookListClick = bookListClick;
    }

    /**
     * Used as the event name by both announcement click handlers. When it is null or empty, those
     * clicks send no event and only navigate.
     */
    private String pageName;

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    @Override
    public int getItemCount() {
        // Adds one row beyond the records for the footer. An empty list still yields one row, the
        // footer at position 0, and getItemViewType sends position 0 to the footer because it
        // equals the size.
        return explores.size() + 1;
    }

    /**
     * Returns the list the adapter itself reads and edits, not a separate list. Changes made
     * through it show on the next bind, but only if the caller also notifies the adapter.
     */
    public List<Explore> getExplores() {
        return explores;
    }

    /**
     * Replaces the list and rebuilds exploreSet from it in list order. A null list fails at
     * size(). It does not notify the RecyclerView, so callers must refresh afterwards.
     */
    public void setExplores(List<Explore> explores) {
        this.explores = explores;
        exploreSet.clear();
        for (int i = 0; i < explores.size(); i++) {
            exploreSet.add(explores.get(i));
        }
    }


    /**
     * Insertion-ordered mirror of explores, rebuilt by the constructor and by setExplores. Records
     * that Explore's equals and hashCode treat as the same collapse into one entry.
     */
    private Set<Explore> exploreSet = new LinkedHashSet<>();
    /**
     * Keys already sent by logOnce, kept for the adapter's whole lifetime. contains scans the
     * list, so each check costs time in proportion to the number of distinct keys seen.
     */
    private List<Integer> loggedPositions = new ArrayList<>();

    /**
     * Receives taps on show-theme cards and on the theme link of show-book cards. It is called
     * without a null check, so it has to be set before either is tapped.
     */
    private ShowThemeClik showThemeClick;

    /**
     * Logs an event at most once per id for the whole life of this adapter. The int is boxed, so
     * contains compares by value. Callers pass a key made from the card's floor id, so each floor
     * is logged once.
     */
    private void logOnce(int id, String eventName, String floor_id) {
        // The key is recorded before the event is sent. A second scroll stop on the same floor
        // therefore sends nothing, even if it comes right away.
        if (!loggedPositions.contains(id)) {
            loggedPositions.add(id);
            SegmentUtils.trackWithContext(context, eventName, SegmentUtils.withFloorId(floor_id));
        }
    }

    /**
     * Needs a non-null list, because its size is read at once. The context should be a
     * FragmentActivity: post cards cast it to FragmentActivity to show dialogs, and other cards
     * cast it to Activity for startActivityForResult.
     */
    public ExploreAdapter(Context context, List<Explore> explores) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        exploreSet.clear();
        for (int i = 0; i < explores.size(); i++)
            exploreSet.add(explores.get(i));
        // Screen width is read once here. Rotation or a window size change is not reflected unless
        // a new adapter is created.
        screenWidth = ScreenUtil.getScreenWidth(context);
        this.explores = explores;
        exploreModule = RetroHelper.createExploreModule();

        // Asks the WindowManager for the default display and stores its size in screenSize. The
        // screenWidth above comes from ScreenUtil instead.
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        screenSize = new Point();
        display.getSize(screenSize);
        // Resources.getDrawable(int) loads the two icons. The setBounds calls below give each icon
        // its minimum width and height, anchored at the origin, as setCompoundDrawables requires.
        likeDrawable = context.getResources().getDrawable(R.drawable.icon_like);
        likedDrawable = context.getResources().getDrawable(R.drawable.icon_like_actived);
        likeDrawable.setBounds(0, 0, likeDrawable.getMinimumWidth(), likeDrawable.getMinimumHeight());
        likedDrawable.setBounds(0, 0, likedDrawable.getMinimumWidth(), likedDrawable.getMinimumHeight());

        // The magic API client is created once per adapter, so every post like request from this
        // feed goes through this instance.
        magicApi = ApiService.MagicApiAdapter(Url.currentMagic);
    }

    /**
     * Chooses a layout by view type and inflates it with attachToRoot false, because RecyclerView
     * attaches item views itself. The final else covers viewTypeEmpty and any code without its own
     * branch. The delete and empty rows are tagged with Explore.TYPE_DELETE, and both announcement
     * rows with Explore.TYPE_SALON_ANNOUNCE.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == viewTypeShelfPublic) {
            view = inflater.inflate(R.layout.item_explore_booklist_public, parent, false);
            viewHolder = new ViewHolderShelfPublic(view);
        } else if (viewType == viewTypeShelfPrivate) {
            view = inflater.inflate(R.layout.item_explore_booklist_private, parent, false);
            viewHolder = new ViewHolderShelfPrivate(view);
        } else if (viewType == viewTypeShelfPublicRecommend) {
            view = inflater.inflate(R.layout.item_explore_booklist_public_recommend, parent, false);
            viewHolder = new ViewHolderShelfPublicRecommend(view);
        } else if (viewType == viewTypeDelete) {
            // No layout is inflated for a deleted record. A bare View, full width and 0 high,
            // keeps the position in the list while taking no space on screen.
            view = new View(context);
            view.setTag(Explore.TYPE_DELETE);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            viewHolder = new ViewHolderDELETE(view);
        } else if (viewType == viewTypeFamous) {
            view = inflater.inflate(R.layout.item_expore_famous, parent, false);
            viewHolder = new ViewHolderFamous(view);
        } else if (viewType == viewTypeShowBook) {
            view = inflater.inflate(R.layout.item_explore_booklist_showbook, parent, false);
            viewHolder = new ViewHolderShowBook(view);
        } else if (viewType == viewTypeArticle) {
            view = inflater.inflate(R.layout.item_explore_article, parent, false);
            viewHolder = new ViewHolderArticle(view);
        } else if (viewType == viewTypeFoot) {
            // The footer holder is created here and then bound by bindFoot, which reads
            // footEmptyVisible.
            view = LayoutInflater.from(context).inflate(R.layout.item_foot_personal_info, parent, false);
            viewHolder = new FootViewHolder(view);
        } else if (viewType == viewTypeShowTheme) {
            view = LayoutInflater.from(context).inflate(R.layout.item_show_theme, parent, false);
            viewHolder = new ShowThemeViewHolder(view);
        } else if (viewType == viewTypeAnnounceNormal) {
            view = LayoutInflater.from(context).inflate(R.layout.item_explore_salon_announce, parent, false);
            view.setTag(Explore.TYPE_SALON_ANNOUNCE);
            viewHolder = new AnnounceBannerNormalViewHolder(view);
        } else if (viewType == viewTypeAnnounceBigImage) {
            view = LayoutInflater.from(context).inflate(R.layout.item_explore_banner_bigimage, parent, false);
            view.setTag(Explore.TYPE_SALON_ANNOUNCE);
            viewHolder = new AnnounceBannerBigImageViewHolder(view);
        } else if (viewType == viewTypePostImage) {
            view = LayoutInflater.from(context).inflate(R.layout.item_explore_post_image, parent, false);
            viewHolder = new PostImageViewHolder(view);
        } else if (viewType == viewTypePostBook) {
            view = LayoutInflater.from(context).inflate(R.layout.item_explore_post_book, parent, false);
            viewHolder = new PostBookViewHolder(view);
        } else if (viewType == viewTypePostText) {
            view = LayoutInflater.from(context).inflate(R.layout.item_explore_post_text, parent, false);
            viewHolder = new PostTextViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.item_explore_empty, parent, false);
            view.setTag(Explore.TYPE_DELETE);
            viewHolder = new ViewHolderEmpty(view);
        }
        return viewHolder;
    }

    /**
     * Dispatches on the holder's class. Public, public-recommend and deleted-record holders get no
     * binding and show their layouts as inflated. The bind methods that set click listeners set
     * them again on every call, replacing the handlers left from the holder's previous record.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Identity mapping: the adapter position is used directly as the index into explores.
        int pos = realPosition(position);
        if (viewHolder instanceof ViewHolderShelfPublic) {
            // public booklists are not bound
        } else if (viewHolder instanceof ViewHolderShelfPublicRecommend) {
            // recommended public booklists are not bound
        } else if (viewHolder instanceof ViewHolderShelfPrivate) {
            bindShelfPrivate(viewHolder, pos);
        } else if (viewHolder instanceof ViewHolderFamous) {
            bindFamous(viewHolder, pos);
        } else if (viewHolder instanceof ViewHolderShowBook) {
            bindShowBook(viewHolder, pos);
        } else if (viewHolder instanceof ViewHolderArticle) {
            bindArticle(viewHolder, pos);
        } else if (viewHolder instanceof ViewHolderEmpty) {
            bindEmpty(viewHolder, pos);
        } else if (viewHolder instanceof FootViewHolder) {
            bindFoot(viewHolder, pos);
        } else if (viewHolder instanceof ShowThemeViewHolder) {
            bindShowTheme(viewHolder, pos);
        } else if (viewHolder instanceof AnnounceBannerNormalViewHolder) {
            bindAnnounceNormal(viewHolder, pos);
        } else if (viewHolder instanceof AnnounceBannerBigImageViewHolder) {
            bindAnnounceBigImage(viewHolder, pos);
        } else if (viewHolder instanceof PostImageViewHolder) {
            bindPostImage(viewHolder, pos);
        } else if (viewHolder instanceof PostBookViewHolder) {
            bindPostBook(viewHolder, pos);
        } else if (viewHolder instanceof PostTextViewHolder) {
            bindPostText(viewHolder, pos);
        }
    }

    /**
     * Binds a post card without images or books. The three post bind methods share the same steps:
     * relative date, author, like count, comment count, source book, title and text. Then they set
     * click handlers on the card, the like count and the comment count. The post record must be
     * non-null.
     */
    private void bindPostText(RecyclerView.ViewHolder viewHolder, int pos) {
        final PostTextViewHolder holder = (PostTextViewHolder) viewHolder;
        final Explore explore = explores.get(pos);
        final PostBoxWrap post = explore.getPost();

        // A new formatter from SimpleUtils.createUtcIsoFormat parses the creation time, and its
        // epoch millis become relative text. On a ParseException the date is set to an empty
        // string, so a recycled holder does not show an older card's date.
        SimpleDateFormat df = SimpleUtils.createUtcIsoFormat();
        Date date;
        try {
            date = df.parse(post.getCreatetime());
            holder.dateTextView.setText(SimpleUtils.formatRelativeTime(context, date.getTime()));
        } catch (ParseException e) {
            holder.dateTextView.setText("");
            e.printStackTrace();
        }


        // With no user, the avatar, the name and the avatar click are not touched. They keep
        // whatever the holder's previous binding set.
        if ( post.getUser() != null) {

            // A null or empty avatar URL shows the default avatar directly. Otherwise Picasso
            // loads the URL and shows the same drawable as a placeholder while it loads.
            if (post.getUser().getAvatar() != null && !post.getUser().getAvatar().isEmpty()) {
                Picasso.with(context)
                        .load(post.getUser().getAvatar())
                        .placeholder(R.drawable.default_avatar_female)
                        .into(holder.headImageView);
            } else {
                holder.headImageView.setImageResource(R.drawable.default_avatar_female);
            }
            holder.userName.setText(post.getUser().getUser_name());

            // The click reads the user through post at tap time. It sends a tracking event with
            // the user id, then opens PersonalInfoActivity with user_id, user_name and avatar
            // extras.
            holder.headImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SegmentUtils.trackWithContext(context, "F079话题卡片－点击头像", SegmentUtils.withUserId(post.getUser().getUser_id()));

                    Intent intent = new Intent(context, PersonalInfoActivity.class);
                    intent.putExtra("user_id", post.getUser().getUser_id());
                    intent.putExtra("user_name", post.getUser().getUser_name());
                    intent.putExtra("avatar", post.getUser().getAvatar());
                    context.startActivity(intent);
                }
            });
        }

        //点赞
        holder.favourTextView.setText(post.getFavours() + "");
        // The icon follows the local favour flag, and both icons already have bounds. The count
        // above was concatenated with an empty string so the number is shown as text; a number
        // passed to setText alone would be taken as a string resource id.
        if (post.isFavour()) {
            holder.favourTextView.setCompoundDrawables(likedDrawable, null, null, null);
        } else {
            holder.favourTextView.setCompoundDrawables(likeDrawable, null, null, null);
        }

        //评论
        holder.commentTextView.setText(post.getComment_count() + "");


        // The source row is visible only when from_source equals book-detailed-page, and then
        // getFrom_book must be non-null. Every other case uses INVISIBLE, which keeps the row's
        // space, so cards with and without a source stay the same height.
        if (post.getFrom_source() != null) {
            if (post.getFrom_source().equals("book-detailed-page")) {
                holder.fromSourceLayout.setVisibility(View.VISIBLE);
                // The source book's title is shown between 《 and 》, and tapping it opens that
                // book.
                holder.fromSourceTextView.setText("《" + post.getFrom_book().getTitle() + "》");
                holder.fromSourceTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击进入书的POI
                        Uri uri = Uri.parse("rio://poi?object_id=" + post.getFrom_book().getBid());
                        new UrlNavigator().navigate(uri, context);
                    }
                });
            } else {
                holder.fromSourceLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.fromSourceLayout.setVisibility(View.INVISIBLE);
        }


        //标题
        if (post.getTitle() == null || post.getTitle().isEmpty()) {
            // A null or empty title is collapsed with GONE, so no blank line is left above the
            // content.
            holder.titleTextView.setVisibility(View.GONE);
        } else {
            holder.titleTextView.setVisibility(View.VISIBLE);
            holder.titleTextView.setText(post.getTitle());
        }

        //内容
        if (post.getFirstTextPost() == null) {
            // Visibility is decided by getFirstTextPost being non-null, but the text shown is
            // getAllText.
            holder.contentTextView.setVisibility(View.GONE);
        } else {
            holder.contentTextView.setVisibility(View.VISIBLE);
            holder.contentTextView.setText(post.getAllText());
        }


        //点击卡片 跳转详情页
        holder.layerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the post as a PostBoxesFragment dialog, which needs the context to be a
                // FragmentActivity for the cast. onSaved removes this record and refreshes the
                // whole list. onDeleted only forwards to changeListener, so the record stays until
                // the listener reloads.
                SegmentUtils.trackWithContext(context, "F082发现－点击话题详情页", null);
                PostBoxesFragment fragment = new PostBoxesFragment();
                fragment.setSaveListener(new PostBoxesFragment.OnSaveListener() {
                    @Override
                    public void onSaved() {
                        // The removal is posted to the card's view, so it is queued on the UI
                        // thread instead of running inside the dialog's callback. remove(Object)
                        // drops the first element equal to the record, so it still finds the
                        // record after earlier rows have moved.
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
                        if (changeListener != null)
                            changeListener.onChange();
                    }
                });
                fragment.setPostId(post.getPost_id());
                fragment.show(((FragmentActivity) context).getSupportFragmentManager(), "");
            }
        });

        //点赞、喜欢
        holder.favourTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The post's flag and count change only after the server sends a result, unlike
                // the article and floor toggles. onError does nothing, so after a failure the card
                // keeps its old state. MyApplication.getUserProfile() must be non-null when the
                // button is tapped.
                SegmentUtils.trackWithContext(context, "F080话题卡片－点赞", null);
                if (!post.isFavour()) {
                    //进行点赞
                    magicApi.likePost("", MyApplication.getUserProfile().getUserid(), post.getPost_id())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<RioResult>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(RioResult rioResult) {
                                    // Example: an unliked post with 4 likes is tapped, and the
                                    // server answers. onNext runs on the main thread, the flag
                                    // turns true and the count becomes 5. notifyDataSetChanged
                                    // then rebinds every row, not just this card.
                                    post.setFavour(true);
                                    post.setFavours(post.getFavours() + 1);
                                    notifyDataSetChanged();
                                }
                            });
                } else {
                    //进行取消点赞
                    magicApi.unlikePost("", MyApplication.getUserProfile().getUserid(), post.getPost_id())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<RioResult>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(RioResult rioResult) {
                                    // Reverse of the like branch: a liked post with 5 likes shows
                                    // 4 and the plain icon after the server answers.
                                    post.setFavour(false);
                                    post.setFavours(post.getFavours() - 1);
                                    notifyDataSetChanged();
                                }
                            });
                }
            }
        });

        //评论、讨论
        holder.commentTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The comment count opens the same dialog with the bottom banner enabled and no
                // save listener. Saving from this path does not remove the card.
                SegmentUtils.trackWithContext(context, "F081话题卡片－点击评论", null);
                PostBoxesFragment fragment = new PostBoxesFragment();
                fragment.setPostId(post.getPost_id());
                fragment.setBottomBanner(true);
                fragment.show(((FragmentActivity) context).getSupportFragmentManager(), "");
            }
        });

    }

    /**
     * Binds a post whose books are shown in a horizontal list. Apart from that list, it follows
     * the same steps as bindPostText. The post record must be non-null.
     */
    private void bindPostBook(RecyclerView.ViewHolder viewHolder, int pos) {
        final PostBookViewHolder holder = (PostBookViewHolder) viewHolder;
        final Explore explore = explores.get(pos);
        final PostBoxWrap post = explore.getPost();

        SimpleDateFormat df = SimpleUtils.createUtcIsoFormat();
        Date date;
        try {
            date = df.parse(post.getCreatetime());
            holder.dateTextView.setText(SimpleUtils.formatRelativeTime(context, date.getTime()));
        } catch (ParseException e) {
            holder.dateTextView.setText("");
            e.printStackTrace();
        }


        if (post.getUser() != null) {

            // Avatar handling is the same as for text posts: the default drawable is used for a
            // missing URL and as the loading placeholder.
            if (post.getUser().getAvatar() != null && !post.getUser().getAvatar().isEmpty()) {
                Picasso.with(context)
                        .load(post.getUser().getAvatar())
                        .placeholder(R.drawable.default_avatar_female)
                        .into(holder.headImageView);
            } else {
                holder.headImageView.setImageResource(R.drawable.default_avatar_female);
            }
            holder.userName.setText(post.getUser().getUser_name());

            holder.headImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SegmentUtils.trackWithContext(context, "F079话题卡片－点击头像", SegmentUtils.withUserId(post.getUser().getUser_id()));

                    Intent intent = new Intent(context, PersonalInfoActivity.class);
                    intent.putExtra("user_id", post.getUser().getUser_id());
                    intent.putExtra("user_name", post.getUser().getUser_name());
                    intent.putExtra("avatar", post.getUser().getAvatar());
                    context.startActivity(intent);
                }
            });
        }

        //点赞
        holder.favourTextView.setText(post.getFavours() + "");
        // The like icon and count are drawn from the local state. They change when a
        // server-confirmed toggle calls notifyDataSetChanged.
        if (post.isFavour()) {
            holder.favourTextView.setCompoundDrawables(likedDrawable, null, null, null);
        } else {
            holder.favourTextView.setCompoundDrawables(likeDrawable, null, null, null);
        }

        //评论
        holder.commentTextView.setText(post.getComment_count() + "");


        if (post.getFrom_source() != null) {
            // The same source-book rule as bindPostText: visible only for book-detailed-page,
            // otherwise invisible but still taking space.
            if (post.getFrom_source().equals("book-detailed-page")) {
                holder.fromSourceLayout.setVisibility(View.VISIBLE);
                holder.fromSourceTextView.setText("《" + post.getFrom_book().getTitle() + "》");
                holder.fromSourceTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击进入书的POI
                        Uri uri = Uri.parse("rio://poi?object_id=" + post.getFrom_book().getBid());
                        new UrlNavigator().navigate(uri, context);
                    }
                });
            } else {
                holder.fromSourceLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.fromSourceLayout.setVisibility(View.INVISIBLE);
        }


        //标题
        if (post.getTitle() == null || post.getTitle().isEmpty()) {
            holder.titleTextView.setVisibility(View.GONE);
        } else {
            holder.titleTextView.setVisibility(View.VISIBLE);
            holder.titleTextView.setText(post.getTitle());
        }

        //内容
        if (post.getFirstTextPost() == null) {
            holder.contentTextView.setVisibility(View.GONE);
        } else {
            holder.contentTextView.setVisibility(View.VISIBLE);
            holder.contentTextView.setText(post.getAllText());
        }


        //点击卡片 跳转详情页
        holder.layerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same detail dialog and tracking as bindPostText. A save removes the card, and a
                // delete is forwarded to changeListener.
                SegmentUtils.trackWithContext(context, "F082发现－点击话题详情页", null);

                PostBoxesFragment fragment = new PostBoxesFragment();
                fragment.setPostId(post.getPost_id());
                fragment.setSaveListener(new PostBoxesFragment.OnSaveListener() {
                    @Override
                    public void onSaved() {

                        holder.layerLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                // Removal by object, queued through the card's view, then a full
                                // refresh so the following positions close up.
                                explores.remove(explore);
                                notifyDataSetChanged();
                            }
                        });
                    }

                    @Override
                    public void onDeleted() {
                        if (changeListener != null)
                            changeListener.onChange();
                    }
                });
                fragment.show(((FragmentActivity) context).getSupportFragmentManager(), "");
            }
        });

        //书单内容
        setupPostBookList(holder.recyclerView, explore, holder.layout1);

        //点赞、喜欢
        holder.favourTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Server-confirmed like toggle, the same as in bindPostText. Nothing changes
                // locally if the request fails.
                SegmentUtils.trackWithContext(context, "F080话题卡片－点赞", null);

                if (!post.isFavour()) {
                    //进行点赞
                    magicApi.likePost("", MyApplication.getUserProfile().getUserid(), post.getPost_id())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<RioResult>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(RioResult rioResult) {
                                    post.setFavour(true);
                                    post.setFavours(post.getFavours() + 1);
                                    notifyDataSetChanged();
                                }
                            });
                } else {
                    //进行取消点赞
                    magicApi.unlikePost("", MyApplication.getUserProfile().getUserid(), post.getPost_id())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<RioResult>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(RioResult rioResult) {
                                    post.setFavour(false);
                                    post.setFavours(post.getFavours() - 1);
                                    notifyDataSetChanged();
                                }
                            });
                }
            }
        });

        //评论、讨论
        holder.commentTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The comment count opens the detail dialog with the bottom banner and no save
                // listener, the same as for text posts.
                SegmentUtils.trackWithContext(context, "F081话题卡片－点击评论", null);

                PostBoxesFragment fragment = new PostBoxesFragment();
                fragment.setPostId(post.getPost_id());
                fragment.setBottomBanner(true);
                fragment.show(((FragmentActivity) context).getSupportFragmentManager(), "");
            }
        });
    }

    /**
     * On every bind, gives the inner RecyclerView a new horizontal LinearLayoutManager and a new
     * ExplorePostBookAdapter over the post's book boxes. A recycled holder therefore never keeps
     * the previous post's books. No scroll listener is added, so this list does not page or track
     * scrolling.
     */
    private void setupPostBookList(RecyclerView recyclerView, Explore explore, View layout1) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        ExplorePostBookAdapter booklistAdapter = new ExplorePostBookAdapter(context, explore, explore.getPost().getBookPostBoxes());
        recyclerView.setAdapter(booklistAdapter);
    }

    /**
     * Binds a post with images. Besides the shared post-card steps, it rebuilds the thumbnail
     * strip from the image boxes, showing one, two or three thumbnails depending on how many boxes
     * there are.
     */
    private void bindPostImage(RecyclerView.ViewHolder viewHolder, int pos) {
        final PostImageViewHolder holder = (PostImageViewHolder) viewHolder;
        final Explore explore = explores.get(pos);
        final PostBoxWrap post = explore.getPost();

        SimpleDateFormat df = SimpleUtils.createUtcIsoFormat();
        Date date;
        try {
            date = df.parse(post.getCreatetime());
            holder.dateTextView.setText(SimpleUtils.formatRelativeTime(context, date.getTime()));
        } catch (ParseException e) {
            holder.dateTextView.setText("");
            e.printStackTrace();
        }


        if (post.getUser() != null) {

            if (post.getUser().getAvatar() != null && !post.getUser().getAvatar().isEmpty()) {
                Picasso.with(context)
                        .load(post.getUser().getAvatar())
                        .placeholder(R.drawable.default_avatar_female)
                        .into(holder.headImageView);
            } else {
                holder.headImageView.setImageResource(R.drawable.default_avatar_female);
            }
            holder.userName.setText(post.getUser().getUser_name());

            holder.headImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    SegmentUtils.trackWithContext(context, "F079话题卡片－点击头像", SegmentUtils.withUserId(post.getUser().getUser_id()));

                    Intent intent = new Intent(context, PersonalInfoActivity.class);
                    intent.putExtra("user_id", post.getUser().getUser_id());
                    intent.putExtra("user_name", post.getUser().getUser_name());
                    intent.putExtra("avatar", post.getUser().getAvatar());
                    context.startActivity(intent);
                }
            });
        }

        //点赞
        holder.favourTextView.setText(post.getFavours() + "");
        if (post.isFavour()) {
            holder.favourTextView.setCompoundDrawables(likedDrawable, null, null, null);
        } else {
            holder.favourTextView.setCompoundDrawables(likeDrawable, null, null, null);
        }

        //评论
        holder.commentTextView.setText(post.getComment_count() + "");


        if (post.getFrom_source() != null) {
            if (post.getFrom_source().equals("book-detailed-page")) {
                holder.fromSourceLayout.setVisibility(View.VISIBLE);
                holder.fromSourceTextView.setText("《" + post.getFrom_book().getTitle() + "》");
                holder.fromSourceTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击进入书的POI
                        Uri uri = Uri.parse("rio://poi?object_id=" + post.getFrom_book().getBid());
                        new UrlNavigator().navigate(uri, context);
                    }
                });
            } else {
                holder.fromSourceLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.fromSourceLayout.setVisibility(View.INVISIBLE);
        }


        //标题
        if (post.getTitle() == null || post.getTitle().isEmpty()) {
            holder.titleTextView.setVisibility(View.GONE);
        } else {
            holder.titleTextView.setVisibility(View.VISIBLE);
            holder.titleTextView.setText(post.getTitle());
        }

        //内容
        if (post.getFirstTextPost() == null) {
            holder.contentTextView.setVisibility(View.GONE);
        } else {
            holder.contentTextView.setVisibility(View.VISIBLE);
            holder.contentTextView.setText(post.getAllText());
        }

        //图片
        List<Post> imagePostBoxes = post.getImagePostBoxes();
        // Each branch first removes the strip's old children, so a recycled holder does not keep
        // earlier thumbnails. An empty image list matches no branch and leaves the strip as it
        // was. A single image gets a fixed 225 by 180 dp view with no trailing margin.
        if (imagePostBoxes.size() == 1) {
            holder.imageViewLinearLayout.removeAllViews();

            int height = SimpleUtils.dpToPx(context, 180f);
            int width = SimpleUtils.dpToPx(context, 225f);
            ImageView imageView = createImageView(width, height, false);
            holder.imageViewLinearLayout.addView(imageView);

            if (imagePostBoxes.get(0).getData().getContent() != null && !imagePostBoxes.get(0).getData().getContent().isEmpty()) {
                // The same query suffix is appended to every thumbnail URL in this method. A null
                // or empty content string shows the loading colour instead of a request.
                Picasso.with(context)
                        .load(imagePostBoxes.get(0).getData().getContent() + "?imageView2/2/w/480/interlace/1")
                        .into(imageView);
            } else {
                imageView.setImageResource(R.color.show_loading);
            }
        } else if (imagePostBoxes.size() == 2) {
            holder.imageViewLinearLayout.removeAllViews();

            // Two images share the row, each with width (screenWidth − 2 × card margin − one gap)
            // / 2. For example, with screenWidth 1080, a card margin of 30 and a gap of 20 pixels,
            // the width is (1080 − 60 − 20) / 2 = 500. The first view carries the 7.5 dp right
            // margin, the second none.
            int width = (int) ((screenWidth - context.getResources().getDimension(R.dimen.explore_card_marginLeft) * 2f - context.getResources().getDimension(R.dimen.explore_card_post_image_marginLeft)) / 2f);
            ImageView imageView1 = createImageView(width, width);
            holder.imageViewLinearLayout.addView(imageView1);
            if (imagePostBoxes.get(0).getData().getContent() != null && !imagePostBoxes.get(0).getData().getContent().isEmpty()) {
                Picasso.with(context)
                        .load(imagePostBoxes.get(0).getData().getContent() + "?imageView2/2/w/480/interlace/1")
                        .into(imageView1);
            } else {
                imageView1.setImageResource(R.color.show_loading);
            }


            // The last thumbnail in the row is made without a margin, so the row ends flush with
            // the card edge.
            ImageView imageView2 = createImageView(width, width, false);
            holder.imageViewLinearLayout.addView(imageView2);
            if (imagePostBoxes.get(1).getData().getContent() != null && !imagePostBoxes.get(1).getData().getContent().isEmpty()) {
                Picasso.with(context)
                        .load(imagePostBoxes.get(1).getData().getContent() + "?imageView2/2/w/480/interlace/1")
                        .into(imageView2);
            } else {
                imageView2.setImageResource(R.color.show_loading);
            }

        } else if (imagePostBoxes.size() >= 3) {
            holder.imageViewLinearLayout.removeAllViews();


            // Three or more images use width (screenWidth − 2 × card margin − 2 gaps) / 3. With
            // the same numbers, (1080 − 60 − 40) / 3 = 326.67, which the cast to int cuts to 326.
            // Image boxes after the third are not shown.
            int width = (int) ((screenWidth - context.getResources().getDimension(R.dimen.explore_card_marginLeft) * 2f - context.getResources().getDimension(R.dimen.explore_card_post_image_marginLeft) * 2f) / 3f);
            ImageView imageView1 = createImageView(width, width);
            holder.imageViewLinearLayout.addView(imageView1);
            if (imagePostBoxes.get(0).getData().getContent() != null && !imagePostBoxes.get(0).getData().getContent().isEmpty()) {
                Picasso.with(context)
                        .load(imagePostBoxes.get(0).getData().getContent() + "?imageView2/2/w/480/interlace/1")
                        .into(imageView1);
            } else {
                imageView1.setImageResource(R.color.show_loading);
            }


            ImageView imageView2 = createImageView(width, width);
            holder.imageViewLinearLayout.addView(imageView2);
            if (imagePostBoxes.get(1).getData().getContent() != null && !imagePostBoxes.get(1).getData().getContent().isEmpty()) {
                Picasso.with(context)
                        .load(imagePostBoxes.get(1).getData().getContent() + "?imageView2/2/w/480/interlace/1")
                        .into(imageView2);
            } else {
                imageView2.setImageResource(R.color.show_loading);
            }


            // The third thumbnail has no margin; only the first two carry the 7.5 dp gap.
            ImageView imageView3 = createImageView(width, width, false);
            holder.imageViewLinearLayout.addView(imageView3);
            if (imagePostBoxes.get(2).getData().getContent() != null && !imagePostBoxes.get(2).getData().getContent().isEmpty()) {
                Picasso.with(context)
                        .load(imagePostBoxes.get(2).getData().getContent() + "?imageView2/2/w/480/interlace/1")
                        .into(imageView3);
            } else {
                imageView3.setImageResource(R.color.show_loading);
            }

        }


        //点击卡片 跳转详情页
        holder.layerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same detail dialog as the other post cards, with the same save and delete
                // handling.
                SegmentUtils.trackWithContext(context, "F082发现－点击话题详情页", null);

                PostBoxesFragment fragment = new PostBoxesFragment();
                fragment.setPostId(post.getPost_id());
                fragment.setSaveListener(new PostBoxesFragment.OnSaveListener() {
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
                        if (changeListener != null)
                            changeListener.onChange();
                    }
                });
                fragment.show(((FragmentActivity) context).getSupportFragmentManager(), "");
            }
        });

        //点赞、喜欢
        holder.favourTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Server-confirmed like toggle, the same as for text and book posts.
                SegmentUtils.trackWithContext(context, "F080话题卡片－点赞", null);

                if (!post.isFavour()) {
                    //进行点赞
                    magicApi.likePost("", MyApplication.getUserProfile().getUserid(), post.getPost_id())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<RioResult>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(RioResult rioResult) {
                                    post.setFavour(true);
                                    post.setFavours(post.getFavours() + 1);
                                    notifyDataSetChanged();
                                }
                            });
                } else {
                    //进行取消点赞
                    magicApi.unlikePost("", MyApplication.getUserProfile().getUserid(), post.getPost_id())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<RioResult>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(RioResult rioResult) {
                                    post.setFavour(false);
                                    post.setFavours(post.getFavours() - 1);
                                    notifyDataSetChanged();
                                }
                            });
                }
            }
        });

        //评论、讨论
        holder.commentTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Comment count opens the detail dialog with the bottom banner enabled.
                SegmentUtils.trackWithContext(context, "F081话题卡片－点击评论", null);

                PostBoxesFragment fragment = new PostBoxesFragment();
                fragment.setPostId(post.getPost_id());
                fragment.setBottomBanner(true);
                fragment.show(((FragmentActivity) context).getSupportFragmentManager(), "");
            }
        });

    }

    /**
     * Thumbnail with the default trailing margin.
     */
    public ImageView createImageView(int w, int h) {
        return createImageView(w, h, true);
    }

    /**
     * Makes a centre-cropped ImageView of w by h pixels, sized for a LinearLayout parent.
     * hasMargin adds a 7.5 dp right margin, converted to pixels, to separate it from the next
     * thumbnail. The gray background shows until an image or colour is set.
     */
    public ImageView createImageView(int w, int h, boolean hasMargin) {
        ImageView imageView = new ImageView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, h);
        if (hasMargin) {
            layoutParams.setMargins(0, 0, SimpleUtils.dpToPx(context, 7.5f), 0);
        }
        imageView.setLayoutParams(layoutParams);


        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundColor(context.getResources().getColor(R.color.gray_color));
        return imageView;
    }

    /**
     * Binds a salon announcement that has a cover, a description, a sub-description and an
     * optional delete button. The record's getExploreSalonAnnounce must be non-null.
     */
    private void bindAnnounceNormal(RecyclerView.ViewHolder viewHolder, int pos) {
        final AnnounceBannerNormalViewHolder holder = (AnnounceBannerNormalViewHolder) viewHolder;
        final Explore explore = explores.get(pos);
        final ExploreSalonAnnounce exploreSalonAnnounce = explore.getExploreSalonAnnounce();

        //判断图片是存在
        if (exploreSalonAnnounce.getCover() != null && !exploreSalonAnnounce.getCover().isEmpty()) {
            // The cover is loaded only when its URL is non-empty. Otherwise the image view keeps
            // whatever it showed before.
            Picasso.with(context)
                    .load(exploreSalonAnnounce.getCover())
                    .into(holder.coverImageView);
        }

        holder.descTextView.setText(exploreSalonAnnounce.getDesc());
        holder.goTextView.setText(exploreSalonAnnounce.getSubDesc());

        holder.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When pageName is set, it is sent as the event name before navigating. getUri
                // must be non-null for Uri.parse, and UrlNavigator decides where the URI leads.
                if (!TextUtils.isEmpty(pageName))
                    SegmentUtils.trackEvent(pageName, null);

                Uri uri = Uri.parse(exploreSalonAnnounce.getUri());
                new UrlNavigator().navigate(uri, context);
            }
        });


        // The delete button is shown only for deletable announcements and collapsed otherwise.
        holder.deleteImageView.setVisibility(exploreSalonAnnounce.isDeletable() ? View.VISIBLE : View.GONE);//存在删除按钮
        holder.deleteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //从List中干掉这个东东
                explores.remove(explore);


                //记录已经删除过的公告 objectId
                if (exploreSalonAnnounce.getType().equals(ExploreSalonAnnounce.TYPE_INTEREST)) {
                    // The record has already been removed from explores at this point. Its
                    // objectId is stored under one of two SharedPreferences entries, chosen by the
                    // announcement type. getType must be non-null; types other than these two are
                    // removed without being stored.
                    SharedPreferencesUtils.getInstance().setDeleteSalonAnnounceObjectId(exploreSalonAnnounce.getObjectId());
                } else if (exploreSalonAnnounce.getType().equals(ExploreSalonAnnounce.TYPE_EXPLORE)) {
                    SharedPreferencesUtils.getInstance().setDeleteSalonAnnounceObjectIdAlt(exploreSalonAnnounce.getObjectId());
                }

                // A full refresh is used because every position after the removed card shifts down
                // by one.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Binds a big-image announcement with only a cover and a description. There is no
     * sub-description and no delete button.
     */
    private void bindAnnounceBigImage(RecyclerView.ViewHolder viewHolder, int pos) {
        final AnnounceBannerBigImageViewHolder holder = (AnnounceBannerBigImageViewHolder) viewHolder;
        final Explore explore = explores.get(pos);
        final ExploreSalonAnnounce exploreSalonAnnounce = explore.getExploreSalonAnnounce();

        //判断图片是存在
        if (exploreSalonAnnounce.getCover() != null && !exploreSalonAnnounce.getCover().isEmpty()) {
            Picasso.with(context)
                    .load(exploreSalonAnnounce.getCover())
                    .into(holder.coverImageView);
        }

        holder.descTextView.setText(exploreSalonAnnounce.getDesc());

        holder.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same tracking rule as the normal banner: the event is sent only when pageName is
                // non-empty.
                if (!TextUtils.isEmpty(pageName))
                    SegmentUtils.trackEvent(pageName, null);

                Uri uri = Uri.parse(exploreSalonAnnounce.getUri());
                new UrlNavigator().navigate(uri, context);
            }
        });
    }

    /**
     * Binds a show-theme card with its title, description, submission count and up to three
     * submission covers. A tap is passed to showThemeClick.
     */
    private void bindShowTheme(RecyclerView.ViewHolder viewHolder, int pos) {
        final ShowThemeViewHolder holder = (ShowThemeViewHolder) viewHolder;
        final Explore explore = explores.get(pos);

        holder.hashtag.setText(explore.getTitle());
        holder.desc.setText(explore.getDescription());

        // All three covers go back to the loading colour first. A recycled holder then does not
        // show covers from an earlier theme when this theme has fewer submissions.
        resetShowThemeImages(holder);
        // With a zero count the count text is cleared and no covers are set. getFloor_list must be
        // non-null whenever the count is nonzero.
        if (explore.getFloor_count() != 0) {
            // Example: a count of 12 with a floor list of 5 entries shows 12投稿 and loads covers
            // for entries 0, 1 and 2; loadShowThemeCover ignores indexes past 2.
            holder.count.setText(explore.getFloor_count() + "投稿");
            for (int i = 0; i < explore.getFloor_list().size(); i++) {
                loadShowThemeCover(holder, i, explore.getFloor_list());
            }
        } else {
            holder.count.setText("");
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every tap sends the same event, then hands the whole record to showThemeClick,
                // which must be set.
                SegmentUtils.trackEvent("F047点击晒书挑战", null);

                showThemeClick.onShowThemeClick(explore);
            }
        });

    }

    /**
     * Sets each of the three slots to the loading colour as its image, clearing any bitmap from an
     * earlier binding.
     */
    private void resetShowThemeImages(ShowThemeViewHolder showThemeViewHolder) {
        showThemeViewHolder.img1.setImageResource(R.color.show_loading);
        showThemeViewHolder.img2.setImageResource(R.color.show_loading);
        showThemeViewHolder.img3.setImageResource(R.color.show_loading);
    }

    /**
     * Maps floor index 0, 1 and 2 to img1, img2 and img3; any other index does nothing. The
     * explores parameter is the theme's floor list and hides the field of the same name. A null
     * cover sets a warm grey background on that slot instead of loading.
     */
    private void loadShowThemeCover(ShowThemeViewHolder viewHolder, int floor, List<Explore> explores) {
        switch (floor) {
            case 0:
                if (explores.get(0).getCover() != null)
                    Picasso.with(context)
                            .load(explores.get(0).getCover())
                            .into(viewHolder.img1);
                else
                    viewHolder.img1.setBackgroundColor(context.getResources().getColor(R.color.warmGrey));
                break;
            case 1:
                if (explores.get(1).getCover() != null)
                    Picasso.with(context)
                            .load(explores.get(1).getCover())
                            .into(viewHolder.img2);
                else
                    viewHolder.img2.setBackgroundColor(context.getResources().getColor(R.color.warmGrey));
                break;
            case 2:
                if (explores.get(2).getCover() != null)
                    Picasso.with(context)
                            .load(explores.get(2).getCover())
                            .into(viewHolder.img3);
                else
                    viewHolder.img3.setBackgroundColor(context.getResources().getColor(R.color.warmGrey));
                break;
        }
    }

    /**
     * Binds the footer with a fixed end-of-list message. It shows or collapses the empty layout
     * from footEmptyVisible. pos here equals explores.size() and is not used to read a record.
     */
    private void bindFoot(RecyclerView.ViewHolder viewHolder, int pos) {
        final FootViewHolder holder = (FootViewHolder) viewHolder;
        // The footer text is set on each bind rather than left to the layout.
        holder.footTextView.setText("已经没有更多的信息了");
        if (footEmptyVisible == true) {
            holder.empty_lay.setVisibility(View.VISIBLE);
        } else {
            holder.empty_lay.setVisibility(View.GONE);
        }
    }

    /**
     * 不支持显示的类型
     */
    private void bindEmpty(RecyclerView.ViewHolder viewHolder, int position) {
        // Placeholder card for records whose type is null or unknown, or whose announcement design
        // is unknown. It shows a fixed message and has no click handling.
        final ViewHolderEmpty holder = (ViewHolderEmpty) viewHolder;
        final Explore explore = explores.get(position);

        holder.emptyTextView.setText("该版本暂不支持该类型的信息");
    }

    /**
     * Binds an article card with publisher, cover, title, summary, comment count, like toggle and
     * book count. The position is captured for notifyItemChanged in the like handler, so it is the
     * position at bind time.
     */
    private void bindArticle(RecyclerView.ViewHolder viewHolder, final int position) {
        final ViewHolderArticle holder = (ViewHolderArticle) viewHolder;
        final Explore explore = explores.get(position);
        holder.layerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tracks with the article id, then hands the record to articalClick, which must be
                // set.
                SegmentUtils.trackWithContext(context, "F037发现－秘密书架",SegmentUtils.withProperty("article_id",explore.getArticle_id()));

                articalClick.onArticleClick(explore);
            }
        });

        //格式化时间
        holder.dataTextView.setText(SimpleUtils.formatRelativeTimeFromString(context, explore.getCreatetime()));


        // A null publisher leaves the avatar, name and avatar click as the holder's previous
        // binding set them.
        if (explore.getPublisher() != null) {
            if (explore.getPublisher().getAvatar() != null && !explore.getPublisher().getAvatar().isEmpty()) {
                Picasso.with(context)
                        .load(explore.getPublisher().getAvatar())
                        .placeholder(R.drawable.default_avatar_female)
                        .into(holder.headImageView);
            } else {
                holder.headImageView.setImageResource(R.drawable.default_avatar_female);
            }

            // String concatenation turns a null user name into the text null rather than throwing.
            holder.userName.setText("" + explore.getPublisher().getUser_name());
            holder.headImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SegmentUtils.trackWithContext(context, "F010发现－点击用户头像",SegmentUtils.withUserId(explore.getPublisher().getUser_id()));
                    Intent intent = new Intent(context, PersonalInfoActivity.class);
                    intent.putExtra("user_id", explore.getPublisher().getUser_id());
                    intent.putExtra("user_name", explore.getPublisher().getUser_name());
                    intent.putExtra("avatar", explore.getPublisher().getAvatar());
                    context.startActivity(intent);
                }
            });
        }

        // A null or empty cover URL shows the loading colour. Otherwise the loading colour is the
        // placeholder while Picasso loads.
        if (explore.getCover_picture_url() != null && !explore.getCover_picture_url().isEmpty()) {
            Picasso.with(context)
                    .load(explore.getCover_picture_url())
                    .placeholder(R.color.show_loading)
                    .into(holder.cover);
        } else {
            holder.cover.setImageResource(R.color.show_loading);
        }

        // As with the name, concatenation shows a null title or summary as the text null.
        holder.title.setText("" + explore.getTitle());
        holder.content.setText("" + explore.getSummary());

        // The comment count shown is getCount, and tapping it goes to
        // articalClick.onArticleCommentClick.
        holder.commentTextView.setText(explore.getCount() + "");

        holder.commentTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                articalClick.onArticleCommentClick(explore);
            }
        });

        //点赞
        holder.favourArticle.setText(explore.getFavour() + "");
        // The article like state uses the shared like icons as left compound drawables.
        if (explore.isfavour()) {
            holder.favourArticle.setCompoundDrawables(likedDrawable, null, null, null);
        } else {
            holder.favourArticle.setCompoundDrawables(likeDrawable, null, null, null);
        }


          /*点赞或者取消点赞*/
        holder.favourArticle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final BookSynHelper.BookList bookSyn = BookSynHelper.createBookList();
                // The button is disabled until the request ends, so a second tap cannot start the
                // opposite request while one is in flight. The flag and count change before the
                // request, and notifyItemChanged redraws the card at once. The local change stays
                // whichever way the request ends.
                holder.favourArticle.setEnabled(false);
                if (explore.isfavour() == false) {
                    explore.setIsfavour(true);
                    explore.setFavour(explore.getFavour() + 1);
                    notifyItemChanged(position);
                    LikeParams likeParams = new LikeParams();
                    likeParams.setArticle_id(explore.getArticle_id());
                    likeParams.setUser_id(MyApplication.getUserProfile().getUserid());
                    bookSyn.likeArticle(likeParams, MyApplication.getInstance().getToken(), new Callback<BaseWrap>() {
                        @Override
                        public void success(BaseWrap baseWrap, Response response) {
                            if (baseWrap.getHead().getCode() == 200) {
                            }
                            // The button is re-enabled whatever code the response head carries.
                            holder.favourArticle.setEnabled(true);
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // On a network failure only the button is re-enabled; the liked state
                            // and count shown stay as set before the request.
                            holder.favourArticle.setEnabled(true);
                        }
                    });
                } else {
                    // Unlike mirrors the like path: the count drops by one and the card is redrawn
                    // before disLikeArticle is sent.
                    explore.setIsfavour(false);
                    explore.setFavour(explore.getFavour() - 1);
                    notifyItemChanged(position);
                    LikeParams likeParams = new LikeParams();
                    likeParams.setArticle_id(explore.getArticle_id());
                    likeParams.setUser_id(MyApplication.getUserProfile().getUserid());
                    //请求解除该书
                    bookSyn.disLikeArticle(likeParams, MyApplication.getInstance().getToken(), new Callback<BaseWrap>() {
                        @Override
                        public void success(BaseWrap baseWrap, Response response) {
                            // Re-enabled before the code is read, for the same reason as the like
                            // path.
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

        // A nonzero count is shown with the 本书 suffix, so 8 becomes 8本书. Zero clears the text, so
        // a recycled holder does not show an older count.
        if (explore.getBook_count() != 0) {
            holder.bookCount.setText(explore.getBook_count() + "本书");
        } else {
            holder.bookCount.setText("");
        }
    }

    /**
     * Binds a show-book card with cover, author, description, theme link, comment count, like
     * toggle and the author's name. position is captured for notifyItemChanged and for the avatar
     * click lookup.
     */
    private void bindShowBook(RecyclerView.ViewHolder viewHolder, final int position) {
        final ViewHolderShowBook holder = (ViewHolderShowBook) viewHolder;
        final Explore explore = explores.get(position);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends a tracking event with the floor id, then opens ShowOffList for a result
                // with request code 1. The context must be an Activity for the cast.
                SegmentUtils.trackWithContext(context, "F009发现－点击晒书详情",SegmentUtils.withFloorId(explore.getFloor_id()));
                Intent intent = new Intent(context, ShowOffList.class);
                intent.putExtra("floor_id", explore.getFloor_id());
                ((Activity) context).startActivityForResult(intent, 1);
            }
        });

        if (explore.getAvatar() != null && !explore.getAvatar().isEmpty()) {
            Picasso.with(context)
                    .load(explore.getAvatar())
                    .placeholder(R.drawable.default_avatar_female)
                    .into(holder.headImageView);
        } else {
            holder.headImageView.setImageResource(R.drawable.default_avatar_female);
        }

        if (explore.getItems() != null && explore.getItems().size() != 0) {
            holder.bookLay.setVisibility(View.VISIBLE);
            holder.bookLay.setVisibility(View.GONE);

            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            BookAdapter booklistAdapter = new BookAdapter(explore.getItems(), position);

        } else {
            holder.bookLay.setVisibility(View.GONE);
        }

        // The dot container is emptied on every bind, and nothing is added back here.
        holder.dot_frame.removeAllViews();
        // A null or empty cover leaves img as it was. A non-empty one loads with the loading
        // colour as placeholder.
        if (explore.getCover() != null && !explore.getCover().equals("")) {
            //显示图片
            Picasso.with(context)
                    .load(explore.getCover())
                    .placeholder(R.color.show_loading)
                    .into(holder.img);
        }

        holder.headImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At tap time, looks up the record by the position captured at bind time. It sends
                // a MobclickAgent event and a tracking event, then opens that user's page.
                MobclickAgent.onEvent(context, "ViewOthersBookshelf");
                SegmentUtils.trackWithContext(context, "F010发现－点击用户头像",SegmentUtils.withUserId(explores.get(position).getUser_id()));
                Intent intent = new Intent(context, PersonalInfoActivity.class);
                intent.putExtra("user_id", explores.get(position).getUser_id());
                intent.putExtra("user_name", explores.get(position).getUser_name());
                intent.putExtra("avatar", explores.get(position).getAvatar());
                context.startActivity(intent);
            }
        });

        // The description is set directly from getDesc.
        holder.desc.setText(explore.getDesc());



        if (TextUtils.isEmpty(explore.getTheme_title()) == true) {
            // With no theme title the link is hidden but keeps its space.
            holder.disc_book.setVisibility(View.INVISIBLE);
        } else {
            String fromText = "来自 " + explore.getTheme_title();
            SpannableStringBuilder fromString = new SpannableStringBuilder(fromText);
            ForegroundColorSpan fromSpan = new ForegroundColorSpan(context.getResources()
                    .getColor(R.color.textlink));
            // The span starts at index 2 and runs to the end. The two-character prefix keeps the
            // #666666 text colour, and the space plus the title take the link colour. Example: a
            // title abc gives 来自 abc, six characters, coloured from index 2 to 6.
            fromString.setSpan(fromSpan, 2, fromString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.disc_book.setBackgroundResource(R.color.transparent);
            holder.disc_book.setTextColor(Color.parseColor("#666666"));
            holder.disc_book.setText(fromString);
            holder.disc_book.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SegmentUtils.trackEvent("F054发现-点击#晒书活动", null);
                    // Tapping the theme link sends its own event and reuses showThemeClick with
                    // this record.
                    showThemeClick.onShowThemeClick(explore);
                }
            });

        }


        // The date uses SimpleUtils.formatRelativeTimeFromString, not the ISO parsing used by post
        // cards.
        holder.dateTextView.setText(SimpleUtils.formatRelativeTimeFromString(context, explore.getCreatetime()));
        holder.commentTextView.setText(explore.getCount() + "");

        holder.commentTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SegmentUtils.trackWithContext(context, "M022发现-晒书详情",SegmentUtils.withFloorId(explore.getFloor_id()));

                Intent intent = new Intent(context, ShowOffList.class);
                intent.putExtra("floor_id", explore.getFloor_id());
                // The extra discuss = 11 is added when the comment count is tapped. The plain card
                // click omits it.
                intent.putExtra("discuss", 11);
                ((Activity) context).startActivityForResult(intent, 1);
            }
        });
        holder.favourCount.setText(explore.getFavour() + "");
        // This card swaps the ImageView resource instead of using the shared compound drawables.
        if (explore.isfavour()) {
            //红色的.
            holder.favourImageView.setImageResource(R.drawable.icon_like_actived);
        } else {
            holder.favourImageView.setImageResource(R.drawable.icon_like);
        }

        holder.favour_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle is optimistic: the flag and count change and the card is redrawn
                // before the request. If a like request fails while the record is still liked, the
                // change is undone; a failed unlike keeps its local change. The button is not
                // disabled while a request runs.
                final BookSynHelper.BookList bookSyn = BookSynHelper.createBookList();
                //点赞
                if (explore.isfavour() == false) {
                    SegmentUtils.trackWithContext(context, "M065开书单详情-赞", null);
                    explore.setIsfavour(true);
                    explore.setFavour(explore.getFavour() + 1);
                    notifyItemChanged(position);
                    bookSyn.likeFloor(new BookSynHelper.BookList.LikeParams(MyApplication.getUserProfile().getUserid(),
                            explore.getFloor_id()), MyApplication.getInstance().getToken(), new Callback<BaseWrap>() {
                        @Override
                        public void success(BaseWrap baseWrap, Response response) {
                            if (baseWrap.getHead().getCode() == 200) {
                                //判断是否为null
                                if (ExploreAdapter.this == null) {
                                    return;
                                }
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // Checking the flag first keeps the rollback from subtracting again if
                            // the user already unliked the record.
                            if (explore.isfavour()) {
                                explore.setIsfavour(false);
                                explore.setFavour(explore.getFavour() - 1);
                                notifyItemChanged(position);
                            }
                        }
                    });
                } else {//我已点赞，取消赞
                    // Unliking lowers the count by one and redraws before disLikeFloor is sent,
                    // with the same user and floor ids as the like path.
                    explore.setIsfavour(false);
                    explore.setFavour(explore.getFavour() - 1);
                    notifyItemChanged(position);
                    //请求取消赞
                    bookSyn.disLikeFloor(new BookSynHelper.BookList.LikeParams(MyApplication.getUserProfile().getUserid(), explore.getFloor_id())
                            , MyApplication.getInstance().getToken(), new Callback<BaseWrap>() {
                        @Override
                        public void success(BaseWrap baseWrap, Response response) {
                            if (baseWrap.getHead().getCode() == 200) {
                                //判断是否为null
                                if (ExploreAdapter.this == null) {
                                    return;
                                }
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                        }
                    });

                }


            }
        });

        if (explore.getType() == null || explore.getType().equals(Explore.TYPE_SHOW_BOOK) == true) {
            // The favour row is collapsed when the type is null or is the show-book type.
            holder.favourLayout.setVisibility(View.GONE);
        } else {

            //点赞用户
            if (explore.getFavour_user() != null) {
                // The favour user's name is shown, and tapping it opens that user's page using the
                // record found again by position.
                holder.favourUsernameTextView.setText(explore.getFavour_user().getUsername());

                holder.favourUsernameTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(context, "ViewOthersBookshelf");
                        Intent intent = new Intent(context, PersonalInfoActivity.class);
                        intent.putExtra("user_id", explores.get(position).getFavour_user().getUserid());
                        intent.putExtra("user_name", explores.get(position).getFavour_user().getUsername());
                        intent.putExtra("avatar", explores.get(position).getFavour_user().getAvatar());
                        context.startActivity(intent);
                    }
                });
            }
            // The favour row is made visible whether or not a favour user was present.
            holder.favourLayout.setVisibility(View.VISIBLE);
        }
        if (explore.getUser_name() != null) {
            // The name is set only when non-null. Otherwise the holder keeps the name from its
            // earlier binding.
            holder.nameTextView.setText(explore.getUser_name());
        }

    }

    /**
     * Horizontal list adapter for a show-book record's FloorItems. As an inner class it reads the
     * outer context and explores. exploreIndex names the outer record whose floor id goes into
     * tracking.
     */
    public class BookAdapter extends RecyclerView.Adapter {

        private LayoutInflater inflater;
        private int offset = 0;
        /**
         * Replaced by the list passed to the constructor, so the adapter reads the caller's list
         * directly.
         */
        private List<FloorItem> floorItems = new ArrayList<FloorItem>();
        /**
         * Index into the outer explores at construction time. The click handler reads that
         * record's floor_id, so it must still point to the same record when a book is tapped.
         */
        private int exploreIndex;

        /**
         * @param position   ：这个解这个书单是哪个Explore的
         */
        public BookAdapter(List<FloorItem> floorItems, int position) {
            // The position passed in is stored as is; the adapter does not check it against the
            // outer list.
            this.exploreIndex = position;
            inflater = LayoutInflater.from(context);
            this.floorItems = floorItems;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // One layout for every position, so the view type argument is ignored.
            return createBookViewHolder(viewGroup, i);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            bindBook((ViewHolder) viewHolder, i);
        }

        public ViewHolder createBookViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_showoff_book, parent, false);
            return new ViewHolder(view);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            /**
             * ButterKnife.inject fills each annotated field with the view of that id in
             * item_showoff_book.
             */
            @InjectView(R.id.book)
            ImageView book;
            @InjectView(R.id.round_lay)
            RelativeLayout roundLay;
            @InjectView(R.id.order)
            TextView order;
            @InjectView(R.id.card)
            CardView card;
            @InjectView(R.id.dotview)
            View dotView;

            /**
             * Binds the fields, then sets one click listener per holder. At tap time,
             * getLayoutPosition picks the tapped FloorItem, and its bid plus the outer floor id go
             * into a tracking event. DataAssembleHelper then fills the POIActivity intent from the
             * book and its cover view.
             */
            public ViewHolder(View view) {
                super(view);
                ButterKnife.inject(this, view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayMap<String, String> properties = new ArrayMap<>();

                        properties.put("bid", floorItems.get(getLayoutPosition()).getBid());
                        properties.put("floor_id", explores.get(exploreIndex).getFloor_id());

                        SegmentUtils.trackWithContext(context, "发现-点击书单-书单-书", SegmentUtils.fromMap(properties));

                        // The cover view is found again from the clicked view and passed with the
                        // book, so the intent can be built from both.
                        ImageView img = ButterKnife.findById(v, R.id.book);
                        Intent intent = new Intent(context, POIActivity.class);
                        DataAssembleHelper.fillIntentFromBookListBook(intent,img, Tools.floorItemToBookListBook(floorItems.get(getLayoutPosition())));
                        MobclickAgent.onEvent(context, "ClickIntoPOI");
                        context.startActivity(intent);
                    }
                });
            }
        }

        public void bindBook(ViewHolder holder, int position) {
            // The dot is always hidden. The cover is handed to ImageLoader only when non-null;
            // otherwise the view keeps its old image.
            holder.dotView.setVisibility(View.GONE);
            if (floorItems.get(position).getCover() != null)
                ImageLoader.getInstance().displayImage(floorItems.get(position).getCover(), holder.book);
        }

        @Override
        public int getItemCount() {
            return floorItems.size() + 1;
        }
    }


    /**
     * Replaces any earlier listener. A null value turns off delete forwarding.
     */
    public void setChangeListener(OnChangeListener onChangeListener) {
        this.changeListener = onChangeListener;
    }

    class RelatedUserViewHolder extends RecyclerView.ViewHolder {
        public RelatedUserViewHolder(View view) {
            super(view);
        }
    }

    class RelatedBookViewHolder extends RecyclerView.ViewHolder {
        public RelatedBookViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Fired when a post detail dialog's onDeleted runs. The implementer decides how the feed is
     * refreshed.
     */
    public interface OnChangeListener {
        void onChange();
    }

    /**
     * Fills a LinearLayout with one row per recommended user from explore.getData(). A new
     * RecommendUserAdapter is made on every bind. getView is called with no convertView or parent,
     * so every row is a new view. A null data list leaves the layout as it was.
     */
    private void bindFamous(RecyclerView.ViewHolder viewHolder, int position) {
        final ViewHolderFamous holder = (ViewHolderFamous) viewHolder;
        final Explore explore = explores.get(position);
        // Famous for recommend that there should be recommendUsers
        if (explore.getData() != null) {

            // Clearing first keeps rows from an earlier binding of this holder off the card.
            holder.userLinearLayout.removeAllViews();

            final RecommendUserAdapter adapter = new RecommendUserAdapter(context, explore.getData());

            for (int i = 0; i < explore.getData().size(); i++) {
                View view = adapter.getView(i, null, null);
                holder.userLinearLayout.addView(view);
            }


            // Rebuilds all rows when the adapter reports a change, and ignores invalidation. The
            // observer stays registered on that adapter even after the holder is bound to another
            // record.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    holder.userLinearLayout.removeAllViews();
                    for (int i = 0; i < explore.getData().size(); i++) {
                        View view = adapter.getView(i, null, null);
                        holder.userLinearLayout.addView(view);
                    }
                }

                @Override
                public void onInvalidated() {

                }
            });

        }
        holder.moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到列表
                SegmentUtils.trackWithContext(context, "F017发现－推荐关注更多",null);
                // The more link always opens AddFriendsActivity, whether or not any users were
                // shown.
                Intent intent = new Intent(context, AddFriendsActivity.class);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Binds a private booklist card with author, title, description, date, comments, like toggle,
     * favour details and the paged book strip. The position is captured for notifyItemChanged and
     * the avatar click.
     */
    private void bindShelfPrivate(RecyclerView.ViewHolder viewHolder, final int position) {
        final ViewHolderShelfPrivate holder = (ViewHolderShelfPrivate) viewHolder;
        final Explore explore = explores.get(position);

        // Both are hidden first. The favour branch near the end shows them again only for
        // favourite records with a favour user.
        holder.favoured.setVisibility(View.GONE);
        holder.favourUsername.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SegmentUtils.trackWithContext(context, "F008发现－点击书单详情",SegmentUtils.withFloorId(explore.getFloor_id()));

                Intent intent = new Intent(context, MeBookList.class);
                intent.putExtra("floor_id", explore.getFloor_id());
                // isMe is added when the signed-in user's id equals the owner's id. getUserid must
                // be non-null, because equals is called on it. The card and layout1 open the same
                // screen with the same extras.
                if (MyApplication.getUserProfile().getUserid().equals
                        (explore.getUser_id()))
                    intent.putExtra("isMe", true);

                ((Activity) context).startActivityForResult(intent, 1);
            }
        });
        holder.layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SegmentUtils.trackWithContext(context, "F008发现－点击书单详情",SegmentUtils.withFloorId(explore.getFloor_id()));
                Intent intent = new Intent(context, MeBookList.class);
                intent.putExtra("floor_id", explore.getFloor_id());
                if (MyApplication.getUserProfile().getUserid().equals
                        (explore.getUser_id()))
                    intent.putExtra("isMe", true);

                ((Activity) context).startActivityForResult(intent, 1);
            }
        });

        if (explore.getAvatar() != null && !explore.getAvatar().isEmpty()) {
            Picasso.with(context)
                    .load(explore.getAvatar())
                    .placeholder(R.drawable.default_avatar_female)
                    .into(holder.headImageView);
        } else {
            holder.headImageView.setImageResource(R.drawable.default_avatar_female);
        }

        holder.headImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At tap time, reads the record by the position captured at bind time and opens
                // that user's page.
                SegmentUtils.trackWithContext(context, "F010发现－点击用户头像",SegmentUtils.withUserId(explores.get(position).getUser_id()));
                Intent intent = new Intent(context, PersonalInfoActivity.class);
                intent.putExtra("user_id", explores.get(position).getUser_id());
                intent.putExtra("user_name", explores.get(position).getUser_name());
                intent.putExtra("avatar", explores.get(position).getAvatar());
                context.startActivity(intent);
            }
        });

        //标题
        holder.titleTextView.setText(explore.getName());

        //内容
        if (explore.getDesc() == null || explore.getDesc().isEmpty()) {
            // A null or empty description collapses the content view with GONE.
            holder.contentTextView.setVisibility(View.GONE);
        } else {
            holder.contentTextView.setVisibility(View.VISIBLE);
            holder.contentTextView.setText(explore.getDesc());
        }

        //日期
        holder.dateTextView.setText(SimpleUtils.formatRelativeTimeFromString(context, explore.getCreatetime()));
        // Shown again on every bind, because the favour branch below may have hidden it on a
        // recycled holder.
        holder.dateTextView.setVisibility(View.VISIBLE);
        holder.commentTextView.setText(explore.getCount() + "");
        holder.commentTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SegmentUtils.trackWithContext(context, "F008发现－点击书单详情",SegmentUtils.withFloorId(explore.getFloor_id()));

                Intent intent = new Intent(context, MeBookList.class);
                intent.putExtra("floor_id", explore.getFloor_id());
                // discuss = 11 is added only for the comment count, the same as on show-book
                // cards.
                intent.putExtra("discuss", 11);
                if (MyApplication.getUserProfile().getUserid().equals
                        (explore.getUser_id()))
                    intent.putExtra("isMe", true);

                ((Activity) context).startActivityForResult(intent, 1);
            }
        });
        // The shared like icons show the local state, the same as on article and post cards.
        holder.favourTextView.setText(explore.getFavour() + "");
        if (explore.isfavour()) {
            holder.favourTextView.setCompoundDrawables(likedDrawable, null, null, null);
        } else {
            holder.favourTextView.setCompoundDrawables(likeDrawable, null, null, null);
        }
        holder.favourTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final BookSynHelper.BookList bookSyn = BookSynHelper.createBookList();
                //点赞
                if (explore.isfavour() == false) {
                    // The same optimistic floor like flow as bindShowBook: the state changes
                    // first, and only a failed like is rolled back. Here the tracking event is
                    // sent after the redraw.
                    explore.setIsfavour(true);
                    explore.setFavour(explore.getFavour() + 1);
                    notifyItemChanged(position);
                    SegmentUtils.trackWithContext(context, "M065开书单详情-赞", null);
                    bookSyn.likeFloor(new BookSynHelper.BookList.LikeParams(MyApplication.getUserProfile().getUserid(),
                            explore.getFloor_id()), MyApplication.getInstance().getToken(), new Callback<BaseWrap>() {
                        @Override
                        public void success(BaseWrap baseWrap, Response response) {
                            System.out.println("" +
                                    baseWrap.getHead().getCode());
                            if (baseWrap.getHead().getCode() == 200) {
                                //判断是否为null
                                if (ExploreAdapter.this == null) {
                                    return;
                                }
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // Rolls back only while the record is still liked, so an unlike tapped
                            // in between is not undone twice.
                            if (explore.isfavour()) {
                                explore.setIsfavour(false);
                                explore.setFavour(explore.getFavour() - 1);
                                notifyItemChanged(position);
                            }
                        }
                    });
                } else {//我已点赞，取消赞
                    // Unliking changes the count locally and redraws before the request. A failure
                    // leaves the local change in place.
                    explore.setIsfavour(false);
                    explore.setFavour(explore.getFavour() - 1);
                    notifyItemChanged(position);
                    //请求取消赞
                    bookSyn.disLikeFloor(new BookSynHelper.BookList.LikeParams(MyApplication.getUserProfile().getUserid(), explore.getFloor_id())
                            , MyApplication.getInstance().getToken(), new Callback<BaseWrap>() {
                        @Override
                        public void success(BaseWrap baseWrap, Response response) {
                            if (baseWrap.getHead().getCode() == 200) {
                                //判断是否为null
                                if (ExploreAdapter.this == null) {
                                    return;
                                }
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                        }
                    });

                }
            }
        });

        //点赞内容
        if (explore.getType() == null || explore.getType().equals(Explore.TYPE_FLOOR) == true) {
            // The records getItemViewType sends here are TYPE_FLOOR or TYPE_FLOOR_FAVOUR with
            // private decoration. This branch handles TYPE_FLOOR and hides every favour view.
            holder.favourLayout.setVisibility(View.GONE);
            holder.favourUsername.setVisibility(View.GONE);
            holder.favourLayout.setVisibility(View.GONE);
            holder.favoured.setVisibility(View.GONE);
        } else {
            if (explore.getFavour_user() != null) {
                // A favourite with a known favour user swaps the date for the favoured label and
                // the user's name, which opens that user's page. favourLayout itself stays hidden.
                holder.dateTextView.setVisibility(View.GONE);
                holder.favourUsername.setVisibility(View.VISIBLE);
                holder.favourLayout.setVisibility(View.GONE);
                holder.favoured.setVisibility(View.VISIBLE);
                holder.favourUsername.setText(explore.getFavour_user().getUsername());
                holder.favourUsername.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(context, "ViewOthersBookshelf");
                        Intent intent = new Intent(context, PersonalInfoActivity.class);
                        intent.putExtra("user_id", explores.get(position).getFavour_user().getUserid());
                        intent.putExtra("user_name", explores.get(position).getFavour_user().getUsername());
                        intent.putExtra("avatar", explores.get(position).getFavour_user().getAvatar());
                        context.startActivity(intent);
                    }
                });
            }
        }

        //书单内容
        holder.nameTextView.setText(explore.getUser_name());
        // The book strip is rebuilt on every bind, replacing the adapter and scroll listener from
        // the holder's previous record.
        setupPrivateBooklist(holder.recyclerView, explore, holder.layout1);
    }


    /**
     * 设置私人书单的书单内容
     */
    private void setupPrivateBooklist(RecyclerView recyclerView, final Explore explore, View layout1) {
        // Sets up the paged horizontal book strip of a private booklist. A new layout manager and
        // a new ExplorePrivateBooklistAdapter over the record's items are made on every bind.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        final ExplorePrivateBooklistAdapter booklistAdapter =
                new ExplorePrivateBooklistAdapter(context, explore, explore.getItems());
        recyclerView.setAdapter(booklistAdapter);

        // The RecyclerView is reused with its holder. Without clearing, every rebind would add
        // another listener, and one scroll stop could send several requests.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // loading blocks a second request while one is in flight, and ended stops paging after
            // an empty page. Both live in this listener, so they start false again each time the
            // card is bound.
            boolean loading = false;
            boolean ended = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //埋点识别滑动
                if (newState == RecyclerView.SCROLL_STATE_IDLE)
                    logOnce(String.valueOf(explore.getFloor_id()).hashCode(), "F011发现－开书单滑动", explore.getFloor_id());
                // A request starts only when scrolling has stopped, no request is in flight, no
                // empty page has been seen, and the last completely visible item has reached the
                // last index of the loaded items. explore.getItems() must be non-null here.
                if (!ended && !loading && newState == RecyclerView.SCROLL_STATE_IDLE
                        && layoutManager.findLastCompletelyVisibleItemPosition() >= explore.getItems().size() - 1) {
                    loading = true;
                    // The offset is the number of items loaded so far, and the page size is 10.
                    // Example: with 10 items loaded, the last completely visible position reaches
                    // 9, which is >= 10 − 1. A request for offset 10 and size 10 is then sent.
                    exploreModule.getBookListAccordingFloor(explore.getFloor_id(),
                            explore.getItems().size() + "", "10"
                            , MyApplication.getInstance().getToken(),
                            new Callback<RioResult<BookListData>>() {
                                @Override
                                public void success(RioResult<BookListData> rioResult, Response response) {
                                    //加载更多时候
                                    loading = false;
                                    if (context == null) {
                                        return;
                                    }
                                    // New items are appended to the record's own item list, so
                                    // they are still there after the card is rebound. An empty
                                    // page sets ended, and no further requests follow from this
                                    // listener.
                                    explore.getItems().addAll(Tools.toFloorItems(rioResult.getData().getItem_list()));
                                    booklistAdapter.notifyDataSetChanged();
                                    if (rioResult.getData().getItem_list().size() == 0) {
                                        ended = true;
                                    }
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    // loading is cleared on failure too, so the next scroll stop
                                    // at the end tries again.
                                    loading = false;
                                    if (context == null) {
                                        return;
                                    }
                                }
                            });
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Sets a horizontal ExplorePublicBooklistAdapter over the record's items and replaces any
     * earlier scroll listeners. The first scroll stop per floor is logged under the M019 event
     * name.
     */
    private void setupPublicBooklist(RecyclerView recyclerView, final Explore explore) {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        final ExplorePublicBooklistAdapter booklistAdapter =
                new ExplorePublicBooklistAdapter(context, explore, explore.getItems());
        recyclerView.setAdapter(booklistAdapter);
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean loading = false;
            boolean ended = false;

            // The first idle state is logged once per floor through logOnce, keyed by the hash of
            // the floor id string.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //埋点识别滑动
                if (newState == RecyclerView.SCROLL_STATE_IDLE)
                    logOnce(String.valueOf(explore.getFloor_id()).hashCode(), "M019发现-求书滑动", explore.getFloor_id());

                if (!ended && !loading && newState == RecyclerView.SCROLL_STATE_IDLE
                        && layoutManager.findLastCompletelyVisibleItemPosition() >= explore.getItems().size() - 1) {
                    loading = true;

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Installs only a horizontal layout and an ExplorePublicBooklistRecommendAdapter. There is no
     * scroll listener, so this strip is neither tracked nor paged.
     */
    private void setupPublicBooklistRecommend(RecyclerView recyclerView, final Explore explore) {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        ExplorePublicBooklistRecommendAdapter booklistAdapter =
                new ExplorePublicBooklistRecommendAdapter(context, explore, explore.getItems());
        recyclerView.setAdapter(booklistAdapter);
    }

    /* 私人书单*/
    class ViewHolderShelfPrivate extends RecyclerView.ViewHolder {
        /**
         * ButterKnife.inject in the constructor fills each annotated field with the view of that
         * id in item_explore_booklist_private.
         */
        @InjectView(R.id.headImageView)
        ImageView headImageView;
        @InjectView(R.id.nameTextView)
        TextView nameTextView;
        @InjectView(R.id.contentTextView)
        TextView contentTextView;
        @InjectView(R.id.titleTextView)
        TextView titleTextView;
        /**
         * The view with id layer_layout is bound under the name titleView.
         */
        @InjectView(R.id.layer_layout)
        View titleView;
        @InjectView(R.id.dateTextView)
        TextView dateTextView;
        @InjectView(R.id.commentTextView)
        TextView commentTextView;
        @InjectView(R.id.countRecommendTextView)
        TextView countRecommendTextView;

        @InjectView(R.id.favourTextView)
        TextView favourTextView;
        @InjectView(R.id.recyclerView)
        RecyclerView recyclerView;
        /**
         * layout1 takes the same click as the whole card, so both open the booklist.
         */
        @InjectView(R.id.layout1)
        View layout1;

        /**
         * favourUsername and favoured are shown together only for favourite records that have a
         * favour user.
         */
        @InjectView(R.id.favourUsername)
        TextView favourUsername;

        @InjectView(R.id.favoured)
        TextView favoured;
        @InjectView(R.id.favourLayout)
        View favourLayout;

        public ViewHolderShelfPrivate(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }

    }

    /**
     * Holder for the public booklist layout. onBindViewHolder binds nothing into it, so it shows
     * the layout as inflated.
     */
    class ViewHolderShelfPublic extends RecyclerView.ViewHolder {
        @InjectView(R.id.headImageView)
        ImageView headImageView;
        @InjectView(R.id.nameTextView)
        TextView nameTextView;
        @InjectView(R.id.detailTextView)
        TextView detailTextView;
        @InjectView(R.id.titleTextView)
        TextView titleTextView;
        @InjectView(R.id.layer_layout)
        View titleView;
        @InjectView(R.id.dateTextView)
        TextView dateTextView;
        @InjectView(R.id.commentTextView)
        TextView commentTextView;
        @InjectView(R.id.countRecommendTextView)
        TextView countRecommendTextView;
        @InjectView(R.id.recyclerView)
        RecyclerView recyclerView;
        @InjectView(R.id.layout1)
        View layout1;
        @InjectView(R.id.bottomLine)
        View bottomLine;

        public ViewHolderShelfPublic(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }

    }

    /**
     * Holder for the recommended public booklist layout. Like the public holder, it is created but
     * not bound.
     */
    class ViewHolderShelfPublicRecommend extends RecyclerView.ViewHolder {
        @InjectView(R.id.headImageView)
        ImageView headImageView;
        @InjectView(R.id.nameTextView)
        TextView nameTextView;
        @InjectView(R.id.titleTextView)
        TextView titleTextView;
        @InjectView(R.id.layer_layout)
        View titleView;
        @InjectView(R.id.dateTextView)
        TextView dateTextView;
        @InjectView(R.id.commentTextView)
        TextView commentTextView;
        @InjectView(R.id.countRecommendTextView)
        TextView countRecommendTextView;
        @InjectView(R.id.recyclerView)
        RecyclerView recyclerView;
        @InjectView(R.id.layout1)
        View layout1;
        @InjectView(R.id.bottomLine)
        View bottomLine;

        public ViewHolderShelfPublicRecommend(View view) {
            super(view);

            ButterKnife.inject(this, view);
        }

    }

    /**
     * userLinearLayout receives the generated user rows, and moreView opens the friend list.
     */
    class ViewHolderFamous extends RecyclerView.ViewHolder {
        @InjectView(R.id.userLinearLayout)
        LinearLayout userLinearLayout;
        @InjectView(R.id.moreView)
        View moreView;

        public ViewHolderFamous(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }

    }

    /**
     * Holder for a picture-sharing layout with picture, remark, book count, comment count and
     * favour details.
     */
    class ViewHolderSharePicture extends RecyclerView.ViewHolder {
        @InjectView(R.id.headImageView)
        ImageView headImageView;
        @InjectView(R.id.nameTextView)
        TextView nameTextView;

        @InjectView(R.id.title_lay)
        View titleView;
        @InjectView(R.id.dateTextView)
        TextView dateTextView;
        @InjectView(R.id.layout1)
        View layout1;
        @InjectView(R.id.bottomLine)
        View bottomLine;

        @InjectView(R.id.bookCountTextView)
        TextView bookCountTextView;

        @InjectView(R.id.commentTextView)
        TextView commentTextView;
        @InjectView(R.id.pictureImageView)
        ImageView pictureImageView;
        @InjectView(R.id.remarkTextView)
        TextView remarkTextView;
        @InjectView(R.id.favourLayout)
        View favourLayout;
        @InjectView(R.id.favourTextView)
        TextView favourTextView;
        @InjectView(R.id.favourUsernameTextView)
        TextView favourUsernameTextView;

        public ViewHolderSharePicture(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }

    }

    /**
     * Holder for show-book cards. favour_ly takes the like tap, and disc_book shows the theme
     * link.
     */
    class ViewHolderShowBook extends RecyclerView.ViewHolder {

        @InjectView(R.id.img)
        ImageView img;
        @InjectView(R.id.headImageView)
        RoundedImageView headImageView;
        @InjectView(R.id.nameTextView)
        TextView nameTextView;
        @InjectView(R.id.dateTextView)
        TextView dateTextView;
        @InjectView(R.id.desc)
        TextView desc;
        @InjectView(R.id.book_lay)
        RelativeLayout bookLay;
        @InjectView(R.id.commentTextView)
        TextView commentTextView;
        @InjectView(R.id.favourCount)
        TextView favourCount;
        @InjectView(R.id.dot_frame)
        RelativeLayout dot_frame;
        @InjectView(R.id.title_lay)
        RelativeLayout titleLay;
        @InjectView(R.id.favourImageView)
        ImageView favourImageView;
        @InjectView(R.id.layout1)
        RelativeLayout layout1;
        @InjectView(R.id.favour_ly)
        LinearLayout favour_ly;
        @InjectView(R.id.favourUsernameTextView)
        TextView favourUsernameTextView;
        @InjectView(R.id.favourLayout)
        RelativeLayout favourLayout;
        @InjectView(R.id.disc_book)
        TextView disc_book;
        @InjectView(R.id.layer_layout)
        LinearLayout layerLayout;

        public ViewHolderShowBook(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }


    }

    /**
     * dataTextView is the date view, and favourArticle doubles as the like count and the like
     * button.
     */
    class ViewHolderArticle extends RecyclerView.ViewHolder {

        @InjectView(R.id.cover)
        ImageView cover;
        @InjectView(R.id.title)
        TextView title;
        @InjectView(R.id.content)
        TextView content;
        @InjectView(R.id.headImageView)
        RoundedImageView headImageView;
        @InjectView(R.id.nameTextView)
        TextView userName;
        @InjectView(R.id.dateTextView)
        TextView dataTextView;
        @InjectView(R.id.layer_layout)
        LinearLayout layerLayout;
        @InjectView(R.id.book_count)
        TextView bookCount;
        @InjectView(R.id.favourArticle)
        TextView favourArticle;
        @InjectView(R.id.commentTextView)
        TextView commentTextView;


        public ViewHolderArticle(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }

    /**
     * emptyTextView shows the fixed message set by bindEmpty.
     */
    class ViewHolderEmpty extends RecyclerView.ViewHolder {
        @InjectView(R.id.emptyTextView)
        TextView emptyTextView;

        public ViewHolderEmpty(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }

    }

    /**
     * empty_lay is shown or collapsed by bindFoot according to footEmptyVisible.
     */
    class FootViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.footTextView)
        TextView footTextView;
        @InjectView(R.id.empty_lay)
        RelativeLayout empty_lay;

        public FootViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }

    }

    /**
     * Callback taking a position, stored through setBookListClick.
     */
    public interface BookListClick {
        public void onBookListClick(int position);
    }


    /**
     * Article callbacks: the card tap calls onArticleClick, and the comment count calls
     * onArticleCommentClick, both with the tapped record.
     */
    public interface ArticalClik {
        public void onArticleClick(Explore explore);

        public void onArticleCommentClick(Explore explore);
    }

    //删除的视图
    class ViewHolderDELETE extends RecyclerView.ViewHolder {

        /**
         * Wraps the zero-height view made in onCreateViewHolder and holds no child views.
         */
        public ViewHolderDELETE(View view) {
            super(view);
        }
    }

    /**
     * Checks in order: the footer position, a null type, then each known type string. Floor and
     * floor-favourite records split by decoration, announcements by design, and posts through
     * postViewType. Anything else gets the empty placeholder. Example: a TYPE_FLOOR record with
     * decoration private gives 3, and with any other decoration gives 2.
     */
    @Override
    public int getItemViewType(int position) {
        int pos = realPosition(position);
        int type = viewTypeShelfPublic;
        // The footer test compares the raw position with the list size and comes first, because
        // explores.get(size) would be out of range.
        if (position == explores.size()) {
            type = viewTypeFoot;
        } else if (explores.get(pos).getType() == null) {
            // A record with a null type gets the placeholder instead of failing on equals below.
            type = viewTypeEmpty;

        } else if (explores.get(pos).getType().equals(Explore.TYPE_SHOW_BOOK)) {
            //晒书
            type = viewTypeShowBook;
        } else if (explores.get(pos).getType().equals(Explore.TYPE_FLOOR) || explores.get(pos).getType().equals(Explore.TYPE_FLOOR_FAVOUR)) {
            //公共藏书
            if (explores.get(pos).getDecoration().equals("private")) {
                // Floor records need a non-null decoration, because equals is called on it.
                type = viewTypeShelfPrivate;
            } else {
                type = viewTypeShelfPublic;
            }
        } else if (explores.get(pos).getType().equals(Explore.TYPE_FLOOR_RECOMMEND)) {
            //猜你喜欢（公共藏书）
            type = viewTypeShelfPublicRecommend;
        } else if (explores.get(pos).getType().equals(Explore.TYPE_ARTICLE)) {
            //新鲜事
            type = viewTypeArticle;
        } else if (explores.get(pos).getType().equals(Explore.TYPE_DELETE)) {
            //删除了该条目的id
            type = viewTypeDelete;
        } else if (explores.get(pos).getType().equals(Explore.TYPE_FAMOUS)) {
            //推荐用户
            type = viewTypeFamous;
        } else if (explores.get(pos).getType().equals(Explore.TYPE_SHOW_THEME)) {
            //晒书的主题
            type = viewTypeShowTheme;
        } else if (explores.get(pos).getType().equals(Explore.TYPE_SALON_ANNOUNCE)) {
            //沙龙的公告类型
            ExploreSalonAnnounce exploreSalonAnnounce = explores.get(pos).getExploreSalonAnnounce();
            // A null design or DESIGN_NORMAL gives the normal banner, DESIGN_BIGIMAGE gives the
            // big-image one, and any other design the empty placeholder. getExploreSalonAnnounce
            // must be non-null for announcement records.
            if (exploreSalonAnnounce.getDesign() == null || exploreSalonAnnounce.getDesign().equals(ExploreSalonAnnounce.DESIGN_NORMAL)) {
                type = viewTypeAnnounceNormal;
            } else if (exploreSalonAnnounce.getDesign().equals(ExploreSalonAnnounce.DESIGN_BIGIMAGE)) {
                type = viewTypeAnnounceBigImage;
            } else {
                type = viewTypeEmpty;
            }

        } else if (explores.get(pos).getType().equals(Explore.TYPE_POST)) {
            //话题
            type = postViewType(explores.get(pos).getPost());
        } else {
            type = viewTypeEmpty;
        }
        // The initial value viewTypeShelfPublic is replaced in every branch, so it is never the
        // result by default.
        return type;
    }

    /**
     * Images win over books, and books over text. For example, 2 images and 1 book give
     * viewTypePostImage, 0 images and 3 books give viewTypePostBook, and 0 of both give
     * viewTypePostText. The post must be non-null.
     */
    public int postViewType(PostBoxWrap post) {
        if (post.getImage_count() > 0)
            return viewTypePostImage;
        if (post.getBook_count() > 0)
            return viewTypePostBook;
        return viewTypePostText;
    }

    /**
     * Returns the position unchanged, so adapter positions are used directly as list indexes.
     */
    private int realPosition(int position) {
        return position;
    }

    /**
     * Replaces any earlier theme callback; it is read when a theme card or theme link is tapped.
     */
    public void setShowThemeClick(ShowThemeClik showThemeClick) {
        this.showThemeClick = showThemeClick;
    }


    public interface ShowThemeClik {
        void onShowThemeClick(Explore explore);
    }

    /**
     * img1 to img3 take the first three submission covers, in list order.
     */
    class ShowThemeViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.hashtag)
        TextView hashtag;
        @InjectView(R.id.desc)
        TextView desc;
        @InjectView(R.id.count)
        TextView count;
        @InjectView(R.id.img1)
        ImageView img1;
        @InjectView(R.id.img2)
        ImageView img2;
        @InjectView(R.id.img3)
        ImageView img3;

        public ShowThemeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * backView takes the navigation click, and deleteImageView is shown only for deletable
     * announcements.
     */
    class AnnounceBannerNormalViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.coverImageView)
        ImageView coverImageView;
        @InjectView(R.id.descTextView)
        TextView descTextView;
        @InjectView(R.id.goTextView)
        TextView goTextView;
        @InjectView(R.id.backView)
        View backView;
        @InjectView(R.id.deleteImageView)
        ImageView deleteImageView;

        public AnnounceBannerNormalViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }

    /**
     * The big-image banner has no delete button, so a big-image announcement cannot be dismissed
     * from the feed.
     */
    class AnnounceBannerBigImageViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.coverImageView)
        ImageView coverImageView;
        @InjectView(R.id.descTextView)
        TextView descTextView;
        @InjectView(R.id.backView)
        View backView;

        public AnnounceBannerBigImageViewHolder(View view) {
            super(view);

            ButterKnife.inject(this, view);
        }
    }



    /**
     * bindPostImage fills imageViewLinearLayout with new ImageViews on each bind.
     */
    class PostImageViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.headImageView)
        RoundedImageView headImageView;
        @InjectView(R.id.nameTextView)
        TextView userName;
        @InjectView(R.id.dateTextView)
        TextView dateTextView;

        @InjectView(R.id.fromSourceTextView)
        TextView fromSourceTextView;
        @InjectView(R.id.fromSourceLayout)
        View fromSourceLayout;
        @InjectView(R.id.titleTextView)
        TextView titleTextView;
        @InjectView(R.id.imageViewLinearLayout)
        LinearLayout imageViewLinearLayout;
        @InjectView(R.id.contentTextView)
        TextView contentTextView;
        @InjectView(R.id.favourTextView)
        TextView favourTextView;
        @InjectView(R.id.commentTextView)
        TextView commentTextView;
        @InjectView(R.id.layer_layout)
        View layerLayout;

        public PostImageViewHolder(View view) {
            super(view);

            ButterKnife.inject(this, view);
        }
    }


    /**
     * recyclerView gets a new horizontal adapter from setupPostBookList on each bind.
     */
    class PostBookViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.headImageView)
        RoundedImageView headImageView;
        @InjectView(R.id.nameTextView)
        TextView userName;
        @InjectView(R.id.dateTextView)
        TextView dateTextView;

        @InjectView(R.id.fromSourceTextView)
        TextView fromSourceTextView;
        @InjectView(R.id.fromSourceLayout)
        View fromSourceLayout;
        @InjectView(R.id.titleTextView)
        TextView titleTextView;
        @InjectView(R.id.recyclerView)
        RecyclerView recyclerView;
        @InjectView(R.id.contentTextView)
        TextView contentTextView;
        @InjectView(R.id.layout1)
        View layout1;
        @InjectView(R.id.favourTextView)
        TextView favourTextView;
        @InjectView(R.id.commentTextView)
        TextView commentTextView;
        @InjectView(R.id.layer_layout)
        View layerLayout;

        public PostBookViewHolder(View view) {
            super(view);

            ButterKnife.inject(this, view);
        }
    }

    /**
     * Text post holder; it has no image strip and no book list.
     */
    class PostTextViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.headImageView)
        RoundedImageView headImageView;
        @InjectView(R.id.nameTextView)
        TextView userName;
        @InjectView(R.id.dateTextView)
        TextView dateTextView;

        @InjectView(R.id.fromSourceTextView)
        TextView fromSourceTextView;
        @InjectView(R.id.fromSourceLayout)
        View fromSourceLayout;
        @InjectView(R.id.titleTextView)
        TextView titleTextView;
        @InjectView(R.id.contentTextView)
        TextView contentTextView;
        @InjectView(R.id.favourTextView)
        TextView favourTextView;
        @InjectView(R.id.commentTextView)
        TextView commentTextView;
        @InjectView(R.id.layer_layout)
        View layerLayout;

        public PostTextViewHolder(View view) {
            super(view);

            ButterKnife.inject(this, view);
        }
    }
}
