/*
 * Drives a RecyclerView for a book detail screen: adapter position 0 is a header about one book,
 * and every later position shows one entry of exploreList, so adapter position p binds list index
 * p - 1. getItemViewType turns an entry's type string into a view type, onCreateViewHolder
 * inflates a layout for seven types and a placeholder row for the rest, and onBindViewHolder
 * dispatches on the holder class to one bind method. The header reads book, priceText,
 * userCountText, otherUsers, topBarBackground and readStatus, which the setters only store, so
 * changes show after the next rebind. Like, wish and read-state taps change the model, call the
 * network and rebind rows.
 */
package com.midevo.bookshelf.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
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

import com.midevo.bookshelf.CumstomView.PopUpReadStateFragment;
import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.MeBookList;
import com.midevo.bookshelf.activity.PersonalInfoActivity;
import com.midevo.bookshelf.activity.ShowOffList;
import com.midevo.bookshelf.activity.TheirListActivity;
import com.midevo.bookshelf.fragment.PostBoxesFragment;
import com.midevo.bookshelf.model.Book;
import com.midevo.bookshelf.model.Explore;
import com.midevo.bookshelf.model.ExploreSalonAnnounce;
import com.midevo.bookshelf.model.LikeParams;
import com.midevo.bookshelf.model.Post;
import com.midevo.bookshelf.model.PostBoxWrap;
import com.midevo.bookshelf.model.User;
import com.midevo.bookshelf.model.wrapper.BaseWrap;
import com.midevo.bookshelf.network.ApiService;
import com.midevo.bookshelf.network.BookSynHelper;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.network.model.BookListData;
import com.midevo.bookshelf.network.model.Params;
import com.midevo.bookshelf.network.model.ReadState;
import com.midevo.bookshelf.network.model.RioResult;
import com.midevo.bookshelf.network.model.WishStatus;
import com.midevo.bookshelf.utils.ScreenUtil;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.SimpleUtils;
import com.midevo.bookshelf.utils.Tools;
import com.midevo.bookshelf.utils.Url;
import com.midevo.bookshelf.utils.UrlNavigator;
import com.jakewharton.rxbinding.view.RxView;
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

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Extends the raw RecyclerView.Adapter, so every bind method casts the holder itself; the casts
 * hold because onBindViewHolder tests the holder class before calling each one.
 */
public class BookAdapter extends RecyclerView.Adapter {
    /**
     * View type codes returned by getItemViewType. Only header, show book, shelf private, article
     * and the three post codes get their own layout in onCreateViewHolder; every other code, such
     * as floor recommend, delete, famous, show theme and both salon announce codes, is inflated as
     * the placeholder row.
     */
    private final int viewTypeHeader = 1;
    public final int wishState = 2;
    public final int viewTypeShelfPrivate = 3;
    public final int viewTypeFloorRecommend = 4;
    public final int viewTypeArticle = 6;
    public final int viewTypeShowBook = 7;
    public final int viewTypeEmpty = 8;
    public final int viewTypeDelete = 9;
    public final int viewTypeFamous = 10;
    /**
     * Not returned by getItemViewType; its value 11 travels as the "discuss" extra when a comment
     * count opens a detail screen.
     */
    private final int viewTypeDiscuss = 11;
    private final int viewTypeSpare = 12;
    private final int viewTypeShowTheme = 13;
    private final int viewTypeSalonAnnounce = 14;
    private final int viewTypeBigImageAnnounce = 18;
    private final int viewTypePostImage = 15;
    private final int viewTypePostBook = 16;
    private final int viewTypePostText = 17;
    /**
     * Shared by every card that shows likes as a compound drawable, so one instance is drawn in
     * many TextViews at once.
     */
    private final Drawable likeIcon;
    private final Drawable likeActivatedIcon;
    private Context context;
    private Book book;
    private View.OnClickListener readStatusClickListener;
    private View.OnClickListener addToBooklistClickListener;
    private ColorDrawable topBarBackground;
    public OnDetailClickListener detailClickListener;
    private ShowThemeClik showThemeClickListener;
    /**
     * Read state of the header book. 0 and 2 select the wish-list branch of bindStatusClick, where
     * 2 means the book is on the list (a tap then deletes it) and 0 means it is not (a tap posts
     * it); 1, 3 and 4 select the read-state branch and match the unread, reading and read values
     * sent to the server.
     */
    private int readStatus = 0;
    /**
     * Width from ScreenUtil, used only to size the images in two- and three-image post rows.
     */
    private int screenWidth;
    /**
     * Users shown in the header strip; an empty list hides the strip, its hint and its container.
     */
    private List<User> otherUsers = new ArrayList<>();
    private final String tag = "BookAdapter";


    private ArrayList<Explore> exploreList = new ArrayList<>();
    /**
     * Total user count for the header badge; bindHeaderViewHolder parses it with Integer.parseInt,
     * so it must hold a decimal integer or the header bind throws NumberFormatException.
     */
    private String userCountText = "0";
    /**
     * Keys already passed to reportEvent; it only grows, so each key reports once for the life of
     * this adapter.
     */
    private List<Integer> reportedPositions = new ArrayList<>();

    /**
     * Starts as the placeholder text that bindHeaderViewHolder compares against to mean no price;
     * any value other than that text or "00.00" is shown with a currency sign.
     */
    private String priceText="暂无参考价";
    /**
     * Client for post like and unlike calls, built once in the constructor from Url.currentMagic.
     */
    private ApiService.MagicApi magicApi;
    /**
     * Client used by the book-list strips to fetch further pages of a floor's books.
     */
    private RetroHelper.ExploreModule exploreModule;
    private ArticalClik articalClickListener;
    private OnChangeListener changeListener;
    /**
     * Display size read once in the constructor; only x is used, to size the show-book image
     * frame.
     */
    private final Point screenSize;

    public void setReadStatusClickListener(View.OnClickListener listener) {
        this.readStatusClickListener = listener;
    }

    public void setAddToBooklistClickListener(View.OnClickListener listener) {
        this.addToBooklistClickListener = listener;
    }

    public void setDetailClickListener(OnDetailClickListener listener) {
        this.detailClickListener = listener;
    }

    public void setShowThemeClickListener(ShowThemeClik clik) {
        showThemeClickListener = clik;
    }

