/*
 * Drives the article detail list. Position 0 is a header that shows the article page in a web
 * view, plus publisher info, a follow button, a share banner, recommended books and the avatars of
 * users who liked the article; every later position is one comment. The host pushes data in
 * through setArticle, setComments, setFavourUsers and setShareBanner, and it gets UI events back
 * through the ArticleItemClick listener. Two nested adapters draw the horizontal book and avatar
 * strips straight from this adapter's lists, so replacing those lists changes what they show on
 * the next notify. A timer started on each page load reports a timeout if the page is not fully
 * loaded twenty seconds later.
 */
package com.midevo.bookshelf.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.POIActivity;
import com.midevo.bookshelf.activity.PersonalInfoActivity;
import com.midevo.bookshelf.activity.TheirListActivity;
import com.midevo.bookshelf.model.Article;
import com.midevo.bookshelf.model.DisComment;
import com.midevo.bookshelf.model.DouBanBook;
import com.midevo.bookshelf.model.FollowRelationship;
import com.midevo.bookshelf.model.ShareBanner;
import com.midevo.bookshelf.model.User;
import com.midevo.bookshelf.model.wrapper.BaseWrap;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.utils.DataAssembleHelper;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.SimpleUtils;
import com.midevo.bookshelf.utils.Tools;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final String tag = "ArticleAdapter";
    /**
     * Header and comment view types; getItemViewType maps only position 0 to the header.
     */
    private final int viewTypeHeader = 0;
    private final int viewTypeItem = 1;
    private LayoutInflater inflater;
    private Context context;
    private ArticleItemClick itemClickListener;
    /**
     * Screen size in pixels, read once in the constructor; its width limits how many liker avatars
     * fit in one row.
     */
    private Point screenSize;
    private LinearLayoutManager bookLayoutManager;
    private BookAdapter bookAdapter;
    private List<User> favourUserList = new ArrayList<>();
    private FavourAdapter favourAdapter;
    private LinearLayoutManager favourLayoutManager;
    /**
     * Header-inclusive layout position of the last tapped comment row, so the matching comment
     * index is one less; removeClickedComment depends on it.
     */
    private int clickedPosition = 0;
    /**
     * Set by refreshFavours. Once it is true, header binds stop calling loadUrl, and headers built
     * afterwards skip installing the page client, so a favour refresh does not reload the article.
     */
    private boolean favourRefreshed = false;
    private Article article = null;
    private List<DouBanBook> books = new ArrayList<>();
    private boolean showFavour;
    private List<DisComment> comments = new ArrayList<>();
    private ShareBanner shareBanner;
    private int page = 0;

    /**
     * Reads the default display size only here, so screenSize keeps the size from construction
     * time.
     */
    public ArticleAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        screenSize = new Point();
        display.getSize(screenSize);
    }

    public Article getArticle() {
        return article;
    }

    /**
     * Reads the book list from the article, so the article must not be null; the header and the
     * book strip read books directly.
     */
    public void setArticle(Article article) {
        this.article = article;
        books = article.getBooks();
    }

    /**
     * The list is kept by reference, so removeClickedComment removes from the caller's list as
     * well.
     */
    public void setComments(List<DisComment> comments) {
        this.comments = comments;
    }

    /**
     * Besides storing the listener, this creates both horizontal layout managers and both nested
     * adapters. setupBookList uses bookLayoutManager and bookAdapter as they are, so this has to
     * run before a header with books is bound. Calling it again replaces them with fresh
     * instances.
     */
    public void setItemClickListener(ArticleItemClick listener) {
        this.itemClickListener = listener;
        bookLayoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false);
        favourLayoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false);
        bookAdapter = new BookAdapter();
        favourAdapter = new FavourAdapter();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return viewTypeHeader;
        } else {
            return viewTypeItem;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == viewTypeHeader) {
            return new ViewHolderHeader(inflater.inflate(R.layout.header_artical, parent, false));
        } else {
            return new ViewHolderItem(inflater.inflate(R.layout.item_bookshelf_comment, parent, false));
        }
    }

    /**
     * The header binds with no index; a comment at list position p binds comments entry p - 1,
     * which matches the extra slot in getItemCount.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolderHeader) {
            bindHeader(holder);
        } else {
            bindComment(holder, position - 1);
        }
    }

    /**
     * Here position is already the comment index. The avatar uses the sender's URL or, when that
     * is missing or empty, a default drawable.
     */
    private void bindComment(RecyclerView.ViewHolder holder, int position) {
        ViewHolderItem viewHolderItem = (ViewHolderItem) holder;
        final DisComment comment = comments.get(position);
        if (comment.getSender() != null) {
            if (comment.getSender().getAvatar() != null && !comment.getSender().getAvatar().isEmpty()) {
                ImageLoader.getInstance().displayImage(comment.getSender().getAvatar(), viewHolderItem.headImageView);
            } else {
                viewHolderItem.headImageView.setImageResource(R.drawable.default_avatar_female);
            }
        }
        viewHolderItem.headImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sender is read at tap time, and the tap is ignored when there is none.
                if (comment.getSender() == null) return;
                Intent intent = new Intent(context, PersonalInfoActivity.class);
                DataAssembleHelper.putUserExtras(intent, comment.getSender().getUser_id(),
                        comment.getSender().getUser_name(), comment.getSender().getAvatar());

                context.startActivity(intent);
            }
        });
        // 名字
        if (comment.getSender() != null && !TextUtils.isEmpty(comment.getSender().getUser_name())) {
            viewHolderItem.nameTextView.setText(comment.getSender().getUser_name());
        } else {
            viewHolderItem.nameTextView.setText("");
        }

        // 评论
        if (comment.getReceiver() != null && comment.getReceiver().getUsername() != null && !comment.getReceiver().getUsername().equals("")) {
            // When the receiver has a non-empty username, the text becomes prefix + username + ":
            // " + content with the username coloured. For example, an empty prefix, receiver "Ann"
            // and content "Hi" give "Ann: Hi", with the span over characters 0 to 3.
            ForegroundColorSpan blueStyle = new ForegroundColorSpan(Color.argb(255, 119, 182, 222));
            String preStr = "";
            // The reply prefix is used only when the receiver has a user id; a receiver with a
            // name but no id gets no prefix.
            if (comment.getReceiver().getUser_id() == null || comment.getReceiver().getUser_id().equals("")) {
                preStr = "";

            } else {
                preStr = context.getString(R.string.reply);

            }
            SpannableStringBuilder spannableString = new SpannableStringBuilder(preStr + comment.getReceiver().getUsername() + ": " + comment.getComment().getContent());
            // Start and end are shifted by the prefix length so that only the username is
            // coloured, whatever the prefix string holds.
            spannableString.setSpan(blueStyle, preStr.length(), preStr.length() + comment.getReceiver().getUsername().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolderItem.contentTextView.setText(spannableString);
        } else {
            viewHolderItem.contentTextView.setText(comment.getComment().getContent());
        }

        // 时间
        viewHolderItem.dateTextView.setText(SimpleUtils.formatRelativeTimeFromString(context, comment.getCreatetime()));
    }

    /**
     * Fills the single header row. Article fields are set only when an article is present, but the
     * book and liker sections are evaluated on every bind.
     */
    private void bindHeader(RecyclerView.ViewHolder holder) {
        ViewHolderHeader viewHolderHeader = (ViewHolderHeader) holder;
        if (article != null) {
            // The page is loaded only while favourRefreshed is false, so a rebind after
            // refreshFavours keeps the page already shown.
            if (!this.favourRefreshed) {
                // 正文
                viewHolderHeader.webView.loadUrl(article.getWeb_url());
            }
            // 头像
            if (article.getPublisher().getAvatar() != null && !article.getPublisher().getAvatar().isEmpty()) {
                Picasso.with(context).load(article.getPublisher().getAvatar()).placeholder(R.drawable.default_avatar_female).into(viewHolderHeader.userPic);
            } else {
                viewHolderHeader.userPic.setImageResource(R.drawable.default_avatar_female);
            }
            // 名字
            viewHolderHeader.userName.setText(article.getPublisher().getUser_name());
            // 赞数量
            viewHolderHeader.favoutcount.setText("赞" + article.getFavour());
            // 关注
            if (article.getPublisher().isFollow()) {
                // Three icon states: not following shows profile_follow; following shows
                // profile_followed, or profile_each when isFollowed is also true.
                if (article.getPublisher().isFollowed()) {
                    viewHolderHeader.addFriendView.setImageResource(R.drawable.profile_each);
                } else {
                    viewHolderHeader.addFriendView.setImageResource(R.drawable.profile_followed);
                }
            } else {
                viewHolderHeader.addFriendView.setImageResource(R.drawable.profile_follow);
            }
            // 作者介绍
            viewHolderHeader.authorIntro.setText(article.getAuthor_intro());
            // The share section and its gap are shown only for a non-null banner whose isShow is
            // true; its image loads only when the URI is non-empty.
            if (shareBanner != null && shareBanner.isShow()) {
                viewHolderHeader.shareLayout.setVisibility(View.VISIBLE);
                if (shareBanner.getImageUri() != null && !shareBanner.getImageUri().isEmpty())
                    Picasso.with(context).load(shareBanner.getImageUri()).into(viewHolderHeader.shareImageView);
                viewHolderHeader.shareGap.setVisibility(View.VISIBLE);
                viewHolderHeader.shareLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onShareClicked();
                        }
                    }
                });
            } else {
                viewHolderHeader.shareLayout.setVisibility(View.GONE);
                viewHolderHeader.shareGap.setVisibility(View.GONE);
            }
        }
        // 推荐书单
        if (books == null || books.size() == 0) {
            // With no books, the strip and its label are hidden; otherwise the shared book adapter
            // is attached and refreshed.
            viewHolderHeader.bookLay.setVisibility(View.GONE);
            viewHolderHeader.label.setVisibility(View.GONE);
        } else {
            viewHolderHeader.bookLay.setVisibility(View.VISIBLE);
            viewHolderHeader.label.setVisibility(View.VISIBLE);
            setupBookList(viewHolderHeader.books);
        }

        //点赞头像列表
        if (favourUserList.size() == 0 || favourUserList == null) {
            viewHolderHeader.favourLayout.setVisibility(View.GONE);
            viewHolderHeader.userLineBottom.setVisibility(View.INVISIBLE);
        } else {
            viewHolderHeader.favourLayout.setVisibility(View.VISIBLE);
            viewHolderHeader.userLineBottom.setVisibility(View.VISIBLE);
            // Unspecified measure specs let the count text and the detail icon report their
            // natural widths even before layout has run.
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            viewHolderHeader.favoutcount.measure(w, h);
            viewHolderHeader.favourUsersDetail.measure(w, h);
            // Avatars that fit = (screen width - count width - icon width) /
            // SimpleUtils.dpToPx(context, 38), using integer division. For example, with 1080 -
            // 150 - 60 = 870 and 114 per avatar, the result is 7.
            int maxAvatarSize = (screenSize.x
                    - viewHolderHeader.favoutcount.getMeasuredWidth()
                    - viewHolderHeader.favourUsersDetail.getMeasuredWidth())
                    / SimpleUtils.dpToPx(context, 38.0F);
            setupFavourList(viewHolderHeader.favourUsers, maxAvatarSize);
        }
        // Set on every bind, even when the liker section is hidden; article is read at tap time.
        viewHolderHeader.favourLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TheirListActivity.class);
                intent.putExtra("articleId", article.getArticle_id());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Reuses the single layout manager and adapter created in setItemClickListener, and makes the
     * strip redraw from books.
     */
    private void setupBookList(RecyclerView bookList) {
        bookList.setLayoutManager(bookLayoutManager);
        bookList.setAdapter(bookAdapter);
        bookAdapter.notifyDataSetChanged();
    }

    /**
     * Recreates the liker adapter if it is missing, then sets the avatar cap before notifying, so
     * the redraw already uses the cap.
     */
    private void setupFavourList(RecyclerView favourlist, int maxAvatarSize) {
        if (favourAdapter == null) favourAdapter = new FavourAdapter();
        favourlist.setLayoutManager(favourLayoutManager);
        favourlist.setAdapter(favourAdapter);
        favourAdapter.setDisplayLimit(maxAvatarSize);
        favourAdapter.notifyDataSetChanged();
    }

    /**
     * One extra slot for the header, so an empty comment list still shows the header.
     */
    @Override
    public int getItemCount() {
        return comments.size() + 1;
    }


    /**
     * Horizontal strip of recommended book covers. It reads the outer books list by position, so
     * it must be notified after that list changes.
     */
    public class BookAdapter extends RecyclerView.Adapter<BookAdapter.ViewHolder> {
        private int offset = 0;
        private LayoutInflater inflater;

        public BookAdapter() {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            bindBook(holder, position);

        }

        @Override
        public BookAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            return new BookAdapter.ViewHolder(inflater.inflate(R.layout.item_article_book, parent, false));
        }

        /**
         * Shows the large cover when the book has images with a large URL; otherwise it shows a
         * default cover drawable.
         */
        public void bindBook(final ViewHolder holder, int position) {

            if (books.get(position).getImages() != null && books.get(position).getImages().getLarge() != null) {
                ImageLoader.getInstance().displayImage(books.get(position).getImages().getLarge(), holder.book);

            } else {
                holder.book.setImageResource(R.drawable.icon_defaultebookcover);
            }
        }

        @Override
        public int getItemCount() {
            return books.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            @InjectView(value = R.id.book)
            ImageView book;
            @InjectView(value = R.id.card)
            CardView card;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.inject(this, itemView);
                // At tap time the book is looked up by layout position, converted to the book-list
                // form and sent to the POI screen along with the tapped cover view, after a
                // ClickIntoPOI analytics event is logged.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ImageView book = ButterKnife.findById(view, R.id.book);
                        Intent POIIntent = new Intent(context, POIActivity.class);
                        DataAssembleHelper.fillIntentFromBookListBook(POIIntent, book, Tools.doubanToBookListBook(books.get(getLayoutPosition())));
                        MobclickAgent.onEvent(context, "ClickIntoPOI");
                        context.startActivity(POIIntent);
                    }
                });
            }
        }
    }

    /**
     * Horizontal strip of avatars of users who liked the article, read from favourUserList.
     */
    public class FavourAdapter extends RecyclerView.Adapter<FavourAdapter.ViewHolder> {
        private int offset = 0;
        /**
         * Upper bound on shown avatars. It starts at 0, so the strip shows nothing until
         * setDisplayLimit runs.
         */
        private int displayLimit = 0;
        private LayoutInflater inflater;

        public FavourAdapter() {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            bindUser(holder, position);

        }

        @Override
        public FavourAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        public void setDisplayLimit(int displayLimit) {
            this.displayLimit = displayLimit;
        }

        public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(inflater.inflate(R.layout.item_showoff_favoruser, parent, false));
        }

        /**
         * Uses the default avatar when the URL is null or empty; otherwise it loads the URL with
         * Picasso.
         */
        public void bindUser(final ViewHolder holder, int position) {
            User user = favourUserList.get(position);
            if (user.getAvatar() == null || user.getAvatar().equals("")) {
                holder.avatar.setImageResource(R.drawable.default_avatar_female);
            } else {
                Picasso.with(context).load(user.getAvatar()).into(holder.avatar);
            }
        }

        @Override
        public int getItemCount() {
            // The smaller of list size and display limit: 12 users with a limit of 7 give 7, and 3
            // users give 3.
            return favourUserList.size() <= displayLimit
                    ? favourUserList.size() : displayLimit;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            @InjectView(value = R.id.avatar)
            RoundedImageView avatar;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.inject(this, itemView);
                // Any avatar tap opens the full liker list for the current article, not the tapped
                // user's profile.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, TheirListActivity.class);
                        intent.putExtra("articleId", article.getArticle_id());
                        context.startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Header holder. Its constructor sets up the web view, page client, timeout and the avatar and
     * follow buttons once per holder; bindHeader then refreshes the content on each bind.
     */
    public class ViewHolderHeader extends RecyclerView.ViewHolder {
        @InjectView(value = R.id.web_view)
        WebView webView;
        @InjectView(value = R.id.books)
        RecyclerView books;
        @InjectView(value = R.id.book_lay)
        RelativeLayout bookLay;
        @InjectView(value = R.id.book_label)
        TextView label;
        @InjectView(value = R.id.user_pic)
        RoundedImageView userPic;
        @InjectView(value = R.id.user_name)
        TextView userName;
        @InjectView(value = R.id.addFriendView)
        ImageView addFriendView;
        @InjectView(value = R.id.favoutcount)
        TextView favoutcount;
        @InjectView(value = R.id.favourUsers)
        RecyclerView favourUsers;
        @InjectView(value = R.id.favourLayout)
        LinearLayout favourLayout;
        @InjectView(value = R.id.favourUsersDetail)
        ImageView favourUsersDetail;
        @InjectView(value = R.id.authorIntro)
        TextView authorIntro;
        @InjectView(value = R.id.userLineTop)
        View userLineTop;
        @InjectView(value = R.id.userLineBottom)
        View userLineBottom;
        @InjectView(value = R.id.shareLayout)
        View shareLayout;
        @InjectView(value = R.id.shareGap)
        View shareGap;
        @InjectView(value = R.id.shareImageView)
        ImageView shareImageView;
        @InjectView(value = R.id.shareDescTextView)
        TextView shareDescTextView;
        @InjectView(value = R.id.layout)
        LinearLayout layout;
        @InjectView(value = R.id.emptyLay)
        LinearLayout emptyLay;


        // 超时界面
        private Timer pageTimer;

        // 时限（单位：毫秒）
        private long timeoutMillis = 20000;

        /**
         * Runs on the thread that created the holder, so the timer thread posts here instead of
         * touching views itself. Message 1 means the timer fired. If the page is still below 100
         * progress, loading stops, the listener gets onTimeout and then onLoadFailed, and the
         * empty view replaces the web view. A page that finished in time is left alone, because
         * onPageFinished does not cancel the timer.
         */
        private Handler timeoutHandler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        Log.d(tag, "ArticleAdapter: "+webView.getProgress());
                        if (webView.getProgress() < 100) {
                            webView.stopLoading();
                            itemClickListener.onTimeout();
                            itemClickListener.onLoadFailed();
                            layout.setVisibility(View.VISIBLE);
                            webView.setVisibility(View.GONE);
                            emptyLay.setVisibility(View.VISIBLE);
                            emptyLay.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ArticleAdapter.this.notifyDataSetChanged();
                                    // Tapping the empty view rebinds the list. Since bindHeader
                                    // skips loadUrl once favourRefreshed is set, the URL is
                                    // reloaded here in that case.
                                    if (favourRefreshed) webView.loadUrl(article.getWeb_url());
                                    emptyLay.setVisibility(View.GONE);
                                }
                            });
                        }
                    default:
                        break;
                }
            }
        };

        public ViewHolderHeader(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            // One follow module and one non-cancelable progress dialog are shared by every follow
            // and unfollow tap on this header.
            final RetroHelper.AddFriendModule addFriendModule = RetroHelper.createAddFriend();
            final ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            webView.getSettings().setJavaScriptEnabled(true);// 启用javascript
            webView.getSettings().setBlockNetworkImage(false);
            // The page client, timeout and mixed-content mode are set up only for headers built
            // before refreshFavours ran.
            if (!favourRefreshed) {
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // 文章分享页留在WebView内加载
                        if (url != null && url.startsWith("https://api.paperleaf.example/paperleaf/bs/user/share/article")) {
                            // Returning false keeps article-share pages inside the web view. The
                            // other branches handle the URL themselves and return true, so the web
                            // view does not navigate to it.
                            return false;
                        }
                        if (url.startsWith("rio://")) {
                            itemClickListener.onAppLinkClicked();
                            view.getContext().startActivity(
                                    new Intent("rio.intent", Uri.parse(url)));
                            return true;
                        } else if (url.startsWith("http://cdn.paperleaf.example")) {
                            // Links starting with the CDN prefix open in the image viewer as a
                            // one-item list starting at index 0; any other link goes to an
                            // external ACTION_VIEW intent.
                            List<String> urls = new ArrayList<>();
                            urls.add(url);
                            Tools.openImageViewer(context, urls, 0);
                            return true;
                        } else {
                            Uri uri = Uri.parse(url);
                            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                            return true;
                        }
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        // The web view stays hidden from page start until onPageFinished shows it
                        // again.
                        webView.setVisibility(View.INVISIBLE);
                        // Keeps one timer per holder: a new page start cancels the previous timer,
                        // so an earlier load cannot report a timeout for this one.
                        if (pageTimer != null) pageTimer.cancel();
                        final Timer timer = new Timer();
                        pageTimer = timer;
                        TimerTask task = new TimerTask() {
                            @Override
                            public void run() {
                                Message message = new Message();
                                message.what = 1;
                                timeoutHandler.sendMessage(message);
                                // The timer cancels itself after posting, since each Timer here
                                // runs a single task.
                                timer.cancel();
                                timer.purge();
                            }
                        };
                        // Fires timeoutMillis (20000 ms) after the page started loading.
                        pageTimer.schedule(task, timeoutMillis);
                    }

                    // When loading ends, the listener is told, the empty view is hidden, and the
                    // web view and its container are shown.
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        webView.getSettings().setBlockNetworkImage(false);
                        if (itemClickListener != null) {
                            itemClickListener.onPageLoaded();
                        }
                        emptyLay.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);
                        layout.setVisibility(View.VISIBLE);
                    }
                });
                // Mixed content mode exists only from Lollipop on, hence the version check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                }
            }
            // Opens the publisher's profile; the tap does nothing until an article is set.
            userPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (article != null) {
                        Intent intent = new Intent(context, PersonalInfoActivity.class);
                        DataAssembleHelper.putUserExtras(intent, article.getPublisher().getUser_id(),
                                article.getPublisher().getUser_name(), article.getPublisher().getAvatar());
                        context.startActivity(intent);
                    }
                }
            });
            addFriendView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (article != null) {
                        // Pairs the signed-in user id with the publisher id; the same pair drives
                        // both the follow and the unfollow request.
                        final FollowRelationship followRelationship = new FollowRelationship(
                                MyApplication.getUserProfile().getUserid(), article.getPublisher().getUser_id());
                        // The tap toggles: when not following it sends a follow request, otherwise
                        // an unfollow request. The dialog blocks the screen until the callback
                        // dismisses it.
                        if (!article.getPublisher().isFollow()) {
                            progressDialog.setMessage(context.getResources().getString(R.string.follow) + "...");
                            progressDialog.show();
                            addFriendModule.follow(MyApplication.getInstance().getToken(), followRelationship,
                                    new Callback<BaseWrap>() {
                                        @Override
                                        public void success(BaseWrap baseWrap, Response response) {
                                            if (context != null) {
                                                // Only head code 200 counts as success and updates
                                                // the model's follow flag and the icon; any other
                                                // code shows the server message and leaves both
                                                // unchanged.
                                                if (baseWrap.getHead().getCode() == 200) {
                                                    SegmentUtils.trackEvent("F045秘密书架－关注发布者", null);
                                                    article.getPublisher().setFollow(true);
                                                    if (article.getPublisher().isFollowed()) {
                                                        addFriendView.setImageResource(R.drawable.profile_each);
                                                    } else {
                                                        addFriendView.setImageResource(R.drawable.profile_followed);
                                                    }
                                                } else {
                                                    Toast.makeText(context, baseWrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                                                }
                                                progressDialog.dismiss();
                                            }
                                        }

                                        // A transport failure shows a network error toast and
                                        // leaves the follow state unchanged.
                                        @Override
                                        public void failure(RetrofitError error) {
                                            if (context != null) {
                                                Toast.makeText(context, R.string.networkError, Toast.LENGTH_SHORT).show();
                                                progressDialog.dismiss();
                                            }
                                        }
                                    });
                        } else {
                            progressDialog.setMessage(context.getResources().getString(R.string.unfollow) + "...");
                            progressDialog.show();
                            addFriendModule.unFollow(MyApplication.getInstance().getToken(), followRelationship.getFollow_id(),
                                    followRelationship.getFollowed_id(), new Callback<BaseWrap>() {
                                        @Override
                                        public void success(BaseWrap baseWrap, Response response) {
                                            if (context != null) {
                                                // A successful unfollow always goes back to the
                                                // plain follow icon, whatever isFollowed holds.
                                                if (baseWrap.getHead().getCode() == 200) {
                                                    article.getPublisher().setFollow(false);
                                                    addFriendView.setImageResource(R.drawable.profile_follow);
                                                } else {
                                                    Toast.makeText(context, baseWrap.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                                                }
                                                progressDialog.dismiss();
                                            }

                                        }

                                        @Override
                                        public void failure(RetrofitError error) {
                                            if (context != null) {
                                                Toast.makeText(context, R.string.networkError, Toast.LENGTH_SHORT).show();
                                                progressDialog.dismiss();
                                            }
                                        }
                                    });
                        }
                    }
                }
            });
        }
    }

    /**
     * Comment row holder; a tap records the row and passes its comment to the listener.
     */
    public class ViewHolderItem extends RecyclerView.ViewHolder {
        @InjectView(value = R.id.headImageView)
        RoundedImageView headImageView;
        @InjectView(value = R.id.nameTextView)
        TextView nameTextView;
        @InjectView(value = R.id.contentTextView)
        TextView contentTextView;
        @InjectView(value = R.id.dateTextView)
        TextView dateTextView;
        @InjectView(value = R.id.bot_line)
        View botLine;

        public ViewHolderItem(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Keeps the header-inclusive position so that removeClickedComment can both
                    // index comments and notify the list.
                    clickedPosition = getLayoutPosition();
                    itemClickListener.onCommentClicked(comments.get(getLayoutPosition() - 1));
                }
            });
            // Every comment row shows its divider.
            botLine.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Kept by reference; call refreshFavours or rebind the header to show the change.
     */
    public void setFavourUsers(List<User> favourUsers) {
        favourUserList = favourUsers;
    }

    public void setShowFavour(boolean showFavour) {
        this.showFavour = showFavour;
    }

    /**
     * Acts only once a liker adapter exists. It sets favourRefreshed, which stops later header
     * binds from reloading the article page, and redraws the avatar strip.
     */
    public void refreshFavours() {
        if (favourAdapter != null) {
            favourRefreshed = true;
            favourAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Must follow a comment tap: the index is clickedPosition - 1 and the row notified is
     * clickedPosition, so tapping list row 3 removes comments[2]. With the initial value 0 there
     * is no matching comment.
     */
    public void removeClickedComment() {
        comments.remove(clickedPosition - 1);
        notifyItemRemoved(clickedPosition);
    }

    /**
     * Takes effect on the next header bind.
     */
    public void setShareBanner(ShareBanner shareBanner) {
        this.shareBanner = shareBanner;
    }

    /**
     * Callbacks from the header and comment rows to the host screen; the timeout handler calls
     * onTimeout and then onLoadFailed, in that order.
     */
    public interface ArticleItemClick {
        void onCommentClicked(DisComment comment);

        void onAppLinkClicked();

        void onShareClicked();

        void onTimeout();

        void onPageLoaded();

        void onLoadFailed();
    }

}
