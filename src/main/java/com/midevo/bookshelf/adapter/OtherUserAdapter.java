/*
 * Shows user avatars in a RecyclerView, capped at maxCount items, and opens TheirListActivity for
 * the adapter's book when an avatar is tapped. onCreateViewHolder and onBindViewHolder pass their
 * work to createUserHolder and bindViewHolder. These inflate the row and load the avatar with
 * Picasso, or show a default image.
 */
package com.midevo.bookshelf.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.TheirListActivity;
import com.midevo.bookshelf.model.Book;
import com.midevo.bookshelf.model.User;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class OtherUserAdapter extends RecyclerView.Adapter {
	private Context context;
	private List<User> users = new ArrayList<User>();
	private Book book;
	/**
	 * maxCount stays 0 when the two-argument constructor is used, so getItemCount returns 0 and no
	 * avatar is shown.
	 */
	private int maxCount;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((MyViewHolder) holder, position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createUserHolder(parent, viewType);
    }

    public OtherUserAdapter(Context context, List<User> users) {
		this.context = context;
		this.users = users;
	}

	public OtherUserAdapter(Context context, List<User> users, int maxCount) {
		this.context = context;
		this.users = users;
		this.maxCount = maxCount;
	}

	public OtherUserAdapter(Context context, List<User> users,
			int maxCount, Book book) {
		this.context = context;
		this.users = users;
		this.maxCount = maxCount;
		this.book = book;
	}

	/**
	 * The second parameter receives the view type from onCreateViewHolder and is not used.
	 */
	public MyViewHolder createUserHolder(ViewGroup parent, int position) {
		return new MyViewHolder(
				LayoutInflater.from(context).inflate(R.layout.item_other_user, parent,
						false));
	}

	public void bindViewHolder(final MyViewHolder holder, int position) {
		final User user = users.get(position);
		// An avatar URL that is null or empty shows the built-in default image instead of starting
		// a load.
		if(user.getAvatar() != null && !user.getAvatar().equals("")) {
			Picasso.with(context).load(user.getAvatar()).into(holder.avatar);
		} else {
			holder.avatar.setImageResource(R.drawable.default_avatar_female);
		}
		holder.avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a book (the adapter was built without one, or the book's details never
				// came) the list cannot be loaded, so the tap does nothing.
				if (book == null) {
					return;
				}
				Intent intent = new Intent(context, TheirListActivity.class);
				// The same book extra is sent for every avatar.
				intent.putExtra("book", book);
				context.startActivity(intent);
			}
		});
	}


	@Override
	public int getItemCount() {
		// Shows at most maxCount users: 8 users with maxCount 5 give 5, and 3 users with maxCount
		// 5 give 3. users must not be null.
		return users.size() <= maxCount? users.size(): maxCount;
	}

	/**
	 * ButterKnife fills avatar from the row view in the constructor.
	 */
	class MyViewHolder extends RecyclerView.ViewHolder {
		@InjectView(R.id.avatar)
		RoundedImageView avatar;
		public MyViewHolder(View itemView) {
			super(itemView);
            ButterKnife.inject(this, itemView);
		}
		
	}


}
