/*
 * Fills a RecyclerView with search results: each Explore entry's type string picks a view-type
 * code, the code picks a layout and holder, and the holder's class picks the bind method. Two side
 * lists, related books and related users, feed summary rows that show at most three items and
 * enable a "more" bar beyond three. Floor and article likes change the entry before the request
 * and roll back through restoreFavour on failure, while post likes and follows change state only
 * after a good reply. Post cards open a PostBoxesFragment, which can remove their entry from the
 * shared list. Callers set lists and listeners before rows bind.
 */
package com.midevo.bookshelf.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.MeBookList;
import com.midevo.bookshelf.activity.POIActivity;
import com.midevo.bookshelf.activity.PersonalInfoActivity;
import com.midevo.bookshelf.activity.ShowOffList;
import com.midevo.bookshelf.fragment.PostBoxesFragment;
import com.midevo.bookshelf.model.Explore;
import com.midevo.bookshelf.model.FollowRelationship;
import com.midevo.bookshelf.model.LikeParams;
import com.midevo.bookshelf.model.Post;
import com.midevo.bookshelf.model.PostBoxWrap;
import com.midevo.bookshelf.model.User;
import com.midevo.bookshelf.model.wrapper.BaseWrap;
import com.midevo.bookshelf.network.ApiService;
import com.midevo.bookshelf.network.BookSynHelper;
import com.midevo.bookshelf.network.RetroHelper;
import com.midevo.bookshelf.network.model.BookListData;
import com.midevo.bookshelf.network.model.RioResult;
import com.midevo.bookshelf.utils.ScreenUtil;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.SimpleUtils;
import com.midevo.bookshelf.utils.Tools;
import com.midevo.bookshelf.utils.Url;
import com.midevo.bookshelf.utils.UrlNavigator;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Holds the result lists by reference and rebuilds every holder's views on each bind. Recycled
 * holders keep old listeners and images, which is why most bind branches set both the shown and
 * the hidden state. Click handlers cast the context to Activity or FragmentActivity, so the
 * adapter must be built with a FragmentActivity for those rows to open screens or dialogs.
 */
public class SearchContentAdapter extends RecyclerView.Adapter {
    /**
     * View-type codes only need to differ from one another: getItemViewType returns them and
     * onCreateViewHolder compares against them. Codes with no creation branch of their own, such
     * as viewTypeShelf and viewTypeFloor, fall through to the empty layout.
     */
    private final int viewTypeShelf = 2;

    private final int viewTypePrivateShelf = 3;

    private final int viewTypeArticle = 6;
    private final int viewTypeShowBook = 7;
    private final int viewTypeFloor = 8;

    private final int viewTypeBook = 9;
    private final int viewTypeUser = 10;
    private final int viewTypeReserved = 11;
    private final int viewTypePostImage = 12;
    private final int viewTypePostBook = 13;
    private final int viewTypePostText = 14;
    /**
     * Entries whose type is TYPE_DELETE get this code, which produces a zero-height placeholder
     * view instead of an inflated layout.
     */
    public final int viewTypeDelete = 15;

    /**
     * Tag for the debug log written on every getItemViewType call.
     */
    private final String logTag = "SearchContentAdapter";
    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts as an empty list so getItemCount and getItemViewType work before setExplores is
     * called. Post cards remove entries from this same list when their popup reports a save.
     */
    private List<Explore> explores = new ArrayList<>();
    /**
     * Used only by the nested shelf list to page in more books of a floor.
     */
    private RetroHelper.ExploreModule exploreModule;
    /**
     * Used by the three post card types for like and unlike calls, which return observables rather
     * than taking callbacks.
     */
    private ApiService.MagicApi magicApi;
    private ShowThemeClik themeClickListener;
    private ArticalClik articleClickListener;
    /**
     * Notified only when a post popup reports a delete. Every call site checks it for null, so it
     * may stay unset.
     */
    private OnChangeListener changeListener;

    /**
     * Both side lists start as null. The related-book and related-user rows call size() on them,
     * so the matching setter must run before a row of that type binds.
     */
    private List<Explore> relatedBooks;
    private List<Explore> relatedUsers;

    /**
     * Both detail listeners are called without a null check from the "more" bars, which are
     * enabled only when a side list has more than three entries.
     */
    private OnShowBookDetail bookDetailListener;
    private OnShowUserDetail userDetailListener;

    /**
     * Screen width in pixels, the base for the two- and three-image grid widths in bindPostImage.
     */
    private int screenWidth = 0;

    /**
     * Both icons are given bounds in the constructor because TextView.setCompoundDrawables draws a
     * drawable at its existing bounds. The same two instances are shared by every row that shows a
     * like count.
     */
    private Drawable likeIcon;
    private Drawable likeActivedIcon;


    /**
     * Positions already reported by trackEventOnce; the list only grows, so each position is
     * reported once for the adapter's lifetime.
     */
    private List<Integer> trackedPositions = new ArrayList<>();

    /**
     * Filled with the default display size in the constructor.
     */
    private Point screenSize;



