/*
 * Shows at most six members from a list of user ids, each as a row with an avatar and a name that
 * opens the personal info screen when tapped. getView fills the row from the locally stored User.
 * If there is none, it shows a default avatar, fetches the profile from the server, saves it and
 * fills the row when the reply arrives. The user is kept in a one-element array shared with the
 * row's click listener, so a tap does nothing until the user is known.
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

public class MemberAdapter extends BaseAdapter {

    private Context context;
    private List<String> userIds;
    private RetroHelper.AddFriendModule friendModule;
    
    
    public MemberAdapter(Context context, List<String> userIds) {
        this.context = context;
        this.userIds = userIds;
        friendModule = RetroHelper.createAddFriend();
    }

    @Override
    public int getCount() {
        // Caps the row count at six: 4 ids give 4 rows and 10 ids give 6, so only the first six
        // ids are shown.
        return ((userIds.size() < 6) ? userIds.size() : 6);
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
        // The convertView is ignored and each call builds a new row and holder. Callbacks
        // therefore always write to the row they were made for, and no tag check is needed.
        view = LayoutInflater.from(context).inflate(R.layout.chat_item_member,null);
        final ViewHolder viewHolder = new ViewHolder();
        ButterKnife.inject(viewHolder,view);
        
        final String userId = userIds.get(i);
        // The callback replaces user[0] after a lookup, and the click listener reads it at tap
        // time.
        final User[] user = {MyApplication.getInstance().getUser(userId)};
        if (user[0] != null){
            viewHolder.nameTextView.setText(user[0].getUsername());
            if (user[0].getAvatar() != null && !user[0].getAvatar().isEmpty()) {
                Picasso.with(context)
                        .load(user[0].getAvatar())
                        .into(viewHolder.avatarImageView);
            }else {
                viewHolder.avatarImageView.setImageResource(R.drawable.default_avatar_male);
            }
        }else {
            // The name keeps its inflated text until the reply fills it.
            viewHolder.avatarImageView.setImageResource(R.drawable.default_avatar_male);
            friendModule.getBaseMsg(MyApplication.getUserProfile().getUserid(), userId,
                    MyApplication.getInstance().getToken(), new Callback<BaseUserMsgWrap>() {
                        @Override
                        public void success(BaseUserMsgWrap baseUserMsgWrap, Response response) {
                            loadUserMsg(baseUserMsgWrap, response);
                        }

                        @Override
                        public void failure(RetrofitError retrofitError) {
                            loadNoUserMsg(retrofitError);
                        }

                        private void loadNoUserMsg(RetrofitError retrofitError) {
                            // On a failed request the row shows the default avatar and a blank
                            // name.
                            viewHolder.avatarImageView.setImageResource(R.drawable.default_avatar_male);
                            viewHolder.nameTextView.setText("");
                        }

                        private void loadUserMsg(BaseUserMsgWrap baseUserMsgWrap, Response response) {
                            // Only code 200 is handled, so any other code leaves the default
                            // avatar in place.
                            if (baseUserMsgWrap.getHead().getCode() == 200){
                                if (baseUserMsgWrap.getData().getUsermsg() != null){
                                    //build the user from the server profile and store it
                                    user[0] = new User();
                                    user[0].setUser_id(userId);
                                    user[0].setUsername(baseUserMsgWrap.getData().getUsermsg().getUser_name());
                                    user[0].setAvatar(baseUserMsgWrap.getData().getUsermsg().getAvatar());
                                    // Saving the user lets later getView calls find it locally and
                                    // skip the request.
                                    MyApplication.getInstance().saveUser(user[0]);
                                    if (baseUserMsgWrap.getData().getUsermsg().getAvatar() != null
                                            && !baseUserMsgWrap.getData().getUsermsg().getAvatar().isEmpty()) {
                                        Picasso.with(context)
                                                .load(user[0].getAvatar())
                                                .into(viewHolder.avatarImageView);
                                    }else {
                                        viewHolder.avatarImageView.setImageResource(R.drawable.default_avatar_male);
                                    }
                                    viewHolder.nameTextView.setText(user[0].getUsername());

                                }else {
                                    viewHolder.avatarImageView.setImageResource(R.drawable.default_avatar_male);
                                    viewHolder.nameTextView.setText("");
                                }
                            }
                        }
                    });
            
        }

        // The whole row is clickable here, not just the avatar.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (user[0] != null){
                    Intent intent = new Intent(context, PersonalInfoActivity.class);
                    intent.putExtra("user_id", user[0].getUserid());
                    intent.putExtra("user_name", user[0].getUsername());
                    intent.putExtra("avatar", user[0].getAvatar());
                    context.startActivity(intent);
                }
            }
        });
        
        return view;
    }

    public class ViewHolder {
        @InjectView(R.id.avatarImageView)
        ImageView avatarImageView;

        @InjectView(R.id.nameTextView)
        TextView nameTextView;
    }
}
