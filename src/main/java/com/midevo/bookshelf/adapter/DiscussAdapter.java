/*
 * Shows a discussion thread in a RecyclerView. Position 0 is a header with the topic, each
 * following position is one comment row, and the last position is a footer whose text is shown or
 * hidden by a flag. Callers supply the topic, comments, favour list and owner flag through setters
 * that only store references, so they must trigger the notify calls themselves.
 * setCommentItemClick also records the screen size and creates the FavourAdapter that header
 * holders use, so it has to run before a header is created or bound. Avatar taps open the profile
 * activity, comment taps go to CommentItemClick, and the header's more button starts an options
 * activity for result.
 */
package com.midevo.bookshelf.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.PersonalInfoActivity;
import com.midevo.bookshelf.activity.ShowOffOption;
import com.midevo.bookshelf.model.DisComment;
import com.midevo.bookshelf.model.Topic;
import com.midevo.bookshelf.utils.DataAssembleHelper;
import com.midevo.bookshelf.utils.SimpleUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class DiscussAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the users who favoured the topic, shown one avatar per entry by FavourAdapter.
     * setFavourList replaces it wholesale.
     */
    private List<DisComment> favourList = new ArrayList();
    /**
     * When true, the header's more button sends both a desc and a del extra instead of only del.
     */
    private boolean owner;
    private boolean emptyVisible = false;
    /**
     * View types: the header is always at position 0, the footer at comments.size() + 1, and every
     * position in between is a comment row.
     */
    private final int typeHeader=0;
    private final int typeItem=1;
    private final int typeEmpty=2;
    private Topic topic = null;
    /**
     * The comment at adapter position p is comments.get(p - 1), because the header takes position
     * 0.
     */
    private List<DisComment> comments = new ArrayList<>();
    private LayoutInflater inflater;

    private int selectedPosition = 0;
    private Context context;
    private CommentItemClick commentItemClick;
    /**
     * Filled in by setCommentItemClick. bindHeader uses its width as the image area's height, so
     * that call must come first.
     */
    private Point screenSize;
    private LinearLayoutManager headerLayoutManager;
    private LinearLayoutManager favourLayoutManager;
    private FavourAdapter favourAdapter;

    public Topic getTopic() {
        return topic;
    }

    public void setTopic(Topic topic) {
        this.topic = topic;
    }

    /**
     * Read only when the footer row is bound, so a change appears the next time that row is
     * rebound.
     */
    public void setEmptyVisible(boolean emptyVisible){
        this.emptyVisible=emptyVisible;
    }

    /**
     * Stores the caller's list itself without notifying. removeComment later removes entries from
     * it, so the list must support remove.
     */
    public void setComments(List<DisComment> comments) {
        this.comments = comments;
    }

    public DiscussAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Besides storing the listener, this reads the default display's size and creates the
     * FavourAdapter shared by header holders. Both stay null until this method runs.
     */
    public void setCommentItemClick(CommentItemClick commentItemClick) {
        this.commentItemClick = commentItemClick;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        screenSize = new Point();
        display.getSize(screenSize);


        headerLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,
                false);
        favourLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,
                false);

        favourAdapter = new FavourAdapter();
    }

    /**
     * With 3 comments, getItemCount is 5: position 0 is the header, positions 1 to 3 are comment
     * rows, and position 4 is the footer. With no comments, position 1 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        if(position==0)
            return typeHeader;
        else if(position==comments.size()+1)
            return typeEmpty;
        else
            return typeItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Any type other than header or empty falls through to the comment-row layout.
        if (i==typeHeader)
            return new ViewHolderHeader(inflater.inflate(R.layout.item_discuss_header, viewGroup, false));
        else if(i==typeEmpty)
            return new ViewHolderEmpty(inflater.inflate(R.layout.item_discuss_empty,viewGroup,false));
        return new ViewHolderItem(inflater.inflate(R.layout.item_bookshelf_comment, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // Dispatches on the holder's class rather than the type number. Comment rows get i - 1, so
        // position 1 binds comments.get(0).
        if (holder instanceof ViewHolderHeader)
            bindHeader(holder);
        else if(holder instanceof ViewHolderEmpty)
            updateEmptyView(holder);
        else
            bindItem(holder, i - 1);
    }

    /**
     * Only visibility changes: GONE makes the footer take no space, but the row still counts in
     * getItemCount.
     */
    private void updateEmptyView(RecyclerView.ViewHolder vh){
        ViewHolderEmpty vhe = (ViewHolderEmpty)vh;
        if(emptyVisible){
            vhe.empty.setVisibility(View.VISIBLE);
        }else{
            vhe.empty.setVisibility(View.GONE);
        }
    }


    /**
     * Here i is already an index into comments, not an adapter position.
     */
    private void bindItem(RecyclerView.ViewHolder holder, int i) {
        final ViewHolderItem viewHolderItem = (ViewHolderItem) holder;
        final DisComment comment = comments.get(i);
        // With no sender, the avatar view keeps whatever image it already had, and the name is
        // blanked below.
        if (comment.getSender() != null) {
            if (comment.getSender().getAvatar() != null && !comment.getSender().getAvatar().isEmpty())
                ImageLoader.getInstance().displayImage(comment.getSender().getAvatar(), viewHolderItem.headImageView);
            else viewHolderItem.headImageView.setImageResource(R.drawable.default_avatar_female);
        }
        // The sender is checked again at click time, so a comment without one ignores the tap. The
        // profile activity receives the id, name and avatar through DataAssembleHelper.
        viewHolderItem.headImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (comment.getSender() == null) return;
                Intent intent = new Intent(context, PersonalInfoActivity.class);
                DataAssembleHelper.putUserExtras(intent,comment.getSender().getUser_id(),comment.getSender().getUser_name(),comment.getSender().getAvatar());
                context.startActivity(intent);
            }
        });
        viewHolderItem.nameTextView.setText(comment.getSender() != null ? comment.getSender().getUser_name() : "");
        // With a named receiver, the content becomes prefix + receiver name + ": " + content, with
        // only the name coloured. Otherwise the plain content is shown.
        if (comment.getReceiver() != null) {
            if (comment.getReceiver().getUsername() != null && !comment.getReceiver().getUsername().equals("")) {
                ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.argb(255, 119, 182, 222));
                String re = "";
                // The reply prefix is added only when the receiver has a non-empty user id. A name
                // without an id gives just "name: content".
                if (comment.getReceiver().getUser_id() == null || comment.getReceiver().getUser_id().equals(""))
                    re = "";
                else re = context.getString(R.string.reply);
                SpannableStringBuilder builder = new SpannableStringBuilder((re + comment.getReceiver().getUsername() + ": " + comment.getComment().getContent()));
                // The span runs from the end of the prefix to the end of the name. For example,
                // with a 2-character prefix and receiver "Ann" it covers [2, 5).
                // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge uncoloured.
                builder.setSpan(blueSpan, re.length(), re.length() + comment.getReceiver().getUsername().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolderItem.contentTextView.setText(builder);
            }
            else viewHolderItem.contentTextView.setText(comment.getComment().getContent());
        } else {
            viewHolderItem.contentTextView.setText(comment.getComment().getContent());
        }
        viewHolderItem.dateTextView.setText(SimpleUtils.formatRelativeTimeFromString(context, comment.getCreatetime()));
    }


    /**
     * Without a topic, the header keeps its inflated contents and nothing below runs.
     */
    private void bindHeader(RecyclerView.ViewHolder holder)
    {
        final ViewHolderHeader viewHolderHeader = (ViewHolderHeader) holder;
        if (topic == null)
            return;

        // Makes the image area square by setting its height to the screen width recorded in
        // setCommentItemClick.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolderHeader.layout1.getLayoutParams();
        layoutParams.height = screenSize.x;

        // Picasso shows the default avatar while loading, and the same drawable is set directly
        // when the topic has no avatar URL.
        if (topic.getAvatar() != null && !topic.getAvatar().isEmpty())
            Picasso.with(context).load(topic.getAvatar()).placeholder(R.drawable.default_avatar_female).into(viewHolderHeader.headImageView);
        else
            viewHolderHeader.headImageView.setImageResource(R.drawable.default_avatar_female);

        viewHolderHeader.nameTextView.setText(topic.getUser_name());
        viewHolderHeader.dateTextView.setText(SimpleUtils.formatRelativeTimeFromString(context, topic.getCreatetime()));
        // The topic content is written into two text views.
        viewHolderHeader.fuckyou.setText(topic.getContent());
        viewHolderHeader.yoyonameTextView.setText(topic.getContent());
        // Only the first image is shown. With no images, the whole image area is hidden.
        if (topic.getImages() == null || topic.getImages().size() == 0) {
            viewHolderHeader.layout1.setVisibility(View.GONE);
        } else {
            viewHolderHeader.layout1.setVisibility(View.VISIBLE);
            Picasso.with(context).load(topic.getImages().get(0)).placeholder(R.color.show_loading).into(viewHolderHeader.img);
        }
        // The favour count comes from the topic, not from the size of favourList, and is followed
        // by a fixed suffix.
        viewHolderHeader.favoutcount.setText(topic.getFavour() + "人赞");
    }

    /**
     * Runs from each header holder's constructor. The check for an existing layout manager wires a
     * holder's list only once. Every header list shares the single favourAdapter, which is still
     * null if setCommentItemClick has not run.
     */
    private void setupFavourList(RecyclerView favourUsersRecyclerView)
    {
        if (favourUsersRecyclerView.getLayoutManager() == null) {
            favourUsersRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,
                    false));
            favourUsersRecyclerView.setAdapter(favourAdapter);
        }
    }

    @Override
    public int getItemCount() {
        // The two extra rows are the header and the footer, so the count is at least 2 even with
        // no comments.
        return comments.size()+2;
    }

    /**
     * Replaces only the list reference. Call refreshFavours afterwards to redraw the avatars.
     */
    public void setFavourList(List<DisComment> disComments) {
        this.favourList = disComments;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    /**
     * position is an adapter position, so position 2 removes comments.get(1). The rows after it,
     * including the footer, shift up by one.
     */
    public void removeComment(int position)
    {
        comments.remove(position - 1);
        notifyItemRemoved(position);
    }

    /**
     * Does nothing until setCommentItemClick has created the favour adapter.
     */
    public void refreshFavours() {
        if (favourAdapter != null)
            favourAdapter.notifyDataSetChanged();
    }

    /**
     * ViewHolderItem calls onCommentClick with the tapped comment and its adapter position.
     */
    public interface CommentItemClick {
        public void onPositionClick(int position);

        public void onCommentClick(DisComment comment, int position);
    }

    class ViewHolderEmpty extends  RecyclerView.ViewHolder{

        @InjectView(R.id.empty)
        TextView empty;

        public ViewHolderEmpty(View inflate) {
            super(inflate);
            ButterKnife.inject(this,inflate);
        }
    }

    public class ViewHolderHeader extends RecyclerView.ViewHolder {
        @InjectView(R.id.headImageView)
        RoundedImageView headImageView;
        @InjectView(R.id.nameTextView)
        TextView nameTextView;
        @InjectView(R.id.yoyonameTextView)
        TextView yoyonameTextView;
        @InjectView(R.id.dateTextView)
        TextView dateTextView;
        @InjectView(R.id.countRecommendTextView)
        TextView countRecommendTextView;
        @InjectView(R.id.img)
        ImageView img;
        @InjectView(R.id.layout1)
        RelativeLayout layout1;
        @InjectView(R.id.fuckyou)
        TextView fuckyou;
        @InjectView(R.id.favoutcount)
        TextView favoutcount;
        @InjectView(R.id.favourLayout)
        RelativeLayout favourLayout;
        @InjectView(R.id.layer_layout)
        RelativeLayout layerLayout;
        @InjectView(R.id.favourUsers)
        RecyclerView favourUsers;
        @InjectView(R.id.more)
        ImageView more;

        /**
         * The listeners read topic and owner when tapped, so they reflect the adapter's state at
         * that moment rather than at creation.
         */
        public ViewHolderHeader(View inflate) {
            super(inflate);
            ButterKnife.inject(this, inflate);

            headImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,PersonalInfoActivity.class);
                    DataAssembleHelper.putUserExtras(intent,topic.getUser_id(),topic.getUser_name(),topic.getAvatar());
                    context.startActivity(intent);
                }
            });

            // Starts the options screen for result with request code 1, so context must be an
            // Activity that handles that result.
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,ShowOffOption.class);
                    if(!owner)
                    {
                        intent.putExtra("del","举报");
                    }
                    else
                    {
                        intent.putExtra("desc", "修改讨论内容");
                        intent.putExtra("del", "删除");

                    }
                    ((Activity) context).startActivityForResult(intent, 1);
                }
            });

            setupFavourList(favourUsers);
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

        /**
         * A tap maps the holder's layout position back to comments by subtracting 1.
         * commentItemClick must be set before any row is tapped.
         */
        public ViewHolderItem(View inflate) {
            super(inflate);
            ButterKnife.inject(this, inflate);
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    commentItemClick.onCommentClick(comments.get(getLayoutPosition() - 1), getLayoutPosition());
                }
            });
            // The bottom divider is shown on every comment row.
            botLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lists the favourList avatars horizontally inside the header. It reads the outer adapter's
     * list directly, so it shows whatever setFavourList last stored.
     */
    public class FavourAdapter extends RecyclerView.Adapter {
        private LayoutInflater inflater = LayoutInflater.from(context);
        private int position = 0;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createFavourHolder(viewGroup, i);
        }

        public ViewHolder createFavourHolder(ViewGroup viewGroup, int i) {
            return new ViewHolder(inflater.inflate(R.layout.item_showoff_favoruser, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            bindFavourUser(((ViewHolder) holder), i);
        }

        /**
         * A null or empty avatar URL falls back to the default drawable. Otherwise Picasso loads
         * the URL without a placeholder.
         */
        public void bindFavourUser(ViewHolder holder, int i) {
            DisComment comment = favourList.get(i);

            if (comment.getSender().getAvatar() != null && !comment.getSender().getAvatar().equals(""))
                Picasso.with(context).load(comment.getSender().getAvatar()).into(holder.avatar);
            else
                holder.avatar.setImageResource(R.drawable.default_avatar_female);

        }

        @Override
        public int getItemCount() {
            return favourList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            @InjectView(R.id.avatar)
            RoundedImageView avatar;

            /**
             * The tapped avatar's layout position indexes favourList directly, since this list has
             * no header row. The profile receives the sender's id, name and avatar.
             */
            public ViewHolder(final View inflate) {
                super(inflate);
                ButterKnife.inject(this, inflate);
                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context,PersonalInfoActivity.class);
                        DisComment comment = favourList.get(getLayoutPosition());
                        DataAssembleHelper.putUserExtras(intent, comment.getSender().getUser_id(),
                                comment.getSender().getUser_name(),comment.getSender().getAvatar());
                        context.startActivity(intent);
                    }
                });
            }
        }
    }

}
