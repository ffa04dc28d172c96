/*
 * Shows a comment thread in a list, one row per Comment, with the sender's avatar, name and text,
 * an optional reply target and a relative time. The list comes through setComments, which does not
 * refresh the view, so the caller has to trigger notifyDataSetChanged. getView reuses the
 * ViewHolder kept in each row's tag and rebinds every widget from the comment at that position.
 * Tapping the avatar opens the sender's profile, and rows fall into two view types depending on
 * whether the current user sent the comment.
 */
package com.midevo.bookshelf.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.PersonalInfoActivity;
import com.midevo.bookshelf.model.Comment;
import com.midevo.bookshelf.utils.SimpleUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CommentsAdapter extends BaseAdapter {
    private Context context;
    private List<Comment> comments;
    private LayoutInflater inflater;

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public CommentsAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The list stays null until setComments is called, and that case counts as zero rows.
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Must return a value below the 2 from getViewTypeCount, because the list only passes a
     * recycled row to positions of the same type. A null sender id throws here.
     */
    @Override
    public int getItemViewType(int position) {
        // 1 for comments sent by the current user, 0 for others
        if (comments.get(position).getSender_id().equals(MyApplication.getUserProfile().getUserid())) {
            return 1;
        }
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.item_comment, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        ImageLoader.getInstance().displayImage(comments.get(position).getSender_avatar(), holder.userPic);

        holder.userPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "ViewOthersBookshelf");
                Intent intent = new Intent(context, PersonalInfoActivity.class);
                intent.putExtra("user_id", comments.get(position).getSender_id());
                intent.putExtra("user_name", comments.get(position).getSender_name());
                intent.putExtra("avatar", comments.get(position).getSender_avatar());
                context.startActivity(intent);
            }
        });
        holder.senderName.setText(comments.get(position).getSender_name());
        holder.content.setText(comments.get(position).getContent());
        // A non-empty receiver id marks a reply. Both visibility branches are set because a
        // recycled row may keep the state of the previous comment. The receiver id must not be
        // null, since equals is called on it.
        if (!comments.get(position).getReceiver_id().equals("")) {
            holder.reply.setVisibility(View.VISIBLE);
            holder.receivName.setVisibility(View.VISIBLE);
            holder.receivName.setText(comments.get(position).getReceiver_name());
        }else{
            holder.reply.setVisibility(View.GONE);
            holder.receivName.setVisibility(View.GONE);
        }
        holder.time.setText(SimpleUtils.formatRelativeTimeFromString(this.context, comments.get(position).getCreatetime()));
        return convertView;
    }

    /**
     * Turns a creation time, given as an epoch-millisecond string, into an elapsed-time label
     * based on whole seconds. Under 60 s, up to 20 s gives a fixed just-now label and 21 to 59 s a
     * seconds label. After that come minutes, hours, days, weeks and 30-day months. For example,
     * 7200 s fails the minute test (7200/3600 = 2) but passes the day test, giving 2 hours, and
     * 691200 s gives 1 week. A future time produces a negative count and the just-now label. A
     * non-numeric string throws NumberFormatException.
     */
    private String formatTimeAgo(String createTime) {
        long curTimestamp = System.currentTimeMillis();
        long timeEscape = (curTimestamp - Long.parseLong(createTime)) / 1000;
        if (timeEscape / 60 < 1) {
            if (timeEscape <= 20) return "刚刚";
            return timeEscape + "秒前";
        } else if (timeEscape / 3600 < 1) {
            return timeEscape / 60 + "分钟前";
        } else if (timeEscape / (24 * 3600) < 1) {
            return timeEscape / 3600 + "小时前";
        } else if (timeEscape / (24 * 3600 * 7) < 1) {
            return timeEscape / (24 * 3600) + "天前";
        } else if (timeEscape / (24 * 3600 * 30) < 1) {
            return timeEscape / (24 * 3600 * 7) + "周前";
        } else {
            return timeEscape / (24 * 3600 * 30) + "个月前";
        }
    }

    static class ViewHolder {
        @InjectView(R.id.user_pic)
        ImageView userPic;
        @InjectView(R.id.time)
        TextView time;
        @InjectView(R.id.sender_name)
        TextView senderName;
        @InjectView(R.id.receiv_name)
        TextView receivName;
        @InjectView(R.id.content)
        TextView content;
        @InjectView(R.id.reply)
        TextView reply;

        /**
         * Injects the six row widgets from the inflated view once, when the row is first created.
         */
        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
