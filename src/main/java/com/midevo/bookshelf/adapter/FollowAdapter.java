/*
 * Fills a ListView with one row per user in the given list. Each row shows the avatar, the name, a
 * kept-books count and a follow-status button. Rows are recycled through a tagged holder. Taps on
 * the avatar area and on the status button are passed, as the row position, to the two optional
 * listeners.
 */
package com.midevo.bookshelf.adapter;

import android.content.Context;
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

import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.model.UserInAddFriend;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FollowAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<UserInAddFriend> friends;
    private Context context;
    private boolean showAddButton = false;
    private OnHeadClickListener headClickListener;
    private OnStatusClickListener statusClickListener;

    public void setHeadClickListener(OnHeadClickListener headClickListener) {
        this.headClickListener = headClickListener;
    }
    public void setShowAddButton(boolean showAddButton) {
        this.showAddButton = showAddButton;
    }
    public FollowAdapter(Context context, List<UserInAddFriend> friends) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.friends = friends;
    }

    @Override
    public int getCount() {
        // The list is held by reference, so the count reflects later changes the caller makes to
        // it.
        return friends.size();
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
        ViewHolder holder ;
        // A recycled view already carries its bound holder in its tag. A new view is inflated,
        // bound once, then tagged.
        if(convertView!=null){
            holder = (ViewHolder) convertView.getTag();
        }else{
            convertView = inflater.inflate(R.layout.item_follow, null);
            holder = new ViewHolder();
            ButterKnife.inject(holder,convertView);
            convertView.setTag(holder);
        }
        final UserInAddFriend friend = friends.get(position);
        // A null avatar URL falls back to the default avatar drawable. A non-null one is loaded by
        // ImageLoader.
        if(friend.getAvatar() !=null)
            ImageLoader.getInstance().displayImage(friend.getAvatar(),holder.headImageView);
        else {
            holder.headImageView.setImageResource(R.drawable.default_avatar_female);
        }
        // Only attached when a head listener is set at bind time. A recycled view keeps whatever
        // listener it was given before.
        if(headClickListener!=null){
            holder.lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    headClickListener.onHeadClick(position);
                }
            });
        }

       holder.keeypBookTextView.setText(context.getString(R.string.keep_books,friend.getKeep_books()));

        holder.nameTextView.setText(friend.getUser_name());
        // Hides the status button on the row for the signed-in user. INVISIBLE keeps its space, so
        // row layouts stay aligned.
        if(friend.getUserid().equals(MyApplication.getUserProfile().getUserid())){
            holder.addImageButton.setVisibility(View.INVISIBLE);
        }else {
            holder.addImageButton.setVisibility(View.VISIBLE);
        }
        // Following and followed back shows the mutual icon, following only shows the followed
        // icon, and not following shows the add icon.
        if(friend.isFollow()){
            if(friend.isFollowed()){
                holder.addImageButton.setImageResource(R.drawable.relationship_eachother);
            }else if(!friend.isFollowed()){
                holder.addImageButton.setImageResource(R.drawable.relationship_followed);
            }
        }else {
            holder.addImageButton.setImageResource(R.drawable.relationship_add);
        }

        // The first row has no divider above it.
        if(position == 0){
            holder.dividerImageView.setVisibility(View.INVISIBLE);
        }else{
            holder.dividerImageView.setVisibility(View.VISIBLE);
        }
        holder.addImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status listener is read at tap time, so one set after binding still receives
                // taps.
                if(statusClickListener!=null){
                    statusClickListener.onStatusClick(position);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        @InjectView(R.id.lay)
        RelativeLayout lay;
        @InjectView(R.id.nameTextView)
        TextView nameTextView;
        @InjectView(R.id.headImageView)
        RoundedImageView headImageView;
        @InjectView(R.id.addImageBtn)
        ImageButton addImageButton;
        @InjectView(R.id.dividerImageView)
        ImageView dividerImageView;
        @InjectView(R.id.keepBookTextView)
        TextView keeypBookTextView;
    }

    public interface OnHeadClickListener{
        public void onHeadClick(int position);
    }
    public interface OnStatusClickListener{
        public void onStatusClick(int position);
    }

    public void setStatusClickListener(OnStatusClickListener statusClickListener) {
        this.statusClickListener = statusClickListener;
    }
}
