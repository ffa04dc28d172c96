/*
 * Shows a RecyclerView list of articles with cover, title, summary, book count, like count and
 * comment count, and lets the user open an article or like and unlike it. setArticles supplies the
 * list, and onCreateViewHolder inflates a row whose views ArticleListHolder wires through
 * ButterKnife. onBindViewHolder fills the row and installs the click handlers. A like tap flips
 * the article's state and count at once, marks the article pending and sends the request through
 * BookSynHelper; endLikeRequest clears the mark, undoes the flip on failure and rebinds the row.
 * setItemClickListener must be called before any row is tapped, since the row click calls the
 * listener without a null check.
 */
package com.midevo.bookshelf.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.model.ArticleList;
import com.midevo.bookshelf.model.LikeParams;
import com.midevo.bookshelf.model.wrapper.BaseWrap;
import com.midevo.bookshelf.network.BookSynHelper;
import com.squareup.picasso.Picasso;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OrgArticleListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ArticleList> articles;
    private ItemClickListener itemClickListener;
    /**
     * The two like icons are single instances shared by every row's like count.
     */
    private Drawable likeDrawable;
    private Drawable likedDrawable;
    // Articles whose like or unlike request has not ended yet; their like control stays disabled.
    private final Set<ArticleList> pendingLikes = new HashSet<ArticleList>();

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public OrgArticleListAdapter(Context context) {
        this.context = context;
        likeDrawable = context.getResources().getDrawable(R.drawable.icon_like);
        likedDrawable = context.getResources().getDrawable(R.drawable.icon_like_actived);
        // setCompoundDrawables draws each drawable within its own bounds, so each icon is sized
        // here to its minimum width and height; without bounds it would not show.
        likeDrawable.setBounds(0, 0, likeDrawable.getMinimumWidth(), likeDrawable.getMinimumHeight());
        likedDrawable.setBounds(0, 0, likedDrawable.getMinimumWidth(), likedDrawable.getMinimumHeight());
    }

    /**
     * Only the reference is stored and the RecyclerView is not notified, so the caller must
     * trigger a refresh for the new list to appear.
     */
    public void setArticles(List<ArticleList> articles) {
        this.articles = articles;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_article_list, viewGroup, false);
        return new ArticleListHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        final ArticleListHolder holder = (ArticleListHolder) viewHolder;
        // Only the first row shows the top line: position 0 is VISIBLE, positions 1 and up are
        // GONE. Both branches are needed because a recycled holder keeps the visibility from its
        // last bind.
        if (i == 0) {
            holder.top_line.setVisibility(View.VISIBLE);
        } else {
            holder.top_line.setVisibility(View.GONE);
        }
        if(articles != null) {
            final ArticleList article = articles.get(i);
            Picasso.with(context).load(article.getCover_picture_url()).into(holder.picture);
            holder.title.setText(article.getTitle());
            holder.summary.setText(article.getSummary());
            // The book count is the size of the article's bid list followed by a fixed text
            // suffix, so three bids give "3" plus the suffix. getBids must not return null.
            holder.bookCount.setText(article.getBids().size() + "本书");
            // Appending an empty string turns the numbers into text. Passing an int straight to
            // setText would make it read the number as a string resource id.
            holder.favourCount.setText(article.getFavourCount() + "");
            holder.commentCount.setText(article.getCount() + "");
            // The listener captures this bind's article, so a recycled row opens the article it
            // was last bound to.
            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(article.getId());
                }
            });
            // The icon is set in both branches because the holder may come from a row in the other
            // state.
            if(article.isFavour()) {
                holder.favourCount.setCompoundDrawables(likedDrawable, null, null, null);
            } else {
                holder.favourCount.setCompoundDrawables(likeDrawable, null, null, null);
            }
            // A row rebound while its request runs, for example by the notifyItemChanged right
            // after the tap, stays disabled until endLikeRequest removes the article from
            // pendingLikes.
            holder.favourCount.setEnabled(!pendingLikes.contains(article));
            // Toggle the like state locally, then sync it with the server
            holder.favourCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final
                    BookSynHelper.BookList list = BookSynHelper.createBookList();
                    // Disabling the view and recording the article blocks a second tap until the
                    // first request ends. The set carries this across rebinds, which the view's
                    // enabled flag alone would not.
                    holder.favourCount.setEnabled(false);
                    pendingLikes.add(article);
                    // The state and count change before the request is sent, so the row updates at
                    // once. When the request fails, the local change is reverted.
                    if(!article.isFavour()) {
                        article.setFavour(true);
                        article.setFavourCount(article.getFavourCount() + 1);
                        // Redraws the row at once with the new icon and count. i is the position
                        // captured at bind time, and it is used again when the request ends.
                        notifyItemChanged(i);
                        LikeParams params = new LikeParams();
                        params.setArticle_id(article.getId());
                        // The user id comes from the stored profile and the token from the
                        // application instance; getUserProfile must not return null when a like is
                        // tapped.
                        params.setUser_id(MyApplication.getUserProfile().getUserid());
                        list.likeArticle(params, MyApplication.getInstance().getToken(), new Callback() {
                            @Override
                            public void success(Object o, Response response) {
                                handleResponse((BaseWrap) o, response);
                            }

                            public void handleResponse(BaseWrap o, Response response) {
                                if(o.getHead().getCode() == 200) {

                                }
                                // Any head code other than 200 counts as a failure, so
                                // endLikeRequest reverts the local like.
                                endLikeRequest(article, i, o.getHead().getCode() != 200);
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // A network or conversion error reverts the change the same way.
                                endLikeRequest(article, i, true);
                            }
                        });
                    } else {
                        // Unliking mirrors the like branch: favour goes off and the count drops by
                        // one, for example 12 becomes 11, before the request is sent.
                        article.setFavour(false);
                        article.setFavourCount(article.getFavourCount() - 1);
                        notifyItemChanged(i);
                        LikeParams params = new LikeParams();
                        params.setArticle_id(article.getId());
                        params.setUser_id(MyApplication.getUserProfile().getUserid());
                        list.disLikeArticle(params, MyApplication.getInstance().getToken(), new Callback() {
                            @Override
                            public void success(Object o, Response response) {
                                handleResponse((BaseWrap) o, response);
                            }
                            public void handleResponse(BaseWrap o, Response response) {
                                // As with the like request, code 200 keeps the change and any
                                // other code reverts it.
                                endLikeRequest(article, i, o.getHead().getCode() != 200);
                                if(o.getHead().getCode() == 200) {

                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                endLikeRequest(article, i, true);
                            }
                        });
                    }
                }
            });
        }
    }


    /**
     * Ends the like or unlike request of the article and rebinds its row. When the request failed,
     * the like state and count go back to what they were before the tap.
     */
    private void endLikeRequest(ArticleList article, int position, boolean failed) {
        pendingLikes.remove(article);
        if (failed) {
            // Reverting flips the state back and then moves the count in the direction the
            // restored state needs. A failed like (true, 6) becomes false and 5, and a failed
            // unlike (false, 5) becomes true and 6.
            article.setFavour(!article.isFavour());
            article.setFavourCount(article.getFavourCount() + (article.isFavour() ? 1 : -1));
        }
        // The row is rebound even on success, so it re-reads pendingLikes and its like control
        // becomes enabled again.
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setArticles is
        // called.
        return articles==null?0:articles.size();
    }

    /**
     * ButterKnife fills the annotated fields from the row view by id; the fields are not private
     * because the injector assigns them directly.
     */
    class ArticleListHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.picture)
        ImageView picture;
        @InjectView(R.id.title)
        TextView title;
        @InjectView(R.id.summary)
        TextView summary;
        @InjectView(R.id.bookCount)
        TextView bookCount;
        @InjectView(R.id.favourCount)
        TextView favourCount;
        @InjectView(R.id.commentCount)
        TextView commentCount;
        @InjectView(R.id.item)
        LinearLayout item;
        @InjectView(R.id.top_line)
        RelativeLayout top_line;

        public ArticleListHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Receives the id of the tapped article.
     */
    public interface ItemClickListener {
        void onItemClick(String id);
    }
}
