/*
 * Feeds a RecyclerView with one header row for a shared book post, followed by one row per comment
 * message. Position 0 is always the header, and position n > 0 shows messages.get(n - 1), so the
 * count is messages.size() + 1. The header holds two horizontal lists, one for the post's books
 * and one for users who liked it. Each list is driven by an inner adapter that reads the outer
 * lists floorItems and favourFloors directly. setCommentItemClick must run before the header is
 * bound, because it creates screenSize, both layout managers and both inner adapters. Taps open
 * profile, book-detail and like-list screens, or report back through CommentItemClick and
 * ThemeClick.
 */
package com.midevo.bookshelf.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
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

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.POIActivity;
import com.midevo.bookshelf.activity.PersonalInfoActivity;
import com.midevo.bookshelf.activity.TheirListActivity;
import com.midevo.bookshelf.model.Explore;
import com.midevo.bookshelf.model.FavourFloor;
import com.midevo.bookshelf.model.FloorItem;
import com.midevo.bookshelf.model.Message;
import com.midevo.bookshelf.utils.DataAssembleHelper;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.SimpleUtils;
import com.midevo.bookshelf.utils.Tools;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ShowOffAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType returns one of these two values. onCreateViewHolder only tests for
     * headerViewType, so any other value produces a comment row.
     */
    private final int headerViewType = 0;
    private final int itemViewType = 1;

    /**
     * Screen size in pixels, filled in setCommentItemClick. Its width x caps how many liker
     * avatars fit and is passed to Tools.placeDots.
     */
    private Point screenSize;

    /**
     * Both layout managers are created once in setCommentItemClick and reattached on every header
     * bind.
     */
    private LinearLayoutManager bookLayoutManager;
    private LinearLayoutManager favourLayoutManager;

    private BookAdapter bookAdapter;
    private FavourAdapter favourAdapter;

    /**
     * Users who liked the post, read by FavourAdapter. bindHeader hides the like row when this
     * list is null or empty.
     */
    private List<FavourFloor> favourFloors = new ArrayList<>();
    private boolean showFavour;

    /**
     * Adapter position of the last tapped comment, counting the header at 0. It is set by
     * ViewHolderItem's click listener and read by removeClickedMessage, and it stays 0 until a
     * comment is tapped.
     */
    private int clickedPosition = 0;

    /**
     * Sent as the showBookFavour extra whenever the like list screen is opened.
     */
    private String showBookId;

    private CommentItemClick commentItemClick;
    private ThemeClick themeClick;

    public Explore getExplore() {
        return explore;
    }

    /**
     * The post shown in the header. While it is null, bindHeader leaves the post's name, date,
     * text, images and theme views untouched.
     */
    private Explore explore = null;
    /**
     * Books of the post, indexed directly by BookAdapter, so its row i is floorItems.get(i).
     */
    private List<FloorItem> floorItems = new ArrayList<>();
    private List<Message> messages = new ArrayList<>();
    private Context context;
    private int lastPosition = 0;

    private LayoutInflater inflater;

    /**
     * Only the inflater is prepared here. Display metrics and the inner adapters come later from
     * setCommentItemClick.
     */
    public ShowOffAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * None of these setters notifies the RecyclerView, so a replaced list is shown only after the
     * next notify or rebind.
     */
    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }

    public void setFloorItems(List<FloorItem> floorItems) {
        this.floorItems = floorItems;
    }

    public void setExplore(Explore explore) {
        this.explore = explore;
    }

    /**
     * Besides storing the listener, this reads the default display size and builds fresh layout
     * managers and inner adapters. Calling it again replaces all of them with new instances.
     */
    public void setCommentItemClick(CommentItemClick commentItemClick) {
        this.commentItemClick = commentItemClick;
        Display display = ((WindowManager)
                context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        screenSize = new Point();
        display.getSize(screenSize);
        bookLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        favourLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        bookAdapter = new BookAdapter();
        favourAdapter = new FavourAdapter();
    }

    public void setThemeClick(ThemeClick themeClick) {
        this.themeClick = themeClick;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? headerViewType : itemViewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header inflates item_showoff_header and every other row inflates
        // item_bookshelf_comment, both attached later by the RecyclerView itself.
        return viewType == headerViewType ?
                new ViewHolderHeader(inflater.inflate(R.layout.item_showoff_header, parent, false)) :
                new ViewHolderItem(inflater.inflate(R.layout.item_bookshelf_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolderHeader) {
            bindHeader(holder);
        } else {
            // Subtracting 1 skips the header, so adapter position 1 binds messages.get(0).
            bindMessageItem(holder, position - 1);
        }
    }

    private void bindMessageItem(RecyclerView.ViewHolder holder, int position) {
        ViewHolderItem itemHolder = (ViewHolderItem) holder;
        // position here is already an index into messages, not an adapter position.
        final Message message = messages.get(position);
        String avatarURL = message.getSender_avatar();
        if (avatarURL != null && !avatarURL.isEmpty()) {
            Picasso.with(context)
                    .load(message.getSender_avatar())
                    .placeholder(R.color.loading_gap)
                    .into(itemHolder.headImageView);
        } else {
            // The holder may be recycled while an earlier Picasso load for this ImageView is still
            // running. Cancelling it keeps that load from replacing the default avatar.
            Picasso.with(context).cancelRequest(itemHolder.headImageView);
            itemHolder.headImageView.setImageResource(R.drawable.default_avatar_female);
        }
        // A new listener is attached on every bind so it captures the message now bound to this
        // row.
        itemHolder.headImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonalInfoActivity.class);
                DataAssembleHelper.putUserExtras(intent, message.getSender_id(), message.getSender_name(), message.getSender_avatar());
                context.startActivity(intent);
            }
        });
        itemHolder.nameTextView.setText(message.getSender_name());
        // Text with a receiver is built as an optional reply prefix, then the receiver name, then
        // ": ", then the content.
        if (message.getReceiver_name() != null && !message.getReceiver_name().equals("")) {
            int color = Color.argb(0xff, 0x77, 0xb6, 0xde);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            String reply = "";
            // The reply prefix is added only when the receiver id is present. A name without an id
            // gets a colored name and no prefix.
            if (message.getReceiver_id() != null && !message.getReceiver_id().isEmpty()) {
                reply = context.getString(R.string.reply);
            }
            String coloredText = reply
                    + message.getReceiver_name() + ": "
                    + message.getContent();
            SpannableStringBuilder spannable = new SpannableStringBuilder(coloredText);
            // The span covers only the receiver name. For example, with a 2-character prefix and
            // the name "Ann", it colors indices 2 to 5 and leaves the prefix, ": " and the content
            // in the default color. With no prefix, the span starts at 0.
            spannable.setSpan(colorSpan, reply.length()
                    , reply.length() + message.getReceiver_name().length()
                    , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            itemHolder.contentTextView.setText(spannable);
        } else {
            itemHolder.contentTextView.setText(message.getContent());
        }
        itemHolder.dateTextView.setText(SimpleUtils.formatRelativeTime(context, message.getCreatetime()));
    }

    private void bindHeader(final RecyclerView.ViewHolder holder) {
        final ViewHolderHeader header = (ViewHolderHeader) holder;
        // The like row and its two separators are shown or hidden together, depending on whether
        // any likers exist.
        if (favourFloors == null || favourFloors.size() == 0) {
            header.favourLine.setVisibility(View.GONE);
            header.gapline.setVisibility(View.GONE);
            header.favourLayout.setVisibility(View.GONE);
        } else {
            header.favourLayout.setVisibility(View.VISIBLE);
            header.gapline.setVisibility(View.VISIBLE);
            header.favourLine.setVisibility(View.VISIBLE);
        }
        if (explore != null) {

            String avatarURL = explore.getAvatar();
            if (avatarURL != null && !avatarURL.isEmpty()) {
                Picasso.with(context)
                        .load(explore.getAvatar())
                        .placeholder(R.color.loading_gap)
                        .into(header.headImageView);
            } else {
                header.headImageView.setImageResource(R.drawable.default_avatar_female);
            }
            header.nameTextView.setText(explore.getUser_name());
            header.dateTextView.setText(SimpleUtils.formatRelativeTimeFromString(context, explore.getCreatetime()));
            header.desc.setText(explore.getDesc());

            // The cover load and the full-screen viewer are set up only when the cover URL is
            // non-empty.
            if (explore.getCover() != null && !explore.getCover().equals("")) {

                Picasso.with(context)
                        .load(explore.getCover())
                        .placeholder(R.color.loading_gap)
                        .into(header.img, new Callback() {
                            @Override
                            public void onSuccess() {
                                // Dots are placed only when the post has axis points. The work is
                                // delayed 500 ms so the image has its final size and matrix by
                                // then.
                                if (explore.getAxis() != null && explore.getAxis().size() != 0) {
                                    // post的作用是使其在对应的view绘制完成后才执行
                                    header.img.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // layout1's params get the image's current height.
                                            // placeDots then receives the image matrix so the dots
                                            // follow the drawn cover, with the screen width as
                                            // reference.
                                            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) header.layout1.getLayoutParams();
                                            lp.height = header.img.getHeight();
                                            Tools.placeDots(context, header.img.getImageMatrix(), header.dot_frame, explore.getAxis(), screenSize.x);

                                        }
                                    }, 500);
                                }

                            }

                            @Override
                            public void onError() {

                            }
                        });


                header.img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The viewer gets a one-element list holding the cover URL and starts at
                        // index 0.
                        List<String> list = new ArrayList<String>();
                        list.add(explore.getCover());
                        Tools.openImageViewer(context, list, 0);
                    }
                });
            }


            header.favoutcount.setText("赞" + explore.getFavour());
            // The theme views are only ever made visible here. No branch of this method sets them
            // to GONE, so without a theme id they keep whatever state they had before.
            if (!TextUtils.isEmpty(explore.getTheme_id())) {

                header.upline.setVisibility(View.VISIBLE);
                header.downline.setVisibility(View.VISIBLE);
                header.themegap.setVisibility(View.VISIBLE);
                header.theme_lay.setVisibility(View.VISIBLE);

                header.hashtag.setText(explore.getTheme_title());
                // Any exception raised while starting the theme image load is printed, and the
                // rest of the header still binds.
                try {
                    Picasso
                            .with(context)
                            .load(explore.getTheme_image())
                            .into(header.themeCover);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                header.theme_lay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SegmentUtils.trackEvent("F053点击晒书图片的位置", null);
                        // themeClick must have been set through setThemeClick before the user
                        // taps, because it is called without a null check.
                        themeClick.onThemeClick(explore.getTheme_id());
                    }
                });
                header.countRecommendTextView.setText("#" + explore.getTheme_title());
                header.countRecommendTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SegmentUtils.trackEvent("F052晒书详情-点击#晒书活动", null);
                        themeClick.onThemeClick(explore.getTheme_id());
                    }
                });

            }
        }

        // The book strip and its separator are hidden when the post has no books. Otherwise the
        // shared book adapter is attached.
        if (floorItems == null || floorItems.size() == 0) {
            header.bookLay.setVisibility(View.GONE);
            header.line.setVisibility(View.GONE);
        } else {
            header.bookLay.setVisibility(View.VISIBLE);
            header.line.setVisibility(View.VISIBLE);
            setupBookList(header.bookList);
        }
        header.favourLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TheirListActivity.class);
                intent.putExtra("showBookFavour", showBookId);
                context.startActivity(intent);
            }
        });
        // The limit is how many 38 dp avatars fit beside the like count and the detail icon. For
        // example, at density 3 with a 1080 px screen, a 200 px count and a 100 px icon, (1080 -
        // 300) / 114 = 6 after integer division. Before the first layout pass the measured widths
        // are 0, so the first bind can produce a larger limit.
        int limit = (screenSize.x - header.favoutcount.getMeasuredWidth() -
                header.favourUsersDetail.getMeasuredWidth()) /
                SimpleUtils.dpToPx(context, 38);
        if (favourFloors != null) {
            setupFavourList(header.favourUsers, limit);
        }
    }

    private void setupBookList(RecyclerView bookList) {
        bookList.setLayoutManager(bookLayoutManager);
        bookList.setAdapter(bookAdapter);
    }

    /**
     * setLimit runs before the adapter is attached and notified, so getItemCount already sees the
     * new cap.
     */
    private void setupFavourList(RecyclerView users, int limit) {
        users.setLayoutManager(favourLayoutManager);
        favourAdapter.setLimit(limit);
        users.setAdapter(favourAdapter);
        favourAdapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the header row at position 0.
        return messages.size() + 1;
    }

    public void setFavourFloors(List<FavourFloor> favourFloors) {
        this.favourFloors = favourFloors;
    }

    public void setShowFavour(boolean showFavour) {
        this.showFavour = showFavour;
    }

    public void setShowBookId(String showBookId) {
        this.showBookId = showBookId;
    }

    /**
     * favourAdapter stays null until setCommentItemClick runs, so the call is skipped before then.
     */
    public void refreshFavours() {
        if (favourAdapter != null)
            favourAdapter.notifyDataSetChanged();
    }

    /**
     * clickedPosition counts the header, so the message index is one less. For example, a tap at
     * position 3 removes messages.get(2) and notifies position 3. A comment must have been tapped
     * first, because with clickedPosition 0 the index would be -1.
     */
    public void removeClickedMessage() {
        messages.remove(clickedPosition - 1);
        notifyItemRemoved(clickedPosition);
    }

    // --------------BookAdapter-----------------
    public class BookAdapter extends RecyclerView.Adapter {

        private int offset = 0;

        private LayoutInflater inflater;

        /**
         * Shows one card per book in floorItems, with a 1-based order number and the cover image
         * loaded through ImageLoader.
         */
        public BookAdapter() {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((ViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public ViewHolder createHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(inflater
                    .inflate(R.layout.item_showoff_book, parent, false));
        }

        /**
         * The order text is the position plus 1, so the first book shows "1". When the cover is
         * null, the pending display is cancelled and the drawable cleared, so a recycled card does
         * not keep the previous book's cover.
         */
        public void bindHolder(ViewHolder holder, final int position) {
            holder.order.setText(position + 1 + "");
            if (floorItems.get(position).getCover() != null) {
                ImageLoader.getInstance().displayImage(floorItems.get(position).getCover(), holder.book);
            } else {
                ImageLoader.getInstance().cancelDisplayTask(holder.book);
                holder.book.setImageDrawable(null);
            }
        }

        @Override
        public int getItemCount() {
            return floorItems.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            @InjectView(R.id.round_lay)
            RelativeLayout roundLay;
            @InjectView(R.id.card)
            CardView card;
            @InjectView(R.id.book)
            ImageView book;
            @InjectView(R.id.order)
            TextView order;

            public ViewHolder(View view) {
                super(view);
                ButterKnife.inject(this, view);
                // getLayoutPosition is read at tap time, so the book opened matches the row as it
                // is currently laid out. That position indexes floorItems directly, because this
                // list has no header.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SegmentUtils.trackEvent("F036晒书－点封面", null);
                        // The tapped row's book ImageView is passed along with the converted book
                        // to fill the detail intent.
                        ImageView sharedImageView = ButterKnife.findById(view, R.id.book);
                        Intent intent = new Intent(context, POIActivity.class);
                        DataAssembleHelper.fillIntentFromBookListBook(intent, sharedImageView, Tools.floorItemToBookListBook(floorItems.get(getLayoutPosition())));
                        MobclickAgent.onEvent(context, "ClickIntoPOI");
                        context.startActivity(intent);
                    }
                });
            }
        }

    }

    // --------------FavourAdapter-----------------
    public class FavourAdapter extends RecyclerView.Adapter {

        private int offset = 0;

        private LayoutInflater inflater;
        /**
         * Maximum number of avatars to show. It is 0 until setupFavourList sets it, and while it
         * is 0 the list shows nothing.
         */
        private int limit = 0;

        /**
         * Shows liker avatars from favourFloors, capped at limit, and every avatar opens the full
         * like list.
         */
        public FavourAdapter() {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((ViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public ViewHolder createHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(inflater
                    .inflate(R.layout.item_showoff_favoruser, parent, false));
        }

        /**
         * Avatars with a missing or empty URL get the default avatar instead of a Picasso load.
         */
        public void bindHolder(ViewHolder holder, final int position) {
            FavourFloor favourFloor = favourFloors.get(position);
            String avatarURL = favourFloor.getAvatar();
            if (avatarURL != null && !avatarURL.equals("")) {
                Picasso.with(context)
                        .load(favourFloor.getAvatar())
                        .into(holder.avatar);
            } else {
                holder.avatar.setImageResource(R.drawable.default_avatar_female);
            }

        }

        @Override
        public int getItemCount() {
            // Returns the smaller of the list size and the limit. For example, 10 likers with a
            // limit of 6 give 6 rows, and 3 likers give 3.
            return favourFloors.size() <= limit ? favourFloors.size() : limit;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            @InjectView(R.id.avatar)
            RoundedImageView avatar;

            public ViewHolder(View view) {
                super(view);
                ButterKnife.inject(this, view);
                // Tapping any avatar opens the same like list as the like row, keyed by
                // showBookId.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, TheirListActivity.class);
                        intent.putExtra("showBookFavour", showBookId);
                        context.startActivity(intent);
                    }
                });
            }
        }

    }

    /**
     * The single header row for the post: author, date, description, cover with dots, theme, book
     * strip and likers.
     */
    public class ViewHolderHeader extends RecyclerView.ViewHolder {

        @InjectView(R.id.headImageView)
        RoundedImageView headImageView;
        @InjectView(R.id.nameTextView)
        TextView nameTextView;
        @InjectView(R.id.dateTextView)
        TextView dateTextView;
        @InjectView(R.id.countRecommendTextView)
        TextView countRecommendTextView;
        @InjectView(R.id.img)
        ImageView img;
        @InjectView(R.id.dot_frame)
        RelativeLayout dot_frame;
        @InjectView(R.id.layout1)
        RelativeLayout layout1;
        @InjectView(R.id.book_list)
        RecyclerView bookList;
        @InjectView(R.id.desc)
        TextView desc;
        @InjectView(R.id.favoutcount)
        TextView favoutcount;
        @InjectView(R.id.favourLayout)
        LinearLayout favourLayout;
        @InjectView(R.id.layer_layout)
        LinearLayout layerLayout;
        @InjectView(R.id.favourUsers)
        RecyclerView favourUsers;
        @InjectView(R.id.more)
        ImageView more;
        @InjectView(R.id.book_lay)
        RelativeLayout bookLay;
        @InjectView(R.id.list_line)
        View line;
        @InjectView(R.id.upline)
        View upline;
        @InjectView(R.id.theme_cover)
        ImageView themeCover;
        @InjectView(R.id.downline)
        View downline;
        @InjectView(R.id.themegap)
        View themegap;
        @InjectView(R.id.hashtag)
        TextView hashtag;
        @InjectView(R.id.theme_lay)
        RelativeLayout theme_lay;
        @InjectView(R.id.favourUsersDetail)
        ImageView favourUsersDetail;
        @InjectView(R.id.gapline)
        View gapline;
        @InjectView(R.id.favourLine)
        View favourLine;

        public ViewHolderHeader(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            // explore is read when the avatar is tapped, not when it is bound, so it must be
            // non-null by the time the user taps.
            headImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonalInfoActivity.class);

                    DataAssembleHelper.putUserExtras(intent, explore.getUser_id(), explore.getUser_name(), explore.getAvatar());
                    context.startActivity(intent);
                }
            });
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    /**
     * One comment row. Tapping it records the row and reports its message through
     * commentItemClick.
     */
    public class ViewHolderItem extends RecyclerView.ViewHolder {
        @InjectView(R.id.headImageView)
        RoundedImageView headImageView;
        @InjectView(R.id.nameTextView)
        TextView nameTextView;
        @InjectView(R.id.contentTextView)
        TextView contentTextView;
        @InjectView(R.id.dateTextView)
        TextView dateTextView;
        @InjectView(R.id.bot_line)
        View botLine;

        public ViewHolderItem(View view) {
            super(view);
            ButterKnife.inject(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is stored first so removeClickedMessage can later remove the
                    // same row. The message index is one less than the position because of the
                    // header.
                    clickedPosition = getLayoutPosition();
                    commentItemClick.onCommentClick(messages.get(getLayoutPosition() - 1));
                }
            });
            // The bottom line is made visible when the row is created, so every comment row shows
            // it.
            botLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only onCommentClick is called from this adapter, with the tapped row's message.
     */
    public interface CommentItemClick {
        void onCommentClick(Message message);

        void onCommentClickAt(int position);
    }

    /**
     * Receives the post's theme id when the theme area or the hashtag text is tapped.
     */
    public interface ThemeClick {
        void onThemeClick(String theme);
    }

}
