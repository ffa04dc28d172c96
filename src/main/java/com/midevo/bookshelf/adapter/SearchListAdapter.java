/*
 * Shows mixed search results in a RecyclerView, where each Explore entry becomes a book row, a
 * user row or an empty row. getItemViewType picks the row kind from the entry's type, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder dispatches on the holder class
 * to a bind method that reads the entry at that position from the explores list. User rows carry a
 * follow button whose click sends a follow or unfollow request; on success the request flips the
 * User's follow flag and redraws the icon. setExplores replaces the list without any notify call,
 * so the caller has to refresh the view.
 */
package com.midevo.bookshelf.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.POIActivity;
import com.midevo.bookshelf.activity.PersonalInfoActivity;
import com.midevo.bookshelf.model.DefaultBook;
import com.midevo.bookshelf.model.Explore;
import com.midevo.bookshelf.model.FollowRelationship;
import com.midevo.bookshelf.model.User;
import com.midevo.bookshelf.model.wrapper.BaseWrap;
import com.midevo.bookshelf.network.RetroHelper;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SearchListAdapter extends RecyclerView.Adapter{
    /**
     * These are adapter-local view type codes, returned by getItemViewType and matched in
     * onCreateViewHolder. They are distinct from the Explore type values they are derived from.
     */
    private final int TYPE_BOOK = 1;
    private final int TYPE_USER = 2;
    private final int TYPE_EMPTY = 3;
    private Context context;
    /**
     * Starts empty so getItemCount is 0 before setExplores is called. setExplores stores the
     * caller's list by reference.
     */
    private List<Explore> explores = new ArrayList<>();
    public SearchListAdapter(Context context){
        this.context = context;

    }
    public void setExplores(List<Explore> explores){
        this.explores = explores;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Any view type other than book or user, including TYPE_EMPTY, falls through to the empty
        // layout.
        if(viewType == TYPE_BOOK){
            View view = LayoutInflater.from(context).inflate(R.layout.explore_search_book, viewGroup, false);
            return new BookViewHolder(view);
        }else if(viewType == TYPE_USER){
            View view = LayoutInflater.from(context).inflate(R.layout.explore_search_user, viewGroup, false);
            return new UserViewHolder(view);
        }else{
            View view = LayoutInflater.from(context).inflate(R.layout.item_explore_empty, viewGroup, false);
            return new EmptyViewHolder(view);
        }
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Dispatch is by holder class rather than view type. It matches because each holder class
        // is created by only one branch of onCreateViewHolder.
        if(viewHolder instanceof BookViewHolder){
            bindBookHolder(viewHolder,position);
        }else if(viewHolder instanceof UserViewHolder){
            bindUserHolder(viewHolder,position);
        }else{
            bindEmptyHolder(viewHolder,position);
        }

    }

    private void bindEmptyHolder(RecyclerView.ViewHolder viewHolder, int position) {

    }

    /**
     * Fills a user row from the User of the entry at position: avatar with a placeholder, name, a
     * label with the book and fan counts, follow icon and click targets. Listeners are set anew on
     * every bind, so a recycled row never keeps a previous user's handlers.
     */
    private void bindUserHolder(RecyclerView.ViewHolder holder, int position) {
        final UserViewHolder userHolder = (UserViewHolder) holder;

        final User user = explores.get(position).getUser();
        Picasso.with(context).load(user.getAvatar())
                .placeholder(R.drawable.default_avatar_female)
                .into(userHolder.headImageView);
        userHolder.userName.setText(user.getUser_name());
        userHolder.userInfo.setText("藏书 " + user.getBook_quantity() + " 本 ｜ 粉丝 " + user.getFans_quantity() + "");
        // Tagging the button with this User lets toggleFollow's callback check, by identity,
        // whether the recycled button still shows the same user when the response arrives.
        userHolder.addImageBtn.setTag(user);
        updateFollowIcon(user,userHolder.addImageBtn);
        userHolder.addImageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFollow(user,userHolder.addImageBtn);
            }
        });
        // The divider is shown only on the last row. With 5 entries, position 4 gives 4+1 == 5 and
        // shows it, while positions 0 to 3 hide it.
        if(position+1 == explores.size()){
            userHolder.line.setVisibility(View.VISIBLE);
        }else{
            userHolder.line.setVisibility(View.GONE);
        }
        userHolder.userLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonalInfoActivity.class);
                intent.putExtra("user_id",user.getUser_id());
                intent.putExtra("user_name",user.getUser_name());
                intent.putExtra("avatar",user.getAvatar());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Sends a follow request when user.isFollow() is false and an unfollow request otherwise,
     * showing a progress dialog until the callback runs. The FollowRelationship pairs the
     * logged-in user's id with the target's id; follow sends it whole, while unfollow sends its
     * two ids separately. On a head code of 200 the callbacks set the follow flag, and on any
     * other code they toast the server message; both paths dismiss the dialog. A network failure
     * toasts a generic error.
     */
    private void toggleFollow(final User user, final ImageButton button) {
        RetroHelper.AddFriendModule addFriendModule = RetroHelper.createAddFriend();
        final ProgressDialog mProgressDialog = new ProgressDialog(context);
        FollowRelationship f = new FollowRelationship(MyApplication.getUserProfile()
                .getUserid(), user.getUser_id());
        if (user != null) {
            if (!user.isFollow()) {
                mProgressDialog.setMessage(context.getResources().getString(R.string.follow) + "...");
                mProgressDialog.show();
                addFriendModule.follow(MyApplication.getInstance().getToken(), f, new Callback<BaseWrap>() {
                    @Override
                    public void success(BaseWrap baseWrap, Response response) {
                        handleResponse(baseWrap, response);
                    }

                    public void handleResponse(BaseWrap w, Response r) {
                        if (context != null) {
                            if (w.getHead().getCode() == 200) {
                                user.setFollow(true);
                                // The button may have been rebound to another user while the
                                // request ran, so it is redrawn only if its tag is still this
                                // exact User object. The flag is updated either way, so the
                                // correct icon appears on the next bind.
                                if (button.getTag() == user) {
                                    updateFollowIcon(user,button);
                                }
                            } else {
                                Toast.makeText(context,
                                        w.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                            }
                            mProgressDialog.dismiss();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Toast.makeText(context,
                                R.string.networkError, Toast.LENGTH_SHORT).show();
                        mProgressDialog.dismiss();
                    }
                });
            } else {
                mProgressDialog
                        .setMessage(context.getResources().getString(R.string.unfollow) + "...");
                mProgressDialog.show();
                addFriendModule.unFollow(MyApplication.getInstance().getToken(), f
                        .getFollow_id(), f.getFollowed_id(), new Callback<BaseWrap>() {
                    @Override
                    public void success(BaseWrap baseWrap, Response response) {
                        handleResponse(baseWrap, response);
                    }

                    public void handleResponse(BaseWrap w, Response r) {
                        if (context != null) {
                            if (w.getHead().getCode() == 200) {
                                user.setFollow(false);
                                if (button.getTag() == user) {
                                    updateFollowIcon(user, button);
                                }
                            } else {
                                Toast.makeText(context,
                                        w.getHead().getMsg(), Toast.LENGTH_SHORT).show();
                            }
                            mProgressDialog.dismiss();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {

                        Toast.makeText(context,
                                R.string.networkError, Toast.LENGTH_SHORT).show();
                        mProgressDialog.dismiss();
                    }
                });
            }
        }
    }

    /**
     * 根据关注状态更新按钮图标
     */
    private void updateFollowIcon(User user, ImageButton button) {
        // Three icons come from two flags. Follow and followed both true give the each-other icon,
        // follow alone gives the followed icon, and follow false gives the add icon whatever
        // followed is.
        if (user.isFollow()) {
            if (user.isFollowed()) {
                button.setImageResource(R.drawable.relationship_eachother);
            } else {
                button.setImageResource(R.drawable.relationship_followed);
            }
        } else {
            button.setImageResource(R.drawable.relationship_add);
        }
    }

    /**
     * Fills a book row from the DefaultBook of the entry at position: medium cover with a
     * placeholder, title, joined authors, a click that opens POIActivity with the book's bid, and
     * the last-row divider.
     */
    private void bindBookHolder(RecyclerView.ViewHolder holder, int position){
        BookViewHolder bookViewHolder = (BookViewHolder)holder;
        final DefaultBook book = explores.get(position).getBook();
        Picasso.with(context).load(book.getImages().getMedium())
                .placeholder(R.drawable.icon_defaultebookcover)
                .into(bookViewHolder.cover);
        bookViewHolder.title.setText(book.getTitle());
        // Authors are joined with a slash, so [A, B, C] becomes A/B/C. A null or empty list sets
        // an empty string, so a recycled row does not keep the previous book's authors.
        if(book.getAuthor() != null && book.getAuthor().size() != 0){
            StringBuilder stringBuilder = new StringBuilder();
            for(int i = 0 ; i < book.getAuthor().size() ; i++){
                if(i!=0){
                    stringBuilder.append("/");
                }
                stringBuilder.append(book.getAuthor().get(i));
            }
            bookViewHolder.author.setText(stringBuilder.toString() );
        }else{
            bookViewHolder.author.setText("");
        }
        bookViewHolder.bookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, POIActivity.class);
                intent.putExtra("bid",book.getBid());
                context.startActivity(intent);
            }
        });
        // Uses the same last-row rule as user rows: only position explores.size() - 1 shows the
        // divider.
        if(position+1 == explores.size()){
            bookViewHolder.line.setVisibility(View.VISIBLE);
        }else{
            bookViewHolder.line.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // The row count equals the entry count, with no header or footer rows.
        return explores.size() == 0 ? 0 : explores.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Maps Explore.TYPE_BOOK to TYPE_BOOK and Explore.TYPE_USER to TYPE_USER using equals.
        // Every other type value becomes TYPE_EMPTY, which binds nothing.
        return explores.get(position).getType().equals(Explore.TYPE_BOOK) ? TYPE_BOOK : (
                explores.get(position).getType().equals(Explore.TYPE_USER)) ? TYPE_USER : TYPE_EMPTY;
    }

    /**
     * Holds the book row views. ButterKnife.inject fills the annotated fields from the row view
     * and fails if any id is missing.
     */
    class BookViewHolder extends  RecyclerView.ViewHolder{
        @InjectView(R.id.title) TextView title;
        @InjectView(R.id.author) TextView author;
        @InjectView(R.id.cover) ImageView cover;
        @InjectView(R.id.bookLayout) RelativeLayout bookLayout;
        @InjectView(R.id.line)TextView line;
        public BookViewHolder(View view) {
            super(view);
            ButterKnife.inject(this,view);
        }
    }

    class UserViewHolder extends RecyclerView.ViewHolder{
        @InjectView(R.id.headImageView) RoundedImageView headImageView;
        @InjectView(R.id.userName)TextView userName;
        @InjectView(R.id.userInfo)TextView userInfo;
        @InjectView(R.id.addImageBtn)ImageButton addImageBtn;
        @InjectView(R.id.line)TextView line;
        @InjectView(R.id.userLayout)RelativeLayout userLayout;
        public UserViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }


    class EmptyViewHolder extends RecyclerView.ViewHolder{
        public EmptyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }


}
