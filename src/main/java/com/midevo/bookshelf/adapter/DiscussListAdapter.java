/*
 * Feeds a RecyclerView with one fixed header row followed by one row per topic in the list, so
 * adapter positions sit one above list indices. The header row shows a fixed prompt and passes
 * taps to an optional FaqClick listener. Topic rows show avatar, first image, text, relative time
 * and counts, and taps open the discussion screen or the poster's profile. Tapping the like count
 * flips the topic's liked state and count at once, redraws the list, then sends a like or unlike
 * request and undoes the local change if the reply code is not 200 or the call fails.
 */
package com.midevo.bookshelf.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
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
import com.midevo.bookshelf.activity.PersonalInfoActivity;
import com.midevo.bookshelf.fragment.Discuss;
import com.midevo.bookshelf.model.Explore;
import com.midevo.bookshelf.model.Topic;
import com.midevo.bookshelf.model.wrapper.TopicWrap;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.SimpleUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DiscussListAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Sent as the "discuss" extra when the comment count is tapped; both startActivityForResult
     * calls pass request code 1, not this value.
     */
    private final int DISCUSS_REQUEST_CODE = 11;
    /**
     * Only adapter position 0 gets TYPE_HEADER; every other position is TYPE_TOPIC.
     */
    private final int TYPE_HEADER = 0;
    private final int TYPE_TOPIC = 1;
    /**
     * Filled once in the constructor; its x (screen width in pixels) becomes the height of each
     * topic's image block.
     */
    private final Point screenSize;
    /**
     * Held by reference: getTopics hands out this same list, and row binding reads it directly.
     */
    private List<Topic> topics;
    private Context context;
    private LayoutInflater inflater;
    private RetroHelper.ExploreModule exploreModule;
    private FaqClick faqClickListener;
    /**
     * Both icons get bounds in the constructor because setCompoundDrawables draws nothing for a
     * drawable whose bounds were never set.
     */
    private Drawable likedIcon;
    private Drawable likeIcon;

    public DiscussListAdapter(Context context, List<Topic> topics) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.topics = topics;
        exploreModule = RetroHelper.createExploreModule();
        // The display size is measured once here, when the adapter is built.
        Display display = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        screenSize = new Point();
        display.getSize(screenSize);
        likeIcon = context.getResources().getDrawable(R.drawable.icon_like);
        likedIcon = context.getResources().getDrawable(
                R.drawable.icon_like_actived);
        // Bounds are set to each drawable's minimum size, so the icon is drawn at that size beside
        // the count text.
        likeIcon.setBounds(0, 0, likeIcon.getMinimumWidth(),
                likeIcon.getMinimumHeight());
        likedIcon.setBounds(0, 0, likedIcon.getMinimumWidth(),
                likedIcon.getMinimumHeight());

    }

    /**
     * Optional; while it is null, tapping the header does nothing.
     */
    public void setFaqClickListener(FaqClick faqClickListener) {
        this.faqClickListener = faqClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        RecyclerView.ViewHolder holder = null;

        // The header uses its own layout whose height is forced to a dimension resource; every
        // other view type gets the topic row layout.
        if (viewType == TYPE_HEADER) {
            View view = inflater.inflate(R.layout.header_discuss_list, parent,
                    false);
            // The cast to RecyclerView.LayoutParams holds because inflating with the RecyclerView
            // as parent and attachToRoot false gives the view layout params built by that parent.
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            ((RecyclerView.LayoutParams) layoutParams).height = context
                    .getResources().getDimensionPixelSize(
                            R.dimen.disscuss_height);
            view.setTag(Explore.TYPE_DELETE);
            holder = new ViewHolderHeader(view);

        } else {
            View view = inflater.inflate(R.layout.item_discuss_list, parent,
                    false);
            holder = new ViewHolderTopic(view);
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty topic list the count is 1, so the header is the only row.
        return position == 0 ? TYPE_HEADER : TYPE_TOPIC;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Computed for every position; the header's -1 is never used because only topic holders
        // read it. Position 3 maps to topics index 2.
        final int index = getTopicIndex(position);
        if (holder instanceof ViewHolderTopic) {
            bindTopic(holder, index);

        } else {
            ((ViewHolderHeader) holder).txt.setText("欢迎反馈任何意见和建议，或者查看常见问题");
        }

    }

    /**
     * Rows are recycled across topics, so every bind resets all content, visibility, icons and all
     * four click listeners for the current topic.
     */
    private void bindTopic(RecyclerView.ViewHolder holder, final int index) {
        ViewHolderTopic topicHolder = (ViewHolderTopic) holder;
        // The final item is captured by the like, comment and detail listeners, so those taps act
        // on the topic bound here.
        final Topic item = topics.get(index);
        topicHolder.layerLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SegmentUtils.trackEvent("W019帮助与反馈－点击查看详情", null);
                Intent intent = new Intent(context, Discuss.class);
                intent.putExtra("topic_id", item.getTopic_id());
                ((Activity) context).startActivityForResult(intent, 1);
            }
        });
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topicHolder.layout1
                .getLayoutParams();
        // Makes the image block as tall as the screen is wide, e.g. 1080 px high on a screen 1080
        // px wide.
        layoutParams.height = screenSize.x;

        // A null or empty avatar URL shows the default avatar directly; otherwise that same image
        // is the placeholder while Picasso loads.
        if (item.getAvatar() != null && !item.getAvatar().isEmpty()) {
            Picasso.with(context).load(item.getAvatar()).placeholder
                    (R.drawable.default_avatar_female).into(topicHolder.headImageView);
        } else {
            topicHolder.headImageView.setImageResource(R.drawable.default_avatar_female);
        }

        // Only the first image is shown; with a null or empty image list the whole image block is
        // removed from layout with GONE.
        if (item.getImages() != null && item.getImages().size() != 0) {
            Picasso.with(context)
                    .load(item.getImages().get(0)).placeholder(R.color.show_loading)
                    .into(topicHolder.img);
            topicHolder.layout1.setVisibility(View.VISIBLE);
        } else {
            topicHolder.layout1.setVisibility(View.GONE);
        }

        topicHolder.headImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "ViewOthersBookshelf");
                Intent intent = new Intent(context, PersonalInfoActivity.class);
                // Unlike the other listeners, this one reads the topic from the list at tap time
                // using the bound index.
                intent.putExtra("user_id", topics.get(index).getUser_id());
                intent.putExtra("user_name", topics.get(index).getUser_name());
                intent.putExtra("avatar", topics.get(index).getAvatar());
                context.startActivity(intent);
            }
        });

        topicHolder.desc.setText(item.getContent());

        // The stored update time string is turned into text relative to now by SimpleUtils.
        topicHolder.dateTextView.setText(SimpleUtils.formatRelativeTimeFromString(context, item.getUpdatetime()));
        // Concatenating with an empty string passes text, because setText with a bare int treats
        // it as a string resource id.
        topicHolder.commentTextView.setText("" + item.getCount());
        topicHolder.nameTextView.setText(item.getUser_name());
        topicHolder.favourTextView.setText("" + item.getFavour());

        topicHolder.commentTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SegmentUtils.trackEvent("W019书友讨论区－点击评论", null);
                Intent intent = new Intent(context, Discuss.class);
                intent.putExtra("topic_id", item.getTopic_id());
                intent.putExtra("discuss", DISCUSS_REQUEST_CODE);
                ((Activity) context).startActivityForResult(intent, 1);
            }
        });

        // The liked icon shows when the topic is already favoured, otherwise the plain one.
        if (item.isfavour())
            topicHolder.favourTextView
                    .setCompoundDrawables(likedIcon, null, null, null);
        else
            topicHolder.favourTextView
                    .setCompoundDrawables(likeIcon, null, null, null);

        topicHolder.favourTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SegmentUtils.trackEvent("W019书友讨论区－点赞", null);
                // A fresh discuss module is created on each tap.
                RetroHelper.DiscussModule discussModule = RetroHelper.createDiscussModule();
                // The request body carries only the topic id and the current user's id.
                Topic topic = new Topic();
                topic.setTopic_id(item.getTopic_id());
                topic.setUser_id(MyApplication.getUserProfile().getUserid());

                // Update the like state locally first, then report it to the server
                if (!item.isfavour()) {
                    // Example: a topic with favour 5 not yet liked becomes liked with 6 and the
                    // list redraws before the request is sent.
                    item.setIsfavour(true);
                    item.setFavour(item.getFavour() + 1);
                    // notifyDataSetChanged rebinds every visible row, which also refreshes this
                    // row's icon and count.
                    notifyDataSetChanged();
                    discussModule.likeDis(topic, MyApplication.getInstance()
                            .getToken(), new Callback<TopicWrap>() {
                        @Override
                        public void success(TopicWrap wrap,
                                            Response response) {
                            onLikeResult(wrap, response);
                        }

                        public void onLikeResult(TopicWrap wrap,
                                                 Response response) {
                            // A 200 reply keeps the optimistic state, so nothing needs to be done.
                            if (wrap.getHead().getCode() == 200) {

                            } else {
                                // Any other code undoes the like: back to not liked and 6 becomes
                                // 5 again.
                                item.setIsfavour(false);
                                item.setFavour(item.getFavour() - 1);
                                notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // A failed call undoes the like the same way as a non-200 reply.
                            item.setIsfavour(false);
                            item.setFavour(item.getFavour() - 1);
                            notifyDataSetChanged();
                        }
                    });
                } else {
                    // Unliking mirrors the like path: a liked topic with 6 becomes not liked with
                    // 5 before the request is sent.
                    item.setIsfavour(false);
                    item.setFavour(item.getFavour() - 1);
                    notifyDataSetChanged();
                    discussModule.dislikeDis(topic, MyApplication.getInstance()
                            .getToken(), new Callback<TopicWrap>() {

                        @Override
                        public void success(TopicWrap wrap,
                                            Response response) {
                            onLikeResult(wrap, response);

                        }

                        public void onLikeResult(TopicWrap wrap,
                                                 Response response) {
                            if (wrap.getHead().getCode() == 200) {

                            } else {
                                // A non-200 reply restores the like, so 5 returns to 6 and the row
                                // shows the liked icon again.
                                item.setIsfavour(true);
                                item.setFavour(item.getFavour() + 1);
                                notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // A failed call restores the like in the same way.
                            item.setIsfavour(true);
                            item.setFavour(item.getFavour() + 1);
                            notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }

    // Position 0 is the header, so topics start at position 1
    private int getTopicIndex(int position) {
        return position - 1;
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so a list of 4 topics gives 5 rows.
        return topics.size() + 1;
    }

    /**
     * Returns the live list, so changes made to it show once the adapter is notified.
     */
    public List<Topic> getTopics() {
        return this.topics;
    }

    public void setTopics(List<Topic> topics) {
        // Replaces the list without notifying; the caller must call notifyDataSetChanged for the
        // change to be drawn.
        this.topics = topics;
    }

    /**
     * Implemented by the host to react when the header row is tapped.
     */
    public interface FaqClick {

        void onHeaderClick();
    }

    /**
     * Fields are filled by ButterKnife.inject in the constructor, which fails if the row layout
     * lacks any of the ids.
     */
    class ViewHolderTopic extends RecyclerView.ViewHolder {

        @InjectView(R.id.headImageView)
        RoundedImageView headImageView;

        @InjectView(R.id.nameTextView)
        TextView nameTextView;

        @InjectView(R.id.dateTextView)
        TextView dateTextView;

        @InjectView(R.id.title_lay)
        RelativeLayout titleLay;

        @InjectView(R.id.img)
        ImageView img;

        @InjectView(R.id.layout1)
        RelativeLayout layout1;

        @InjectView(R.id.desc)
        TextView desc;

        @InjectView(R.id.favourTextView)
        TextView favourTextView;
        @InjectView(R.id.commentTextView)
        TextView commentTextView;

        @InjectView(R.id.layer_layout)
        LinearLayout layerLayout;

        public ViewHolderTopic(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    class ViewHolderEmpty extends RecyclerView.ViewHolder {

        public ViewHolderEmpty(View itemView) {
            super(itemView);

        }
    }

    class ViewHolderHeader extends RecyclerView.ViewHolder {

        @InjectView(R.id.txt)
        TextView txt;

        @InjectView(R.id.root)
        LinearLayout root;

        public ViewHolderHeader(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            // Set once per header holder; faqClickListener is read at tap time, so a listener set
            // after the holder exists still receives the tap.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (faqClickListener != null) {
                        faqClickListener.onHeaderClick();
                    }
                }
            });
        }
    }

    class ViewHolderDELETE extends RecyclerView.ViewHolder {

        public ViewHolderDELETE(View itemView) {
            super(itemView);
        }
    }
}
