/*
 * Shows the members of a salon as a list of avatar views, one per User in the list passed to the
 * constructor. getView reuses row views through a ViewHolder stored as the view tag. It loads each
 * avatar from its URL with Picasso or falls back to a default drawable. Tapping an avatar opens
 * PersonalInfoActivity with the user's id, name and avatar as extras.
 */
package com.midevo.bookshelf.leancloud.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.PersonalInfoActivity;
import com.midevo.bookshelf.model.User;
import com.midevo.bookshelf.network.RetroHelper;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SalonDetailMemberAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list is held by reference, so the count and items always come straight from it
     * and changes to it show up on the next refresh.
     */
    private List<User> users;
    private RetroHelper.AddFriendModule addFriendModule;

    public SalonDetailMemberAdapter(Context context, List<User> users) {
        this.context = context;
        this.users = users;
        addFriendModule = RetroHelper.createAddFriend();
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
        // Item ids are just list positions, so they do not stay with a user when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_salon_detail_avatar, null);
            holder = new ViewHolder();
            ButterKnife.inject(holder, convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final User user = users.get(position);
        holder.avatarImageView.setTag(user.getUser_id());
        if (user != null) {
            if (user.getAvatar() != null && !user.getAvatar().isEmpty()) {
                Picasso.with(context).load(user.getAvatar()).into(holder.avatarImageView);
            } else {
                // Cancelling first stops a pending load, started for an earlier user shown in this
                // recycled view, from later overwriting the default avatar.
                Picasso.with(context).cancelRequest(holder.avatarImageView);
                holder.avatarImageView.setImageResource(R.drawable.default_avatar_male);
            }
        }

        holder.avatarImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user != null) {
                    Intent intent = new Intent(context, PersonalInfoActivity.class);
                    intent.putExtra("user_id", user.getUserid());
                    intent.putExtra("user_name", user.getUsername());
                    intent.putExtra("avatar", user.getAvatar());
                    context.startActivity(intent);
                }
            }
        });
        // Storing the holder as the tag is what lets the else branch above read it back when this
        // view is recycled.
        convertView.setTag(holder);
        return convertView;
    }

    public class ViewHolder {
        @InjectView(R.id.avatarImageView)
        ImageView avatarImageView;
    }
}
