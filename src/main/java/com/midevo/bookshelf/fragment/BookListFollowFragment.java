/*
 * Dialog hosted by BookList that loads the FavourFloor entries for the host's shelf floor and
 * shows one user per row, with a button to follow or unfollow that user. onCreate reads the floor
 * id from the host. onViewCreated then creates the two network modules, sets the title, starts the
 * asynchronous load and builds the progress dialog. FavourAdapter shares the favours list with the
 * fragment, so row clicks update the same objects the rows draw from. Each follow or unfollow
 * request shows a progress dialog, and on success it changes MyApplication.followCount and redraws
 * the rows.
 */
package com.midevo.bookshelf.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.BookList;
import com.midevo.bookshelf.activity.PersonalInfoActivity;
import com.midevo.bookshelf.model.FavourFloor;
import com.midevo.bookshelf.model.FollowRelationship;
import com.midevo.bookshelf.model.wrapper.BaseWrap;
import com.midevo.bookshelf.model.wrapper.FavourFloorListWrap;
import com.midevo.bookshelf.network.BookSynHelper;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.utils.DataAssembleHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BookListFollowFragment extends DialogFragment {

    private ProgressDialog progressDialog;
    private String floorId;
    /**
     * The same list object the adapter holds. It is replaced on each successful load, and row
     * clicks index into it by position.
     */
    List<FavourFloor> favours;
    private FavourAdapter adapter;
    private RetroHelper.AddFriendModule addFriendModule;
    private BookSynHelper.BookList bookList;
    /**
     * Cast once in onCreate and used only there, to read the floor id.
     */
    private BookList bookListActivity;
    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.list)
    ListView list;
    @InjectView(R.id.title)
    TextView title;

    /**
     * Set through setTitleText. onViewCreated copies it into the title view once.
     */
    private String titleText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppTheme);
        // The host must be a BookList activity, or this cast throws. floorId is read once and never
        // refreshed.
        bookListActivity = (BookList) getActivity();
        floorId = bookListActivity.getShelfLayerInfo().getId();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_booklist_follow, null);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addFriendModule = RetroHelper.createAddFriend();
        bookList = BookSynHelper.createBookList();
        // loadFavours runs before initProgressDialog, but its result arrives later through a
        // callback. The progress dialog is used only by row buttons, and rows exist only after
        // that result.
        title.setText(titleText);
        loadFavours();
        initProgressDialog();
    }

    /**
     * Does nothing when no user is signed in, so the list stays empty. Otherwise it requests
     * favours for floorId and the current user, with the fixed arguments 0 and 10 and the session
     * token.
     */
    private void loadFavours() {
        if (MyApplication.getUserProfile() != null) {
            bookList.getFavoursFloor(floorId, MyApplication.getUserProfile().getUserid(), 0, 10, MyApplication.getInstance().getToken(), new Callback<FavourFloorListWrap>() {
                @Override
                public void success(FavourFloorListWrap favourFloorListWrap, Response response) {
                    handleFavourList(favourFloorListWrap, response);
                }

                public void handleFavourList(FavourFloorListWrap favourFloorListWrap, Response response) {
                    // The fragment may have been detached, or its view reset, while the request
                    // ran, so both are checked. A head code other than 200 leaves the list as it
                    // was and shows no message.
                    if (getActivity() != null && list != null && favourFloorListWrap.getHead().getCode() == 200) {
                        favours = favourFloorListWrap.getData();
                        // Each successful load builds a new adapter instead of updating the old
                        // one.
                        adapter = new FavourAdapter(getActivity(), favours);
                        list.setAdapter(adapter);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // Only a toast is shown, and no retry is made.
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls back, list and title. The load callback's list check depends on this.
        ButterKnife.reset(this);
    }

    @OnClick(R.id.back)
    void onBackClick() {
        dismiss();
    }

    /**
     * Keeps the list it is given, not a copy, so changes the fragment makes to entries show on the
     * next redraw.
     */
    public class FavourAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater inflater;
        private List<FavourFloor> favours;

        public FavourAdapter(Context context, List<FavourFloor> favours) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.favours = favours;
        }

        @Override
        public int getCount() {
            return favours.size();
        }

        @Override
        public Object getItem(int position) {
            return favours.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so ids do not stay stable when the list changes.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final FavourFloor favour = favours.get(position);
            final FavourViewHolder holder;

            // Rows are recycled. A new row is inflated and bound once, with its holder kept in the
            // tag, and later binds reuse that holder. Every listener, image and visibility below
            // is set again on each bind, so a recycled row never keeps the previous user's state.
            if (convertView == null) {
                holder = new FavourViewHolder();
                convertView = inflater.inflate(R.layout.item_bookshelf_favour, null);
                ButterKnife.inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (FavourViewHolder) convertView.getTag();
            }
            // A null avatar URL shows the default avatar. Any other value, even an empty one, goes
            // to the image loader.
            if (favour.getAvatar() != null) {
                ImageLoader.getInstance().displayImage(favour.getAvatar(), holder.headImageView);
            } else {
                holder.headImageView.setImageResource(R.drawable.default_avatar_female);
            }
            holder.headImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonalInfoActivity.class);
                    // favour is this row's entry, captured at bind time, so the profile opened is
                    // the one this row showed.
                    DataAssembleHelper.putUserExtras(intent, favour.getUser_id(), favour.getUser_name(), favour.getAvatar());
                    context.startActivity(intent);
                }
            });

            // The current user's own row gets no follow button. getUserProfile is expected to be
            // non-null here, because the list loads only when a user is signed in.
            if (favour.getUser_id().equals(MyApplication.getUserProfile().getUserid())) {
                holder.addImageButton.setVisibility(View.GONE);
            } else {
                holder.addImageButton.setVisibility(View.VISIBLE);
                // Following and followed back shows the mutual icon, and following only shows the
                // followed icon. Not following shows the add icon, whatever isFollowed holds.
                if (favour.isFollow() && favour.isFollowed()) {
                    holder.addImageButton.setImageResource(R.drawable.relationship_eachother);
                } else if (favour.isFollow() && !favour.isFollowed()) {
                    holder.addImageButton.setImageResource(R.drawable.relationship_followed);
                } else {
                    holder.addImageButton.setImageResource(R.drawable.relationship_add);
                }
            }
            // A non-empty location gets a trailing comma, so a location X shows as "X,". A null or
            // empty location clears the text.
            if (favour.getLocation() != null && !favour.getLocation().equals("")) {
                holder.locationTextView.setText(favour.getLocation() + ",");
            } else {
                holder.locationTextView.setText("");
            }
            // The book count is followed by the character 本, so 12 shows as "12本".
            holder.bookCountTextView.setText(favour.getKeep_books() + "本");
            holder.nameTextView.setText(favour.getUser_name());


            holder.addImageButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reads the fragment's list by position at click time, not the captured
                    // favour. The relationship runs from the current user to this row's user.
                    FollowRelationship relationship = new FollowRelationship(MyApplication.getUserProfile().getUserid(), BookListFollowFragment.this.favours.get(position).getUser_id());
                    // isFollow decides the action: false sends a follow request, and true sends an
                    // unfollow request for the same pair.
                    if (!BookListFollowFragment.this.favours.get(position).isFollow()) {
                        progressDialog.setMessage(getActivity().getResources().getString(R.string.follow) + "...");
                        progressDialog.show();
                        MobclickAgent.onEvent(getActivity(), "ClickFollow");
                        addFriendModule.follow(MyApplication.getInstance().getToken(), relationship, new Callback<BaseWrap>() {
                            @Override
                            public void success(BaseWrap baseWrap, Response response) {
                                handleFollowResponse(baseWrap, response);
                            }

                            public void handleFollowResponse(BaseWrap baseWrap, Response response) {
                                if (getActivity() != null) {
                                    // A head code other than 200 changes nothing, and only the
                                    // progress dialog is closed.
                                    if (baseWrap.getHead().getCode() == 200) {
                                        BookListFollowFragment.this.favours.get(position).setFollow(true);
                                        // The follow path increments followCount and the unfollow
                                        // path decrements it. Keep the two paths symmetric.
                                        MyApplication.followCount++;
                                        // Redraws all rows so the button icon shows the new
                                        // isFollow value.
                                        adapter.notifyDataSetChanged();
                                    }
                                    progressDialog.dismiss();
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                                    progressDialog.dismiss();
                                }
                            }
                        });
                    } else {
                        MobclickAgent.onEvent(getActivity(), "ClickUnfollow");
                        progressDialog.setMessage(getActivity().getResources().getString(R.string.unfollow) + "...");
                        progressDialog.show();
                        addFriendModule.unFollow(MyApplication.getInstance().getToken(), relationship.getFollow_id(), relationship.getFollowed_id(), new Callback<BaseWrap>() {
                            @Override
                            public void success(BaseWrap baseWrap, Response response) {
                                handleUnfollowResponse(baseWrap, response);
                            }

                            public void handleUnfollowResponse(BaseWrap baseWrap, Response response) {
                                if (getActivity() != null) {
                                    if (baseWrap.getHead().getCode() == 200) {
                                        // The index is checked again in case the list was replaced
                                        // or shrank after the click. If the check fails,
                                        // followCount stays as it was and only the redraw happens.
                                        if (position >= 0 && position < BookListFollowFragment.this.favours.size()) {
                                            MyApplication.followCount--;
                                            BookListFollowFragment.this.favours.get(position).setFollow(false);
                                        }
                                        adapter.notifyDataSetChanged();
                                    }
                                    progressDialog.dismiss();
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(), R.string.networkError, Toast.LENGTH_SHORT).show();
                                    progressDialog.dismiss();
                                }
                            }
                        });
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Inner class that holds one row's views. ButterKnife.inject fills it in getView, and the
     * row's tag keeps it.
     */
    class FavourViewHolder {
        @InjectView(R.id.headImageView)
        ImageView headImageView;
        @InjectView(R.id.nameTextView)
        TextView nameTextView;
        @InjectView(R.id.locationTextView)
        TextView locationTextView;
        @InjectView(R.id.bookCountTextView)
        TextView bookCountTextView;
        @InjectView(R.id.dateTextView)
        TextView dateTextView;
        @InjectView(R.id.addImageButton)
        ImageButton addImageButton;
    }

    private void initProgressDialog() {
        progressDialog = new ProgressDialog(getActivity());
        // Not cancelable, so the user cannot close it while a follow or unfollow request is
        // pending.
        progressDialog.setCancelable(false);
    }


    /**
     * Takes effect only if called before onViewCreated. Later calls do not reach the title view.
     */
    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }
}
