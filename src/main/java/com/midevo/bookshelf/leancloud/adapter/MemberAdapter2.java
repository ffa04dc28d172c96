/*
 * Shows a list of User objects as rows with an avatar and a name, reusing recycled rows through
 * the holder kept in each view's tag. Every field comes straight from the User, with no server
 * request. Tapping a row opens the personal info screen with that user's id, name and avatar.
 */
package com.midevo.bookshelf.leancloud.adapter;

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

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.PersonalInfoActivity;
import com.midevo.bookshelf.model.User;
import com.midevo.bookshelf.network.RetroHelper;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MemberAdapter2 extends BaseAdapter {

    private Context context;
    /**
     * Replaced by setUsers, and read on each getCount and getView call.
     */
    private List<User> users;
    private RetroHelper.AddFriendModule friendModule;
    
    
    public MemberAdapter2(Context context, List<User> users) {
        this.context = context;
        this.users = users;
        friendModule = RetroHelper.createAddFriend();
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            // Only a new row is inflated and bound. A recycled row returns its holder from the tag
            // set at the end of this method.
            view = LayoutInflater.from(context).inflate(R.layout.chat_item_members, null);
            viewHolder = new ViewHolder();
            ButterKnife.inject(viewHolder, view);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final User user = users.get(i);
        // Tags the avatar with the id this row now shows.
        viewHolder.avatarImageView.setTag(user.getUser_id());
        viewHolder.nameTextView.setText(user.getUsername());
        // With no avatar URL, the pending load for this recycled view is cancelled so it can't
        // replace the default image.
        if (user.getAvatar() != null && !user.getAvatar().isEmpty()) {
            Picasso.with(context)
                    .load(user.getAvatar())
                    .into(viewHolder.avatarImageView);
        } else {
            Picasso.with(context).cancelRequest(viewHolder.avatarImageView);
            viewHolder.avatarImageView.setImageResource(R.drawable.default_avatar_male);
        }

        // The listener is set again on each bind so that it captures this row's User.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (user != null) {
                    Intent intent = new Intent(context, PersonalInfoActivity.class);
                    intent.putExtra("user_id", user.getUserid());
                    intent.putExtra("user_name", user.getUsername());
                    intent.putExtra("avatar", user.getAvatar());
                    context.startActivity(intent);
                }
            }
        });

        view.setTag(viewHolder);
        return view;
    }

    /**
     * Only swaps the reference, with no notifyDataSetChanged, so the caller must ask the list to
     * redraw.
     */
    public void setUsers(List<User> users) {
        this.users = users;
    }

    /**
     * Holds the row's avatar and name views, filled by ButterKnife.inject and kept in the row's
     * tag for reuse.
     */
    public class ViewHolder {
        @InjectView(R.id.headImageView)
        ImageView avatarImageView;

        @InjectView(R.id.nameTextView)
        TextView nameTextView;
    }
}
