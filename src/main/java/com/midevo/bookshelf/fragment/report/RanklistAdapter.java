/*
 * Supplies list rows, one per user in ranking order. getView reuses recycled rows through a
 * ViewHolder stored in the view tag, then sets every row state explicitly. Those states are the
 * first-row badge or rank number, the highlight colour for the signed-in user, the avatar and the
 * divider. It also sets a click handler that records a tracking event and opens that user's
 * profile screen. The list passed in is held as is, so later changes to it show on the next
 * getView.
 */
package com.midevo.bookshelf.fragment.report;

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
import com.midevo.bookshelf.model.User;
import com.midevo.bookshelf.utils.DataAssembleHelper;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RanklistAdapter extends BaseAdapter {
    private Context context;

    LayoutInflater inflater;

    private List<User> users;

    /**
     * Chooses which tracking event an avatar click records. It is read when the click happens, so
     * changing it also affects clicks on rows already shown.
     */
    private boolean friendRank = false;

    public RanklistAdapter(Context context, List<User> users) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.users = users;
    }

    public void setFriendRank(boolean friendRank) {
        this.friendRank = friendRank;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself and is not tied to the user.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated and bound only when no recycled view is offered; otherwise the holder
        // stored in its tag is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_report_rank, null);
            holder = new ViewHolder();
            ButterKnife.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final User user = users.get(position);

        // Position 0 shows the image badge in place of its rank number. INVISIBLE rather than GONE
        // keeps the row layout the same for every rank. Both branches set both views because a
        // recycled row still carries the previous row's state.
        if (position != 0) {
            holder.win2ImageView.setVisibility(View.INVISIBLE);
            holder.rankingTextView.setVisibility(View.VISIBLE);
        } else {
            holder.win2ImageView.setVisibility(View.VISIBLE);
            holder.rankingTextView.setVisibility(View.INVISIBLE);
        }

        // highlight the current user's own row
        if (user.getUserid() != null && user.getUserid().equals(MyApplication.getUserProfile().getUserid())) {
            holder.nameTextView.setTextColor(context.getResources().getColor(R.color.newBlue));
            holder.bookCountTextView.setTextColor(context.getResources().getColor(R.color.newBlue));
            holder.rankingTextView.setTextColor(context.getResources().getColor(R.color.newBlue));
            holder.benLabel.setTextColor(context.getResources().getColor(R.color.newBlue));
        } else {
            // Other rows get the normal colour back, which is needed because a recycled row may
            // have been highlighted before.
            holder.nameTextView.setTextColor(context.getResources().getColor(R.color.main_font_color));
            holder.bookCountTextView.setTextColor(context.getResources().getColor(R.color.main_font_color));
            holder.rankingTextView.setTextColor(context.getResources().getColor(R.color.main_font_color));
            holder.benLabel.setTextColor(context.getResources().getColor(R.color.main_font_color));
        }

        if (user.getAvatar() != null && !user.getAvatar().isEmpty()) {
            Picasso.with(context)
                    .load(user.getAvatar())
                    .placeholder(R.drawable.default_avatar_female)
                    .into(holder.avatarImageView);
        } else {
            // Cancelling drops any pending Picasso load still aimed at this recycled ImageView, so
            // it cannot finish later and replace the default avatar with another user's picture.
            Picasso.with(context).cancelRequest(holder.avatarImageView);
            holder.avatarImageView.setImageResource(R.drawable.default_avatar_female);
        }

        // The divider is hidden only under the last row.
        if (position < users.size() - 1) {
            holder.bottomLine.setVisibility(View.VISIBLE);
        } else {
            holder.bottomLine.setVisibility(View.GONE);
        }

        // A new listener is set on each bind, so a click uses the user of this position, captured
        // through the final local.
        holder.avatarImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (friendRank) {
                    // The event name depends on friendRank; both variants tag the event with the
                    // user's getUser_id value.
                    SegmentUtils.trackWithContext(context, "M038藏书报告-好友排名头像", SegmentUtils.withUserId(user.getUser_id()) );
                } else {
                    SegmentUtils.trackWithContext(context, "M039藏书报告-领先全国头像", SegmentUtils.withUserId(user.getUser_id()) );
                }
                Intent intent = new Intent(context, PersonalInfoActivity.class);
                DataAssembleHelper.putUserExtras(intent, user.getUserid(), user.getUsername(), user.getAvatar());
                context.startActivity(intent);
            }
        });

        // Rank text is one-based: position 0 shows 1.
        holder.rankingTextView.setText((position + 1) + "");
        holder.nameTextView.setText(user.getUsername());
        holder.bookCountTextView.setText(user.getCount() + "");

        return convertView;
    }

    class ViewHolder {
        @InjectView(R.id.win2ImageView)
        ImageView win2ImageView;
        @InjectView(R.id.avatarImageView)
        ImageView avatarImageView;
        @InjectView(R.id.nameTextView)
        TextView nameTextView;
        @InjectView(R.id.bookCountTextView)
        TextView bookCountTextView;
        @InjectView(R.id.rankingTextView)
        TextView rankingTextView;
        @InjectView(R.id.benLabel)
        TextView benLabel;
        @InjectView(R.id.bottomLine)
        View bottomLine;
    }
}
