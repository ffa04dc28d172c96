/*
 * Shows one tappable avatar per user id. The image comes from the app's user cache or, on a miss,
 * from a network fetch whose result is cached. A fetched image is applied only if the recycled
 * view's tag still holds the same user id. Tapping opens PersonalInfoActivity with the user's id,
 * name and avatar once the user is known.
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

import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.PersonalInfoActivity;
import com.midevo.bookshelf.model.User;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.network.wrapper.BaseUserMsgWrap;
import com.squareup.picasso.Picasso;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GuestAvatarAdapter extends BaseAdapter {
    private Context context;
    private List<String> avatarIds;
    private RetroHelper.AddFriendModule friendModule;

    public GuestAvatarAdapter(Context context, List<String> avatarIds) {
        this.context = context;
        this.avatarIds = avatarIds;
        friendModule = RetroHelper.createAddFriend();
    }
    @Override
    public int getCount() {
        return avatarIds.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the user id string shown at that position.
        return avatarIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated and injected, and its holder is stored in the tag at the end of
        // this method for later reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_salon_guest_avatar, null);
            holder = new ViewHolder();
            ButterKnife.inject(holder, convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final String userId = avatarIds.get(position);
        // Marks which user this view now shows, so late network results for a previous user can be
        // ignored.
        holder.avatarImageView.setTag(userId);
        // A one-element array lets the callback and the click listener fill in the user after the
        // fetch.
        final User[] users = {MyApplication.getInstance().getUser(userId)};

        // Cancels before either branch, so no pending load for a former user of this view can
        // overwrite the image set below.
        Picasso.with(context).cancelRequest(holder.avatarImageView);
        if (users[0] != null) {
            if (users[0].getAvatar() != null && !users[0].getAvatar().isEmpty()) {
                Picasso.with(context).load(users[0].getAvatar()).into(holder.avatarImageView);
            } else {
                holder.avatarImageView.setImageResource(R.drawable.default_avatar_male);
            }
        } else {
            holder.avatarImageView.setImageResource(R.drawable.default_avatar_male);
            final ViewHolder guestHolder = holder;
            // Asks for the guest's profile with the signed-in user's id and token, while the
            // default avatar is showing.
            friendModule.getBaseMsg(MyApplication.getUserProfile().getUserid(), userId,
                    MyApplication.getInstance().getToken(), new Callback() {
                @Override
                public void success(Object o, Response response) {
                    handleUserMsg((BaseUserMsgWrap) o,
                            response);
                }

                @Override
                public void failure(RetrofitError error) {
                    // On failure the default avatar is reapplied only if the view still belongs to
                    // this user.
                    if (guestHolder.avatarImageView.getTag().toString().equals(userId)) {
                        guestHolder.avatarImageView.setImageResource(R.drawable.default_avatar_male);
                    }
                }

                public void handleUserMsg(BaseUserMsgWrap wrap, Response response) {
                    // Responses with any head code other than 200 are dropped without caching.
                    if (wrap.getHead().getCode() == 200) {
                        if (wrap.getData().getUsermsg() != null) {
                            users[0] = new User();
                            users[0].setUser_id(userId);
                            users[0].setUsername(wrap.getData().getUsermsg().getUser_name());
                            users[0].setAvatar(wrap
                                    .getData().getUsermsg().getAvatar());
                            // Once cached, later binds of this id load the avatar directly without
                            // a request.
                            MyApplication.getInstance().saveUser(users[0]);
                            // The view may have been recycled for another id while the request
                            // ran, so it is written only when the tag still matches.
                            if (guestHolder.avatarImageView.getTag().toString().equals(userId)) {

                                if (wrap.getData().getUsermsg().getAvatar() != null && !wrap.getData().getUsermsg().getAvatar().isEmpty()) {
                                    Picasso.with(context).load(users[0].getAvatar()).into(guestHolder.avatarImageView);
                                } else {
                                    guestHolder.avatarImageView.setImageResource(R.drawable.default_avatar_male);
                                }
                            }

                        } else if (guestHolder.avatarImageView.getTag().toString().equals(userId)) {
                            guestHolder.avatarImageView.setImageResource(R.drawable.default_avatar_male);
                        }
                    }
                }
            });
        }

        holder.avatarImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps until the user comes from the cache or a successful fetch.
                if (users[0] != null) {
                    Intent intent = new Intent(context, PersonalInfoActivity.class);
                    intent.putExtra("user_id", users[0].getUserid());
                    intent.putExtra("user_name", users[0].getUsername());
                    intent.putExtra("avatar", users[0].getAvatar());
                    context.startActivity(intent);
                }
            }
        });
        // Keeps the holder in the tag so a recycled view skips inflation and injection.
        convertView.setTag(holder);
        return convertView;
    }

    public class ViewHolder {
        @InjectView(R.id.avatarImageView)
        ImageView avatarImageView;
    }
}
