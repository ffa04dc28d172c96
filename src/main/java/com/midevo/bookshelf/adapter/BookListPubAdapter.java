/*
 * Feeds a RecyclerView for one shared book post. Adapter position 0 is a header showing the
 * poster, the cover picture, the description, the favour count and two horizontal nested lists;
 * every later position is one comment from messages. The caller builds the adapter and must call
 * init before the list binds, because init sets the click callback, the screen size and both
 * nested adapters; data then arrives through the setters. The nested BookAdapter and FavourAdapter
 * read floorItems and favourFloors from this object at bind and click time. Comment clicks record
 * selectedPosition, which removeSelectedComment later uses.
 */
package com.midevo.bookshelf.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import com.midevo.bookshelf.activity.ShowOffOption;
import com.midevo.bookshelf.model.Comment;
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

public class BookListPubAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * These are the view type codes returned by getItemViewType; only position 0 gets headerType.
     */
    private final int headerType = 0;
    private final int itemType = 1;
    private LayoutInflater inflater;
    private Explore explore;
    private BookAdapter bookAdapter;
    private FavourAdapter favourAdapter;
    private LinearLayoutManager bookLayoutManager;
    private LinearLayoutManager favourLayoutManager;
    /**
     * Holds the users who favoured the post, shown by FavourAdapter; the list starts empty so the
     * header can bind before any data arrives.
     */
    private List<FavourFloor> favourFloors = new ArrayList<>();
    /**
     * When true, the more menu offers edit and delete labels; otherwise it offers only a report
     * label.
     */
    private boolean editable;
    private boolean loading = false;
    /**
     * Holds the adapter position, header included, of the last clicked comment row;
     * removeSelectedComment reads it.
     */
    private int selectedPosition = 0;
    private CommentItemClick commentItemClick;
    /**
     * Holds the books shown by BookAdapter; the header hides the book strip when this is null or
     * empty.
     */
    private List<FloorItem> floorItems = new ArrayList<>();
    /**
     * Holds the comments, one per row after the header. setMessages replaces the list rather than
     * copying it, and removeSelectedComment shrinks it in place.
     */
    private List<Message> messages = new ArrayList<>();
    private int count = 0;
    /**
     * Holds the screen size in pixels, filled by init; bindHeader uses its width for the picture
     * height and for dot placement.
     */
    private Point screenSize;

    public Explore getExplore() {
        return explore;
    }

    /**
     * Keeps the caller's list itself, so later removals here also change the caller's list.
     */
    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }

    /**
     * The nested BookAdapter reads this list at bind time, so new items appear once the header is
     * bound again.
     */
    public void setFloorItems(List<FloorItem> floorItems) {
        this.floorItems = floorItems;
    }

    public BookListPubAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setExplore(Explore explore) {
        this.explore = explore;
    }

    /**
     * Must run before the list is attached, because bindHeader reads screenSize and the nested
     * adapters, and comment clicks call commentItemClick.
     */
    public void init(CommentItemClick commentItemClick) {
        this.commentItemClick = commentItemClick;

        // Display.getSize writes the screen width and height into screenSize.
        WindowManager wm = (WindowManager) context.getSystemService(android.content.Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        screenSize = new Point();
        display.getSize(screenSize);

        // Each nested list gets its own manager. A LayoutManager can belong to only one
        // RecyclerView, so a nested list without a manager is given a new one when set up.
        bookLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        favourLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        bookAdapter = new BookAdapter();
        favourAdapter = new FavourAdapter();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first row is the header; every other position is a comment.
        if (position == 0) return headerType;
        return itemType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == headerType)
            return new ViewHolderHeader(inflater.inflate(R.layout.item_showoff_header, parent, false));
        return new ViewHolderItem(inflater.inflate(R.layout.item_bookshelf_comment, parent, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ViewHolderHeader) {
            bindHeader(holder);
        } else {
            // Shifts past the header: adapter position 3 reads messages index 2.
            bindCommentItem(holder, position - 1);
        }
    }

    private void bindCommentItem(RecyclerView.ViewHolder holder, int position) {
        ViewHolderItem viewHolder = (ViewHolderItem) holder;

        final Message message = messages.get(position);
        // A null or empty avatar URL falls back to the bundled default picture.
        if (message.getSender_avatar() != null && !message.getSender_avatar().isEmpty()) {
            ImageLoader.getInstance().displayImage(message.getSender_avatar(), viewHolder.headImageView);
        } else {
            viewHolder.headImageView.setImageResource(R.drawable.default_avatar_female);
        }
        // The listener captures this row's message and is replaced on each bind, so a click opens
        // the current sender's profile.
        viewHolder.headImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonalInfoActivity.class);
                DataAssembleHelper.putUserExtras(intent, message.getSender_id(), message.getSender_name(), message.getSender_avatar());
                context.startActivity(intent);
            }
        });
        viewHolder.nameTextView.setText(message.getSender_name());

        // replyOper is the prefix before the receiver's name: '@' for remind-style messages, the
        // localized reply word when there is a receiver id, and empty otherwise.
        String replyOper = "";
        if (message.getReceiver_name() != null && !message.getReceiver_name().equals("")) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.argb(255, 119,
                    182, 222));
            if (message.getStyle() != null && message.getStyle().equals(Comment.STYLE_REMIND)) {
                replyOper = "@";
            } else if (message.getReceiver_id() != null && !message.getReceiver_id().equals("")) {
                replyOper = context.getString(R.string.reply);
            }

            // The text reads prefix, receiver, ':' and content, and the span colors only the
            // receiver name. For example, prefix '@' (length 1) and receiver 'abc' (length 3)
            // color characters 1 to 4, leaving '@' and ':' uncolored.
            SpannableStringBuilder builder = new SpannableStringBuilder(replyOper + message.getReceiver_name() + ":" + message.getContent());
            builder.setSpan(colorSpan, replyOper.length(), replyOper.length() + message.getReceiver_name().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.contentTextView.setText(builder);
        } else {
            // Without a receiver name, the content is shown plain.
            viewHolder.contentTextView.setText(message.getContent());
        }

        // createtime is shown as a time relative to now.
        viewHolder.dateTextView.setText(SimpleUtils.formatRelativeTime(context, message.getCreatetime()));
    }

    private void bindHeader(RecyclerView.ViewHolder holder) {
        final ViewHolderHeader viewHolder = (ViewHolderHeader) holder;
        // Changing the existing params object in place sets layout1's height to the screen width,
        // so on a 1080 px wide screen it becomes 1080 px tall.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewHolder.layout1.getLayoutParams();
        lp.height = screenSize.x;
        // Without an explore object, only the book and favour strips below are updated, and the
        // header text keeps whatever it last showed.
        if (explore != null) {
            if (explore.getAvatar() != null && !explore.getAvatar().isEmpty()) {
                // Picasso shows the default avatar while the image loads.
                Picasso.with(context).load(explore.getAvatar()).placeholder(R.drawable.default_avatar_female).into(viewHolder.headImageView);
            } else {
                viewHolder.headImageView.setImageResource(R.drawable.default_avatar_female);
            }
            viewHolder.nameTextView.setText(explore.getUser_name());
            viewHolder.dateTextView.setText(SimpleUtils.formatRelativeTimeFromString(context, explore.getCreatetime()));
            viewHolder.desc.setText(explore.getDesc());
            if (explore.getCover() != null && !explore.getCover().equals("")) {
                // Dots are placed only after the cover has loaded, since placement reads the
                // ImageView's image matrix; a failed load leaves the loading-color placeholder and
                // places no dots.
                Picasso.with(context).load(explore.getCover()).placeholder(R.color.show_loading).into(viewHolder.img, new Callback() {
                    @Override
                    public void onSuccess() {
                        // With no axis entries there are no dots to place; otherwise placement
                        // waits a further 500 ms and passes the screen width to Tools.placeDots.
                        if (explore.getAxis() != null && explore.getAxis().size() != 0) {
                            viewHolder.img.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Tools.placeDots(context, viewHolder.img.getImageMatrix(), viewHolder.dot_frame, explore.getAxis(), screenSize.x);
                                }
                            }, 500);
                        }
                    }

                    @Override
                    public void onError() {

                    }
                });
            }
            viewHolder.favoutcount.setText(explore.getFavour() + "人赞");
        }
        // The book strip and its divider line show only when there is at least one floor item.
        if (floorItems != null && floorItems.size() != 0) {
            viewHolder.bookLay.setVisibility(View.VISIBLE);
            viewHolder.line.setVisibility(View.VISIBLE);
            setupBookList(viewHolder.bookList);
        } else {
            viewHolder.bookLay.setVisibility(View.GONE);
            viewHolder.line.setVisibility(View.GONE);
        }
        // The favour strip is attached whenever the list is non-null, even when it is empty, in
        // which case it simply shows no avatars.
        if (favourFloors != null) {
            setupFavourList(viewHolder.favourUsers);
        }
    }

    private void setupBookList(RecyclerView list) {
        // A recycled header already has a manager from its first bind, so only its adapter is set
        // again, which rebinds the strip from floorItems.
        if (list.getLayoutManager() == null) {
            bookLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            list.setLayoutManager(bookLayoutManager);
        }
        list.setAdapter(bookAdapter);
    }

    private void setupFavourList(RecyclerView list) {
        if (list.getLayoutManager() == null) {
            favourLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            list.setLayoutManager(favourLayoutManager);
        }
        list.setAdapter(favourAdapter);
    }

    @Override
    public int getItemCount() {

        // The extra row is for the header, so an empty messages list still shows the header alone.
        return messages.size() + 1;
    }

    public void setFavourFloors(List<FavourFloor> favourFloors) {
        this.favourFloors = favourFloors;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * This callback is supplied through init; ViewHolderItem calls onCommentClick with the clicked
     * message, and nothing in this adapter calls onCommentPositionClick.
     */
    public interface CommentItemClick {
        void onCommentPositionClick(int position);

        void onCommentClick(Message message);
    }


    /**
     * Redraws the avatar strip after favourFloors changes; the null check covers calls made before
     * init.
     */
    public void refreshFavours() {
        if (favourAdapter != null) {
            favourAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Precondition: a comment row has been clicked, so selectedPosition is at least 1.
     */
    public void removeSelectedComment() {
        // adapter positions count the header row, the message list does not
        messages.remove(selectedPosition - 1);
        // Notifying by adapter position lets the list animate out just that row and shift the rows
        // after it.
        notifyItemRemoved(selectedPosition);
    }

    /**
     * Holder for the header row. Its listeners are set once here and read explore and editable
     * only when clicked, so they follow later setter calls.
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
        RelativeLayout favourLayout;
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

        public ViewHolderHeader(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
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
                    // Opens the options screen for a result with request code 1, which needs
                    // context to be an Activity.
                    Intent intent = new Intent(context, ShowOffOption.class);
                    // The options screen gets only a 'del' label when the post is not editable,
                    // and both 'desc' and 'del' labels when it is.
                    if (!editable) {
                        intent.putExtra("del", "举报");
                    } else {
                        intent.putExtra("desc", "修改图片说明");
                        intent.putExtra("del", "删除晒书");
                    }

                    ((Activity) context).startActivityForResult(intent, 1);
                }
            });
        }

    }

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


        public ViewHolderItem(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition counts the header, so the message index is one less; the
                    // position is kept for removeSelectedComment.
                    selectedPosition = getLayoutPosition();
                    commentItemClick.onCommentClick(messages.get(getLayoutPosition() - 1));
                }
            });
            // Every comment row shows its bottom line.
            botLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a horizontal strip of the post's books, numbered from 1 and backed by the outer
     * floorItems list.
     */
    public class BookAdapter extends RecyclerView.Adapter {

        private LayoutInflater inflater;
        private int unusedCount = 0;

        public BookAdapter() {
            this.inflater = LayoutInflater.from(context);

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindBook((ViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(inflater.inflate(R.layout.item_showoff_book, parent, false));
        }


        public void bindBook(final ViewHolder viewHolder, int position) {

            // Numbers start at 1, so position 0 shows '1'.
            viewHolder.order.setText((position + 1) + "");
            // A cover is loaded only when a URL is present.
            if (floorItems.get(position).getCover() != null) {
                ImageLoader.getInstance().displayImage(floorItems.get(position).getCover(), viewHolder.book);
            }
        }

        @Override
        public int getItemCount() {
            // Reads the outer list on each call, so the count follows setFloorItems.
            return floorItems.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            @InjectView(R.id.card)
            CardView card;
            @InjectView(R.id.book)
            ImageView book;
            @InjectView(R.id.round_lay)
            RelativeLayout roundLay;
            @InjectView(R.id.order)
            TextView order;


            public ViewHolder(View view) {
                super(view);
                ButterKnife.inject(this, view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records the click with two analytics services, then opens the book page,
                        // passing the cover view found in the clicked item and the clicked floor
                        // item converted to a book.
                        SegmentUtils.trackEvent("F036晒书－点封面", null);
                        ImageView bookCover = ButterKnife.findById(v, R.id.book);
                        Intent intent = new Intent(context, POIActivity.class);
                        DataAssembleHelper.fillIntentFromBookListBook(intent, bookCover, Tools.floorItemToBookListBook(floorItems.get(getLayoutPosition())));
                        MobclickAgent.onEvent(context, "ClickIntoPOI");
                        context.startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Shows a strip of avatars of the users who favoured the post, backed by the outer
     * favourFloors list.
     */
    public class FavourAdapter extends RecyclerView.Adapter {

        private LayoutInflater inflater;
        private int unusedCount = 0;

        public FavourAdapter() {
            this.inflater = LayoutInflater.from(context);

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindFavourUser((ViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(inflater.inflate(R.layout.item_showoff_favoruser, parent, false));
        }

        public void bindFavourUser(final ViewHolder viewHolder, int position) {
            FavourFloor favorFloor = favourFloors.get(position);
            // A null or empty avatar URL uses the default picture.
            if (favorFloor.getAvatar() != null && !favorFloor.getAvatar().equals("")) {
                Picasso.with(context).load(favorFloor.getAvatar()).into(viewHolder.avatar);
            } else {
                viewHolder.avatar.setImageResource(R.drawable.default_avatar_female);
            }
        }

        @Override
        public int getItemCount() {
            return favourFloors.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            @InjectView(R.id.avatar)
            RoundedImageView avatar;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.inject(this, itemView);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PersonalInfoActivity.class);
                        // The layout position indexes favourFloors directly, since this strip has
                        // no header row.
                        FavourFloor favourFloor = favourFloors.get(getLayoutPosition());
                        DataAssembleHelper.putUserExtras(intent, favourFloor.getUser_id(), favourFloor.getUser_name(), favourFloor.getAvatar());
                        context.startActivity(intent);
                    }
                });
            }
        }
    }

}