    /**
     * Builds the API clients once and reads the screen size and like icons up front, so bind calls
     * only read these fields.
     */
    public SearchContentAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        exploreModule = RetroHelper.createExploreModule();
        // The magic API client is built against whatever base URL Url.currentMagic holds when the
        // adapter is constructed.
        magicApi = ApiService.MagicApiAdapter(Url.currentMagic);
        screenWidth = ScreenUtil.getScreenWidth(context);

        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        screenSize = new Point();
        display.getSize(screenSize);
        likeIcon = context.getResources().getDrawable(R.drawable.icon_like);
        likeActivedIcon = context.getResources().getDrawable(R.drawable.icon_like_actived);
        // Bounds are set to each drawable's minimum size; without them setCompoundDrawables would
        // draw nothing visible.
        likeIcon.setBounds(0, 0, likeIcon.getMinimumWidth(),
                likeIcon.getMinimumHeight());
        likeActivedIcon.setBounds(0, 0,
                likeActivedIcon.getMinimumWidth(),
                likeActivedIcon.getMinimumHeight());

    }

    public void setUserDetailListener(OnShowUserDetail userDetailListener) {
        this.userDetailListener = userDetailListener;
    }

    public void setBookDetailListener(OnShowBookDetail bookDetailListener) {
        this.bookDetailListener = bookDetailListener;
    }


    public void setThemeClickListener(ShowThemeClik themeClickListener) {
        this.themeClickListener = themeClickListener;
    }

    public void setArticleClickListener(ArticalClik articleClickListener) {
        this.articleClickListener = articleClickListener;
    }


    public void setChangeListener(OnChangeListener changeListener) {
        this.changeListener = changeListener;
    }


    /**
     * Stores the caller's list itself and does not notify, so the caller must call
     * notifyDataSetChanged afterwards and should expect entries to vanish from its list when a
     * post popup saves.
     */
    public void setExplores(List<Explore> data) {
        this.explores = data;
    }

    /**
     * Stored by reference with no notification; the related-book row reads this list again on each
     * bind and on its bar click.
     */
    public void setRelatedBooks(List<Explore> relatedBooks) {
        this.relatedBooks = relatedBooks;
    }

    /**
     * Stored by reference; follow-button clicks in the related-user row read this list when
     * tapped, not when bound.
     */
    public void setRelatedUsers(List<Explore> relatedUsers) {
        this.relatedUsers = relatedUsers;
    }


    /**
     * Maps each view-type code to a layout and holder. Every holder class is distinct, which lets
     * onBindViewHolder dispatch on instanceof alone.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;

        // The private-shelf layout is used for floor entries whose decoration is "private"; other
        // floor entries get viewTypeShelf and end up in the empty branch.
        if (viewType == viewTypePrivateShelf) {
            view = inflater.inflate(R.layout.item_explore_booklist_private, viewGroup, false);
            viewHolder = new ViewHolderShelfPrivate(view);
        } else if (viewType == viewTypeArticle) {
            view = inflater.inflate(R.layout.item_explore_article, viewGroup, false);
            viewHolder = new ViewHolderArticle(view);
        } else if (viewType == viewTypeShowBook) {

            view = inflater.inflate(R.layout.item_explore_booklist_showbook, viewGroup, false);
            viewHolder = new ViewHolderShowBook(view);
        } else if (viewType == viewTypeBook) {
            // Inflates through a fresh LayoutInflater for the same context, which gives the same
            // result as the shared inflater field.
            view = LayoutInflater.from(context).inflate(R.layout.item_search_related_book, viewGroup, false);

            viewHolder = new RelatedBookViewHolder(view);
        } else if (viewType == viewTypeUser) {
            view = inflater.inflate(R.layout.item_search_related_user, viewGroup, false);

            viewHolder = new RelatedUserViewHolder(view);
        } else if (viewType == viewTypePostImage) {
            view = inflater.inflate(R.layout.item_explore_post_image, viewGroup, false);
            viewHolder = new PostImageViewHolder(view);

        } else if (viewType == viewTypePostBook) {
            view = inflater.inflate(R.layout.item_explore_post_book, viewGroup, false);
            viewHolder = new PostBookViewHolder(view);

        } else if (viewType == viewTypeDelete) {
            // A bare View is built here rather than inflated: matching width and zero height keep
            // the deleted entry in the list without taking space. The tag marks the view as a
            // deleted entry.
            view = new View(context);

            view.setTag(Explore.TYPE_DELETE);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            viewHolder = new ViewHolderDELETE(view);
        } else if (viewType == viewTypePostText) {
            view = inflater.inflate(R.layout.item_explore_post_text, viewGroup, false);
            viewHolder = new PostTextViewHolder(view);

        } else {
            view = inflater.inflate(R.layout.item_explore_empty, viewGroup, false);
            view.setTag(Explore.TYPE_DELETE);
            viewHolder = new ViewHolderEmpty(view);
        }

        return viewHolder;
    }

    /**
     * Picks the bind method by holder class. ViewHolderDELETE has no branch, so deleted entries
     * are never bound, and the related rows ignore the position and read their side lists instead.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int i) {
        if (viewHolder instanceof ViewHolderShelfPrivate) {
            bindShelfPrivate(viewHolder, i);
        } else if (viewHolder instanceof ViewHolderShowBook) {
            bindShowBook(viewHolder, i);
        } else if (viewHolder instanceof ViewHolderArticle) {
            bindArticle(viewHolder, i);
        } else if (viewHolder instanceof ViewHolderEmpty) {
            bindEmpty(viewHolder, i);
        } else if (viewHolder instanceof PostImageViewHolder) {
            bindPostImage(viewHolder, i);
        } else if (viewHolder instanceof PostBookViewHolder) {
            bindPostBook(viewHolder, i);
        } else if (viewHolder instanceof PostTextViewHolder) {
            bindPostText(viewHolder, i);
        } else if (viewHolder instanceof RelatedBookViewHolder) {
            bindRelatedBook(viewHolder, i);
        } else if (viewHolder instanceof RelatedUserViewHolder) {
            bindRelatedUser(viewHolder, i);
        }
    }

    /**
     * Fills up to three user slots from the start of relatedUsers, hiding unused slots. With five
     * users, three slots show and the bar and "more" label are enabled; with exactly three, three
     * show but the bar is disabled.
     */
    private void bindRelatedUser(RecyclerView.ViewHolder viewHolder, int i) {

        final RelatedUserViewHolder holder = (RelatedUserViewHolder) viewHolder;

        // The branches test at least three, then one, two and zero, so every list size lands in
        // exactly one branch.
        if (relatedUsers.size() >= 3) {
            holder.userLayout.setVisibility(View.VISIBLE);
            holder.userLayout2.setVisibility(View.VISIBLE);
            holder.userLayout3.setVisibility(View.VISIBLE);

            // Each follow icon is drawn from the user's current flags before its click handler is
            // set, so a recycled row never shows the previous user's state.
            updateFollowButton(relatedUsers.get(0).getUser(), holder.addImageBtn);
            updateFollowButton(relatedUsers.get(1).getUser(), holder.addImageBtn2);
            updateFollowButton(relatedUsers.get(2).getUser(), holder.addImageBtn3);

            // The handler reads relatedUsers when tapped, so it acts on whatever list is stored at
            // that moment, not the one seen at bind time.
            holder.addImageBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleFollow(relatedUsers.get(0).getUser(), holder.addImageBtn);
                }
            });
            holder.addImageBtn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleFollow(relatedUsers.get(1).getUser(), holder.addImageBtn2);
                }
            });
            holder.addImageBtn3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleFollow(relatedUsers.get(2).getUser(), holder.addImageBtn3);
                }
            });

            // The bar listener is set only here, and the bar is disabled below for three or fewer
            // users, so the listener only fires when more than three exist.
            holder.userBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SegmentUtils.trackEvent("F136搜索－点击用户", null);
                    // No null check: a list with more than three users requires
                    // setUserDetailListener to have been called.
                    userDetailListener.onUserDetailClick();
                }
            });

            Picasso.with(context).load(relatedUsers.get(0).getUser().getAvatar()).placeholder(R.drawable.default_avatar_female).into(holder.headImageView);
            Picasso.with(context).load(relatedUsers.get(1).getUser().getAvatar()).placeholder(R.drawable.default_avatar_female).into(holder.headImageView2);
            Picasso.with(context).load(relatedUsers.get(2).getUser().getAvatar()).placeholder(R.drawable.default_avatar_female).into(holder.headImageView3);

            bindUserClick(holder.userLayout, relatedUsers.get(0).getUser());
            bindUserClick(holder.userLayout2, relatedUsers.get(1).getUser());
            bindUserClick(holder.userLayout3, relatedUsers.get(2).getUser());

            holder.userName.setText(relatedUsers.get(0).getUser().getUser_name());
            holder.userName2.setText(relatedUsers.get(1).getUser().getUser_name());
            holder.userName3.setText(relatedUsers.get(2).getUser().getUser_name());


            // Shows the user's book count and fan count on one line, joined by the fixed labels.
            holder.userInfo.setText("藏书 " + relatedUsers.get(0).getUser().getBook_quantity() + " 本 ｜ 粉丝 " + relatedUsers.get(0).getUser().getFans_quantity());
            holder.userInfo2.setText("藏书 " + relatedUsers.get(1).getUser().getBook_quantity() + " 本 ｜ 粉丝 " + relatedUsers.get(1).getUser().getFans_quantity());
            holder.userInfo3.setText("藏书 " + relatedUsers.get(2).getUser().getBook_quantity() + " 本 ｜ 粉丝 " + relatedUsers.get(2).getUser().getFans_quantity());

        } else if (relatedUsers.size() == 1) {
            holder.userLayout.setVisibility(View.VISIBLE);
            holder.userLayout2.setVisibility(View.GONE);
            holder.userLayout3.setVisibility(View.GONE);

            updateFollowButton(relatedUsers.get(0).getUser(), holder.addImageBtn);

            holder.addImageBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleFollow(relatedUsers.get(0).getUser(), holder.addImageBtn);
                }
            });

            Picasso.with(context).load(relatedUsers.get(0).getUser().getAvatar()).placeholder(R.drawable.default_avatar_female).into(holder.headImageView);
            bindUserClick(holder.userLayout, relatedUsers.get(0).getUser());
            holder.userName.setText(relatedUsers.get(0).getUser().getUser_name());
            holder.userInfo.setText("藏书" + relatedUsers.get(0).getUser().getBook_quantity() + " 本 ｜ 粉丝 " + relatedUsers.get(0).getUser().getFans_quantity());
        } else if (relatedUsers.size() == 2) {
            holder.userLayout.setVisibility(View.VISIBLE);
            holder.userLayout2.setVisibility(View.VISIBLE);
            holder.userLayout3.setVisibility(View.GONE);


            updateFollowButton(relatedUsers.get(0).getUser(), holder.addImageBtn);
            updateFollowButton(relatedUsers.get(1).getUser(), holder.addImageBtn2);

            holder.addImageBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleFollow(relatedUsers.get(0).getUser(), holder.addImageBtn);
                }
            });
            holder.addImageBtn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleFollow(relatedUsers.get(1).getUser(), holder.addImageBtn2);
                }
            });

            Picasso.with(context).load(relatedUsers.get(0).getUser().getAvatar()).placeholder(R.drawable.default_avatar_female).into(holder.headImageView);
            Picasso.with(context).load(relatedUsers.get(1).getUser().getAvatar()).placeholder(R.drawable.default_avatar_female).into(holder.headImageView2);

            bindUserClick(holder.userLayout, relatedUsers.get(0).getUser());
            bindUserClick(holder.userLayout2, relatedUsers.get(1).getUser());
            holder.userName.setText(relatedUsers.get(0).getUser().getUser_name());
            holder.userName2.setText(relatedUsers.get(1).getUser().getUser_name());
            holder.userInfo.setText("藏书" + relatedUsers.get(0).getUser().getBook_quantity() + " 本 ｜ 粉丝 " + relatedUsers.get(0).getUser().getFans_quantity());
            holder.userInfo2.setText("藏书 " + relatedUsers.get(1).getUser().getBook_quantity() + " 本 ｜ 粉丝 " + relatedUsers.get(1).getUser().getFans_quantity());


        } else if (relatedUsers.size() == 0) {
            holder.userLayout.setVisibility(View.GONE);
            holder.userLayout2.setVisibility(View.GONE);
            holder.userLayout3.setVisibility(View.GONE);
        }

        // Decided after the slot branches: the bar is clickable and "more" is visible only when
        // more than three users exist.
        if (relatedUsers.size() <= 3) {
            holder.userBar.setEnabled(false);
            holder.more.setVisibility(View.GONE);
        } else {
            holder.userBar.setEnabled(true);
            holder.more.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Chooses one of three icons: both flags set gives the mutual icon, following alone gives the
     * followed icon, and not following gives the add icon whatever isFollowed holds.
     */
    private void updateFollowButton(User user, ImageButton imageButton) {
        if (user.isFollow()) {
            if (user.isFollowed()) {
                imageButton.setImageResource(R.drawable.relationship_eachother);
            } else {
                imageButton.setImageResource(R.drawable.relationship_followed);
            }
        } else {
            imageButton.setImageResource(R.drawable.relationship_add);
        }
    }

    /**
     * 绑定用户点击事件
     */
    private void bindUserClick(View userLayout, final User user) {
        // Tracks the click, then opens the profile screen with the user's id, name and avatar as
        // extras.
        userLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SegmentUtils.trackEvent("F135搜索－点击用户", null);
                Intent intent = new Intent(context, PersonalInfoActivity.class);
                intent.putExtra("user_id", user.getUser_id());
                intent.putExtra("user_name", user.getUser_name());
                intent.putExtra("avatar", user.getAvatar());
                context.startActivity(intent);
            }
        });

    }

    /**
     * 关注，取消关注
     */
    public void toggleFollow(final User user, final ImageButton imageButton) {
        final RetroHelper.AddFriendModule module = RetroHelper.createAddFriend();

        final ProgressDialog dialog = new ProgressDialog(context);
        // The relationship pairs the signed-in user's id as follower with the target user's id as
        // followed.
        final FollowRelationship relationship = new FollowRelationship(MyApplication.getUserProfile().getUserid(), user.getUser_id());
        if (user != null) {
            if (!user.isFollow()) {
                dialog.setMessage(context.getResources().getString(R.string.follow) + "...");
                dialog.show();
                // Sends the stored session token with the relationship body.
                module.follow(MyApplication.getInstance().getToken(), relationship,
                        new Callback() {

                            @Override
                            public void success(Object o, Response response) {
                                // Retrofit's untyped callback hands over the body as Object, so it
                                // is cast to BaseWrap to read the head code.
                                handleResponse((BaseWrap) o, response);
                            }

                            public void handleResponse(BaseWrap baseWrap, Response response) {
                                if (context != null) {
                                    if(baseWrap.getHead().getCode() == 200){
                                        // Only isFollow changes; isFollowed is kept. If the other
                                        // user already follows back (isFollowed true, isFollow
                                        // false, add icon), a good reply sets isFollow, and the
                                        // mutual icon is drawn.
                                        user.setFollow(true);
                                        updateFollowButton(user, imageButton);
                                    }else{
                                        Toast.makeText(context,baseWrap.getHead().getMsg(),Toast.LENGTH_SHORT).show();
                                    }

                                    dialog.dismiss();
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                Toast.makeText(context, R.string.networkError, Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                            }
                        }

                );
            } else {
                dialog.setMessage(context.getResources().getString(R.string.unfollow) + "...");
                dialog.show();
                // Unlike follow, the unfollow call passes the two ids as separate arguments rather
                // than the relationship object.
                module.unFollow(MyApplication.getInstance().getToken(), relationship.getFollow_id(), relationship.getFollowed_id(),

                        new Callback() {
                            @Override
                            public void success(Object o, Response response) {
                                handleResponse((BaseWrap) o, response);
                            }

                            public void handleResponse(BaseWrap baseWrap, Response response) {
                                if (context != null) {

                                    if(baseWrap.getHead().getCode() == 200){
                                        // Clearing isFollow makes updateFollowButton fall to the
                                        // add icon regardless of isFollowed.
                                        user.setFollow(false);
                                        updateFollowButton(user, imageButton);
                                    }else{
                                        Toast.makeText(context,baseWrap.getHead().getMsg(),Toast.LENGTH_SHORT).show();
                                    }
                                    dialog.dismiss();
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                Toast.makeText(context, R.string.networkError, Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                            }
                        }
                );

            }
        }

    }

    /*绑定书籍点击事件*/
    private void bindBookClick(View bookLayout, final String bid) {
        // Tracks the click and opens the book screen with the book's bid as its only extra.
        bookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SegmentUtils.trackEvent("F137搜索－点击书籍", null);
                Intent intent = new Intent(context, POIActivity.class);
                intent.putExtra("bid", bid);
                context.startActivity(intent);
            }
        });

    }


    /*相关书籍*/
    private void bindRelatedBook(RecyclerView.ViewHolder viewHolder, int i) {
        // Fills up to three book slots from the start of relatedBooks and hides the rest; a "more"
        // bar is enabled only for more than three books.
        RelatedBookViewHolder holder = (RelatedBookViewHolder) viewHolder;


        // With three or more, covers load the medium image behind a placeholder; the one- and
        // two-book branches load the large image with no placeholder.
        if (relatedBooks.size() >= 3) {
            holder.bookLayout.setVisibility(View.VISIBLE);
            holder.bookLayout2.setVisibility(View.VISIBLE);
            holder.bookLayout3.setVisibility(View.VISIBLE);

            bindBookClick(holder.bookLayout, relatedBooks.get(0).getBook().getBid());
            bindBookClick(holder.bookLayout2, relatedBooks.get(1).getBook().getBid());
            bindBookClick(holder.bookLayout3, relatedBooks.get(2).getBook().getBid());

            Picasso.with(context).load(relatedBooks.get(0).getBook().getImages().getMedium()).placeholder(R.drawable.icon_defaultebookcover).into(holder.cover);
            Picasso.with(context).load(relatedBooks.get(1).getBook().getImages().getMedium()).placeholder(R.drawable.icon_defaultebookcover).into(holder.cover2);
            Picasso.with(context).load(relatedBooks.get(2).getBook().getImages().getMedium()).placeholder(R.drawable.icon_defaultebookcover).into(holder.cover3);

            // Uses the first listed author, and sets an empty text when the list is null or empty
            // so a recycled slot loses its old author.
            if (relatedBooks.get(0).getBook().getAuthor() != null && relatedBooks.get(0).getBook().getAuthor().size() != 0) {
                holder.author.setText(relatedBooks.get(0).getBook().getAuthor().get(0));
            } else {
                holder.author.setText("");
            }

            if (relatedBooks.get(1).getBook().getAuthor() != null && relatedBooks.get(1).getBook().getAuthor().size() != 0) {
                holder.author2.setText(relatedBooks.get(1).getBook().getAuthor().get(0));
            } else {
                holder.author2.setText("");
            }

            if (relatedBooks.get(2).getBook().getAuthor() != null && relatedBooks.get(2).getBook().getAuthor().size() != 0) {
                holder.author3.setText(relatedBooks.get(2).getBook().getAuthor().get(0));
            } else {
                holder.author3.setText("");
            }

            holder.title.setText(relatedBooks.get(0).getBook().getTitle());
            holder.title2.setText(relatedBooks.get(1).getBook().getTitle());
            holder.title3.setText(relatedBooks.get(2).getBook().getTitle());


            // The bar listener is set only in this branch; with exactly three books the bar is
            // disabled below, so it fires only when more exist.
            holder.bookBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SegmentUtils.trackEvent("F138搜索－点击更多书籍列表", null);
                    // No null check: a list with more than three books requires
                    // setBookDetailListener to have been called.
                    bookDetailListener.onBookDetailClick();
                }
            });

        } else if (relatedBooks.size() == 2) {
            holder.bookLayout.setVisibility(View.VISIBLE);
            holder.bookLayout2.setVisibility(View.VISIBLE);
            holder.bookLayout3.setVisibility(View.GONE);


            bindBookClick(holder.bookLayout, relatedBooks.get(0).getBook().getBid());
            bindBookClick(holder.bookLayout2, relatedBooks.get(1).getBook().getBid());


            Picasso.with(context).load(relatedBooks.get(0).getBook().getImages().getLarge()).into(holder.cover);
            Picasso.with(context).load(relatedBooks.get(1).getBook().getImages().getLarge()).into(holder.cover2);
            if (relatedBooks.get(0).getBook().getAuthor() != null && relatedBooks.get(0).getBook().getAuthor().size() != 0) {
                holder.author.setText(relatedBooks.get(0).getBook().getAuthor().get(0));
            } else {
                holder.author.setText("");
            }

            if (relatedBooks.get(1).getBook().getAuthor() != null && relatedBooks.get(1).getBook().getAuthor().size() != 0) {
                holder.author2.setText(relatedBooks.get(1).getBook().getAuthor().get(0));
            } else {
                holder.author2.setText("");
            }

            holder.title.setText(relatedBooks.get(0).getBook().getTitle());
            holder.title2.setText(relatedBooks.get(1).getBook().getTitle());

        } else if (relatedBooks.size() == 1) {
            holder.bookLayout.setVisibility(View.VISIBLE);
            holder.bookLayout2.setVisibility(View.GONE);
            holder.bookLayout3.setVisibility(View.GONE);

            bindBookClick(holder.bookLayout, relatedBooks.get(0).getBook().getBid());

            Picasso.with(context).load(relatedBooks.get(0).getBook().getImages().getLarge()).into(holder.cover);

            if (relatedBooks.get(0).getBook().getAuthor() != null && relatedBooks.get(0).getBook().getAuthor().size() != 0) {
                holder.author.setText(relatedBooks.get(0).getBook().getAuthor().get(0));
            } else {
                holder.author.setText("");
            }
            holder.title.setText(relatedBooks.get(0).getBook().getTitle());

        } else if (relatedBooks.size() == 0) {
            holder.bookLayout.setVisibility(View.GONE);
            holder.bookLayout2.setVisibility(View.GONE);
            holder.bookLayout3.setVisibility(View.GONE);
        }

        // Example: four books give three visible slots plus an enabled bar and "more" label; three
        // books give three slots with the bar disabled.
        if (relatedBooks.size() <= 3) {
            holder.bookBar.setEnabled(false);
            holder.more.setVisibility(View.GONE);
        } else {
            holder.bookBar.setEnabled(true);
            holder.more.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Fills a text-only post card from the entry's PostBoxWrap and wires its taps: header to the
     * author's profile, card to the post popup, like to the like API, comment to the popup with
     * its bottom banner.
     */
    private void bindPostText(RecyclerView.ViewHolder viewHolder, int i) {
        final PostTextViewHolder holder = (PostTextViewHolder) viewHolder;

        final Explore explore = explores.get(i);
        final PostBoxWrap post = explore.getPost();

        // A new formatter is created on each bind, so no formatter is shared between rows.
        SimpleDateFormat isoFormat = SimpleUtils.createUtcIsoFormat();
        try {
            // The create time is read as a UTC ISO timestamp and shown relative to now; a
            // ParseException leaves the date blank.
            Date date = isoFormat.parse(post.getCreatetime());
            holder.dateTextView.setText(SimpleUtils.formatRelativeTime(context, date.getTime()));
        } catch (ParseException e) {
            holder.dateTextView.setText("");
            e.printStackTrace();
        }

        if (post.getUser() != null) {
            // A null or empty avatar URL shows the default avatar directly rather than passing an
            // empty path to Picasso.
            if (post.getUser().getAvatar() != null && !post.getUser().getAvatar().isEmpty()) {
                Picasso.with(context).load(post.getUser().getAvatar()).placeholder(R.drawable.default_avatar_female).into(holder.headImageView);
            } else {
                holder.headImageView.setImageResource(R.drawable.default_avatar_female);
            }

            holder.userName.setText(post.getUser().getUser_name());

            holder.headImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonalInfoActivity.class);
                    intent.putExtra("user_id", post.getUser().getUser_id());
                    intent.putExtra("user_name", post.getUser().getUser_name());
                    intent.putExtra("avatar", post.getUser().getAvatar());
                    context.startActivity(intent);
                }
            });
        }

        // Concatenating with an empty string turns the numeric count into text.
        holder.favourTextView.setText("" + post.getFavours());
        if (post.isFavour()) {
            holder.favourTextView.setCompoundDrawables(likeActivedIcon, null, null, null);
        } else {
            holder.favourTextView.setCompoundDrawables(likeIcon, null, null, null);
        }

        holder.commentTextView.setText("" + post.getComment_count());

        // Only a source of "book-detailed-page" shows the book link; every other source, and a
        // null one, hides it as INVISIBLE so the space stays reserved.
        if (post.getFrom_source() != null) {

            if (post.getFrom_source().equals("book-detailed-page")) {
                holder.fromSourceLayout.setVisibility(View.VISIBLE);
                holder.fromSourceTextView.setText("《" + post.getFrom_book().getTitle() + "》");
                holder.fromSourceTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Uri uri = Uri.parse("rio://poi?object_id=" + post.getFrom_book().getBid());
                        new UrlNavigator().navigate(uri, context);
                    }
                });

            } else {
                holder.fromSourceLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.fromSourceLayout.setVisibility(View.INVISIBLE);
        }

        // The title line is removed with GONE when the title is null or empty.
        if (post.getTitle() != null && !post.getTitle().isEmpty()) {
            holder.titleTextView.setVisibility(View.VISIBLE);
            holder.titleTextView.setText(post.getTitle());
        } else {
            holder.titleTextView.setVisibility(View.GONE);
        }

        // Content shows only when the post has a first text part; the shown text is the whole text
        // from getAllText.
        if (post.getFirstTextPost() != null) {
            holder.contentTextView.setVisibility(View.VISIBLE);
            holder.contentTextView.setText(post.getAllText());
        } else {
            holder.contentTextView.setVisibility(View.GONE);
        }

        // Each tap creates a new popup for this post id, shown through the activity's support
        // fragment manager.
        holder.layerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SegmentUtils.trackWithContext(context, "F139搜索－点击动态", null);

                final PostBoxesFragment fragment = new PostBoxesFragment();
                fragment.setSaveListener(new PostBoxesFragment.OnSaveListener() {
                    @Override
                    public void onSaved() {
                        // Removal is posted to the card view's queue, so the list change and full
                        // refresh run on the UI thread after the callback returns.
                        holder.layerLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                // Removes the entry from the shared list, which is also the
                                // caller's list.
                                explores.remove(explore);
                                notifyDataSetChanged();
                            }
                        });
                    }

                    @Override
                    public void onDeleted() {
                        // A delete is reported to the owner instead of changing the list here.
                        if (changeListener != null)
                            changeListener.onChanged();
                    }
                });
                fragment.setPostId(post.getPost_id());
                fragment.show(((FragmentActivity) context).getSupportFragmentManager(), "");
            }
        });


        holder.favourTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice between like and unlike reads the flag when tapped, so it follows any
                // earlier successful reply.
                if (!post.isFavour()) {
                    magicApi.likePost("", MyApplication.getUserProfile().getUserid(), post.getPost_id())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<RioResult>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(RioResult result) {
                                    post.setFavour(true);
                                    post.setFavours(post.getFavours() + 1);
                                    notifyDataSetChanged();
                                }
                            });
                } else {
                    magicApi.unlikePost("", MyApplication.getUserProfile().getUserid(), post.getPost_id())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<RioResult>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(RioResult result) {
                                    // Example: 5 likes, liked, a good reply gives not liked and 4,
                                    // then a full refresh redraws the icon.
                                    post.setFavour(false);
                                    post.setFavours(post.getFavours() - 1);
                                    notifyDataSetChanged();
                                }
                            });
                }
            }
        });

        // Opens the same post popup, with the bottom banner turned on.
        holder.commentTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final PostBoxesFragment fragment = new PostBoxesFragment();
                fragment.setPostId(post.getPost_id());
                fragment.setBottomBanner(true);
                fragment.show(((FragmentActivity) context).getSupportFragmentManager(), "");
            }
        });

        // The action bar shows only for an entry marked top among the first three positions; a top
        // entry at position 3 hides it.
        if (i <= 2 && explore.isTop()) {
            holder.actionBar.setVisibility(View.VISIBLE);
        } else {
            holder.actionBar.setVisibility(View.GONE);
        }

    }

    /**
     * Same card flow as bindPostText, plus a nested horizontal list of the post's book boxes.
     */
    private void bindPostBook(RecyclerView.ViewHolder viewHolder, int i) {

        final PostBookViewHolder holder = (PostBookViewHolder) viewHolder;

        final Explore explore = explores.get(i);
        final PostBoxWrap post = explore.getPost();

        SimpleDateFormat isoFormat = SimpleUtils.createUtcIsoFormat();
        try {
            // A create time that fails to parse blanks the date rather than showing a wrong time.
            Date date = isoFormat.parse(post.getCreatetime());
            holder.dateTextView.setText(SimpleUtils.formatRelativeTime(context, date.getTime()));
        } catch (ParseException e) {
            holder.dateTextView.setText("");
            e.printStackTrace();
        }

        if (post.getUser() != null) {
            if (post.getUser().getAvatar() != null && !post.getUser().getAvatar().isEmpty()) {
                Picasso.with(context).load(post.getUser().getAvatar()).placeholder(R.drawable.default_avatar_female).into(holder.headImageView);
            } else {
                holder.headImageView.setImageResource(R.drawable.default_avatar_female);
            }

            holder.userName.setText(post.getUser().getUser_name());

            holder.headImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, PersonalInfoActivity.class);
                    intent.putExtra("user_id", post.getUser().getUser_id());
                    intent.putExtra("user_name", post.getUser().getUser_name());
                    intent.putExtra("avatar", post.getUser().getAvatar());
                    context.startActivity(intent);
                }
            });
        }

        holder.favourTextView.setText("" + post.getFavours());
        if (post.isFavour()) {
            holder.favourTextView.setCompoundDrawables(likeActivedIcon, null, null, null);
        } else {
            holder.favourTextView.setCompoundDrawables(likeIcon, null, null, null);

        }

        holder.commentTextView.setText("" + post.getComment_count());

        if (post.getFrom_source() != null) {

            // Same source rule as the text card: only the book-detail source shows a tappable book
            // title.
            if (post.getFrom_source().equals("book-detailed-page")) {
                holder.fromSourceLayout.setVisibility(View.VISIBLE);
                holder.fromSourceTextView.setText("《" + post.getFrom_book().getTitle() + "》");

                holder.fromSourceTextView.setOnClickListener(new View.OnClickListener() {
                    @Override

                    public void onClick(View v) {
                        Uri uri = Uri.parse("rio://poi?object_id=" + post.getFrom_book().getBid());
                        new UrlNavigator().navigate(uri, context);
                    }
                });
            } else {
                holder.fromSourceLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.fromSourceLayout.setVisibility(View.INVISIBLE);
        }

        if (post.getTitle() != null && !post.getTitle().isEmpty()) {
            holder.titleTextView.setVisibility(View.VISIBLE);
            holder.titleTextView.setText(post.getTitle());
        } else {
            holder.titleTextView.setVisibility(View.GONE);
        }

        if (post.getFirstTextPost() != null) {
            holder.contentTextView.setVisibility(View.VISIBLE);
            holder.contentTextView.setText(post.getAllText());
        } else {
            holder.contentTextView.setVisibility(View.GONE);
        }

        holder.layerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SegmentUtils.trackWithContext(context, "F139搜索－点击动态", null);

                final PostBoxesFragment fragment = new PostBoxesFragment();
                fragment.setPostId(post.getPost_id());
                fragment.setSaveListener(new PostBoxesFragment.OnSaveListener() {
                    @Override
                    public void onSaved() {
                        // The removal waits on the card view's queue so the list changes on the UI
                        // thread after the popup's callback.
                        holder.layerLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                explores.remove(explore);
                                notifyDataSetChanged();
                            }
                        });
                    }

                    @Override
                    public void onDeleted() {
                        if (changeListener != null)
                            changeListener.onChanged();
                    }
                });
                fragment.show(((FragmentActivity) context).getSupportFragmentManager(), "");
            }
        });

        // The nested list is rebuilt on every bind, so it always shows this entry's books, not a
        // recycled row's.
        bindBookRecycler(holder.recyclerView, explore, holder.layout1);

        holder.favourTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!post.isFavour()) {
                    magicApi.likePost("", MyApplication.getUserProfile().getUserid(), post.getPost_id())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<RioResult>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(RioResult result) {
                                    post.setFavour(true);
                                    post.setFavours(post.getFavours() + 1);
                                    notifyDataSetChanged();
                                }
                            });

                } else {
                    magicApi.unlikePost("", MyApplication.getUserProfile().getUserid(), post.getPost_id())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<RioResult>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(RioResult result) {
                                    post.setFavour(false);
                                    post.setFavours(post.getFavours() - 1);
                                    notifyDataSetChanged();
                                }
                            });
                }
            }
        });

        holder.commentTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final PostBoxesFragment fragment = new PostBoxesFragment();
                fragment.setPostId(post.getPost_id());
                fragment.setBottomBanner(true);
                fragment.show(((FragmentActivity) context).getSupportFragmentManager(), "");

            }
        });

        // Same top-entry rule as the other cards: only positions 0 to 2 with isTop show the action
        // bar.
        if (i <= 2 && explore.isTop()) {
            holder.actionBar.setVisibility(View.VISIBLE);
        } else {
            holder.actionBar.setVisibility(View.GONE);
        }


    }

    /**
     * A new horizontal layout manager and adapter are built on every bind, fed with the post's
     * current book boxes.
     */
    private void bindBookRecycler(RecyclerView recyclerView, final Explore explore, final View layout) {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);

        ExplorePostBookAdapter mAdapter = new ExplorePostBookAdapter(context, explore, explore.getPost().getBookPostBoxes());
        recyclerView.setAdapter(mAdapter);

    }

    /**
     * Same card flow as bindPostText, plus an image row laid out for one, two, or three images;
     * any images beyond the third are not shown.
     */
    private void bindPostImage(RecyclerView.ViewHolder viewHolder, int i) {

        final PostImageViewHolder holder = (PostImageViewHolder) viewHolder;

        final Explore explore = explores.get(i);
        final PostBoxWrap post = explore.getPost();

        SimpleDateFormat isoFormat = SimpleUtils.createUtcIsoFormat();
        try {
            Date date = isoFormat.parse(post.getCreatetime());
            holder.dateTextView.setText(SimpleUtils.formatRelativeTime(context, date.getTime()));
        } catch (ParseException e) {
            holder.dateTextView.setText("");
            e.printStackTrace();
        }

        if (post.getUser() != null) {
            if (post.getUser().getAvatar() != null && !post.getUser().getAvatar().isEmpty()) {
                Picasso.with(context).load(post.getUser().getAvatar()).placeholder(R.drawable.default_avatar_female).into(holder.headImageView);
            } else {
                holder.headImageView.setImageResource(R.drawable.default_avatar_female);
            }

            holder.userName.setText(post.getUser().getUser_name());

            holder.headImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonalInfoActivity.class);
                    intent.putExtra("user_id", post.getUser().getUser_id());
                    intent.putExtra("user_name", post.getUser().getUser_name());
                    intent.putExtra("avatar", post.getUser().getAvatar());
                    context.startActivity(intent);
                }
            });
        }

        holder.favourTextView.setText("" + post.getFavours());
        if (post.isFavour()) {
            holder.favourTextView.setCompoundDrawables(likeActivedIcon, null, null, null);
        } else {
            holder.favourTextView.setCompoundDrawables(likeIcon, null, null, null);

        }

        holder.commentTextView.setText("" + post.getComment_count());

        if (post.getFrom_source() != null) {

            if (post.getFrom_source().equals("book-detailed-page")) {
                holder.fromSourceLayout.setVisibility(View.VISIBLE);
                holder.fromSourceTextView.setText("《" + post.getFrom_book().getTitle() + "》");
                holder.fromSourceTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Uri uri = Uri.parse("rio://poi?object_id=" + post.getFrom_book().getBid());
                        new UrlNavigator().navigate(uri, context);
                    }
                });
            } else {
                holder.fromSourceLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.fromSourceLayout.setVisibility(View.INVISIBLE);
        }

        if (post.getTitle() != null && !post.getTitle().isEmpty()) {
            holder.titleTextView.setVisibility(View.VISIBLE);
            holder.titleTextView.setText(post.getTitle());
        } else {
            holder.titleTextView.setVisibility(View.GONE);
        }

        if (post.getFirstTextPost() != null) {
            holder.contentTextView.setVisibility(View.VISIBLE);
            holder.contentTextView.setText(post.getAllText());
        } else {
            holder.contentTextView.setVisibility(View.GONE);
        }

        // Each branch clears the container first, because a recycled holder still holds the image
        // views added for an earlier post.
        List<Post> images = post.getImagePostBoxes();
        if (images.size() == 1) {
            holder.imageViewLinearLayout.removeAllViews();

            // A single image spans the row at a fixed height of 180dp.
            ImageView imageView = createImageView(ViewGroup.LayoutParams.MATCH_PARENT, SimpleUtils.dpToPx(context, 180.0f), false);
            holder.imageViewLinearLayout.addView(imageView);

            if (images.get(0).getData().getContent() != null && !images.get(0).getData().getContent().isEmpty()) {
                // A fixed query suffix is appended to the image URL before loading.
                Picasso.with(context).load(images.get(0).getData().getContent() + "?imageView2/2/w/480/interlace/1").into(imageView);
            } else {
                // An empty image URL shows the loading color instead of starting a load.
                imageView.setImageResource(R.color.show_loading);
            }


        } else if (images.size() == 2) {
            holder.imageViewLinearLayout.removeAllViews();

            // Space to leave is two card margins plus one gap. Example: width 1080px, card margin
            // 30px and gap 15px give space 75 and width (1080 - 75) / 2 = 502 after truncation.
            float space = 2 * context.getResources().getDimension(R.dimen.explore_card_marginLeft) + context.getResources().getDimension(R.dimen.explore_card_post_image_marginLeft);

            int width = (int) ((screenWidth - space) / 2);


            // The first image gets a right margin and the last gets none, so the margins fall only
            // between images.
            ImageView imageView = createImageViewWithMargin(width, width);
            holder.imageViewLinearLayout.addView(imageView);

            if (images.get(0).getData().getContent() != null && !images.get(0).getData().getContent().isEmpty()) {
                Picasso.with(context).load(images.get(0).getData().getContent() + "?imageView2/2/w/480/interlace/1").into(imageView);
            } else {
                imageView.setImageResource(R.color.show_loading);
            }

            ImageView imageView2 = createImageView(width, width, false);
            holder.imageViewLinearLayout.addView(imageView2);

            if (images.get(1).getData().getContent() != null && !images.get(1).getData().getContent().isEmpty()) {
                Picasso.with(context).load(images.get(1).getData().getContent() + "?imageView2/2/w/480/interlace/1").into(imageView2);
            } else {
                imageView2.setImageResource(R.color.show_loading);
            }
        } else if (images.size() >= 3) {
            holder.imageViewLinearLayout.removeAllViews();

            // Three images leave two card margins and two gaps. Example: width 1080px, margin 30px
            // and gap 15px give space 90 and width (1080 - 90) / 3 = 330.
            float space = 2 * context.getResources().getDimension(R.dimen.explore_card_marginLeft) + 2 * context.getResources().getDimension(R.dimen.explore_card_post_image_marginLeft);

            int width = (int) ((screenWidth - space) / 3);

            ImageView imageView = createImageViewWithMargin(width, width);
            holder.imageViewLinearLayout.addView(imageView);

            if (images.get(0).getData().getContent() != null && !images.get(0).getData().getContent().isEmpty()) {
                Picasso.with(context).load(images.get(0).getData().getContent() + "?imageView2/2/w/480/interlace/1").into(imageView);
            } else {
                imageView.setImageResource(R.color.show_loading);
            }

            ImageView imageView2 = createImageViewWithMargin(width, width);
            holder.imageViewLinearLayout.addView(imageView2);

            if (images.get(1).getData().getContent() != null && !images.get(1).getData().getContent().isEmpty()) {
                Picasso.with(context).load(images.get(1).getData().getContent() + "?imageView2/2/w/480/interlace/1").into(imageView2);
            } else {
                imageView2.setImageResource(R.color.show_loading);
            }

            ImageView imageView3 = createImageView(width, width, false);
            holder.imageViewLinearLayout.addView(imageView3);

            if (images.get(2).getData().getContent() != null && !images.get(2).getData().getContent().isEmpty()) {
                Picasso.with(context).load(images.get(2).getData().getContent() + "?imageView2/2/w/480/interlace/1").into(imageView3);
            } else {
                imageView3.setImageResource(R.color.show_loading);
            }
        }

        // Same popup flow as the other post cards: a save removes the entry and refreshes, while a
        // delete only notifies the change listener.
        holder.layerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SegmentUtils.trackWithContext(context, "F139搜索－点击动态", null);

                final PostBoxesFragment fragment = new PostBoxesFragment();
                fragment.setPostId(post.getPost_id());
                fragment.setSaveListener(new PostBoxesFragment.OnSaveListener() {
                    @Override
                    public void onSaved() {
                        holder.layerLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                explores.remove(explore);
                                notifyDataSetChanged();
                            }
                        });
                    }

                    @Override
                    public void onDeleted() {
                        if (changeListener != null)
                            changeListener.onChanged();
                    }
                });
                fragment.show(((FragmentActivity) context).getSupportFragmentManager(), "");
            }
        });

        holder.favourTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!post.isFavour()) {
                    magicApi.likePost("", MyApplication.getUserProfile().getUserid(), post.getPost_id())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<RioResult>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(RioResult result) {
                                    post.setFavour(true);
                                    post.setFavours(post.getFavours() + 1);
                                    notifyDataSetChanged();
                                }
                            });

                } else {
                    magicApi.unlikePost("", MyApplication.getUserProfile().getUserid(), post.getPost_id())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<RioResult>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(RioResult result) {
                                    post.setFavour(false);
                                    post.setFavours(post.getFavours() - 1);
                                    notifyDataSetChanged();
                                }
                            });
                }
            }
        });

        holder.commentTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final PostBoxesFragment fragment = new PostBoxesFragment();
                fragment.setPostId(post.getPost_id());
                fragment.setBottomBanner(true);
                fragment.show(((FragmentActivity) context).getSupportFragmentManager(), "");

            }
        });

        if (i <= 2 && explore.isTop()) {
            holder.actionBar.setVisibility(View.VISIBLE);
        } else {
            holder.actionBar.setVisibility(View.GONE);
        }

    }

    /**
     * Builds a center-cropped image view on a gray background sized for a horizontal LinearLayout;
     * with isMargin it adds a right margin of 7.5dp, converted to pixels.
     */
    public ImageView createImageView(int width, int height, boolean isMargin) {
        ImageView imageView = new ImageView(context);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        if (isMargin) {
            layoutParams.setMargins(0, 0, SimpleUtils.dpToPx(context, 7.5f), 0);
        }

        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundColor(context.getResources().getColor(R.color.gray_color));

        return imageView;
    }

    /**
     * The margined variant, used for every image except the last in a row.
     */
    public ImageView createImageViewWithMargin(int width, int height) {
        return createImageView(width, height, true);
    }

    /**
     * Puts back the favour flag and count that an early toggle changed.
     */
    private void restoreFavour(Explore explore, boolean favoured, int position) {
        // The favoured argument is the state to return to, and the count moves one step toward it.
        // Example: a like turned 7 into 8 and set the flag; restoreFavour(explore, false, i)
        // clears the flag and gives 8 - 1 = 7.
        explore.setIsfavour(favoured);
        explore.setFavour(explore.getFavour() + (favoured ? 1 : -1));
        // Only the row at the position captured when its handler was bound is rebound.
        notifyItemChanged(position);
    }

    /**
     * Shows a fixed notice text for entries whose type has no layout of its own.
     */
    private void bindEmpty(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolderEmpty holder = (ViewHolderEmpty) viewHolder;
        final Explore explore = explores.get(position);
        holder.emptyTextView.setText("该版本暂不支持该类型的信息");
    }

    /**
     * Fills an article card and wires its taps: card and comment count go to the article listener,
     * avatar to the publisher's profile, like to the article like API.
     */
    private void bindArticle(RecyclerView.ViewHolder viewHolder, final int i) {
        final ViewHolderArticle viewHolderArticle = (ViewHolderArticle) viewHolder;
        final Explore explore = explores.get(i);
        viewHolderArticle.layerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SegmentUtils.trackWithContext(context, "F139搜索－点击动态", null);

                // No null check: article rows need setArticleClickListener called before they can
                // be tapped.
                articleClickListener.onArticleClick(explore);
            }
        });
        // The create time is formatted from its string form, unlike post cards, which parse it
        // here.
        viewHolderArticle.dataTextView.setText(SimpleUtils.formatRelativeTimeFromString(context, explore.getCreatetime()));
        // Without a publisher the header is left as bound before.
        if (explore.getPublisher() != null) {
            if (explore.getPublisher().getAvatar() != null && !explore.getPublisher().getAvatar().isEmpty()) {
                Picasso.with(context).load(explore.getPublisher().getAvatar())
                        .placeholder(R.drawable.default_avatar_female)
                        .into(viewHolderArticle.headImageView);
            } else {
                viewHolderArticle.headImageView.setImageResource(R.drawable.default_avatar_female);
            }
            viewHolderArticle.userName.setText("" + explore.getPublisher().getUser_name());
            viewHolderArticle.headImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SegmentUtils.trackWithContext(context, "F010发现－点击用户头像", SegmentUtils.withUserId(explore.getPublisher().getUser_id()));
                    Intent intent = new Intent(context, PersonalInfoActivity.class);
                    intent.putExtra("user_id", explore.getPublisher().getUser_id());
                    intent.putExtra("user_name", explore.getPublisher().getUser_name());
                    intent.putExtra("avatar", explore.getPublisher().getAvatar());
                    context.startActivity(intent);
                }
            });
        }


        // An empty or null cover shows the loading color instead of starting a load.
        if (explore.getCover_picture_url() != null && !explore.getCover_picture_url().isEmpty()) {
            Picasso.with(context).load(explore.getCover_picture_url()).placeholder(R.color.show_loading).into(viewHolderArticle.cover);
        } else {
            viewHolderArticle.cover.setImageResource(R.color.show_loading);
        }
        viewHolderArticle.title.setText("" + explore.getTitle());

        viewHolderArticle.content.setText("" + explore.getSummary());
        viewHolderArticle.commentTextView.setText("" + explore.getCount());
        viewHolderArticle.commentTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                articleClickListener.onArticleCommentClick(explore);
            }
        });


        viewHolderArticle.favourArticle.setText("" + explore.getFavour());
        if (explore.isfavour()) {
            viewHolderArticle.favourArticle.setCompoundDrawables(likeActivedIcon, null, null, null);
        } else {
            viewHolderArticle.favourArticle.setCompoundDrawables(likeIcon, null, null, null);
        }
        // A count of zero clears the label so a recycled card shows no stale count.
        if (explore.getBook_count() != 0) {
            viewHolderArticle.bookCount.setText(explore.getBook_count() + "本书");
        } else {
            viewHolderArticle.bookCount.setText("");
        }
        // Updates the flag and count before the request is sent, so the tap shows at once. The
        // button stays disabled until the call returns either way, so a second tap cannot send
        // another request while one is pending. The reply re-enables the button, and a failure
        // or a code other than 200 restores the flag and count.
        viewHolderArticle.favourArticle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new client is created per tap.
                BookSynHelper.BookList bookList = BookSynHelper.createBookList();
                viewHolderArticle.favourArticle.setEnabled(false);
                if (!explore.isfavour()) {
                    explore.setIsfavour(true);
                    explore.setFavour(explore.getFavour() + 1);
                    // Rebinding the row shows the new flag and count at once.
                    notifyItemChanged(i);
                    // The like body carries only the article id and the signed-in user's id.
                    LikeParams params = new LikeParams();
                    params.setArticle_id(explore.getArticle_id());
                    params.setUser_id(MyApplication.getUserProfile().getUserid());
                    bookList.likeArticle(params, MyApplication.getInstance().getToken(), new Callback() {


                        @Override
                        public void success(Object o, Response response) {
                            handleResponse((BaseWrap) o, response);
                        }

                        public void handleResponse(BaseWrap baseWrap, Response response) {
                            if (baseWrap.getHead().getCode() != 200) {
                                // The like turned the flag on, so a rejected reply restores it to
                                // false.
                                restoreFavour(explore, false, i);
                            }

                            viewHolderArticle.favourArticle.setEnabled(true);


                        }

                        @Override
                        public void failure(RetrofitError error) {
                            viewHolderArticle.favourArticle.setEnabled(true);
                            restoreFavour(explore, false, i);
                        }

                    });
                } else {
                    // Unliking lowers the count before the request; a failed reply adds it back
                    // through restoreFavour.
                    explore.setIsfavour(false);
                    explore.setFavour(explore.getFavour() - 1);
                    notifyItemChanged(i);
                    LikeParams params = new LikeParams();
                    params.setArticle_id(explore.getArticle_id());
                    params.setUser_id(MyApplication.getUserProfile().getUserid());
                    bookList.disLikeArticle(params, MyApplication.getInstance().getToken(), new Callback() {
                        @Override
                        public void success(Object o, Response response) {
                            handleResponse((BaseWrap) o, response);
                        }

                        public void handleResponse(BaseWrap baseWrap, Response response) {
                            viewHolderArticle.favourArticle.setEnabled(true);
                            if (baseWrap.getHead().getCode() != 200) {
                                // The unlike turned the flag off, so a rejected reply restores it
                                // to true.
                                restoreFavour(explore, true, i);
                            }


                        }

                        @Override
                        public void failure(RetrofitError error) {
                            viewHolderArticle.favourArticle.setEnabled(true);
                            restoreFavour(explore, true, i);
                        }
                    });
                }
            }
        });

        if (i <= 2 && explore.isTop()) {
            viewHolderArticle.actionBar.setVisibility(View.VISIBLE);
        } else {
            viewHolderArticle.actionBar.setVisibility(View.GONE);
        }

    }

    /**
     * Fills a shown-book card: card and comment taps open the floor's detail screen, avatar opens
     * the poster's profile, theme text calls the theme listener, and the like area toggles the
     * floor like.
     */
    private void bindShowBook(RecyclerView.ViewHolder viewHolder, final int i) {
        final ViewHolderShowBook viewHolderShowBook = (ViewHolderShowBook) viewHolder;
        final Explore explore = explores.get(i);

        viewHolderShowBook.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SegmentUtils.trackWithContext(context, "F139搜索－点击动态", null);

                Intent intent = new Intent(context, ShowOffList.class);
                // The floor id is the only extra; the screen starts for a result with request code
                // 1.
                intent.putExtra("floor_id", explore.getFloor_id());
                ((Activity) context).startActivityForResult(intent, 1);
            }
        });
        if (explore.getAvatar() != null && !explore.getAvatar().isEmpty()) {
            Picasso.with(context).load(explore.getAvatar()).placeholder(R.drawable.default_avatar_female).into(viewHolderShowBook.headImageView);
        } else {
            viewHolderShowBook.headImageView.setImageResource(R.drawable.default_avatar_female);
        }
        if (explore.getItems() != null && explore.getItems().size() != 0) {
            viewHolderShowBook.bookLay.setVisibility(View.VISIBLE);
            viewHolderShowBook.bookLay.setVisibility(View.GONE);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        } else {
            viewHolderShowBook.bookLay.setVisibility(View.GONE);
        }
        // The dot frame is emptied on every bind, so no views from an earlier entry remain.
        viewHolderShowBook.dot_frame.removeAllViews();
        if (explore.getCover() != null&&!explore.getCover().equals("")) {
            Picasso.with(context).load(explore.getCover())
                    .placeholder(R.color.show_loading).into(viewHolderShowBook.img);
        } else {
            // Cancelling the pending Picasso load stops an earlier entry's cover from arriving
            // later and replacing the placeholder.
            Picasso.with(context).cancelRequest(viewHolderShowBook.img);
            viewHolderShowBook.img.setImageResource(R.color.show_loading);
        }
        viewHolderShowBook.headImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	MobclickAgent.onEvent(context, "ViewOthersBookshelf");
                // These handlers read explores.get(i) when tapped rather than the entry captured
                // at bind time.
                SegmentUtils.trackWithContext(context, "F010发现－点击用户头像", SegmentUtils.withUserId(explores.get(i).getUser_id()));
                Intent intent = new Intent(context, PersonalInfoActivity.class);
                intent.putExtra("user_id", explores.get(i).getUser_id());
                intent.putExtra("user_name", explores.get(i).getUser_name());
                intent.putExtra("avatar", explores.get(i).getAvatar());
                context.startActivity(intent);
            }
        });
        viewHolderShowBook.desc.setText(explore.getDesc());
        if (TextUtils.isEmpty(explore.getTheme_title())) {
            viewHolderShowBook.disc_book.setVisibility(View.INVISIBLE);
        } else {

            // The prefix is two characters and a space, and the span starts at index 2, so it
            // colors the space and the whole title. Example: a five-character title gives length 8
            // and span [2, 8).
            String theme = "来自 " + explore.getTheme_title();
            SpannableStringBuilder style = new SpannableStringBuilder(theme);
            style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.textlink)), 2, style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            viewHolderShowBook.disc_book.setBackgroundResource(R.color.transparent);
            viewHolderShowBook.disc_book.setTextColor(Color.parseColor("#666666"));
            viewHolderShowBook.disc_book.setText(style);
            viewHolderShowBook.disc_book.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // No null check: a card with a theme title requires setThemeClickListener to
                    // have been called.
                    themeClickListener.onThemeClick(explore);
                }
            });
        }
        viewHolderShowBook.dateTextView.setText(SimpleUtils.formatRelativeTimeFromString(context, explore.getCreatetime()));
        viewHolderShowBook.commentTextView.setText("" + explore.getCount());

        // Opens the same detail screen as the card, adding a "discuss" extra with the fixed value
        // 11.
        viewHolderShowBook.commentTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(context, ShowOffList.class);
                intent.putExtra("floor_id", explore.getFloor_id());
                intent.putExtra("discuss", 11);
                ((Activity) context).startActivityForResult(intent, 1);
            }
        });


        viewHolderShowBook.favourCount.setText("" + explore.getFavour());
        // This card shows the like state with an image resource instead of the shared compound
        // drawables.
        if (explore.isfavour()) {
            viewHolderShowBook.favourImageView.setImageResource(R.drawable.icon_like_actived);
        } else {
            viewHolderShowBook.favourImageView.setImageResource(R.drawable.icon_like);

        }
        // The same early toggle and restore as the article card, but the button is not
        // disabled.
        viewHolderShowBook.favour_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookSynHelper.BookList bookList = BookSynHelper.createBookList();
                if (!explore.isfavour()) {
                    explore.setIsfavour(true);
                    explore.setFavour(explore.getFavour() + 1);
                    notifyItemChanged(i);

                    // The floor like body carries the signed-in user's id and the floor id.
                    bookList.likeFloor(new BookSynHelper.BookList.LikeParams(MyApplication.getUserProfile().getUserid(), explore.getFloor_id()),
                            MyApplication.getInstance().getToken(),
                            new Callback() {
                                @Override
                                public void success(Object o, Response response) {
                                    handleResponse((BaseWrap) o, response);
                                }

                                public void handleResponse(BaseWrap baseWrap, Response response) {
                                    if (baseWrap.getHead().getCode() != 200) {
                                        // A rejected like restores the flag to false and the count
                                        // one lower.
                                        restoreFavour(explore, false, i);
                                    }
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    restoreFavour(explore, false, i);
                                }
                            });
                } else {
                    explore.setIsfavour(false);
                    explore.setFavour(explore.getFavour() - 1);
                    notifyItemChanged(i);

                    bookList.disLikeFloor(new BookSynHelper.BookList.LikeParams(MyApplication.getUserProfile().getUserid(), explore.getFloor_id()),
                            MyApplication.getInstance().getToken(), new Callback() {
                                @Override
                                public void success(Object o, Response response) {
                                    handleResponse((BaseWrap) o, response);
                                }

                                public void handleResponse(BaseWrap baseWrap, Response response) {
                                    if (baseWrap.getHead().getCode() != 200) {
                                        // A rejected unlike restores the flag to true and the
                                        // count one higher.
                                        restoreFavour(explore, true, i);
                                    }
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    restoreFavour(explore, true, i);
                                }
                            });

                }
            }
        });

        // The favour line shows only for entries whose type is set and is not TYPE_SHOW_BOOK; the
        // username link is filled only when a favour user exists.
        if (explore.getType() != null && !explore.getType().equals(Explore.TYPE_SHOW_BOOK)) {
            if (explore.getFavour_user() != null) {
                viewHolderShowBook.favourUsernameTextView.setText(explore.getFavour_user().getUsername());
                viewHolderShowBook.favourUsernameTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	MobclickAgent.onEvent(context, "ViewOthersBookshelf");
                        Intent intent = new Intent(context, PersonalInfoActivity.class);
                        // The favour user's profile is read from the list position when tapped.
                        intent.putExtra("user_id", explores.get(i).getFavour_user().getUserid());
                        intent.putExtra("user_name", explores.get(i).getFavour_user().getUsername());
                        intent.putExtra("avatar", explores.get(i).getFavour_user().getAvatar());
                        context.startActivity(intent);
                    }
                });
            }
            viewHolderShowBook.favourLayout.setVisibility(View.VISIBLE);
        } else {

            viewHolderShowBook.favourLayout.setVisibility(View.GONE);
        }
        if (explore.getUser_name() != null) {
            viewHolderShowBook.nameTextView.setText(explore.getUser_name());
        }

        // Same top-entry rule as the other cards.
        if (i <= 2 && explore.isTop()) {
            viewHolderShowBook.actionBar.setVisibility(View.VISIBLE);
        } else {
            viewHolderShowBook.actionBar.setVisibility(View.GONE);
        }

    }

    /**
     * Fills a private shelf card: card, inner layout and comment taps open the shelf's book list,
     * marked as the user's own when ids match; the like area toggles the floor like; a nested list
     * pages in the shelf's books.
     */
    private void bindShelfPrivate(RecyclerView.ViewHolder viewHolder, final int i) {

        final ViewHolderShelfPrivate viewHolderShelfPrivate = (ViewHolderShelfPrivate) viewHolder;
        final Explore explore = explores.get(i);
        // Reset first, because the holder may have shown a favoured line for another entry, and
        // only the favour branch below changes these views again.
        viewHolderShelfPrivate.favoured.setVisibility(View.GONE);
        viewHolderShelfPrivate.favourUsername.setVisibility(View.GONE);
        viewHolderShelfPrivate.dateTextView.setVisibility(View.VISIBLE);


        viewHolderShelfPrivate.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SegmentUtils.trackWithContext(context, "F139搜索－点击动态", null);

                Intent intent = new Intent(context, MeBookList.class);
                intent.putExtra("floor_id", explore.getFloor_id());
                // The signed-in user's id is compared against the shelf owner's id; a match adds
                // the "isMe" extra.
                if (MyApplication.getUserProfile().getUserid().equals(explore.getUser_id())) {
                    intent.putExtra("isMe", true);
                }
                ((Activity) context).startActivityForResult(intent, 1);
            }
        });
        viewHolderShelfPrivate.layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SegmentUtils.trackWithContext(context, "F139搜索－点击动态", null);

                Intent intent = new Intent(context, MeBookList.class);
                intent.putExtra("floor_id", explore.getFloor_id());
                if (MyApplication.getUserProfile().getUserid().equals(explore.getUser_id())) {
                    intent.putExtra("isMe", true);
                }
                ((Activity) context).startActivityForResult(intent, 1);

            }
        });
        // Null or empty avatars show the default image without a load.
        if (explore.getAvatar() != null && !explore.getAvatar().isEmpty()) {
            Picasso.with(context).load(explore.getAvatar()).placeholder(R.drawable.default_avatar_female).into(viewHolderShelfPrivate.headImageView);
        } else {
            viewHolderShelfPrivate.headImageView.setImageResource(R.drawable.default_avatar_female);
        }
        viewHolderShelfPrivate.headImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonalInfoActivity.class);
                intent.putExtra("user_id", explores.get(i).getUser_id());
                intent.putExtra("user_name", explores.get(i).getUser_name());
                intent.putExtra("avatar", explores.get(i).getAvatar());
                context.startActivity(intent);
            }
        });
        viewHolderShelfPrivate.titleTextView.setText(explore.getName());
        // Empty descriptions remove the content line with GONE.
        if (explore.getDesc() != null && !explore.getDesc().isEmpty()) {
            viewHolderShelfPrivate.contentTextView.setVisibility(View.VISIBLE);
            viewHolderShelfPrivate.contentTextView.setText(explore.getDesc());
        } else {
            viewHolderShelfPrivate.contentTextView.setVisibility(View.GONE);
        }
        viewHolderShelfPrivate.dateTextView.setText(SimpleUtils.formatRelativeTimeFromString(context, explore.getCreatetime()));
        viewHolderShelfPrivate.commentTextView.setText("" + explore.getCount());
        // The comment tap adds the "discuss" extra on top of the usual floor id and owner flag.
        viewHolderShelfPrivate.commentTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MeBookList.class);
                intent.putExtra("floor_id", explore.getFloor_id());
                intent.putExtra("discuss", 11);
                if (MyApplication.getUserProfile().getUserid().equals(explore.getUser_id())) {
                    intent.putExtra("isMe", true);
                }
                ((Activity) context).startActivityForResult(intent, 1);
            }
        });

        viewHolderShelfPrivate.favourTextView.setText("" + explore.getFavour());
        if (explore.isfavour()) {
            viewHolderShelfPrivate.favourTextView.setCompoundDrawables(likeActivedIcon, null, null, null);
        } else {
            viewHolderShelfPrivate.favourTextView.setCompoundDrawables(likeIcon, null, null, null);
        }
        viewHolderShelfPrivate.favourTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookSynHelper.BookList bookList = BookSynHelper.createBookList();
                if (!explore.isfavour()) {
                    // Same early toggle as the shown-book row. The reply is printed, and a failure
                    // or a code other than 200 restores the flag and count.
                    explore.setIsfavour(true);
                    explore.setFavour(explore.getFavour() + 1);
                    notifyItemChanged(i);
                    bookList.likeFloor(new BookSynHelper.BookList.LikeParams(MyApplication.getUserProfile().getUserid(), explore.getFloor_id()),
                            MyApplication.getInstance().getToken(), new Callback() {
                                @Override
                                public void success(Object o, Response response) {
                                    handleResponse((BaseWrap) o, response);
                                }

                                public void handleResponse(BaseWrap baseWrap, Response response) {
                                    // Prints the reply's head code to standard output before
                                    // checking it.
                                    System.out.println("" + baseWrap.getHead().getCode());
                                    if (baseWrap.getHead().getCode() != 200) {
                                        restoreFavour(explore, false, i);
                                    }
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    restoreFavour(explore, false, i);
                                }
                            });
                } else {
                    explore.setIsfavour(false);
                    explore.setFavour(explore.getFavour() - 1);
                    // Unliking lowers the count before the request; a failed reply adds it back.
                    notifyItemChanged(i);

                    bookList.disLikeFloor(new BookSynHelper.BookList.LikeParams(MyApplication.getUserProfile().getUserid(), explore.getFloor_id()),
                            MyApplication.getInstance().getToken(), new Callback() {
                                @Override
                                public void success(Object o, Response response) {
                                    handleResponse((BaseWrap) o, response);
                                }

                                public void handleResponse(BaseWrap baseWrap, Response response) {
                                    if (baseWrap.getHead().getCode() != 200) {
                                        restoreFavour(explore, true, i);
                                    }
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    restoreFavour(explore, true, i);
                                }
                            });
                }
            }
        });
        // Entries of a floor type other than TYPE_FLOOR that have a favour user show a favoured
        // line naming that user in place of the date; all others hide that line.
        if (explore.getType() != null && !explore.getType().equals(Explore.TYPE_FLOOR)) {
            if (explore.getFavour_user() != null) {
                viewHolderShelfPrivate.dateTextView.setVisibility(View.GONE);
                viewHolderShelfPrivate.favourUsername.setVisibility(View.VISIBLE);
                viewHolderShelfPrivate.favourLayout.setVisibility(View.GONE);
                viewHolderShelfPrivate.favoured.setVisibility(View.VISIBLE);
                viewHolderShelfPrivate.favourUsername.setText(explore.getFavour_user().getUsername());
                viewHolderShelfPrivate.favourUsername.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	MobclickAgent.onEvent(context, "ViewOthersBookshelf");
                        Intent intent = new Intent(context, PersonalInfoActivity.class);
                        intent.putExtra("user_id", explores.get(i).getFavour_user().getUserid());
                        intent.putExtra("user_name", explores.get(i).getFavour_user().getUsername());
                        intent.putExtra("avatar", explores.get(i).getFavour_user().getAvatar());
                        context.startActivity(intent);
                    }
                });
            }
        } else {
            // Hides the favour views for plain floors and typeless entries; the date stays visible
            // from the reset at the top.
            viewHolderShelfPrivate.favourLayout.setVisibility(View.GONE);

            viewHolderShelfPrivate.favourUsername.setVisibility(View.GONE);
            viewHolderShelfPrivate.favourLayout.setVisibility(View.GONE);
            viewHolderShelfPrivate.favoured.setVisibility(View.GONE);
        }

        viewHolderShelfPrivate.nameTextView.setText(explore.getUser_name());
        // The nested shelf list is rebuilt on each bind from this entry's items.
        bindBooklistRecycler(viewHolderShelfPrivate.recyclerView, explore, viewHolderShelfPrivate.layout1);
        if (i <= 2 && explore.isTop()) {
            viewHolderShelfPrivate.actionBar.setVisibility(View.VISIBLE);
        } else {
            viewHolderShelfPrivate.actionBar.setVisibility(View.GONE);
        }

    }


    /**
     * The nested adapter is built on the entry's own items list, and pages are appended to that
     * same list, so a later bind of this entry shows every page loaded so far.
     */
    private void bindBooklistRecycler(RecyclerView recyclerView, final Explore explore, final View layout) {
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        final ExplorePrivateBooklistAdapter mAdapter = new ExplorePrivateBooklistAdapter(context, explore, explore.getItems());
        recyclerView.setAdapter(mAdapter);

        // Loads the next page of the floor's books once the list stops at its last item
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            // Both flags live in this listener object, which is replaced on every bind, so they
            // start false for each newly bound shelf.
            boolean loading = false;
            boolean reachedEnd = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Example: with 10 items, the last fully visible position 9 reaches 10 - 1, so the
                // next page is requested at offset "10" with a page size of "10".
                if (!reachedEnd && !loading && newState == RecyclerView.SCROLL_STATE_IDLE && mLayoutManager.findLastCompletelyVisibleItemPosition() >= explore.getItems().size() - 1) {
                    // Set before the request so further idle events cannot start a second load
                    // while one is pending.
                    loading = true;
                    exploreModule.getBookListAccordingFloor(explore.getFloor_id(), "" + explore.getItems().size(), "10",
                            MyApplication.getInstance().getToken(),
                            new Callback() {

                                @Override
                                public void success(Object o, Response response) {
                                    handleResponse((RioResult<BookListData>) o, response);
                                }

                                public void handleResponse(RioResult<BookListData> result, Response response) {
                                    loading = false;
                                    if (context != null) {
                                        // Each new page is converted to floor items and appended
                                        // to the entry's list, which the nested adapter already
                                        // holds.
                                        explore.getItems().addAll(Tools.toFloorItems(result.getData().getItem_list()));
                                        mAdapter.notifyDataSetChanged();
                                        // An empty page marks the end, and no further requests are
                                        // made for this binding.
                                        if (result.getData().getItem_list().size() == 0) {
                                            reachedEnd = true;
                                        }
                                    }
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    // Clearing the flag lets the next idle scroll at the end try
                                    // again.
                                    loading = false;
                                    if (context != null) {
                                    }
                                }
                            });
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

        });

    }

    /**
     * Sends the event with the floor id only the first time a position is seen; later calls for
     * that position do nothing.
     */
    private void trackEventOnce(int position, String event, String floorId) {
        if (!trackedPositions.contains(position)) {
            trackedPositions.add(Integer.valueOf(position));
            SegmentUtils.trackWithContext(context, event, SegmentUtils.withFloorId(floorId));
        }
    }


    /**
     * Fields are bound by ButterKnife from the inflated private-shelf layout. Every listed id must
     * exist in that layout, since required injections fail when a view is missing. The
     * layer_layout view is bound here as titleView.
     */
    class ViewHolderShelfPrivate extends RecyclerView.ViewHolder {
        @InjectView(R.id.headImageView)
        ImageView headImageView;

        @InjectView(R.id.nameTextView)
        TextView nameTextView;

        @InjectView(R.id.countRecommendTextView)
        TextView countRecommendTextView;

        @InjectView(R.id.titleTextView)
        TextView titleTextView;

        @InjectView(R.id.contentTextView)
        TextView contentTextView;

        @InjectView(R.id.favourTextView)
        TextView favourTextView;

        @InjectView(R.id.commentTextView)
        TextView commentTextView;

        @InjectView(R.id.dateTextView)
        TextView dateTextView;

        @InjectView(R.id.recyclerView)
        RecyclerView recyclerView;

        @InjectView(R.id.layout1)
        View layout1;

        @InjectView(R.id.layer_layout)
        View titleView;

        @InjectView(R.id.favourLayout)
        View favourLayout;

        @InjectView(R.id.favourUsername)
        TextView favourUsername;

        @InjectView(R.id.actionBar)
        LinearLayout actionBar;

        @InjectView(R.id.favoured)
        TextView favoured;

        public ViewHolderShelfPrivate(View v) {
            super(v);
            ButterKnife.inject(this, v);
        }
    }

    /**
     * Bound by ButterKnife from the article layout; the date field is named dataTextView.
     */
    class ViewHolderArticle extends RecyclerView.ViewHolder {
        @InjectView(R.id.headImageView)
        RoundedImageView headImageView;
        @InjectView(R.id.nameTextView)
        TextView userName;
        @InjectView(R.id.dateTextView)
        TextView dataTextView;
        @InjectView(R.id.title)
        TextView title;

        @InjectView(R.id.commentTextView)
        TextView commentTextView;
        @InjectView(R.id.cover)
        ImageView cover;
        @InjectView(R.id.content)
        TextView content;

        @InjectView(R.id.favourArticle)
        TextView favourArticle;

        @InjectView(R.id.book_count)
        TextView bookCount;
        @InjectView(R.id.layer_layout)
        LinearLayout layerLayout;
        @InjectView(R.id.actionBar)
        LinearLayout actionBar;

        public ViewHolderArticle(View v) {
            super(v);
            ButterKnife.inject(this, v);

        }
    }


    /**
     * Bound by ButterKnife from the shown-book layout, including the like area favour_ly and the
     * favour-user line.
     */
    class ViewHolderShowBook extends RecyclerView.ViewHolder {
        @InjectView(R.id.headImageView)
        RoundedImageView headImageView;

        @InjectView(R.id.nameTextView)
        TextView nameTextView;

        @InjectView(R.id.title_lay)
        RelativeLayout titleLay;

        @InjectView(R.id.desc)
        TextView desc;

        @InjectView(R.id.dateTextView)
        TextView dateTextView;

        @InjectView(R.id.book_lay)
        RelativeLayout bookLay;

        @InjectView(R.id.disc_book)
        TextView disc_book;

        @InjectView(R.id.img)
        ImageView img;

        @InjectView(R.id.commentTextView)
        TextView commentTextView;
        @InjectView(R.id.layer_layout)
        LinearLayout layerLayout;

        @InjectView(R.id.favourCount)
        TextView favourCount;

        @InjectView(R.id.favourImageView)
        ImageView favourImageView;

        @InjectView(R.id.layout1)
        RelativeLayout layout1;
        @InjectView(R.id.favourLayout)
        RelativeLayout favourLayout;
        @InjectView(R.id.favour_ly)
        LinearLayout favour_ly;
        @InjectView(R.id.favourUsernameTextView)
        TextView favourUsernameTextView;
        @InjectView(R.id.dot_frame)
        RelativeLayout dot_frame;
        @InjectView(R.id.actionBar)
        LinearLayout actionBar;

        public ViewHolderShowBook(View v) {
            super(v);
            ButterKnife.inject(this, v);

        }
    }

    /**
     * Holds the notice text of the empty layout, used for every view-type code without a creation
     * branch.
     */
    class ViewHolderEmpty extends RecyclerView.ViewHolder {
        @InjectView(R.id.emptyTextView)
        TextView emptyTextView;

        public ViewHolderEmpty(View v) {
            super(v);
            ButterKnife.inject(this, v);

        }
    }

    /**
     * Holds the zero-height placeholder view; it has no fields, and nothing binds it.
     */
    class ViewHolderDELETE extends RecyclerView.ViewHolder {

        public ViewHolderDELETE(View v) {
            super(v);

        }
    }


    /**
     * The count equals the size of the explores list in both arms of the conditional.
     */
    @Override
    public int getItemCount() {

        return explores.size() == 0 ? 0 : explores.size();
    }

    /**
     * Checks the entry's type string against the known types in order, so the type must be
     * non-null. Floor and floor-favour entries split on their decoration, which must also be
     * non-null: "private" gives the private shelf code and anything else gives viewTypeShelf.
     * Posts are split by getPostViewType, and unknown types get viewTypeFloor.
     */
    @Override
    public int getItemViewType(int position) {
        Log.d(logTag, "getItemViewType: " + position);
        Explore explore = explores.get(position);

        if (explore.getType().equals(Explore.TYPE_SHOW_BOOK)) {
            return viewTypeShowBook;
        } else if (explores.get(position).getType().equals(Explore.TYPE_BOOK)) {
            return viewTypeBook;
        } else if (explores.get(position).getType().equals(Explore.TYPE_USER)) {
            return viewTypeUser;
        } else if (explores.get(position).getType().equals(Explore.TYPE_ARTICLE)) {
            return viewTypeArticle;
        } else if (explores.get(position).getType().equals(Explore.TYPE_DELETE)) {
            return viewTypeDelete;
        } else if (explore.getType().equals(Explore.TYPE_FLOOR) || explores.get(position).getType().equals(Explore.TYPE_FLOOR_FAVOUR)) {
            if (explore.getDecoration().equals("private")) {
                return viewTypePrivateShelf;
            }

            return viewTypeShelf;
        } else if (explore.getType().equals(Explore.TYPE_ARTICLE)) {
            return viewTypeArticle;
        } else if (explores.get(position).getType().equals(Explore.TYPE_POST)) {


            // Post entries are divided by what their content holds.
            return getPostViewType(explores.get(position).getPost());
        } else {
            return viewTypeFloor;
        }
    }


    /**
     * Images take precedence over books, and books over text. Example: a post with image count 2
     * and book count 1 gets the image layout; counts 0 and 0 give the text layout.
     */
    private int getPostViewType(PostBoxWrap post) {
        if (post.getImage_count() > 0) {
            return viewTypePostImage;
        } else if (post.getBook_count() > 0) {
            return viewTypePostBook;
        } else {
            return viewTypePostText;
        }


    }

    /**
     * Called when a shown-book card's theme line is tapped, with that card's entry.
     */
    public interface ShowThemeClik {
        void onThemeClick(Explore explore);
    }

    /**
     * The card tap and the comment-count tap of an article row each report the tapped entry.
     */
    public interface ArticalClik {
        void onArticleClick(Explore explore);

        void onArticleCommentClick(Explore explore);
    }

    /**
     * Fired only when a post popup reports a delete.
     */
    public interface OnChangeListener {
        void onChanged();
    }

    /**
     * Fired by the related-book bar, which is enabled only for more than three books.
     */
    public interface OnShowBookDetail {
        void onBookDetailClick();
    }

    /**
     * Fired by the related-user bar, which is enabled only for more than three users.
     */
    public interface OnShowUserDetail {
        void onUserDetailClick();
    }

    /**
     * Bound by ButterKnife from the image post layout; image views are added to
     * imageViewLinearLayout at bind time rather than inflated.
     */
    class PostImageViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.headImageView)
        RoundedImageView headImageView;
        @InjectView(R.id.nameTextView)
        TextView userName;
        @InjectView(R.id.dateTextView)
        TextView dateTextView;

        @InjectView(R.id.actionBar)
        LinearLayout actionBar;

        @InjectView(R.id.favourTextView)
        TextView favourTextView;

        @InjectView(R.id.commentTextView)
        TextView commentTextView;

        @InjectView(R.id.fromSourceLayout)
        View fromSourceLayout;

        @InjectView(R.id.fromSourceTextView)
        TextView fromSourceTextView;

        @InjectView(R.id.titleTextView)
        TextView titleTextView;

        @InjectView(R.id.contentTextView)
        TextView contentTextView;

        @InjectView(R.id.layer_layout)
        View layerLayout;


        @InjectView(R.id.imageViewLinearLayout)
        LinearLayout imageViewLinearLayout;


        public PostImageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * Bound by ButterKnife from the text post layout; its fields match the header, title, content
     * and action views the post bind methods fill.
     */
    class PostTextViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.headImageView)
        RoundedImageView headImageView;

        @InjectView(R.id.nameTextView)
        TextView userName;

        @InjectView(R.id.dateTextView)
        TextView dateTextView;

        @InjectView(R.id.actionBar)
        LinearLayout actionBar;

        @InjectView(R.id.favourTextView)
        TextView favourTextView;

        @InjectView(R.id.commentTextView)
        TextView commentTextView;

        @InjectView(R.id.fromSourceLayout)
        View fromSourceLayout;

        @InjectView(R.id.fromSourceTextView)
        TextView fromSourceTextView;

        @InjectView(R.id.titleTextView)
        TextView titleTextView;

        @InjectView(R.id.contentTextView)
        TextView contentTextView;
        @InjectView(R.id.layer_layout)
        View layerLayout;


        public PostTextViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);

        }
    }

    /**
     * Like the text post holder plus the nested book list and its container view.
     */
    class PostBookViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.headImageView)
        RoundedImageView headImageView;

        @InjectView(R.id.nameTextView)
        TextView userName;

        @InjectView(R.id.dateTextView)
        TextView dateTextView;

        @InjectView(R.id.actionBar)
        LinearLayout actionBar;

        @InjectView(R.id.favourTextView)
        TextView favourTextView;

        @InjectView(R.id.commentTextView)
        TextView commentTextView;

        @InjectView(R.id.fromSourceLayout)
        View fromSourceLayout;

        @InjectView(R.id.fromSourceTextView)
        TextView fromSourceTextView;

        @InjectView(R.id.titleTextView)
        TextView titleTextView;

        @InjectView(R.id.contentTextView)
        TextView contentTextView;

        @InjectView(R.id.layer_layout)
        View layerLayout;

        @InjectView(R.id.recyclerView)
        RecyclerView recyclerView;

        @InjectView(R.id.layout1)
        View layout1;

        public PostBookViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }


    /**
     * Three fixed book slots, each with layout, cover, title and author, plus the "more" bar and
     * its label.
     */
    class RelatedBookViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.more)
        TextView more;

        @InjectView(R.id.bookBar)
        LinearLayout bookBar;

        @InjectView(R.id.bookLayout)
        RelativeLayout bookLayout;

        @InjectView(R.id.bookLayout2)
        RelativeLayout bookLayout2;

        @InjectView(R.id.bookLayout3)
        RelativeLayout bookLayout3;

        @InjectView(R.id.cover)
        ImageView cover;

        @InjectView(R.id.title)
        TextView title;

        @InjectView(R.id.author)
        TextView author;

        @InjectView(R.id.cover2)
        ImageView cover2;

        @InjectView(R.id.title2)
        TextView title2;

        @InjectView(R.id.author2)
        TextView author2;

        @InjectView(R.id.cover3)
        ImageView cover3;

        @InjectView(R.id.title3)
        TextView title3;

        @InjectView(R.id.author3)
        TextView author3;

        @InjectView(R.id.viewContainer)
        LinearLayout viewContainer;

        public RelatedBookViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * Three fixed user slots, each with layout, avatar, name, info line and follow button, plus
     * the "more" bar and its label.
     */
    class RelatedUserViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.headImageView)
        RoundedImageView headImageView;

        @InjectView(R.id.userName)
        TextView userName;

        @InjectView(R.id.userInfo)
        TextView userInfo;

        @InjectView(R.id.addImageBtn)
        ImageButton addImageBtn;

        @InjectView(R.id.userLayout)
        RelativeLayout userLayout;

        @InjectView(R.id.headImageView2)
        RoundedImageView headImageView2;

        @InjectView(R.id.userName2)
        TextView userName2;

        @InjectView(R.id.userInfo2)
        TextView userInfo2;

        @InjectView(R.id.addImageBtn2)
        ImageButton addImageBtn2;

        @InjectView(R.id.userLayout2)
        RelativeLayout userLayout2;


        @InjectView(R.id.headImageView3)
        RoundedImageView headImageView3;

        @InjectView(R.id.userName3)
        TextView userName3;

        @InjectView(R.id.userInfo3)
        TextView userInfo3;

        @InjectView(R.id.addImageBtn3)
        ImageButton addImageBtn3;

        @InjectView(R.id.userLayout3)
        RelativeLayout userLayout3;

        @InjectView(R.id.userBar)
        LinearLayout userBar;

        @InjectView(R.id.more)
        TextView more;

        public RelatedUserViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }
}
