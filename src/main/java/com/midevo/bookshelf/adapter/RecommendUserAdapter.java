/*
 * Fills a list widget with recommended users. Each row shows an avatar, a name, a recommendation
 * message and a follow button whose icon reflects the follow state. Tapping the avatar opens
 * PersonalInfoActivity with the user's id, name and avatar. Tapping the button sends a follow or
 * unfollow request through the Retrofit module, and the callbacks write the result back into the
 * shared users list and redraw. The pendingUsers set is shared between the button's click handler
 * and getView, so a user's button stays disabled while their request runs, even after the row view
 * is recycled.
 */
package com.midevo.bookshelf.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.PersonalInfoActivity;
import com.midevo.bookshelf.model.FollowRelationship;
import com.midevo.bookshelf.model.RecommendUser;
import com.midevo.bookshelf.model.wrapper.BaseWrap;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.squareup.picasso.Picasso;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RecommendUserAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference, and follow results are written into these same objects, so the list's
     * owner sees the new follow state.
     */
    private List<RecommendUser> users;
    /**
     * Created once in the constructor, and every follow and unfollow request in this adapter goes
     * through it.
     */
    private RetroHelper.AddFriendModule addFriendModule;
    // Users whose follow or unfollow request has not finished yet.
    private final Set<RecommendUser> pendingUsers = new HashSet<RecommendUser>();

    public RecommendUserAdapter(Context context, List<RecommendUser> users) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.users = users;
        addFriendModule = RetroHelper.createAddFriend();
    }

    @Override
    public int getCount() {
        // Assumes users is non-null.
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list's order or length
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView != null) {
            // Recycled rows carry their holder in the tag, which is set when the row is first
            // inflated, so the view lookups run only once per row view.
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.item_explore_recommendfriend, null);
            holder = new ViewHolder();
            ButterKnife.inject(holder, convertView);
            // 初始化
            convertView.setTag(holder);

        }
        final RecommendUser recommendUser = users.get(position);
        // 加载图片
        if (recommendUser.getAvatar() != null && !recommendUser.getAvatar().isEmpty()) {
            Picasso.with(context)
                    .load(recommendUser.getAvatar())
                    .placeholder(R.drawable.default_avatar_female)
                    .into(holder.headImageView);
        } else {
            Picasso.with(context).cancelRequest(holder.headImageView);
            holder.headImageView.setImageResource(R.drawable.default_avatar_female);
        }
        // 注册点击监听
        holder.headImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SegmentUtils.trackWithContext(context,
                        "F010\u53d1\u73b0\uff0d\u70b9\u51fb\u7528\u6237\u5934\u50cf", null);

                Intent intent = new Intent(context, PersonalInfoActivity.class);

                intent.putExtra("user_id", recommendUser.getUser_id());
                intent.putExtra("user_name", recommendUser.getUser_name());
                intent.putExtra("avatar", recommendUser.getAvatar());
                context.startActivity(intent);

            }
        });
        //注册点击监听
        holder.addImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled until the request finishes, so repeated taps cannot send a second
                // follow or unfollow. Every callback path below clears the pending mark and
                // redraws, which enables it again.
                holder.addImageButton.setEnabled(false);
                pendingUsers.add(recommendUser);
                // Pairs the logged-in user's id as follower with this row's user id as the one
                // followed.
                FollowRelationship relationship = new FollowRelationship(MyApplication.getUserProfile().getUserid(),
                        users.get(position).getUser_id());
                // The action comes from the current state: not followed sends follow, followed
                // sends unfollow.
                if (!users.get(position).isFollow()) {

                    SegmentUtils.trackWithContext(context,
                            "F015\u53d1\u73b0\uff0d\u63a8\u8350\u70b9\u5173\u6ce8", null);
                    addFriendModule.follow(MyApplication.getInstance().getToken(),
                            relationship, new Callback() {
                                @Override
                                public void success(Object model, Response response) {
                                    handleResponse((BaseWrap) model, response);
                                }

                                public void handleResponse(BaseWrap model,
                                                           Response response) {
                                    // Only head code 200 changes the follow state; any other code
                                    // shows the server's message and leaves the state as it was.
                                    if (model.getHead().getCode() == 200) {
                                        users.get(position).setFollow(true);
                                        notifyDataSetChanged();

                                    } else {
                                        Toast.makeText(context,
                                                model.getHead().getMsg(),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                    // Clearing the pending mark on every outcome, followed by a
                                    // redraw, is what re-enables the button through getView.
                                    pendingUsers.remove(recommendUser);
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    Toast.makeText(context, R.string.networkError,
                                            Toast.LENGTH_SHORT).show();
                                    pendingUsers.remove(recommendUser);
                                    notifyDataSetChanged();
                                }

                            });


                } else {
                    SegmentUtils.trackWithContext(context,
                            "F016\u53d1\u73b0\uff0d\u53d6\u6d88\u63a8\u8350\u5173\u6ce8", null);
                    // Unlike follow, unFollow takes the two ids separately instead of the
                    // relationship object.
                    addFriendModule.unFollow(MyApplication.getInstance().getToken(),
                            relationship.getFollow_id(), relationship.getFollowed_id(),
                            new Callback() {
                                @Override
                                public void success(Object model, Response response) {
                                    handleResponse((BaseWrap) model, response);
                                }

                                public void handleResponse(BaseWrap model, Response response) {
                                    if (model.getHead().getCode() == 200) {
                                        // Success flips isFollow back to false, which makes the
                                        // next redraw show the add icon.
                                        users.get(position).setFollow(false);
                                        notifyDataSetChanged();
                                    } else {
                                        Toast.makeText(context,
                                                model.getHead().getMsg(),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                    pendingUsers.remove(recommendUser);
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    Toast.makeText(context, R.string.networkError,
                                            Toast.LENGTH_SHORT).show();
                                    // A network failure leaves the follow state unchanged and
                                    // still releases the button.
                                    pendingUsers.remove(recommendUser);
                                    notifyDataSetChanged();
                                }
                            });
                }
            }
        });
        holder.nameTextView.setText(recommendUser.getUser_name());
        // Icon choice: following and followed back gives the mutual icon, following only gives the
        // followed icon, and not following gives the add icon whatever isFollowed is. For example,
        // isFollow=false with isFollowed=true shows the add icon.
        if (recommendUser.isFollow() && recommendUser.isFollowed()) {
            holder.addImageButton.setImageResource(R.drawable.relationship_eachother);
        } else if (recommendUser.isFollow() && !recommendUser.isFollowed()) {
            holder.addImageButton.setImageResource(R.drawable.relationship_followed);
        } else {
            holder.addImageButton.setImageResource(R.drawable.relationship_add);
        }
        // Recomputed on every bind, so a recycled view never carries one user's disabled state to
        // another, and a redraw during a request keeps the button disabled.
        holder.addImageButton.setEnabled(!pendingUsers.contains(recommendUser));

        // Only the first row hides its divider, and INVISIBLE keeps the divider's space so every
        // row's height is the same.
        if (position == 0) {
            holder.dividerImageView.setVisibility(View.INVISIBLE);
        } else {
            holder.dividerImageView.setVisibility(View.VISIBLE);
        }

        holder.detailTextView.setText(recommendUser.getRecommend_msg());
        return convertView;
    }

    /**
     * ButterKnife.inject fills these fields in getView, and the injector class clears them again
     * in reset.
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
        @InjectView(R.id.detailTextView)
        TextView detailTextView;
    }
}
