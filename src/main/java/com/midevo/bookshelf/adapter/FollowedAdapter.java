/*
 * Fills a ListView with one item_followed row per UserInAddFriend, showing avatar, name, a
 * follow-status icon and a kept-books count. getView reuses a recycled row when it can, or
 * inflates a new one and stores a ViewHolder in its tag. Taps are passed back by position: a tap
 * on the row layout goes to OnHeadClickListener, and a tap on the add button goes to
 * OnStatusClickListener. The friends list is kept by reference and read on every call.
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FollowedAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
    private boolean followEnabled = false;

	private List<UserInAddFriend> friends;

    public void setFollowEnabled(boolean enable){
        this.followEnabled = enable;
    }

	/**
	 * friends must not be null, because getCount and getView use it without a null check.
	 */
	public FollowedAdapter(Context context, List<UserInAddFriend> friends) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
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
		return friends.size();
	}

	@Override
	public Object getItem(int position) {
		return friends.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index doubles as the item id, so ids change when the list order changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Every row inflated below gets a ViewHolder tag before it is returned, so a recycled row
		// can always be cast back.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.item_followed, null);
			holder = new ViewHolder();
			ButterKnife.inject(holder, convertView);
			convertView.setTag(holder);
		}
		UserInAddFriend friend = friends.get(position);
		// set headimage icon
		if (friend.getAvatar() != null) {
			ImageLoader.getInstance().displayImage(friend.getAvatar(), holder.headImageView);
		} else {
			// With no avatar URL, the row shows the default avatar instead of an image loaded
			// earlier for the recycled row.
			holder.headImageView
					.setImageResource(R.drawable.default_avatar_female);
		}
		holder.nameTextView.setText(friend.getUser_name());
		// Hides the add button on the signed-in user's own row. INVISIBLE keeps its space, so the
		// layout does not shift. Both branches are needed because a recycled row may still have
		// the other state.
		if (friend.getUserid().equals(MyApplication.getUserProfile().getUserid())) {
			holder.addImageButton.setVisibility(View.INVISIBLE);
		} else {
			holder.addImageButton.setVisibility(View.VISIBLE);
		}
		// set addButton status
		if (friend.isFollow() && friend.isFollowed()) {
			// Both flags set shows the mutual icon, only isFollow shows the followed icon, and any
			// other case, including isFollowed alone, shows the add icon.
			holder.addImageButton
					.setImageResource(R.drawable.relationship_eachother);
		} else if (friend.isFollow() && !friend.isFollowed()) {
			holder.addImageButton
					.setImageResource(R.drawable.relationship_followed);
		} else {
			holder.addImageButton
					.setImageResource(R.drawable.relationship_add);
		}
		// set keep book number
		holder.keeypBookTextView.setText(context.getString(R.string.keep_books,
				friend.getKeep_books()));

		// headImage click listener
		if (headClickListener != null) {
			// Each bind attaches a new handler that captures this position, so a recycled row
			// reports the item it now shows.
			holder.lay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					headClickListener.onHeadClick(position);
				}
			});
		}
		// hide the first divider
		if (position == 0) {
			// Hides the divider on the first row only, so no line appears above the top of the
			// list.
			holder.dividerImageView.setVisibility(View.INVISIBLE);
		} else {
			holder.dividerImageView.setVisibility(View.VISIBLE);
		}

		// statusClickListener is read when the tap happens, not at bind time, so a listener set
		// after the rows are built still receives taps.
		holder.addImageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                if(statusClickListener != null){
                    statusClickListener.onStatusClick(position);
                }

			}
		});

		return convertView;
	}

	/**
	 * Caches the row's views, which ButterKnife.inject fills from item_followed.
	 */
	class ViewHolder {
		@InjectView(R.id.nameTextView)
		TextView nameTextView;
		@InjectView(R.id.headImageView)
		ImageView headImageView;
		@InjectView(R.id.addImageBtn)
		ImageButton addImageButton;
		@InjectView(R.id.dividerImageView)
		ImageView dividerImageView;
		@InjectView(R.id.lay)
		RelativeLayout lay;
		@InjectView(R.id.keepBookTextView)
		TextView keeypBookTextView;
	}

	/**
	 * Receives the position of a tapped add button, and is optional.
	 */
	private OnStatusClickListener statusClickListener;
	public void setStatusClickListener(OnStatusClickListener listener){
		this.statusClickListener = listener;
	}

	public interface OnStatusClickListener{
		void onStatusClick(int position);
	}
}
