/*
 * Fills a ListView with item_friend_recommend rows for recommended users. Each row shows avatar,
 * name, recommendation text, a checked state and a level icon. The list starts empty and can be
 * replaced with setFriends. getView reuses recycled rows through a ViewHolder kept in the view
 * tag. The level icon is chosen by using the user's level as an index into the level_imgs resource
 * array.
 */
package com.midevo.bookshelf.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.model.UserInAddFriend;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FriendRecommendAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<UserInAddFriend> friends = new ArrayList<>();

    public FriendRecommendAdapter(Context context) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Returns the adapter's own list, not a copy, so callers that change it change what the
     * adapter shows.
     */
    public List<UserInAddFriend> getFriends() {
        return friends;
    }

    /**
     * Swaps in a new list without redrawing the rows. A null list is allowed and shows as zero
     * rows.
     */
    public void setFriends(List<UserInAddFriend> friends) {
        this.friends = friends;
    }

    public interface OnHeadClickListener {
        void onHeadClick(int position);
    }

    private OnHeadClickListener headClickListener;

    public void setHeadClickListener(OnHeadClickListener listener) {
        this.headClickListener = listener;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list instead of throwing.
        return friends == null ? 0 : friends.size();
    }

    @Override
    public Object getItem(int position) {
        return friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.item_friend_recommend, null);
            holder = new ViewHolder();
            ButterKnife.inject(holder, convertView);
            convertView.setTag(holder);
        }

        final UserInAddFriend friend = friends.get(position);

        if (friend.getAvatar() != null) {
            ImageLoader.getInstance().displayImage(friend.getAvatar(), holder.headImageView);
        } else {
            holder.headImageView
                    .setImageResource(R.drawable.default_avatar_female);
        }

        holder.nameTextView.setText(friend.getUser_name());

        holder.recommendMsg.setText(friend.getRecommend_msg());

        // Both branches are needed because a recycled ToggleButton keeps its previous checked
        // state.
        if (friend.isCheck()) {
            holder.check.setChecked(true);
        }else{
            holder.check.setChecked(false);
        }

        // The level selects an entry by index. For example, level 2 reads the third entry of
        // level_imgs. getResourceId returns the default -1 when that entry holds no resource.
        TypedArray array = context.getResources().obtainTypedArray(R.array.level_imgs);

        holder.level.setImageResource(array.getResourceId(friend.getLevel(), -1));
        // The TypedArray is released only after its value has been read, and it is fetched again
        // on every bind.
        array.recycle();
        return convertView;
    }


    class ViewHolder {

        @InjectView(R.id.nameTextView)
        TextView nameTextView;

        @InjectView(R.id.recommend_msg)
        TextView recommendMsg;

        @InjectView(R.id.headImageView)
        ImageView headImageView;

        @InjectView(R.id.level)
        ImageView level;

        @InjectView(R.id.check)
        ToggleButton check;

        @InjectView(R.id.lay)
        RelativeLayout lay;
    }

    private OnStatusClickListener statusClickListener;

    public void setStatusClickListener(OnStatusClickListener listener) {
        this.statusClickListener = listener;
    }

    public interface OnStatusClickListener {
        void onStatusClick(int position);
    }
}
