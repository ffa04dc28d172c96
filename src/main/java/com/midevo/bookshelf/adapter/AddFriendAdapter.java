/*
 * Feeds a list of UserInAddFriend entries to an AdapterView as rows showing avatar, name,
 * recommendation message, level badge and a follow-status button. getView reuses rows through a
 * ViewHolder stored in the view's tag, then binds the user at that position. Taps on the row
 * layout and on the status button are forwarded by position to OnHeadClickListener and
 * OnStatusClickListener, which callers set beforehand. setFriends replaces the list without
 * refreshing, so callers must call notifyDataSetChanged themselves.
 */
package com.midevo.bookshelf.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.model.UserInAddFriend;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AddFriendAdapter extends BaseAdapter{
    private Context context;
    private List<UserInAddFriend> friends;

    private OnHeadClickListener headClickListener;
    private OnStatusClickListener statusClickListener;

    private LayoutInflater inflater;

    public List<UserInAddFriend> getFriends() {
        return friends;
    }

    public void setFriends(List<UserInAddFriend> friends) {
        this.friends = friends;
    }

    public void setOnHeadClickListener(OnHeadClickListener headClickListener){
        this.headClickListener = headClickListener;
    }

    public AddFriendAdapter(Context context, List<UserInAddFriend> friends){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.friends = friends;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before data arrives.
        return friends == null? 0: friends.size();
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
        // A recycled row already carries the ViewHolder that was stored in its tag when it was
        // first inflated.
        if (convertView != null) {
            holder = (ViewHolder)convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.item_addfriend, null);
            holder = new ViewHolder();
            ButterKnife.inject(holder, convertView);
            convertView.setTag(holder);
        }

        UserInAddFriend user = friends.get(position);

        // Users without an avatar URL get the bundled default image; setting it explicitly also
        // replaces a picture left over from a recycled row.
        if(user.getAvatar() != null)
        {
            ImageLoader.getInstance().displayImage(user.getAvatar(), holder.headImageView);
        } else {
            holder.headImageView.setImageResource(R.drawable.default_avatar_female);
        }

        if(headClickListener != null)
        {
            holder.lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The final position is captured, so the listener reports the row it was bound
                    // for.
                    headClickListener.onHeadClick(position);
                }
            });
        }

        holder.nameTextView.setText(user.getUser_name());
        holder.recommendMsg.setText(user.getRecommend_msg());

        // isFollow and isFollowed together choose the icon: both true gives
        // relationship_eachother, only isFollow gives relationship_followed, and any case with
        // isFollow false gives relationship_add.
        if(user.isFollow() && user.isFollowed()){
            holder.addImageButton.setImageResource(R.drawable.relationship_eachother);
        } else if (user.isFollow() && user.isFollowed() == false){
            holder.addImageButton.setImageResource(R.drawable.relationship_followed);
        } else {
            holder.addImageButton.setImageResource(R.drawable.relationship_add);
        }

        holder.addImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after the row was bound still
                // receives the click.
                if(statusClickListener != null)
                {
                    statusClickListener.onStatusClick(position);
                }
            }
        });

        // getLevel is used as an index into the level_imgs resource array, so level 2 picks its
        // third entry. The TypedArray is recycled right after the lookup.
        TypedArray ta = context.getResources().obtainTypedArray(R.array.level_imgs);
        holder.level.setImageResource(ta.getResourceId(user.getLevel(),-1));
        ta.recycle();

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
        @InjectView(R.id.addImageBtn)
        ImageButton addImageButton;
        @InjectView(R.id.lay)
        RelativeLayout lay;
    }

    public interface OnHeadClickListener
    {
        public void onHeadClick(int postion);
    }

    public interface OnStatusClickListener
    {
        public void onStatusClick(int position);
    }

    public void setOnStatusClickListener(OnStatusClickListener onStatusClickListener)
    {
        this.statusClickListener = onStatusClickListener;
    }
}
