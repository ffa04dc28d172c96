/*
 * Supplies list rows for a list of Message objects. A recommend-type message gets a row with the
 * sender name, relative time, avatar, remark, book title, authors and cover; any other type gets a
 * plain centered notice. getView reuses a row only when its tag is a ViewHolderRecommend, then
 * fills it and wires two click handlers. Tapping the avatar opens PersonalInfoActivity with the
 * sender's details, and tapping the book area opens BookList for a result with the message's
 * extras.
 */
package com.midevo.bookshelf.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.BookList;
import com.midevo.bookshelf.activity.PersonalInfoActivity;
import com.midevo.bookshelf.model.Message;
import com.midevo.bookshelf.utils.DataAssembleHelper;
import com.midevo.bookshelf.utils.SimpleUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * “我的”-->“推荐”的适配器
 *
 */
public class MyRecommendAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, format times and start activities; the book click casts it to
     * Activity, so it must be an Activity for that click to work.
     */
    private Context context;
    private LayoutInflater inflater;
    private OnReplyListener replyListener;
    /**
     * Held by reference, not copied, and read on each getCount and getView call.
     */
    private List<Message> messages;

    public MyRecommendAdapter(Context context, List<Message> messages) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so a row's id shifts when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Message message = messages.get(position);
        // getType() must be non-null for this equals call; every type other than TYPE_RECOMMEND
        // falls through to the notice row.
        if (message.getType().equals(Message.TYPE_RECOMMEND)) {
            ViewHolderRecommend holder;
            // The instanceof check rejects a recycled notice TextView, which never gets a tag, and
            // inflates a fresh recommend row instead.
            if (convertView != null && convertView.getTag() instanceof ViewHolderRecommend) {
                holder = (ViewHolderRecommend) convertView.getTag();
            } else {
                holder = new ViewHolderRecommend();
                // Inflated with a null parent, so the layout parameters on the XML root are not
                // applied.
                convertView = inflater.inflate(R.layout.item_myrecommend, null);
                ButterKnife.inject(holder, convertView);
            }

            holder.nameTextView.setText(message.getSender_name());
            holder.dateTextView.setText(SimpleUtils.formatRelativeTime(context, message.getCreatetime()));
            // A null or empty avatar URL shows the bundled default avatar; otherwise the image
            // loader fetches the URL into the view.
            if (message.getSender_avatar() == null || message.getSender_avatar().isEmpty()) {
                holder.headImageView.setImageResource(R.drawable.default_avatar_female);
            } else {
                ImageLoader.getInstance().displayImage(message.getSender_avatar(), holder.headImageView);
            }
            // A new listener is set on every bind so it captures this row's message and replaces
            // the one left on a recycled row.
            holder.headImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyRecommendAdapter.this.context, PersonalInfoActivity.class);
                    DataAssembleHelper.putUserExtras(intent, message.getSender_id(), message.getSender_name(),
                            message.getSender_avatar());
                    MyRecommendAdapter.this.context.startActivity(intent);
                }
            });
            holder.recommendTextView.setText(message.getRemark());

            holder.bookNameTextView.setText(message.getTitle());
            StringBuilder stringBuilder = new StringBuilder();
            // Authors are joined with "/", e.g. {"A","B","C"} becomes "A/B/C"; an empty array
            // gives empty text, and a null array would throw.
            for (int i = 0; i < message.getAuthor().length; i++) {
                if (i != 0) {
                    stringBuilder.append("/");
                }
                stringBuilder.append(message.getAuthor()[i]);
            }
        holder.authorTextView.setText(stringBuilder);
        // As with the avatar, a null or empty cover URL falls back to the default cover image.
        if (message.getCover() == null || message.getCover().isEmpty()) {
            holder.bookCoverImageView.setImageResource(R.drawable.icon_defaultebookcover);
        } else {
            ImageLoader.getInstance().displayImage(message.getCover(), holder.bookCoverImageView);
        }

        // The result of BookList returns to the hosting Activity's onActivityResult with request
        // code 1, not to this adapter.
        holder.bookLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyRecommendAdapter.this.context, BookList.class);
                    DataAssembleHelper.putMessageExtras(intent, message);
                    ((Activity) MyRecommendAdapter.this.context).startActivityForResult(intent, 1);
                }
            });
            // The tag is set on both fresh and reused rows so a later getView call for a recommend
            // message can pick up the holder.
            convertView.setTag(holder);
        } else {
            // A new untagged TextView is created on each call for other types, so these rows are
            // never reused.
            TextView textView = new TextView(context);
            convertView = textView;
            textView.setBackgroundColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER);
            textView.setText("本版本暂不支持该类型的消息");
        }
        return convertView;
    }

    public void setOnReplyListener(OnReplyListener replyListener) {
        this.replyListener = replyListener;
    }

    public interface OnReplyListener {
        /**
         * 点击回复
         */
        void onReply(int position);
    }

    /**
     * Keeps the eight row views, filled by ButterKnife.inject in getView and stored as the row's
     * tag.
     */
    class ViewHolderRecommend {
        @InjectView(R.id.nameTextView)
        TextView nameTextView;
        @InjectView(R.id.headImageView)
        ImageView headImageView;
        @InjectView(R.id.dateTextView)
        TextView dateTextView;
        @InjectView(R.id.recommendTextView)
        TextView recommendTextView;
        @InjectView(R.id.bookCoverImageView)
        ImageView bookCoverImageView;
        @InjectView(R.id.bookNameTextView)
        TextView bookNameTextView;
        @InjectView(R.id.authorTextView)
        TextView authorTextView;
        @InjectView(R.id.bookLayout)
        View bookLayout;
    }

}
