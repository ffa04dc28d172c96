/*
 * Fills a list with one row per user, showing the avatar, the name, the number of kept books, a
 * shortened location and a follow button whose icon reflects the follow flags. Tapping the row
 * opens PersonalInfoActivity for that user. Tapping the button sends a follow or unfollow request
 * through the RetroHelper module. One non-cancelable progress dialog stays up while a request runs
 * and is dismissed in each callback path. A successful reply flips the user's follow flag in place
 * and calls notifyDataSetChanged, so the next getView pass redraws the icon.
 */
package com.midevo.bookshelf.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.PersonalInfoActivity;
import com.midevo.bookshelf.model.FollowRelationship;
import com.midevo.bookshelf.model.User;
import com.midevo.bookshelf.model.wrapper.BaseWrap;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TheirListAdapter extends BaseAdapter {
    /**
     * The empty list is replaced by the constructor argument.
     */
    private List<User> users = new ArrayList<>();
    private Context context;
    /**
     * Created once per adapter and reused for every follow and unfollow request from any row.
     */
    private RetroHelper.AddFriendModule addFriendModule;
    /**
     * Shared by all rows. Because it cannot be cancelled, the user cannot dismiss it while a
     * request is pending; only the callbacks close it.
     */
    private ProgressDialog progressDialog;

    /**
     * The context is used to inflate rows, build the dialog, show toasts, read string resources
     * and start the profile activity.
     */
    public TheirListAdapter(List<User> users, Context context) {
        this.users = users;
        this.context = context;
        addFriendModule = RetroHelper.createAddFriend();

        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when the list changes and are not stable per
        // user.
        return position;
    }

    public List<User> getUsers() {
        return users;
    }

    /**
     * This only swaps the list. The caller must call notifyDataSetChanged for the rows to show the
     * new data.
     */
    public void setUsers(List<User> users) {
        this.users = users;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        // This is the view-holder pattern: child views are looked up once per inflated row and
        // kept in the row's tag, so recycled rows skip findViewById.
        if (convertView == null) {
            holder = new MyViewHolder();
            // Inflating with a null parent means the root's XML layout params are not resolved
            // against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.their_item, null);
            holder.avatar = (RoundedImageView) convertView.findViewById(R.id.headImageView);
            holder.addButton = (ImageButton) convertView.findViewById(R.id.addImageBtn);
            holder.nameText = (TextView) convertView.findViewById(R.id.userName);
            holder.infoText = (TextView) convertView.findViewById(R.id.userInfo);
            holder.userLayout = (RelativeLayout) convertView.findViewById(R.id.userLayout);
            holder.topLine = convertView.findViewById(R.id.topline);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }

        final User user = users.get(position);
        Log.i("user",user.toString());
        // Both branches set an image, so a recycled row never keeps the previous user's avatar. A
        // null or empty avatar falls back to the default drawable.
        if (!TextUtils.isEmpty(user.getAvatar())) {
            ImageLoader.getInstance().displayImage(user.getAvatar(), holder.avatar);
        } else {
            holder.avatar.setImageResource(R.drawable.default_avatar_female);
        }
        // This hides the button on the signed-in user's own row. INVISIBLE still reserves the
        // button's space, so rows stay aligned.
        if(user.getUserid().equals(MyApplication.getUserProfile().getUserid())){
            holder.addButton.setVisibility(View.INVISIBLE);
        }else{
            holder.addButton.setVisibility(View.VISIBLE);
        }
        // The icon is chosen from two flags. If both are true, the mutual icon is shown. If only
        // isFollow is true, the followed icon is shown. In every other case, including isFollowed
        // alone, the add icon is shown.
        if(user.isFollow() && user.isFollowed()){
            holder.addButton.setImageResource(R.drawable.relationship_eachother);
        }else if(user.isFollow() && !user.isFollowed()){
            holder.addButton.setImageResource(R.drawable.relationship_followed);
        }else{
            holder.addButton.setImageResource(R.drawable.relationship_add);
        }
        holder.nameText.setText(user.getUser_name());
        // The location is shortened by replacing 省 with two spaces and dropping 市. For example,
        // with 12 books and "浙江省杭州市", the text becomes "12本，浙江  杭州". A null or empty location
        // shows only the count.
        if(user.getLocation() != null && !user.getLocation().equals("")){
            String location = user.getLocation();
            if(location.contains("省")){
                location = location.replace("省","  ");
            }
            String location1 = location;
            if(location.contains("市")){
                location1 = location.replace("市","");
            }
            holder.infoText.setText(user.getKeep_books()+"本，"+location1);
        }else{
            holder.infoText.setText(user.getKeep_books()+"本");
        }

        // The listener is reset on every bind so that it captures this row's user and not the user
        // of a recycled row.
        holder.userLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SegmentUtils.trackWithContext(context, "M119找好友-点头像", SegmentUtils.withUserId(user.getUser_id()));
                MobclickAgent.onEvent(context, "ViewOthersBookshelf");
                Intent intent = new Intent(context, PersonalInfoActivity.class);
                intent.putExtra("user_id", user.getUser_id());
                intent.putExtra("user_name", user.getUser_name());
                intent.putExtra("avatar", user.getAvatar());
                context.startActivity(intent);
            }
        });

        // The separator line appears only above the first row. Both branches set it because views
        // are recycled.
        if (position == 0) {
            holder.topLine.setVisibility(View.VISIBLE);
        } else {
            holder.topLine.setVisibility(View.GONE);
        }
        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The signed-in user is the follower and the row's user is the one being followed.
                // The follow call sends this object whole, while unfollow sends its two ids
                // separately.
                FollowRelationship followRelationship = new FollowRelationship(MyApplication.getUserProfile().getUserid(), user.getUser_id());
                // Only isFollow decides whether the request is a follow or an unfollow; isFollowed
                // plays no part here.
                if (!user.isFollow()) {
                    SegmentUtils.trackWithContext(context, "M117找好友-关注", SegmentUtils.withUserId(user.getUser_id()));
                    progressDialog.setMessage(context.getResources().getString(R.string.follow) + "...");
                    progressDialog.show();
                    MobclickAgent.onEvent(context, "ClickFollow");
                    // The request runs asynchronously with the application's token, and the reply
                    // arrives later in one of the callbacks below.
                    addFriendModule.follow(MyApplication.getInstance().getToken(), followRelationship, new Callback() {
                        @Override
                        public void success(Object o, Response response) {
                            handleResponse((BaseWrap)o, response);
                        }

                        @Override
                        public void failure(RetrofitError retrofitError) {
                            // A network failure leaves the user's flag unchanged, so the icon
                            // stays as it was.
                            Toast.makeText(context, R.string.networkError, Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }

                        public void handleResponse(BaseWrap t, Response response) {
                            // Success is decided by the code in the reply's head, not by the HTTP
                            // status. Any code other than 200 shows the server's message and
                            // leaves the flag untouched.
                            if(t.getHead().getCode() == 200){
                                user.setFollow(true);
                                // Rebinds the visible rows so that the button picks up the new
                                // icon.
                                notifyDataSetChanged();
                            }else{
                                Toast.makeText(context,t.getHead().getMsg(),Toast.LENGTH_SHORT).show();
                            }
                            // Runs on both outcomes, so the dialog never stays open after a reply.
                            progressDialog.dismiss();
                        }
                    });
                } else {
                    MobclickAgent.onEvent(context, "ClickUnfollow");
                    SegmentUtils.trackWithContext(context, "M118找好友-取消关注", SegmentUtils.withUserId(user.getUser_id()));
                    progressDialog.setMessage(context.getResources().getString(R.string.unfollow) + "...");
                    progressDialog.show();
                    addFriendModule.unFollow(MyApplication.getInstance().getToken(), followRelationship.getFollow_id(), followRelationship.getFollowed_id(), new Callback() {
                        @Override
                        public void success(Object o, Response response) {
                            handleResponse((BaseWrap) o, response);
                        }

                        @Override
                        public void failure(RetrofitError retrofitError) {
                            Toast.makeText(context, R.string.networkError, Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }

                        public void handleResponse(BaseWrap t, Response response) {
                            if (t.getHead().getCode() == 200) {
                                // After unfollowing, the icon falls back to the add icon even if
                                // isFollowed is still true.
                                user.setFollow(false);
                                notifyDataSetChanged();
                            } else {
                                Toast.makeText(context,t.getHead().getMsg(),Toast.LENGTH_SHORT).show();
                            }
                            progressDialog.dismiss();
                        }
                    });
                }
            }
        });
        return convertView;
    }

    /**
     * Holds a row's child views. The fields are package-private so that getView can fill them
     * directly.
     */
    class MyViewHolder {
        RoundedImageView avatar;
        TextView nameText;
        TextView infoText;
        ImageButton addButton;
        RelativeLayout userLayout;
        View topLine;
    }
}
