/*
 * Shows a list of user ids as rows with an avatar, a name and a check box, and keeps the picked
 * ids in the caller's selectedIds list. getView fills each row from the locally stored User when
 * there is one. Otherwise it shows a default avatar, asks the server for the profile, saves it and
 * redraws the row if the row still belongs to that id. Each check box click edits selectedIds in
 * place and then passes the whole list to the OnHostChangeListener, if one is set. Tapping an
 * avatar opens the personal info screen once the user is known.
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

public class HostAdapter extends BaseAdapter {

    private Context context;
    /**
     * Ids to show, one row each and in list order, held by reference.
     */
    private List<String> userIds;
    /**
     * The caller's list of checked ids, held by reference and edited directly by check box clicks,
     * so it must be mutable.
     */
    private List<String> selectedIds;
    /**
     * Client for the profile request made when a user id has no locally stored User.
     */
    private RetroHelper.AddFriendModule friendModule;
    
    /**
     * Stays null until setOnHostChangeListener is called, and while null, selection changes are
     * not reported.
     */
    private OnHostChangeListener changeListener;
    
    /**
     * Called after each check box click with the same list the adapter edits, not a copy.
     */
    public interface OnHostChangeListener {
        void onSelectionChanged(List<String> selectedIds);
    }
    
    public HostAdapter(Context context, List<String> userIds, List<String> selectedIds) {
        this.context = context;
        this.userIds = userIds;
        this.selectedIds = selectedIds;
        friendModule = RetroHelper.createAddFriend();
    }

    @Override
    public int getCount() {
        return userIds.size();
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
        // A recycled row already carries its holder in its tag, which is set at the end of this
        // method, so only new rows are inflated and bound.
        if (view == null){
            view = LayoutInflater.from(context).inflate(R.layout.chat_item_guest,null);
            viewHolder = new ViewHolder();
            ButterKnife.inject(viewHolder,view);
        }else {
            viewHolder = (ViewHolder)view.getTag();
        }
        final String userId = userIds.get(i);
        // Tags the avatar with the id this row now shows. The request callbacks compare against
        // this tag to spot a row that was recycled for another user before the reply came.
        viewHolder.avatarImageView.setTag(userId);
        // A one-element array lets the request callback replace the user, and the avatar click
        // listener then reads the new value.
        final User[] user = {MyApplication.getInstance().getUser(userId)};

        // A user whose role is ROLE_1 can't be toggled, so the box is disabled and dimmed to 30%
        // opacity. Both branches set enabled state and alpha because a recycled row keeps the
        // previous user's settings.
        if (SalonSetupFragment.getInstance().getRole(userId) == Roles.ROLE_1){
            viewHolder.checkBox.setEnabled(false);
            viewHolder.checkBox.setAlpha(0.3f);
        }else {
            viewHolder.checkBox.setEnabled(true);
            viewHolder.checkBox.setAlpha(1.0f);
        }
        // The checked state is set from selectedIds on every bind, since a recycled box may still
        // show another user's state.
        if (selectedIds.contains(userId)){
            viewHolder.checkBox.setChecked(true);
        }else {
            viewHolder.checkBox.setChecked(false);
        }
        final ViewHolder callbackHolder = viewHolder;
        if (user[0] != null){
            viewHolder.nameTextView.setText(user[0].getUsername());
            // A null or empty avatar URL falls back to the default image. Cancelling the pending
            // Picasso load first keeps an earlier request for this recycled view from drawing over
            // it.
            if (user[0].getAvatar() != null && !user[0].getAvatar().isEmpty()) {
                Picasso.with(context)
                        .load(user[0].getAvatar())
                        .into(viewHolder.avatarImageView);
            }else {
                Picasso.with(context).cancelRequest(viewHolder.avatarImageView);
                viewHolder.avatarImageView.setImageResource(R.drawable.default_avatar_male);
            }
        }else {
            // For an unknown user the row is reset to a default avatar and a blank name at once,
            // and then the profile is requested with the current user's id and token.
            Picasso.with(context).cancelRequest(viewHolder.avatarImageView);
            viewHolder.avatarImageView.setImageResource(R.drawable.default_avatar_male);
            viewHolder.nameTextView.setText("");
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
                            // On failure the row is reset only if its avatar tag still holds this
                            // id.
                            if (callbackHolder.avatarImageView.getTag().toString().equals(userId)){
                                callbackHolder.avatarImageView.setImageResource(R.drawable.default_avatar_male);
                                callbackHolder.nameTextView.setText("");
                            }
                        }

                        private void loadUserMsg(BaseUserMsgWrap baseUserMsgWrap, Response response) {
                            // Only code 200 is handled, so any other code leaves the row as it was
                            // set before the request.
                            if (baseUserMsgWrap.getHead().getCode() == 200){
                                if (baseUserMsgWrap.getData().getUsermsg() != null){
                                    //build the user from the server profile and store it
                                    user[0] = new User();
                                    user[0].setUser_id(userId);
                                    user[0].setUsername(baseUserMsgWrap.getData().getUsermsg().getUser_name());
                                    user[0].setAvatar(baseUserMsgWrap.getData().getUsermsg().getAvatar());
                                    // Saving the user means later getView calls for this id find
                                    // it locally and make no new request.
                                    MyApplication.getInstance().saveUser(user[0]);
                                    //only update the row if it still shows this user
                                    if (callbackHolder.avatarImageView.getTag().toString().equals(userId)){
                                        if (baseUserMsgWrap.getData().getUsermsg().getAvatar() != null
                                                && !baseUserMsgWrap.getData().getUsermsg().getAvatar().isEmpty()) {
                                            Picasso.with(context)
                                                    .load(user[0].getAvatar())
                                                    .into(callbackHolder.avatarImageView);
                                        }else {
                                            callbackHolder.avatarImageView.setImageResource(R.drawable.default_avatar_male);
                                        }
                                        callbackHolder.nameTextView.setText(user[0].getUsername());
                                    }

                                }else {
                                    //no profile returned for this id
                                    if (callbackHolder.avatarImageView.getTag().toString().equals(userId)){
                                        callbackHolder.avatarImageView.setImageResource(R.drawable.default_avatar_male);
                                        callbackHolder.nameTextView.setText("");
                                    }
                                }
                            }
                        }
                    });
            
        }

        // The listener is set again on each bind so that it captures this row's user array. A tap
        // does nothing while the profile is still unknown.
        viewHolder.avatarImageView.setOnClickListener(new View.OnClickListener() {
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
        
        final ViewHolder checkHolder = viewHolder;
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click has already toggled the box, so isChecked gives its new state.
                if (checkHolder.checkBox.isChecked()){
                    selectedIds.add(userId);
                }else {
                    selectedIds.remove(userId);
                }
                
                if (changeListener != null) {
                    changeListener.onSelectionChanged(selectedIds);
                }
                
            }
        });
        
        // Stores the holder so this view can be reused when it comes back as the convertView.
        view.setTag(viewHolder);
        return view;
    }
    
    /**
     * Passing null stops selection reports.
     */
    public void setOnHostChangeListener(OnHostChangeListener listener) {
        this.changeListener = listener;
    }

    /**
     * Holds the row's avatar, name and check box, filled by ButterKnife.inject from the annotated
     * ids. The avatar's tag also holds the user id the row currently shows.
     */
    public class ViewHolder {
        @InjectView(R.id.headImageView)
        ImageView avatarImageView;

        @InjectView(R.id.nameTextView)
        TextView nameTextView;
        
        @InjectView(R.id.checkBox)
        CheckBox checkBox;
    }
}