    /**
     * Prepares screen metrics, both like icons and both network clients once, so binding never
     * builds them. Click handlers later cast context to Activity or FragmentActivity, so the
     * context passed here has to be one of those.
     */
    public BookAdapter(Context context) {
        this.context = context;
        screenWidth = ScreenUtil.getScreenWidth(context);
        // icons
        likeIcon = context.getResources().getDrawable(R.drawable.icon_like);
        likeActivatedIcon = context.getResources().getDrawable(R.drawable.icon_like_actived);
        // setCompoundDrawables draws a drawable with its existing bounds, so the bounds are set to
        // the intrinsic minimum size here; without this the like icons would be drawn with empty
        // bounds.
        likeIcon.setBounds(0, 0, likeIcon.getMinimumWidth(), likeIcon.getMinimumHeight());
        likeActivatedIcon.setBounds(0, 0, likeActivatedIcon.getMinimumWidth(), likeActivatedIcon.getMinimumHeight());
        // APIs
        magicApi = ApiService.MagicApiAdapter(Url.currentMagic);
        exploreModule = RetroHelper.createExploreModule();

        // getSize on the default display fills the point with the display size in pixels; this is
        // a second width source beside screenWidth.
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        screenSize=new Point();
        display.getSize(screenSize);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any viewType without a branch here gets ViewHolderEmpty, so a new code returned by
        // getItemViewType shows the placeholder row until a branch and a bind method are added.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == viewTypePostImage) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_explore_post_image, parent, false);
            viewHolder = new PostImageViewHolder(view);
        } else if (viewType == viewTypePostBook) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_explore_post_book, parent, false);
            viewHolder = new PostBookViewHolder(view);
        } else if (viewType == viewTypePostText) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_explore_post_text, parent, false);
            viewHolder = new PostTextViewHolder(view);
        } else if (viewType == viewTypeHeader) {
            View view = LayoutInflater.from(context).inflate(R.layout.book_detail_header, parent, false);
            viewHolder = new HeaderViewHolder(view);
        } else if (viewType == viewTypeShelfPrivate) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_explore_booklist_private, parent, false);
            viewHolder = new ViewHolderShelfPrivate(view);
        } else if (viewType == viewTypeShowBook){
            View view = LayoutInflater.from(context).inflate(R.layout.item_explore_booklist_showbook, parent, false);
            viewHolder = new ViewHolderShowBook(view);
        }else if (viewType == viewTypeArticle) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_explore_article, parent, false);
            viewHolder = new ViewHolderArticle(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_explore_empty, parent, false);
            viewHolder = new ViewHolderEmpty(view);
        }
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Removes the header slot: adapter position 1 binds exploreList.get(0). The header and
        // empty rows ignore the index, so the -1 produced at position 0 never reaches the list.
        int realPosition = position - 1;
        // Dispatch is by holder class, which must stay in step with the viewType branches of
        // onCreateViewHolder; a holder class missing here leaves its row unbound.
        if (holder instanceof HeaderViewHolder) {
            bindHeaderViewHolder(holder);
        } else if (holder instanceof PostImageViewHolder) {
            bindPostImageViewHolder(holder, realPosition);
        } else if (holder instanceof PostBookViewHolder) {
            bindPostBookViewHolder(holder, realPosition);
        } else if (holder instanceof PostTextViewHolder) {
            bindPostTextViewHolder(holder, realPosition);
        } else if (holder instanceof ViewHolderEmpty) {
            bindEmptyViewHolder(holder);
        }else if (holder instanceof ViewHolderShelfPrivate) {
            bindShelfPrivateViewHolder(holder, realPosition);
        }else if (holder instanceof ViewHolderShowBook){
            bindShowBookViewHolder(holder,realPosition);
        }else if (holder instanceof ViewHolderArticle) {
            bindArticleViewHolder(holder, realPosition);
        }
    }

    /**
     * Fills an article card from one Explore entry and wires its taps. The card and the comment
     * count call articalClickListener without a null check, so it must be set before any article
     * row can be tapped; the like text toggles the entry's favour state before calling the server.
     */
    private void bindArticleViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolderArticle viewHolder = (ViewHolderArticle) holder;
        final Explore explore = exploreList.get(position);
        viewHolder.layerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SegmentUtils.trackWithContext(context,"F037发现－秘密书架",SegmentUtils.withProperty("article_id",explore.getArticle_id()));
                articalClickListener.onArticleClick(explore);
            }
        });
        viewHolder.dataTextView.setText(SimpleUtils.formatRelativeTimeFromString(context, explore.getCreatetime()));
        if (explore.getPublisher()!=null) {
            if (explore.getPublisher().getAvatar() != null && !explore.getPublisher().getAvatar().isEmpty()) {
                // Picasso rejects an empty path, so a null or empty avatar URL skips the request
                // and shows the placeholder avatar directly; the same pattern guards every image
                // load in this adapter.
                Picasso.with(context).load(explore.getPublisher().getAvatar())
                        .placeholder(R.drawable.default_avatar_female)
                        .into(viewHolder.headImageView);
            } else {
                viewHolder.headImageView.setImageResource(R.drawable.default_avatar_female);
            }
            viewHolder.userName.setText(explore.getPublisher().getUser_name() + "");
        }
        // The cover uses a colour resource as both placeholder and fallback, so a card without a
        // cover shows a flat loading colour.
        if (explore.getCover_picture_url() != null && !explore.getCover_picture_url().isEmpty()) {
            Picasso.with(context)
                    .load(explore.getCover_picture_url())
                    .placeholder(R.color.show_loading)
                    .into(viewHolder.cover);
        } else {
            viewHolder.cover.setImageResource(R.color.show_loading);
        }
        viewHolder.title.setText(explore.getTitle() + "");
        viewHolder.content.setText(explore.getSummary() + "");
        viewHolder.commentTextView.setText(explore.getCount() + "");
        viewHolder.commentTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                articalClickListener.onCommentClick(explore);
            }
        });
        viewHolder.favourArticle.setText(explore.getFavour() + "");
        if (explore.isfavour()) {
            viewHolder.favourArticle.setCompoundDrawables(likeActivatedIcon, null, null, null);
        } else {
            viewHolder.favourArticle.setCompoundDrawables(likeIcon, null, null, null);
        }
        // A count of zero clears the text, so a recycled card never keeps the count of the entry
        // it showed before.
        if (explore.getBook_count()!=0){
            viewHolder.bookCount.setText(explore.getBook_count()+"本书");
        }else {
            viewHolder.bookCount.setText("");
        }
        viewHolder.favourArticle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // A new BookList client is made for each tap; the request is sent with the app's
                // current token and the signed-in user's id.
                BookSynHelper.BookList bookList=BookSynHelper.createBookList();

                viewHolder.favourArticle.setEnabled(false);// 将按钮设为不能点击，防止用户多次提交点赞
                // The model changes before the request is sent, and notifyItemChanged(position +
                // 1) rebinds this card at its adapter position, one past its list index because of
                // the header: list index 3 is adapter position 4, and a favour count of 12 shows
                // 13 at once.
                if (!explore.isfavour()) {
                    explore.setIsfavour(true);
                    explore.setFavour(explore.getFavour() + 1);
                    notifyItemChanged(position + 1);

                    LikeParams params=new LikeParams();
                    params.setArticle_id(explore.getArticle_id());
                    params.setUser_id(MyApplication.getUserProfile().getUserid());
                    bookList.likeArticle(params, MyApplication.getInstance().getToken(), new Callback<BaseWrap>() {
                        @Override
                        public void success(BaseWrap baseWrap, Response response) {
                            int code=baseWrap.getHead().getCode();
                            if(code==200){

                            }
                            // Both callbacks re-enable the button, so another toggle is possible
                            // after either outcome; the local favour change made before the
                            // request stays as it is.
                            viewHolder.favourArticle.setEnabled(true);
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            viewHolder.favourArticle.setEnabled(true);
                        }
                    });
                } else {
                    // Mirrors the like branch: the flag clears and the count drops by one before
                    // the request, e.g. 13 back to 12, and the card is rebound at position + 1.
                    explore.setIsfavour(false);
                    explore.setFavour(explore.getFavour() - 1);
                    notifyItemChanged(position + 1);

                    LikeParams params=new LikeParams();
                    params.setArticle_id(explore.getArticle_id());
                    params.setUser_id(MyApplication.getUserProfile().getUserid());
                    bookList.disLikeArticle(params, MyApplication.getInstance().getToken(), new Callback<BaseWrap>() {
                        @Override
                        public void success(BaseWrap baseWrap, Response response) {
                            viewHolder.favourArticle.setEnabled(true);
                            int code=baseWrap.getHead().getCode();
                            if(code==200){

                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            viewHolder.favourArticle.setEnabled(true);
                        }
                    });
                }
            }
        });
    }
    /**
     * Fills a show-book card: cover, author avatar and name, description, optional theme link,
     * date, comment count and like control. Taps on the card and on the comment count open
     * ShowOffList for the entry's floor, and taps on the avatar or name open PersonalInfoActivity.
     */
    private void bindShowBookViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolderShowBook viewHolder = (ViewHolderShowBook) holder;
        final Explore explore = exploreList.get(position);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SegmentUtils.trackWithContext(context, "F009发现－点击晒书详情", SegmentUtils.withFloorId(explore.getFloor_id()));
                Intent intent = new Intent(context, ShowOffList.class);
                intent.putExtra("floor_id", explore.getFloor_id());
                ((Activity) context).startActivityForResult(intent, 1);
            }
        });

        // The existing LayoutParams object of layout1 is changed in place; its height is the
        // screen width less 15dp on each side, e.g. 1080 px wide at 3x density gives 1080 - 45 * 2
        // = 990 px.
        LinearLayout.LayoutParams params= (LinearLayout.LayoutParams) viewHolder.layout1.getLayoutParams();
        params.height=screenSize.x-SimpleUtils.dpToPx(context,15)*2;

        if (explore.getAvatar() != null && !explore.getAvatar().isEmpty()) {
            Picasso.with(context).load(explore.getAvatar())
                    .placeholder(R.drawable.default_avatar_female)
                    .into(viewHolder.headImageView);
        } else {
            viewHolder.headImageView.setImageResource(R.drawable.default_avatar_female);
        }
        if (explore.getItems() == null || explore.getItems().size() == 0) {
            viewHolder.bookLay.setVisibility(View.GONE);

        } else {
            viewHolder.bookLay.setVisibility(View.VISIBLE);

            viewHolder.bookLay.setVisibility(View.GONE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        }
        // dot_frame is emptied on every bind and nothing is added back in this method.
        viewHolder.dot_frame.removeAllViews();
        if (explore.getCover() != null && !explore.getCover().equals("")) {
            Picasso.with(context)
                    .load(explore.getCover())
                    .placeholder(R.color.show_loading)
                    .into(viewHolder.img);
        }
        viewHolder.headImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "ViewOthersBookshelf");
                // The user id, name and avatar are read from exploreList at tap time using the
                // index captured at bind, not from the captured explore object.
                SegmentUtils.trackWithContext(context, "F010发现－点击用户头像", SegmentUtils.withUserId(exploreList.get(position).getUser_id()));
                Intent intent = new Intent(context, PersonalInfoActivity.class);
                intent.putExtra("user_id", exploreList.get(position).getUser_id());
                intent.putExtra("user_name", exploreList.get(position).getUser_name());
                intent.putExtra("avatar", exploreList.get(position).getAvatar());
                context.startActivity(intent);
            }
        });
        viewHolder.desc.setText(explore.getDesc());
        // INVISIBLE rather than GONE keeps the theme line's space, so cards with and without a
        // theme keep the same layout.
        if (TextUtils.isEmpty(explore.getTheme_title())) {
            viewHolder.disc_book.setVisibility(View.INVISIBLE);
        } else {
            String discuss = "来自 " + explore.getTheme_title();
            SpannableStringBuilder spannable = new SpannableStringBuilder(discuss);
            // The link colour span starts at index 2 and runs to the end, so everything after the
            // first two characters of the prefix, the theme title included, takes the link colour
            // while the rest keeps #666666.
            spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.textlink)), 2, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.disc_book.setBackgroundResource(R.color.transparent);
            viewHolder.disc_book.setTextColor(Color.parseColor("#666666"));
            viewHolder.disc_book.setText(spannable);
            viewHolder.disc_book.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SegmentUtils.trackEvent("F054发现-点击#晒书活动", null);
                    // Called without a null check, so setShowThemeClickListener must be called
                    // before theme lines can be tapped.
                    showThemeClickListener.onThemeClick(explore);
                }
            });
        }
        viewHolder.dateTextView.setText(SimpleUtils.formatRelativeTimeFromString(context, explore.getCreatetime()));

        viewHolder.commentTextView.setText(explore.getCount() + "");
        viewHolder.commentTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SegmentUtils.trackWithContext(context, "M022发现-晒书详情", SegmentUtils.withFloorId(explore.getFloor_id()));
                Intent intent = new Intent(context, ShowOffList.class);
                intent.putExtra("floor_id", explore.getFloor_id());
                // Same target as the card tap, plus the discuss extra carrying 11, the value of
                // viewTypeDiscuss.
                intent.putExtra("discuss", viewTypeDiscuss);
                ((Activity) context).startActivityForResult(intent, 1);
            }
        });
        viewHolder.favourCount.setText(explore.getFavour() + "");
        if (explore.isfavour()) {
            // This card shows its like state with image resources on favourImageView, not with the
            // shared compound drawables used by the other cards.
            viewHolder.favourImageView.setImageResource(R.drawable.icon_like_actived);
        } else {
            viewHolder.favourImageView.setImageResource(R.drawable.icon_like);
        }
        viewHolder.favour_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookSynHelper.BookList bookList=BookSynHelper.createBookList();
                // Unlike article likes, floor likes toggle with no button lock. A failed like is
                // undone; the unlike callbacks leave the local change in place.
                if (!explore.isfavour()) {
                    SegmentUtils.trackWithContext(context, "M065开书单详情-赞", null);
                    
                    explore.setIsfavour(true);
                    explore.setFavour(explore.getFavour() + 1);
                    notifyItemChanged(position + 1);

                    BookSynHelper.BookList.LikeParams params=new BookSynHelper.BookList.LikeParams(MyApplication.getUserProfile().getUserid(),explore.getFloor_id());
                    bookList.likeFloor(params, MyApplication.getInstance().getToken(), new Callback<BaseWrap>() {
                        @Override
                        public void success(BaseWrap baseWrap, Response response) {
                            int code=baseWrap.getHead().getCode();
                            if(code==200){

                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // A failed like is undone only if the flag is still set, so an unlike
                            // made while the request was in flight is not reversed a second time.
                            if (explore.isfavour()) {
                                explore.setIsfavour(false);
                                explore.setFavour(explore.getFavour() - 1);
                                notifyItemChanged(position + 1);
                            }
                        }
                    });
                } else {
                    explore.setIsfavour(false);
                    explore.setFavour(explore.getFavour() - 1);
                    notifyItemChanged(position + 1);


                    BookSynHelper.BookList.LikeParams params=new BookSynHelper.BookList.LikeParams(MyApplication.getUserProfile().getUserid(),explore.getFloor_id());
                    bookList.disLikeFloor(params, MyApplication.getInstance().getToken(), new Callback<BaseWrap>() {
                        @Override
                        public void success(BaseWrap baseWrap, Response response) {
                            int code=baseWrap.getHead().getCode();
                            if(code==200){

                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {

                        }
                    });
                }

            }
        });
        // The favour row is hidden for show-book entries and entries with no type; otherwise it is
        // shown, with the favouring user's name filled in when one exists.
        if (explore.getType() == null || explore.getType().equals(Explore.TYPE_SHOW_BOOK)) {

            viewHolder.favourLayout.setVisibility(View.GONE);
        } else {
            if (explore.getFavour_user() != null) {
                viewHolder.favourUsernameTextView.setText(explore.getFavour_user().getUsername());
                viewHolder.favourUsernameTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(context, "ViewOthersBookshelf");
                        Intent intent = new Intent(context, PersonalInfoActivity.class);
                        intent.putExtra("user_id", exploreList.get(position).getFavour_user().getUserid());
                        intent.putExtra("user_name", exploreList.get(position).getFavour_user().getUsername());
                        intent.putExtra("avatar", exploreList.get(position).getFavour_user().getAvatar());
                        context.startActivity(intent);
                    }
                });
            }
            viewHolder.favourLayout.setVisibility(View.VISIBLE);
        }

        // The name and its tap handler are set only when a user name exists; the tap opens the
        // same profile screen as the avatar.
        if (explore.getUser_name() != null) {
            viewHolder.nameTextView.setText(explore.getUser_name());
            viewHolder.nameTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(context, "ViewOthersBookshelf");
                    SegmentUtils.trackWithContext(context, "M023发现-头像点击", SegmentUtils.withUserId(exploreList.get(position).getUser_id()));
                    Intent intent = new Intent(context, PersonalInfoActivity.class);
                    intent.putExtra("user_id", exploreList.get(position).getUser_id());
                    intent.putExtra("user_name", exploreList.get(position).getUser_name());
                    intent.putExtra("avatar", exploreList.get(position).getAvatar());
                    context.startActivity(intent);
                }
            });
        }
    }


    /**
     * Fills a book-list card for floor entries: resets the favour-related views, binds avatar,
     * title, description, date, counts and the like control, then builds the horizontal book strip
     * with paging through setupPrivateBooklistRecycler.
     */
    private void bindShelfPrivateViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolderShelfPrivate vhsp = (ViewHolderShelfPrivate) holder;
        final Explore explore = exploreList.get(position);
        // These visibilities are reset first because the type check near the end changes them only
        // for favour entries that carry a favour user; any other entry keeps these defaults.
        vhsp.favoured.setVisibility(View.GONE);
        vhsp.favourUsername.setVisibility(View.GONE);
        vhsp.dateTextView.setVisibility(View.VISIBLE);
        vhsp.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SegmentUtils.trackWithContext(context, "F008发现－点击书单详情", SegmentUtils.withFloorId(explore.getFloor_id()));
                Intent intent = new Intent(context, MeBookList.class);
                intent.putExtra("floor_id", explore.getFloor_id());
                // isMe is added only when the signed-in user's id equals the entry's user id;
                // getUserid() is dereferenced, so a signed-in profile with an id is required.
                if (MyApplication.getUserProfile().getUserid().equals(explore.getUser_id())) {
                    intent.putExtra("isMe", true);
                }
                ((Activity) context).startActivityForResult(intent, 1);
            }
        });
        // layout1 gets the same handler as the whole card, so taps on it open the same MeBookList
        // screen.
        vhsp.layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SegmentUtils.trackWithContext(context, "F008发现－点击书单详情", SegmentUtils.withFloorId(explore.getFloor_id()));
                Intent intent = new Intent(context, MeBookList.class);
                intent.putExtra("floor_id", explore.getFloor_id());
                if (MyApplication.getUserProfile().getUserid().equals(explore.getUser_id())) {
                    intent.putExtra("isMe", true);
                }
                ((Activity) context).startActivityForResult(intent, 1);
            }
        });
        if (explore.getAvatar() != null && !explore.getAvatar().isEmpty()) {
            Picasso.with(context).load(explore.getAvatar())
                    .placeholder(R.drawable.default_avatar_female)
                    .into(vhsp.headImageView);
        } else {
            vhsp.headImageView.setImageResource(R.drawable.default_avatar_female);
        }
        vhsp.headImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SegmentUtils.trackWithContext(context, "F010发现－点击用户头像", SegmentUtils.withUserId(exploreList.get(position).getUser_id()));
                Intent intent = new Intent(context, PersonalInfoActivity.class);
                intent.putExtra("user_id", exploreList.get(position).getUser_id());
                intent.putExtra("user_name", exploreList.get(position).getUser_name());
                intent.putExtra("avatar", exploreList.get(position).getAvatar());
                context.startActivity(intent);
            }
        });
        vhsp.titleTextView.setText(explore.getName());
        // A null or empty description hides the content line with GONE, so the card shrinks
        // instead of keeping an empty line.
        if (explore.getDesc() != null && !explore.getDesc().isEmpty()) {
            vhsp.contentTextView.setVisibility(View.VISIBLE);
            vhsp.contentTextView.setText(explore.getDesc());
        } else {
            vhsp.contentTextView.setVisibility(View.GONE);
        }
        vhsp.dateTextView.setText(SimpleUtils.formatRelativeTimeFromString(context,
                explore.getCreatetime()));
        vhsp.commentTextView.setText(explore.getCount() + "");
        vhsp.commentTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SegmentUtils.trackWithContext(context, "F008发现－点击书单详情", SegmentUtils.withFloorId(explore.getFloor_id()));
                Intent intent = new Intent(context, MeBookList.class);
                intent.putExtra("floor_id", explore.getFloor_id());
                // The comment count opens the same MeBookList screen as the card, adding the
                // discuss extra with the value 11.
                intent.putExtra("discuss", viewTypeDiscuss);
                if (MyApplication.getUserProfile().getUserid().equals(explore.getUser_id())) {
                    intent.putExtra("isMe", true);
                }
                ((Activity) context).startActivityForResult(intent, 1);
            }
        });
        // The card shows the count with the shared like drawables, chosen from the entry's favour
        // flag on every bind.
        vhsp.favourTextView.setText(explore.getFavour() + "");
        if (explore.isfavour()) {
            vhsp.favourTextView.setCompoundDrawables(likeActivatedIcon, null, null, null);
        } else {
            vhsp.favourTextView.setCompoundDrawables(likeIcon, null, null, null);
        }
        vhsp.favourTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookSynHelper.BookList bookList=BookSynHelper.createBookList();
                // Same optimistic toggle as the show-book card: the model and the row change
                // first, then likeFloor or disLikeFloor is called with the user id and floor id.
                if (!explore.isfavour()) {
                    explore.setIsfavour(true);
                    explore.setFavour(explore.getFavour() + 1);
                    notifyItemChanged(position + 1);
                    SegmentUtils.trackWithContext(context, "M065开书单详情-赞", null);


                    BookSynHelper.BookList.LikeParams params=new BookSynHelper.BookList.LikeParams(MyApplication.getUserProfile().getUserid(),explore.getFloor_id());
                    bookList.likeFloor(params, MyApplication.getInstance().getToken(), new Callback<BaseWrap>() {
                        @Override
                        public void success(BaseWrap baseWrap, Response response) {
                            System.out.println(baseWrap.getHead().getCode() + "");
                            int code=baseWrap.getHead().getCode();
                            if(code==200){

                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // The undo runs only while the flag is still set, so an unlike tapped
                            // during the request is not reversed a second time.
                            if (explore.isfavour()) {
                                explore.setIsfavour(false);
                                explore.setFavour(explore.getFavour() - 1);
                                notifyItemChanged(position + 1);
                            }
                        }
                    });
                } else {
                    explore.setIsfavour(false);
                    explore.setFavour(explore.getFavour() - 1);
                    notifyItemChanged(position + 1);

                    BookSynHelper.BookList.LikeParams params=new BookSynHelper.BookList.LikeParams(MyApplication.getUserProfile().getUserid(),explore.getFloor_id());
                    bookList.disLikeFloor(params, MyApplication.getInstance().getToken(), new Callback<BaseWrap>() {
                        @Override
                        public void success(BaseWrap baseWrap, Response response) {
                            int code=baseWrap.getHead().getCode();
                            if(code==200){

                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {

                        }
                    });
                }
            }
        });
        // TYPE_FLOOR entries show the date; TYPE_FLOOR_FAVOUR entries with a favour user replace
        // the date with that user's name and the favoured label, whose tap opens that user's
        // profile.
        if (explore.getType() == null || explore.getType().equals(Explore.TYPE_FLOOR)) {
            vhsp.favourLayout.setVisibility(View.GONE);
            vhsp.dateTextView.setVisibility(View.VISIBLE);
            vhsp.favourUsername.setVisibility(View.GONE);
            vhsp.favourLayout.setVisibility(View.GONE);
            vhsp.favoured.setVisibility(View.GONE);
        } else {
            if (explore.getFavour_user() != null) {
                vhsp.dateTextView.setVisibility(View.GONE);
                vhsp.favourUsername.setVisibility(View.VISIBLE);
                vhsp.favourLayout.setVisibility(View.GONE);
                vhsp.favoured.setVisibility(View.VISIBLE);
                vhsp.favourUsername.setText(explore.getFavour_user().getUsername());
                vhsp.favourUsername.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(context, "ViewOthersBookshelf");
                        Intent intent = new Intent(context, PersonalInfoActivity.class);
                        intent.putExtra("user_id", exploreList.get(position).getFavour_user().getUserid());
                        intent.putExtra("user_name", exploreList.get(position).getFavour_user().getUsername());
                        intent.putExtra("avatar", exploreList.get(position).getFavour_user().getAvatar());
                        context.startActivity(intent);
                    }
                });
            }

        }

        vhsp.nameTextView.setText(explore.getUser_name());
        vhsp.nameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "ViewOthersBookshelf");
                SegmentUtils.trackWithContext(context, "M023发现-头像点击", SegmentUtils.withUserId(exploreList.get(position).getUser_id()));
                Intent intent = new Intent(context, PersonalInfoActivity.class);
                intent.putExtra("user_id", exploreList.get(position).getUser_id());
                intent.putExtra("user_name", exploreList.get(position).getUser_name());
                intent.putExtra("avatar", exploreList.get(position).getAvatar());
                context.startActivity(intent);
            }
        });

        // The string resource is formatted with the kept-books count converted to a string.
        vhsp.countRecommendTextView.setText(context.getResources().getString(R.string.explore_count_book, "" + explore.getKeep_books()));
        setupPrivateBooklistRecycler(vhsp.recyclerView, explore, vhsp.layout1);
    }

    /**
     * Rebuilds the horizontal strip for one floor on every bind: a fresh horizontal layout manager
     * and ExplorePrivateBooklistAdapter over explore.getItems(), plus a scroll listener that loads
     * further pages into that same list.
     */
    private void setupPrivateBooklistRecycler(RecyclerView recyclerView, final Explore explore, View clickableLayout) {
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        final ExplorePrivateBooklistAdapter booklistAdapter = new ExplorePrivateBooklistAdapter(context, explore, explore.getItems()
        );

        recyclerView.setAdapter(booklistAdapter);
        // A recycled RecyclerView still holds the listener added for the floor it showed before;
        // clearing first means only the current floor's listener can load pages or report events.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Both flags live in this listener, so each bind starts with no request in flight and
            // more data assumed.
            boolean loading = false;
            boolean noMoreData = false;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The swipe analytics event goes through reportEvent, so it is sent once per floor,
                // not on every idle.
                if(newState==RecyclerView.SCROLL_STATE_IDLE){
                    // The key is the String hash of the floor id: floor id "42" gives 52 * 31 + 50
                    // = 1662, so later idle states for that floor find 1662 already reported.
                    reportEvent(String.valueOf(explore.getFloor_id()).hashCode(),"F011发现－开书单滑动",explore.getFloor_id());
                }


                // A page is requested only when scrolling has stopped, no request is in flight,
                // more data may exist, and findLastCompletelyVisibleItemPosition() has reached the index of the last loaded item.
                if (!noMoreData && !loading && newState == RecyclerView.SCROLL_STATE_IDLE &&
                        linearLayoutManager.findLastCompletelyVisibleItemPosition() >= explore.getItems().size() - 1) {
                    loading = true;
                    // The offset is the number of items already loaded and the page size is fixed
                    // at 10: with 10 items and item 9 fully visible, the request asks for offset
                    // "10", limit "10".
                    exploreModule.getBookListAccordingFloor(explore.getFloor_id()
                            , explore.getItems().size() + "", "10", MyApplication.getInstance().getToken(),
                            new Callback<RioResult<BookListData>>() {
                                @Override
                                public void success(RioResult<BookListData> bookListDataRioResult, Response response) {
                                    onBooksLoaded(bookListDataRioResult, response);
                                }

                                public void onBooksLoaded(RioResult<BookListData> result, Response response) {
                                    loading = false;
                                    if (null == context) {
                                        return;
                                    }
                                    // New items are converted by Tools.toFloorItems and appended
                                    // to the entry's own list, so a later rebind of this card
                                    // starts with every page loaded so far.
                                    explore.getItems().addAll(Tools.toFloorItems(result.getData().getItem_list()));
                                    booklistAdapter.notifyDataSetChanged();
                                    // Only an empty page ends paging: 10 items plus a page of 4
                                    // gives 14, the next request at offset 14 returns 0 items, and
                                    // noMoreData then blocks further requests for this listener.
                                    if (result.getData().getItem_list().size() == 0) {
                                        noMoreData = true;
                                    }
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    // Clearing loading on failure lets the next idle scroll at the
                                    // end retry the same offset.
                                    loading = false;
                                    if (null == context) {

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
     * Sends an analytics event at most once per key for the lifetime of this adapter. The caller
     * passes a key made from the floor id, so each floor reports once.
     */
    private void reportEvent(int viewId,String event,String floor_id){

        // A linear scan over boxed Integer keys; two floor ids with the same String hash share one
        // key, so only the first of them reports.
        if(reportedPositions.contains(viewId)){
            return;
        }
        reportedPositions.add(viewId);

        SegmentUtils.trackWithContext(context, event, SegmentUtils.withFloorId(floor_id));
    }

    /**
     * Used for every entry whose type has no layout; the row shows a fixed notice string instead
     * of any entry data.
     */
    private void bindEmptyViewHolder(RecyclerView.ViewHolder holder) {
        ((ViewHolderEmpty) holder).emptyTextView.setText("该版本暂不支持该类型的信息");
    }

    /**
     * Fills a text-only post card from explore.getPost(): user, favour and comment counts, source
     * line, title and text come from the post, taps on the card or comment count open
     * PostBoxesFragment, and the like text calls magicApi.
     */
    private void bindPostTextViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PostTextViewHolder viewHolder = (PostTextViewHolder) holder;
        final Explore explore = exploreList.get(position);
        final PostBoxWrap postBox = explore.getPost();
        // A new UTC ISO formatter is made per bind; a createtime that fails to parse leaves the
        // date blank instead of failing the bind.
        SimpleDateFormat dateFormat = SimpleUtils.createUtcIsoFormat();
        try {
            Date date = dateFormat.parse(postBox.getCreatetime());
            viewHolder.dateTextView.setText(SimpleUtils.formatRelativeTime(context, date.getTime()));
        } catch (ParseException e) {
            viewHolder.dateTextView.setText("");
            e.printStackTrace();
        }

        // Avatar, name and the profile tap are set only when the post has a user; the tap reads
        // the user from the post at tap time.
        if (postBox.getUser() != null) {
            if (postBox.getUser().getAvatar() != null && !postBox.getUser().getAvatar().isEmpty()) {
                Picasso.with(context).load(postBox.getUser().getAvatar())
                        .placeholder(R.drawable.default_avatar_female)
                        .into(viewHolder.headImageView);
            } else {
                viewHolder.headImageView.setImageResource(R.drawable.default_avatar_female);
            }
            viewHolder.userName.setText(postBox.getUser().getUser_name());
            viewHolder.headImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SegmentUtils.trackWithContext(context, "F010发现－点击用户头像", SegmentUtils.withUserId(postBox.getUser().getUser_id()));
                    Intent intent = new Intent(context, PersonalInfoActivity.class);
                    intent.putExtra("user_id", postBox.getUser().getUser_id());
                    intent.putExtra("user_name", postBox.getUser().getUser_name());
                    intent.putExtra("avatar", postBox.getUser().getAvatar());
                    context.startActivity(intent);
                }
            });
        }
        viewHolder.favourTextView.setText(postBox.getFavours() + "");
        if (postBox.isFavour()) {
            viewHolder.favourTextView.setCompoundDrawables(likeActivatedIcon, null, null, null);
        } else {
            viewHolder.favourTextView.setCompoundDrawables(likeIcon, null, null, null);
        }
        viewHolder.commentTextView.setText(postBox.getComment_count() + "");
        // Only a post made from a book page gets a source line, showing the book title in
        // book-title brackets; any other or missing source hides the line with INVISIBLE, which
        // keeps its space.
        if (postBox.getFrom_source() != null) {
            if (postBox.getFrom_source().equals("book-detailed-page")) {
                viewHolder.fromSourceLayout.setVisibility(View.VISIBLE);
                viewHolder.fromSourceTextView.setText("《" + postBox.getFrom_book().getTitle() + "》");
                viewHolder.fromSourceTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Uri uri = Uri.parse("rio://poi?object_id=" + postBox.getFrom_book().getBid());
                        new UrlNavigator().navigate(uri, context);
                    }
                });
            } else {
                viewHolder.fromSourceLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            viewHolder.fromSourceLayout.setVisibility(View.INVISIBLE);
        }
        if (postBox.getTitle() != null && !postBox.getTitle().isEmpty()) {
            viewHolder.titleTextView.setVisibility(View.VISIBLE);
            viewHolder.titleTextView.setText(postBox.getTitle());
        } else {
            viewHolder.titleTextView.setVisibility(View.GONE);
        }
        // The text line shows when the post has a first text box; its content is the combined text
        // from getAllText, not only the first box.
        if (postBox.getFirstTextPost() != null) {
            viewHolder.contentTextView.setVisibility(View.VISIBLE);
            viewHolder.contentTextView.setText(postBox.getAllText());
        } else {
            viewHolder.contentTextView.setVisibility(View.GONE);
        }
        viewHolder.layerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog fragment per tap shows the post by id; its save listener removes
                // this entry and its delete listener notifies changeListener.
                PostBoxesFragment fragment = new PostBoxesFragment();
                fragment.setPostId(postBox.getPost_id());
                fragment.setSaveListener(new PostBoxesFragment.OnSaveListener() {
                    @Override
                    public void onSaved() {
                        // View.post defers the removal to the main thread's queue, so exploreList
                        // changes after the dialog's callback returns rather than inside it.
                        viewHolder.layerLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                // Removal is by object, not index, so it finds the entry wherever
                                // it sits now; notifyDataSetChanged is needed because every later
                                // row shifts up one position.
                                exploreList.remove(explore);
                                notifyDataSetChanged();
                            }
                        });
                    }

                    @Override
                    public void onDeleted() {
                        // changeListener is optional; deletion does nothing here when none is set.
                        if (changeListener != null) {
                            changeListener.onChanged();
                        }
                    }
                });
                // The cast requires the adapter's context to be a FragmentActivity, since the
                // dialog is shown through its support fragment manager.
                fragment.show(((FragmentActivity) context).getSupportFragmentManager(), "");
            }
        });

        viewHolder.favourTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current flag picks likePost or unlikePost; the first argument is a fixed
                // empty string, followed by the signed-in user's id and the post id.
                if (!postBox.isFavour()) {
                    magicApi.likePost("", MyApplication.getUserProfile().getUserid(),
                            postBox.getPost_id()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<RioResult>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(RioResult rioResult) {
                            // Unlike floor and article likes, post state changes only after the
                            // server answers: onNext sets the flag and adds one, e.g. 5 becomes 6,
                            // and errors leave the post untouched. notifyDataSetChanged rebinds
                            // every row, not just this card.
                            postBox.setFavour(true);
                            postBox.setFavours(postBox.getFavours() + 1);
                            notifyDataSetChanged();
                        }
                    });
                } else {
                    magicApi.unlikePost("", MyApplication.getUserProfile().getUserid(),
                            postBox.getPost_id()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<RioResult>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(RioResult rioResult) {
                            // The unlike result clears the flag and subtracts one, e.g. 6 back to
                            // 5, again only after the server answers.
                            postBox.setFavour(false);
                            postBox.setFavours(postBox.getFavours() - 1);
                            notifyDataSetChanged();
                        }
                    });
                }
            }
        });

        viewHolder.commentTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment tap opens the same dialog with the bottom banner turned on and no
                // save listener, so saving from here does not remove the entry.
                PostBoxesFragment fragment = new PostBoxesFragment();
                fragment.setPostId(postBox.getPost_id());
                fragment.setBottomBanner(true);
                fragment.show(((FragmentActivity) context).getSupportFragmentManager(), "");
            }
        });
    }

    /**
     * Binds a post card like the text post, adding a horizontal strip of the post's book boxes
     * built by setupPostBookRecycler.
     */
    private void bindPostBookViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PostBookViewHolder viewHolder = (PostBookViewHolder) holder;
        final Explore explore = exploreList.get(position);
        final PostBoxWrap postBox = explore.getPost();
        SimpleDateFormat dateFormat = SimpleUtils.createUtcIsoFormat();
        try {
            Date date = dateFormat.parse(postBox.getCreatetime());
            viewHolder.dateTextView.setText(SimpleUtils.formatRelativeTime(context, date.getTime()));
        } catch (ParseException e) {
            viewHolder.dateTextView.setText("");
            e.printStackTrace();
        }

        if (postBox.getUser() != null) {
            if (postBox.getUser().getAvatar() != null && !postBox.getUser().getAvatar().isEmpty()) {
                Picasso.with(context).load(postBox.getUser().getAvatar())
                        .placeholder(R.drawable.default_avatar_female)
                        .into(viewHolder.headImageView);
            } else {
                viewHolder.headImageView.setImageResource(R.drawable.default_avatar_female);
            }
            viewHolder.userName.setText(postBox.getUser().getUser_name());
            viewHolder.headImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SegmentUtils.trackWithContext(context, "F010发现－点击用户头像", SegmentUtils.withUserId(postBox.getUser().getUser_id()));
                    Intent intent = new Intent(context, PersonalInfoActivity.class);
                    intent.putExtra("user_id", postBox.getUser().getUser_id());
                    intent.putExtra("user_name", postBox.getUser().getUser_name());
                    intent.putExtra("avatar", postBox.getUser().getAvatar());
                    context.startActivity(intent);
                }
            });
        }
        viewHolder.favourTextView.setText(postBox.getFavours() + "");
        if (postBox.isFavour()) {
            viewHolder.favourTextView.setCompoundDrawables(likeActivatedIcon, null, null, null);
        } else {
            viewHolder.favourTextView.setCompoundDrawables(likeIcon, null, null, null);
        }
        viewHolder.commentTextView.setText(postBox.getComment_count() + "");
        // Same source rule as the text post: only a book-page source shows the title and gets a
        // tap that navigates to that book.
        if (postBox.getFrom_source() != null) {
            if (postBox.getFrom_source().equals("book-detailed-page")) {
                viewHolder.fromSourceLayout.setVisibility(View.VISIBLE);
                viewHolder.fromSourceTextView.setText("《" + postBox.getFrom_book().getTitle() + "》");
                viewHolder.fromSourceTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Uri uri = Uri.parse("rio://poi?object_id=" + postBox.getFrom_book().getBid());
                        new UrlNavigator().navigate(uri, context);
                    }
                });
            } else {
                viewHolder.fromSourceLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            viewHolder.fromSourceLayout.setVisibility(View.INVISIBLE);
        }
        if (postBox.getTitle() != null && !postBox.getTitle().isEmpty()) {
            viewHolder.titleTextView.setVisibility(View.VISIBLE);
            viewHolder.titleTextView.setText(postBox.getTitle());
        } else {
            viewHolder.titleTextView.setVisibility(View.GONE);
        }
        if (postBox.getFirstTextPost() != null) {
            viewHolder.contentTextView.setVisibility(View.VISIBLE);
            viewHolder.contentTextView.setText(postBox.getAllText());
        } else {
            viewHolder.contentTextView.setVisibility(View.GONE);
        }
        viewHolder.layerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostBoxesFragment fragment = new PostBoxesFragment();
                fragment.setPostId(postBox.getPost_id());
                fragment.setSaveListener(new PostBoxesFragment.OnSaveListener() {
                    @Override
                    public void onSaved() {
                        viewHolder.layerLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                exploreList.remove(explore);
                                notifyDataSetChanged();
                            }
                        });
                    }

                    @Override
                    public void onDeleted() {
                        if (changeListener != null) {
                            changeListener.onChanged();
                        }
                    }
                });
                fragment.show(((FragmentActivity) context).getSupportFragmentManager(), "");
            }
        });

        // The strip is rebuilt on every bind with a fresh adapter; clicks within it are left to
        // ExplorePostBookAdapter.
        setupPostBookRecycler(viewHolder.recyclerView, explore, viewHolder.layout1);

        viewHolder.favourTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Post likes here follow the text card: state and count change only when the
                // server answers, and all rows are rebound.
                if (!postBox.isFavour()) {
                    magicApi.likePost("", MyApplication.getUserProfile().getUserid(),
                            postBox.getPost_id()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<RioResult>() {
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
                    magicApi.unlikePost("", MyApplication.getUserProfile().getUserid(),
                            postBox.getPost_id()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<RioResult>() {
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

        viewHolder.commentTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostBoxesFragment fragment = new PostBoxesFragment();
                fragment.setPostId(postBox.getPost_id());
                fragment.setBottomBanner(true);
                fragment.show(((FragmentActivity) context).getSupportFragmentManager(), "");
            }
        });
    }

    /**
     * Binds a post card like the text post, with a row of up to three images built in code.
     * Besides book-page sources, an organisation-page source shows the organisation name; neither
     * source line gets a tap handler here.
     */
    private void bindPostImageViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PostImageViewHolder viewHolder = (PostImageViewHolder) holder;
        final Explore explore = exploreList.get(position);
        final PostBoxWrap postBox = explore.getPost();
        SimpleDateFormat dateFormat = SimpleUtils.createUtcIsoFormat();
        try {
            Date date = dateFormat.parse(postBox.getCreatetime());
            viewHolder.dateTextView.setText(SimpleUtils.formatRelativeTime(context, date.getTime()));
        } catch (ParseException e) {
            viewHolder.dateTextView.setText("");
            e.printStackTrace();
        }
        if (postBox.getUser() != null) {
            if (postBox.getUser().getAvatar() != null && !postBox.getUser().getAvatar().isEmpty()) {
                Picasso.with(context).load(postBox.getUser().getAvatar())
                        .placeholder(R.drawable.default_avatar_female)
                        .into(viewHolder.headImageView);
            } else {
                viewHolder.headImageView.setImageResource(R.drawable.default_avatar_female);
            }
            viewHolder.userName.setText(postBox.getUser().getUser_name());
            viewHolder.headImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SegmentUtils.trackWithContext(context, "F010发现－点击用户头像", SegmentUtils.withUserId(postBox.getUser().getUser_id()));
                    Intent intent = new Intent(context, PersonalInfoActivity.class);
                    intent.putExtra("user_id", postBox.getUser().getUser_id());
                    intent.putExtra("user_name", postBox.getUser().getUser_name());
                    intent.putExtra("avatar", postBox.getUser().getAvatar());
                    context.startActivity(intent);
                }
            });
        }
        viewHolder.favourTextView.setText(postBox.getFavours() + "");
        if (postBox.isFavour()) {
            viewHolder.favourTextView.setCompoundDrawables(likeActivatedIcon, null, null, null);
        } else {
            viewHolder.favourTextView.setCompoundDrawables(likeIcon, null, null, null);
        }
        viewHolder.commentTextView.setText(postBox.getComment_count() + "");
        if (postBox.getFrom_source() != null) {
            if (postBox.getFrom_source().equals("book-detailed-page")) {
                viewHolder.fromSourceLayout.setVisibility(View.VISIBLE);
                viewHolder.fromSourceTextView.setText("《" + postBox.getFrom_book().getTitle() + "》");
            } else if (postBox.getFrom_source().equals("organisation-page")) {
                viewHolder.fromSourceLayout.setVisibility(View.VISIBLE);
                viewHolder.fromSourceTextView.setText(postBox.getFrom_organisation().getName());
            } else {
                viewHolder.fromSourceLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            viewHolder.fromSourceLayout.setVisibility(View.INVISIBLE);
        }
        if (postBox.getTitle() != null && !postBox.getTitle().isEmpty()) {
            viewHolder.titleTextView.setVisibility(View.VISIBLE);
            viewHolder.titleTextView.setText(postBox.getTitle());
        } else {
            viewHolder.titleTextView.setVisibility(View.GONE);
        }
        if (postBox.getFirstTextPost() != null) {
            viewHolder.contentTextView.setVisibility(View.VISIBLE);
            viewHolder.contentTextView.setText(postBox.getAllText());
        } else {
            viewHolder.contentTextView.setVisibility(View.GONE);
        }

        // The number of image boxes picks the layout: one fills the width, two or more share it,
        // and only the first three are shown.
        List<Post> imagePostBoxes=postBox.getImagePostBoxes();

        // One image spans the full row width at a fixed 180dp height with no margin; views from a
        // previous bind are removed first so a recycled row never keeps extra images.
        if(imagePostBoxes.size()==1){
            viewHolder.imageViewLinearLayout.removeAllViews();
            ImageView imageView=createImageView(ViewGroup.LayoutParams.MATCH_PARENT, SimpleUtils.dpToPx(context,180),false);
            viewHolder.imageViewLinearLayout.addView(imageView);
            if (imagePostBoxes.get(0).getData().getContent() != null && !imagePostBoxes.get(0).getData().getContent().isEmpty()) {
                // A fixed query suffix is appended to every image URL before loading; an empty URL
                // shows the loading colour instead.
                Picasso.with(context).load(imagePostBoxes.get(0).getData().getContent() + "?imageView2/2/w/480/interlace/1")
                        .into(imageView);
            } else {
                imageView.setImageResource(R.color.show_loading);
            }
        }else if(imagePostBoxes.size()==2){
            viewHolder.imageViewLinearLayout.removeAllViews();
            // Two images split the width left after both card margins and one gap: with a 1080 px
            // screen, 30 px card margins and a 20 px gap, (1080 - 60 - 20) / 2 = 500 px each.
            int width=(int)((this.screenWidth-
                    context.getResources().getDimension(R.dimen.explore_card_marginLeft)*2
                    -context.getResources().getDimension(R.dimen.explore_card_post_image_marginLeft))/2f);

            // The first image gets the right margin through createSquareImageView, so the gap sits
            // between the two images.
            ImageView imageView=createSquareImageView(width,width);
            viewHolder.imageViewLinearLayout.addView(imageView);
            if (imagePostBoxes.get(0).getData().getContent() != null && !imagePostBoxes.get(0).getData().getContent().isEmpty()) {
                Picasso.with(context).load(imagePostBoxes.get(0).getData().getContent() + "?imageView2/2/w/480/interlace/1")
                        .into(imageView);
            } else {
                imageView.setImageResource(R.color.show_loading);
            }

            // The last image is created without a margin, so no gap is left after it at the row's
            // end.
            ImageView imageView1=createImageView(width,width,false);
            viewHolder.imageViewLinearLayout.addView(imageView1);
            if (imagePostBoxes.get(1).getData().getContent() != null && !imagePostBoxes.get(1).getData().getContent().isEmpty()) {
                Picasso.with(context).load(imagePostBoxes.get(1).getData().getContent() + "?imageView2/2/w/480/interlace/1")
                        .into(imageView1);
            } else {
                imageView1.setImageResource(R.color.show_loading);
            }


        }else if(imagePostBoxes.size()>=3){
            viewHolder.imageViewLinearLayout.removeAllViews();
            // Three images leave two gaps: with the same numbers, (1080 - 60 - 40) / 3 = 326.67,
            // truncated by the int cast to 326 px each.
            int width=(int)((this.screenWidth-
                    context.getResources().getDimension(R.dimen.explore_card_marginLeft)*2
                    -context.getResources().getDimension(R.dimen.explore_card_post_image_marginLeft)*2)/3f);

            ImageView imageView1=createSquareImageView(width,width);
            viewHolder.imageViewLinearLayout.addView(imageView1);
            if (imagePostBoxes.get(0).getData().getContent() != null && !imagePostBoxes.get(0).getData().getContent().isEmpty()) {
                Picasso.with(context).load(imagePostBoxes.get(0).getData().getContent() + "?imageView2/2/w/480/interlace/1")
                        .into(imageView1);
            } else {
                imageView1.setImageResource(R.color.show_loading);
            }

            ImageView imageView2=createSquareImageView(width,width);
            viewHolder.imageViewLinearLayout.addView(imageView2);
            if (imagePostBoxes.get(1).getData().getContent() != null && !imagePostBoxes.get(1).getData().getContent().isEmpty()) {
                Picasso.with(context).load(imagePostBoxes.get(1).getData().getContent() + "?imageView2/2/w/480/interlace/1")
                        .into(imageView2);
            } else {
                imageView2.setImageResource(R.color.show_loading);
            }

            // Only the last of the three images has no right margin; any images past the third are
            // not shown.
            ImageView imageView3=createImageView(width,width,false);
            viewHolder.imageViewLinearLayout.addView(imageView3);
            if (imagePostBoxes.get(2).getData().getContent() != null && !imagePostBoxes.get(2).getData().getContent().isEmpty()) {
                Picasso.with(context).load(imagePostBoxes.get(2).getData().getContent() + "?imageView2/2/w/480/interlace/1")
                        .into(imageView3);
            } else {
                imageView3.setImageResource(R.color.show_loading);
            }


        }


        viewHolder.layerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostBoxesFragment fragment = new PostBoxesFragment();
                fragment.setPostId(postBox.getPost_id());
                fragment.setSaveListener(new PostBoxesFragment.OnSaveListener() {
                    @Override
                    public void onSaved() {
                        viewHolder.layerLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                exploreList.remove(explore);
                                notifyDataSetChanged();
                            }
                        });
                    }

                    @Override
                    public void onDeleted() {
                        if (changeListener != null) {
                            changeListener.onChanged();
                        }
                    }
                });
                fragment.show(((FragmentActivity) context).getSupportFragmentManager(), "");
            }
        });

        viewHolder.favourTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!postBox.isFavour()) {
                    magicApi.likePost("", MyApplication.getUserProfile().getUserid(),
                            postBox.getPost_id()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<RioResult>() {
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
                    magicApi.unlikePost("", MyApplication.getUserProfile().getUserid(),
                            postBox.getPost_id()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<RioResult>() {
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

        viewHolder.commentTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostBoxesFragment fragment = new PostBoxesFragment();
                fragment.setPostId(postBox.getPost_id());
                fragment.setBottomBanner(true);
                fragment.show(((FragmentActivity) context).getSupportFragmentManager(), "");
            }
        });
    }

    /**
     * Builds a horizontal strip over the post's book boxes with a fresh layout manager and adapter
     * on each bind; unlike the floor strip it has no paging or scroll listener.
     */
    private void setupPostBookRecycler(RecyclerView recyclerView, final Explore explore, View clickableLayout) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        ExplorePostBookAdapter booklistAdapter = new ExplorePostBookAdapter(context,
                explore, explore.getPost().getBookPostBoxes());
        recyclerView.setAdapter(booklistAdapter);
    }

    /**
     * Builds an image view for a LinearLayout row: CENTER_CROP fills the given size by cropping,
     * and the gray background shows until the image arrives; marginRight adds a 7.5dp right
     * margin.
     */
    public ImageView createImageView(int width,int height,boolean marginRight){
        ImageView imageView=new ImageView(context);

        LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(width,height);

        if(marginRight){
            params.setMargins(0,0,SimpleUtils.dpToPx(context,7.5f),0);
        }
        imageView.setLayoutParams(params);

        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundColor(context.getResources().getColor(R.color.gray_color));

        return imageView;
    }

    /**
     * Delegates with marginRight set; the view is square only when the caller passes equal width
     * and height.
     */
    public ImageView createSquareImageView(int width,int height){
        return createImageView(width,height,true);
    }


    /**
     * Fills the single header row from the stored fields: top bar colour, cover, title, author,
     * summary, price, the strip of other users and the read-state button, and wires the info and
     * add-to-booklist taps.
     */
    private void bindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        final HeaderViewHolder header = (HeaderViewHolder) holder;
        // An explicit top bar background wins; when none is set, the colour comes from the loaded
        // cover below.
        if (topBarBackground != null) {
            header.top_bar.setBackgroundDrawable(this.topBarBackground);
        }
        if (book != null) {
            // lighter colored background
            ImageLoader.getInstance().displayImage(book.getCoverUrl(), header.bookCover, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (topBarBackground == null) {
                        int color = SimpleUtils.getPaletteColorLight(loadedImage);
                        header.top_bar.setBackgroundDrawable(new ColorDrawable(color));
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
            if (book.getTitle() != null) {
                header.title.setText(book.getTitle());
            }
            if (book.getAuthor() != null) {
                header.author.setText(book.getAuthor());
            }
            // A null or empty summary hides the preview with GONE.
            if (book.getSummary() != null && !book.getSummary().equals("")) {
                header.preview.setText(book.getSummary());
            } else {
                header.preview.setVisibility(View.GONE);
            }
            // The placeholder text and "00.00" both count as no price and show the unknown-price
            // view; any other text, e.g. "35.00", shows as "¥ 35.00".
            if(priceText.equals("暂无参考价")){
                header.priceTextView.setVisibility(View.GONE);
                header.unKnowPriceTextView.setVisibility(View.VISIBLE);
            }else if(priceText.equals("00.00")){
                header.priceTextView.setVisibility(View.GONE);
                header.unKnowPriceTextView.setVisibility(View.VISIBLE);
            }else {
                header.priceTextView.setText("¥ " + priceText);
                header.priceTextView.setVisibility(View.VISIBLE);
                header.unKnowPriceTextView.setVisibility(View.GONE);
            }

        }
        header.bookInfo_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called without a null check, so setDetailClickListener must be called before the
                // header can be tapped.
                detailClickListener.onDetailClick();
            }
        });
        header.addToBooklist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the tap with the button as the view; setAddToBooklistClickListener must
                // be called first since there is no null check.
                addToBooklistClickListener.onClick(header.addToBooklist);
            }
        });

        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // How many 42dp avatar slots fit in the screen width less 10dp, using integer division: at
        // 1080 px and 3x density, (1080 - 30) / 126 = 8.
        int maxCount = (size.x - SimpleUtils.dpToPx(context, 10))
                / SimpleUtils.dpToPx(context, 42);
        // When more users exist than fit, one slot is given up, and the count badge below is shown
        // because the list size then exceeds maxCount: 10 users with 8 slots leaves 7 avatars.
        if (maxCount < otherUsers.size()) {
            maxCount--;
        }
        // Parsed before the empty check, so an unparsable count fails the header bind even when no
        // users are shown.
        int userCount = Integer.parseInt(userCountText);
        if (otherUsers.size() == 0) {
            header.otherUserLayout.setVisibility(View.GONE);
            header.hintTextView.setVisibility(View.GONE);
            header.userWithSameBookLayout.setVisibility(View.GONE);

        } else {
            header.otherUserLayout.setVisibility(View.VISIBLE);
            header.hintTextView.setVisibility(View.VISIBLE);
            header.userWithSameBookLayout.setVisibility(View.VISIBLE);
            // A new adapter on every header bind, given the user list, the slot limit and the
            // book.
            OtherUserAdapter otherUserAdapter = new OtherUserAdapter(context, otherUsers,maxCount,book);
            header.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            header.recyclerView.setAdapter(otherUserAdapter);
            header.userWithSameBookLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens TheirListActivity with the book as an extra, only when a book is set.
                    if (book != null) {
                        Intent intent = new Intent(context, TheirListActivity.class);
                        intent.putExtra("book", book);
                        context.startActivity(intent);
                    }
                }
            });
            // The badge appears only when the list overflows; it shows the total from
            // userCountText, capped as "99+" above 99, e.g. 150 shows "99+" and 42 shows "42".
            if (otherUsers.size() <= maxCount) {
                header.otherUserCount.setVisibility(View.GONE);
            } else {
                header.otherUserCount.setVisibility(View.VISIBLE);
                if (userCount > 99) {
                    header.otherUserCount.setText("99+");
                } else {
                    header.otherUserCount.setText(userCount + "");
                }
            }
        }
        // Restyles the wish button for the stored read state and rebuilds its click handling.
        setReadState(readStatus, header.wish);
    }


    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty exploreList still yields one row.
        return exploreList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int newPosition = position - 1;
        // Position 0 is always the header; later positions read the entry at position - 1, and a
        // null type gives the placeholder row.
        if (position == 0) {
            return viewTypeHeader;
        } else if (exploreList.get(newPosition).getType() == null) {
            return viewTypeEmpty;
        } else if (exploreList.get(newPosition).getType().equals(Explore.TYPE_SHOW_BOOK)) {
            return viewTypeShowBook;
        } else if (exploreList.get(newPosition).getType().equals(Explore.TYPE_FLOOR)
                || exploreList.get(newPosition).getType().equals(Explore.TYPE_FLOOR_FAVOUR)) {
            return viewTypeShelfPrivate;
        } else if (exploreList.get(newPosition).getType().equals(Explore.TYPE_FLOOR_RECOMMEND)) {
            return viewTypeFloorRecommend;
        } else if (exploreList.get(newPosition).getType().equals(Explore.TYPE_ARTICLE)) {
            return viewTypeArticle;
        } else if (exploreList.get(newPosition).getType().equals(Explore.TYPE_DELETE)) {
            return viewTypeDelete;
        } else if (exploreList.get(newPosition).getType().equals(Explore.TYPE_FAMOUS)) {
            return viewTypeFamous;
        } else if (exploreList.get(newPosition).getType().equals(Explore.TYPE_SHOW_THEME)) {
            return viewTypeShowTheme;
        } else if (exploreList.get(newPosition).getType().equals(Explore.TYPE_SALON_ANNOUNCE)) {
            // Salon entries must carry an announce object: a null or normal design maps to the
            // salon code, the big image design to its own code, any other design to the
            // placeholder.
            ExploreSalonAnnounce announce = exploreList.get(newPosition).getExploreSalonAnnounce();
            if (announce.getDesign() == null ||
                    announce.getDesign().equals(ExploreSalonAnnounce.DESIGN_NORMAL)) {
                return viewTypeSalonAnnounce;
            } else if (announce.getDesign().equals(ExploreSalonAnnounce.DESIGN_BIGIMAGE)) {
                return viewTypeBigImageAnnounce;
            }else {
                return viewTypeEmpty;
            }
        } else if (exploreList.get(newPosition).getType().equals(Explore.TYPE_POST)) {
            // Post entries are split further by their content counts in getViewTypeForPost.
            return getViewTypeForPost(exploreList.get(newPosition).getPost());
        } else {
            return viewTypeEmpty;
        }
    }

    /**
     * Image count is checked first, so a post with 2 images and 1 book uses the image layout; only
     * a post with neither images nor books uses the text layout.
     */
    public int getViewTypeForPost(PostBoxWrap postBox) {
        if (postBox.getImage_count() > 0) {
            return viewTypePostImage;
        } else if (postBox.getBook_count() > 0) {
            return viewTypePostBook;
        } else {
            return viewTypePostText;
        }
    }

    /**
     * Read when the header binds and again when the cover finishes loading, where it suppresses
     * the palette colour.
     */
    public void setTopBarBackground(ColorDrawable topBarBackground) {
        this.topBarBackground = topBarBackground;
    }

    /**
     * Read by the header bind, the wish and read-state requests (for the book id) and the
     * other-users tap.
     */
    public void setBook(Book book) {
        this.book = book;
    }

    public void setOtherUsers(List<User> otherUsers) {
        this.otherUsers = otherUsers;
    }

    public void setStatus(int status) {
        readStatus = status;
    }

    /**
     * Stores the caller's list itself, so removals made by the post dialogs and pages appended to
     * entries show up in the caller's list too; no notify is sent.
     */
    public void setExploreList(ArrayList<Explore> exploreList) {
        this.exploreList = exploreList;
    }

    public void setUserCountText(String userCountText) {
        this.userCountText = userCountText;
    }

    public void setPriceText(String priceText) {
        this.priceText = priceText;
    }

    /**
     * Stores the state, rebuilds the button's click pipeline for it, then restyles the label;
     * state 2 uses the wish background with grey text, and a value outside 0 to 4 changes no style
     * or text.
     */
    public void setReadState(int state, TextView wish) {
        readStatus = state;
        bindStatusClick(wish);
        switch (state) {
            case 0:
                wish.setBackgroundResource(R.drawable.bg_poi_own);
                wish.setTextColor(Color.parseColor("#111111"));
                wish.setText("加入心愿单");
                break;
            case 1:
                wish.setBackgroundResource(R.drawable.bg_poi_own);
                wish.setTextColor(Color.parseColor("#111111"));
                wish.setText("已有·未读");
                break;
            case 2:
                wish.setBackgroundResource(R.drawable.bg_poi_wish);
                wish.setTextColor(Color.parseColor("#999999"));
                wish.setText("已加入心愿单");
                break;
            case 3:
                wish.setBackgroundResource(R.drawable.bg_poi_own);
                wish.setTextColor(Color.parseColor("#111111"));
                wish.setText("已有·在读");
                break;
            case 4:
                wish.setBackgroundResource(R.drawable.bg_poi_own);
                wish.setTextColor(Color.parseColor("#111111"));
                wish.setText("已有·已读");
                break;
        }
    }

    /**
     * Chooses the click pipeline by readStatus when called: 0 and 2 toggle the wish list, any
     * other value opens the read-state picker. setReadState calls this on every change, so the
     * pipeline always matches the state just set.
     */
    private void bindStatusClick(final TextView status) {
        if (readStatus == 0 || readStatus == 2) {
            // Clicks are subscribed on the main thread, where the view's click listener must be
            // attached.
            RxView.clicks(status)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .switchMap(new Func1<Void, Observable<WishStatus>>() {
                        @Override
                        public Observable<WishStatus> call(Void aVoid) {
                            RetroHelper.Wish wish = RetroHelper.createWish();
                            Observable<WishStatus> observable;
                            // The label flips to 0 before the request, which also rebuilds this
                            // pipeline for the new state; book must be non-null since its id is
                            // read here.
                            if (readStatus == 2) { // remove wish
                                setReadState(0, status);
                                status.setEnabled(false);
                                SegmentUtils.trackEvent("T019书籍详情－取消加入心愿单", null);
                                observable = wish.delWish(book.getBookId());
                            } else { // add wish
                                // Adding flips the label to 2 first, then posts the book id in a
                                // Params object.
                                setReadState(2, status);
                                status.setEnabled(false);
                                Params params = new Params();
                                params.setBook_id(book.getBookId());
                                SegmentUtils.trackEvent("T018书籍详情－加入心愿单", SegmentUtils.withBookId(book.getBookId()));
                                observable = wish.postWish(params);
                            }
                            return observable;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<WishStatus>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Either outcome re-enables the button; the label change made before
                            // the request stays as it is.
                            status.setEnabled(true);
                            System.out.println(e.getMessage());
                        }

                        @Override
                        public void onNext(WishStatus wishStatus) {
                            status.setEnabled(true);
                        }
                    });
        } else {
            RxView.clicks(status)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .switchMap(new Func1<Void, Observable<String>>() {
                        @Override
                        public Observable<String> call(Void aVoid) {
                            // Each click opens the picker and waits for its answer; switchMap
                            // drops a picker still waiting from an earlier click.
                            return createReadStateObservable(status);
                        }
                    })
                    .filter(new Func1<String, Boolean>() {
                        @Override
                        public Boolean call(String state) {
                            // An option outside 0 to 2 emits an empty string, which is dropped
                            // here so no request is sent for it.
                            return !TextUtils.isEmpty(state);
                        }
                    })
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .flatMap(new Func1<String, Observable<RioResult<ReadState>>>() {
                        @Override
                        public Observable<RioResult<ReadState>> call(String state) {
                            // The button stays disabled until the request succeeds or fails.
                            status.setEnabled(false);
                            ReadState readState = new ReadState();
                            readState.setRead_status(state);
                            // Sends the chosen value (unread, reading or read) for the book's id.
                            return ApiService.createAdapter().modifyReadState(readState, book.getBookId())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnError(new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                            onSaveError(throwable);
                                        }

                                        public void onSaveError(Throwable throwable) {
                                            Tools.showToast(context, "访问网络出错");
                                            status.setEnabled(true);
                                        }
                                    })
                                    .onErrorResumeNext(Observable.empty());
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<RioResult<ReadState>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            status.setEnabled(true);
                            Log.d(tag, "onError: " + e.getMessage());
                        }

                        @Override
                        public void onNext(RioResult<ReadState> readState) {
                            status.setEnabled(true);
                            // Each successful change sets the needUpdate flag in the readingStatus
                            // preferences.
                            saveNeedUpdate(true);
                        }
                    });
        }
    }

    /**
     * Wraps one picker interaction as an observable: it preselects the current state, emits the
     * chosen value each time an option is picked, and never completes.
     */
    private Observable<String> createReadStateObservable(final TextView status) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                // Maps readStatus to the picker's option index: 1 to 0, 3 to 1, 4 to 2; any other
                // value leaves -1.
                int state = -1;
                switch (readStatus) {
                    case 1:
                        state = 0;
                        break;
                    case 3:
                        state = 1;
                        break;
                    case 4:
                        state = 2;
                        break;
                }
                // The picker is reached through getInstance(), and each click replaces its option
                // listener, so only the latest subscriber receives choices.
                PopUpReadStateFragment.getInstance().setState(state);
                PopUpReadStateFragment.getInstance().setOptionClickListener(new PopUpReadStateFragment.OptionClick() {
                    @Override
                    public void onOptionSelected(int state) {
                        // The chosen option sets both the text sent to the server and the new
                        // label: option 1 sends "reading" and sets readStatus to 3.
                        String str = "";
                        switch (state) {
                            case 0:
                                str = "unread";
                                setReadState(1, status);
                                break;
                            case 1:
                                str = "reading";
                                setReadState(3, status);
                                break;
                            case 2:
                                str = "read";
                                setReadState(4, status);
                                break;
                        }
                        subscriber.onNext(str);
                    }
                });
                SegmentUtils.trackEvent("T022书籍详情－点击阅读状态", null);
                // The read-status listener is called with the button after the picker is prepared;
                // it is called without a null check, so setReadStatusClickListener must be called
                // first.
                readStatusClickListener.onClick(status);
            }
        });
    }


    /**
     * Writes needUpdate into the private readingStatus preferences; commit writes synchronously on
     * the calling thread.
     */
    private void saveNeedUpdate(boolean need) {
        SharedPreferences pref = context.getSharedPreferences("readingStatus", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("needUpdate", need);
        editor.commit();
    }

    /**
     * Holder for post cards with books; ButterKnife fills the annotated fields from the inflated
     * item_explore_post_book layout by id.
     */
    class PostBookViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.headImageView)
        RoundedImageView headImageView;
        @InjectView(R.id.nameTextView)
        TextView userName;
        @InjectView(R.id.titleTextView)
        TextView titleTextView;
        @InjectView(R.id.contentTextView)
        TextView contentTextView;
        @InjectView(R.id.dateTextView)
        TextView dateTextView;
        @InjectView(R.id.favourTextView)
        TextView favourTextView;
        @InjectView(R.id.commentTextView)
        TextView commentTextView;
        @InjectView(R.id.layer_layout)
        View layerLayout;
        @InjectView(R.id.fromSourceLayout)
        View fromSourceLayout;
        @InjectView(R.id.fromSourceTextView)
        TextView fromSourceTextView;
        @InjectView(R.id.layout1)
        View layout1;
        @InjectView(R.id.recyclerView)
        RecyclerView recyclerView;

        public PostBookViewHolder(View view) {
            super(view);
            // Injection fails if any required id is missing from the inflated layout, so these ids
            // must match the layout.
            ButterKnife.inject(this, view);
        }

    }

    /**
     * Optional; when set, it is told after a post is deleted from the post dialog.
     */
    public void setOnChangeListener(OnChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Required before any article row can be tapped, since article taps call it without a null
     * check.
     */
    public void setArticalClickListener(ArticalClik articalClickListener) {
        this.articalClickListener = articalClickListener;
    }

    /**
     * Holder for image posts; imageViewLinearLayout is refilled with image views on every bind.
     */
    class PostImageViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.headImageView)
        RoundedImageView headImageView;
        @InjectView(R.id.nameTextView)
        TextView userName;
        @InjectView(R.id.titleTextView)
        TextView titleTextView;
        @InjectView(R.id.contentTextView)
        TextView contentTextView;
        @InjectView(R.id.dateTextView)
        TextView dateTextView;
        @InjectView(R.id.favourTextView)
        TextView favourTextView;
        @InjectView(R.id.commentTextView)
        TextView commentTextView;
        @InjectView(R.id.layer_layout)
        View layerLayout;
        @InjectView(R.id.fromSourceLayout)
        View fromSourceLayout;
        @InjectView(R.id.fromSourceTextView)
        TextView fromSourceTextView;
        @InjectView(R.id.imageViewLinearLayout)
        LinearLayout imageViewLinearLayout;

        public PostImageViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Holder for text-only posts; the same fields as the image holder minus the image row.
     */
    class PostTextViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.headImageView)
        RoundedImageView headImageView;
        @InjectView(R.id.nameTextView)
        TextView userName;
        @InjectView(R.id.titleTextView)
        TextView titleTextView;
        @InjectView(R.id.contentTextView)
        TextView contentTextView;
        @InjectView(R.id.dateTextView)
        TextView dateTextView;
        @InjectView(R.id.favourTextView)
        TextView favourTextView;
        @InjectView(R.id.commentTextView)
        TextView commentTextView;
        @InjectView(R.id.layer_layout)
        View layerLayout;
        @InjectView(R.id.fromSourceLayout)
        View fromSourceLayout;
        @InjectView(R.id.fromSourceTextView)
        TextView fromSourceTextView;

        public PostTextViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Holder for the single header row, with the book info, price views, wish button and the strip
     * of other users.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.top_bar)
        RelativeLayout top_bar;
        @InjectView(R.id.bookCover)
        ImageView bookCover;
        @InjectView(R.id.title)
        TextView title;
        @InjectView(R.id.author)
        TextView author;
        @InjectView(R.id.preview)
        TextView preview;
        @InjectView(R.id.wish)
        TextView wish;
        @InjectView(R.id.addToBooklist)
        TextView addToBooklist;
        @InjectView(R.id.priceTextView)
        TextView priceTextView;

        @InjectView(R.id.userWithSameBookLayout)
        LinearLayout userWithSameBookLayout;

        @InjectView(R.id.otherUserLayout)
        LinearLayout otherUserLayout;

        @InjectView(R.id.unKnowPriceTextView)
        TextView unKnowPriceTextView;

        @InjectView(R.id.otherUserCount)
        TextView otherUserCount;

        @InjectView(R.id.hintTextView)
        TextView hintTextView;

        @InjectView(R.id.bookInfo_lay)
        RelativeLayout bookInfo_lay;

        @InjectView(R.id.recyclerView)
        RecyclerView recyclerView;

        public HeaderViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }


    /**
     * Holder for floor book-list cards, holding the favour views that the bind resets and the
     * strip with paging.
     */
    class ViewHolderShelfPrivate extends RecyclerView.ViewHolder {
        @InjectView(R.id.headImageView)
        ImageView headImageView;
        @InjectView(R.id.nameTextView)
        TextView nameTextView;
        @InjectView(R.id.titleTextView)
        TextView titleTextView;
        @InjectView(R.id.contentTextView)
        TextView contentTextView;
        @InjectView(R.id.dateTextView)
        TextView dateTextView;
        @InjectView(R.id.favourTextView)
        TextView favourTextView;
        @InjectView(R.id.commentTextView)
        TextView commentTextView;
        @InjectView(R.id.layer_layout)
        View titleView;
        @InjectView(R.id.countRecommendTextView)
        TextView countRecommendTextView;
        @InjectView(R.id.favourUsername)
        TextView favourUsername;
        @InjectView(R.id.favourLayout)
        View favourLayout;
        @InjectView(R.id.favoured)
        TextView favoured;
        @InjectView(R.id.recyclerView)
        RecyclerView recyclerView;
        @InjectView(R.id.layout1)
        View layout1;

        public ViewHolderShelfPrivate(View v) {
            super(v);
            ButterKnife.inject(this, v);
        }

    }

    /**
     * Holder for show-book cards; layout1's height is set from the screen width on each bind.
     */
    class ViewHolderShowBook extends RecyclerView.ViewHolder{
        @InjectView(R.id.headImageView)
        RoundedImageView headImageView;
        @InjectView(R.id.nameTextView)
        TextView nameTextView;
        @InjectView(R.id.disc_book)
        TextView disc_book;
        @InjectView(R.id.desc)
        TextView desc;
        @InjectView(R.id.dateTextView)
        TextView dateTextView;

        @InjectView(R.id.layer_layout)
        LinearLayout layerLayout;

        @InjectView(R.id.commentTextView)
        TextView commentTextView;

        @InjectView(R.id.favourLayout)
        RelativeLayout favourLayout;

        @InjectView(R.id.book_lay)
        RelativeLayout bookLay;

        @InjectView(R.id.title_lay)
        RelativeLayout titleLay;

        @InjectView(R.id.favour_ly)
        LinearLayout favour_ly;

        @InjectView(R.id.img)
        ImageView img;

        @InjectView(R.id.dot_frame)
        RelativeLayout dot_frame;

        @InjectView(R.id.layout1)
        RelativeLayout layout1;

        @InjectView(R.id.favourUsernameTextView)
        TextView favourUsernameTextView;
        @InjectView(R.id.favourCount)
        TextView favourCount;
        @InjectView(R.id.favourImageView)
        ImageView favourImageView;
        public ViewHolderShowBook(View v) {
            super(v);
            ButterKnife.inject(this, v);
        }
    }

    /**
     * Holder for article cards; the date view field is named dataTextView.
     */
    class ViewHolderArticle extends RecyclerView.ViewHolder {
        @InjectView(R.id.headImageView)
        RoundedImageView headImageView;
        @InjectView(R.id.nameTextView)
        TextView userName;
        @InjectView(R.id.dateTextView)
        TextView dataTextView;
        @InjectView(R.id.cover)
        ImageView cover;
        @InjectView(R.id.title)
        TextView title;
        @InjectView(R.id.content)
        TextView content;
        @InjectView(R.id.favourArticle)
        TextView favourArticle;
        @InjectView(R.id.commentTextView)
        TextView commentTextView;
        @InjectView(R.id.book_count)
        TextView bookCount;

        @InjectView(R.id.layer_layout)
        LinearLayout layerLayout;

        public ViewHolderArticle(View v) {
            super(v);
            ButterKnife.inject(this, v);
        }
    }

    /**
     * Holder for the placeholder row used by every type without its own layout.
     */
    class ViewHolderEmpty extends RecyclerView.ViewHolder {
        @InjectView(R.id.emptyTextView)
        TextView emptyTextView;

        public ViewHolderEmpty(View v) {
            super(v);
            ButterKnife.inject(this, v);
        }
    }

    /**
     * Notified after a post is deleted through the post dialog.
     */
    public interface OnChangeListener {
        public void onChanged();
    }

    /**
     * Notified when the header's book info area is tapped.
     */
    public interface OnDetailClickListener {
        public void onDetailClick();
    }

    /**
     * Notified when a show-book card's theme line is tapped, with that card's entry.
     */
    public interface ShowThemeClik {
        public void onThemeClick(Explore explore);
    }

    /**
     * onArticleClick receives a tapped article card's entry and onCommentClick a tapped comment
     * count's entry.
     */
    public interface ArticalClik {
        public void onArticleClick(Explore explore);

        public void onCommentClick(Explore explore);
    }

}
