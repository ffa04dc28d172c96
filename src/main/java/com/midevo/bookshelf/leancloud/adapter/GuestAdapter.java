/*
 * Lists guests by user id, each with an avatar, a name and a check box, and keeps selectedIds in
 * step with the boxes. Each row first asks the app's user cache. On a miss it shows a default
 * avatar and fetches the profile over the network, caches it, and fills the row only if the row
 * still shows that id. Ticking or unticking a box edits selectedIds in place and passes the whole
 * list to the OnGuestChangeListener.
 */
package com.midevo.bookshelf.leancloud.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.PersonalInfoActivity;
import com.midevo.bookshelf.leancloud.Roles;
import com.midevo.bookshelf.leancloud.fragment.SalonSetupFragment;
import com.midevo.bookshelf.model.User;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.network.wrapper.BaseUserMsgWrap;
import com.squareup.picasso.Picasso;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GuestAdapter extends BaseAdapter {
    private Context context;

    /**
     * Both lists are held by reference, so the caller's selectedIds sees every edit made by the
     * check boxes.
     */
    private List<String> guestIds, selectedIds;
    private RetroHelper.AddFriendModule friendModule;
    private GuestAdapter.OnGuestChangeListener listener;
    public GuestAdapter(Context context, List<String> guestIds, List<String> selectedIds) {
        this.context = context;
        this.guestIds = guestIds;
        this.selectedIds = selectedIds;
        friendModule = RetroHelper.createAddFriend();
    }
    @Override
    public int getCount() {
        return guestIds.size();
    }

    @Override
    public Object getItem(int position) {
        // Always returns null; rows are reached by position through guestIds instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GuestAdapter.ViewHolder holder;
        // A fresh row gets its holder injected here and stored in the view's tag at the end, which
        // the else branch reads back on reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.chat_item_guest, null);
            holder = new GuestAdapter.ViewHolder();
            ButterKnife.inject(holder,convertView);
        } else {
            holder = (GuestAdapter.ViewHolder) convertView.getTag();
        }

        final String userId = guestIds.get(position);
        // The tag records which user this row now shows. The network callbacks compare against it
        // before writing, because a recycled row may have moved to another user by then.
        holder.avatarImageView.setTag(userId);
        // A one-element array lets the callback and the click listener replace the user after the
        // fetch while the variable stays final.
        final User[] users = {MyApplication.getInstance().getUser(userId)};
        // A ROLE_2 user gets a disabled, faded box, yet its ticked state below still follows
        // selectedIds.
        if (SalonSetupFragment.getInstance().getRole(userId) == Roles.ROLE_2) {
            holder.checkBox.setEnabled(false);
            holder.checkBox.setAlpha(0.3f);
        } else {
            holder.checkBox.setEnabled(true);
            holder.checkBox.setAlpha(1f);
        }
        // Set on every bind because a recycled row would otherwise keep the previous user's ticked
        // state.
        holder.checkBox.setChecked(selectedIds.contains(userId));

        if (users[0] != null) {
            holder.nameTextView.setText(users[0].getUsername());

            if (users[0].getAvatar() != null && !users[0].getAvatar().isEmpty()) {
                Picasso.with(context).load(users[0].getAvatar()).into(holder.avatarImageView);
            } else {
                Picasso.with(context).cancelRequest(holder.avatarImageView);
                holder.avatarImageView.setImageResource(R.drawable.default_avatar_male);
            }

        } else {
            // Cancels any earlier avatar load on this recycled view and blanks the name until the
            // fetch answers.
            Picasso.with(context).cancelRequest(holder.avatarImageView);
            holder.avatarImageView.setImageResource(R.drawable.default_avatar_male);
            holder.nameTextView.setText("");
            final GuestAdapter.ViewHolder guestHolder = holder;
            // Sends the signed-in user's id and token with the guest's id. The success result is
            // cast to BaseUserMsgWrap.
            friendModule.getBaseMsg(MyApplication.getUserProfile().getUserid(), userId,
                    MyApplication.getInstance().getToken(), new Callback() {
                @Override
                public void success(Object o, Response response) {
                    handleUserMsg((BaseUserMsgWrap) o,
                            response);
                }

                @Override
                public void failure(RetrofitError error) {
                    if (guestHolder.avatarImageView.getTag().toString().equals(userId)) {
                        guestHolder.avatarImageView.setImageResource(R.drawable.default_avatar_male);
                        guestHolder.nameTextView.setText("");
                    }
                }

                public void handleUserMsg(BaseUserMsgWrap wrap, Response response) {
                    // Only a head code of 200 is handled. Other codes cache nothing and leave the
                    // row showing the defaults.
                    if (wrap.getHead().getCode() == 200) {
                        if (wrap.getData().getUsermsg() != null) {

                            users[0] = new User();
                            users[0].setUser_id(userId);
                            users[0].setUsername(wrap.getData().getUsermsg().getUser_name());
                            users[0].setAvatar(wrap.getData().getUsermsg().getAvatar());
                            // Caching means later binds of this id take the cache branch and skip
                            // the network.
                            MyApplication.getInstance().saveUser(users[0]);

                            if (guestHolder.avatarImageView.getTag().toString().equals(userId)) {
                                if (wrap.getData().getUsermsg().getAvatar() != null && !wrap.getData().getUsermsg().getAvatar().isEmpty()) {
                                    Picasso.with(context).load(users[0].getAvatar()).into(guestHolder.avatarImageView);
                                } else {
                                    guestHolder.avatarImageView.setImageResource(R.drawable.default_avatar_male);
                                }
                                guestHolder.nameTextView.setText(users[0].getUsername());
                            }

                        } else if (guestHolder.avatarImageView.getTag().toString().equals(userId)) {
                            guestHolder.avatarImageView.setImageResource(R.drawable.default_avatar_male);
                            guestHolder.nameTextView.setText("");
                        }
                    }
                }
            });
        }

        holder.avatarImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping before a cache hit or a completed fetch does nothing, since users[0] is
                // still null.
                if (users[0] != null) {
                    Intent intent = new Intent(context, PersonalInfoActivity.class);
                    intent.putExtra("user_id", users[0].getUserid());
                    intent.putExtra("user_name", users[0].getUsername());
                    intent.putExtra("avatar", users[0].getAvatar());
                    context.startActivity(intent);
                }
            }
        });

        final GuestAdapter.ViewHolder checkHolder = holder;
        // A click listener rather than a checked-change listener, so the setChecked call during
        // binding never edits selectedIds. By the time onClick runs, isChecked already holds the
        // new state.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkHolder.checkBox.isChecked()) {
                    selectedIds.add(userId);
                } else {
                    selectedIds.remove(userId);
                }
                if (listener != null)
                    listener.onGuestChanged(selectedIds);
            }
        });

        // Stores the holder so the next reuse of this view finds it in the tag.
        convertView.setTag(holder);
        return convertView;
    }

    public class ViewHolder {
        @InjectView(R.id.headImageView)
        ImageView avatarImageView;
        @InjectView(R.id.nameTextView)
        TextView nameTextView;
        @InjectView(R.id.checkBox)
        CheckBox checkBox;

    }

    public void setOnGuestChangeListener(OnGuestChangeListener listener) {
        this.listener = listener;
    }

    public interface OnGuestChangeListener {
        void onGuestChanged(List<String> guests);
    }

}
