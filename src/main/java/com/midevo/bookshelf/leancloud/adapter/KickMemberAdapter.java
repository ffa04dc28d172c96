/*
 * Lists User objects as rows with an avatar, a name and a check box so members can be marked. The
 * marked ids live in a list that the adapter owns, which starts empty. getView draws each row from
 * its User with no server request and checks the box when its id is in that list. Each check box
 * click adds or removes the id and passes the whole list to the OnDeleteMemberChangeListener, if
 * one is set. Tapping an avatar opens the personal info screen.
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

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.PersonalInfoActivity;
import com.midevo.bookshelf.model.User;
import com.midevo.bookshelf.network.RetroHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class KickMemberAdapter extends BaseAdapter {

    private Context context;
    /**
     * Replaced by setUsers, which does not call notifyDataSetChanged, so the caller must ask the
     * list to redraw.
     */
    private List<User> users;
    /**
     * Created empty in the constructor and never cleared, so ids stay selected after setUsers
     * swaps the list.
     */
    private List<String> selectedIds;

    private RetroHelper.AddFriendModule friendModule;

    private OnDeleteMemberChangeListener changeListener;

    public interface OnDeleteMemberChangeListener {
        void onSelectionChanged(List<String> selectedIds);
    }

    public KickMemberAdapter(Context context, List<User> users) {
        this.context = context;
        this.users = users;
        selectedIds = new ArrayList<>();
        friendModule = RetroHelper.createAddFriend();
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int i) {
        return users.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.chat_item_guest, null);
            viewHolder = new ViewHolder();
            ButterKnife.inject(viewHolder, view);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final User user = users.get(i);
        viewHolder.avatarImageView.setTag(user.getUser_id());
        // The checked state is set from selectedIds on every bind because a recycled row keeps the
        // old box state.
        if (selectedIds.contains(user.getUser_id())) {
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);
        }
        
        if (user != null) {
            viewHolder.nameTextView.setText(user.getUsername());
            // With no avatar URL, the pending Picasso load for this recycled view is cancelled
            // before the default image is set, so an earlier load can't replace it.
            if (user.getAvatar() != null && !user.getAvatar().isEmpty()) {
                Picasso.with(context)
                        .load(user.getAvatar())
                        .into(viewHolder.avatarImageView);
            } else {
                Picasso.with(context).cancelRequest(viewHolder.avatarImageView);
                viewHolder.avatarImageView.setImageResource(R.drawable.default_avatar_male);
            }
        } 

        viewHolder.avatarImageView.setOnClickListener(new View.OnClickListener() {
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

        final ViewHolder checkHolder = viewHolder;
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click has already toggled the box, so isChecked gives its new state.
                if (checkHolder.checkBox.isChecked()) {
                    selectedIds.add(user.getUser_id());
                } else {
                    selectedIds.remove(user.getUser_id());
                }

                if (changeListener != null) {
                    // The listener receives the live list, so later clicks also change what it
                    // holds.
                    changeListener.onSelectionChanged(selectedIds);
                }

            }
        });

        view.setTag(viewHolder);
        return view;
    }

    public void setOnDeleteMemberChangeListener(OnDeleteMemberChangeListener listener) {
        this.changeListener = listener;
    }

    /**
     * Only swaps the reference. getCount and getView read the new list on the next redraw.
     */
    public void setUsers(List<User> users) {
        this.users = users;
    }

    public class ViewHolder {
        @InjectView(R.id.headImageView)
        ImageView avatarImageView;

        @InjectView(R.id.nameTextView)
        TextView nameTextView;

        @InjectView(R.id.checkBox)
        CheckBox checkBox;
    }
}
