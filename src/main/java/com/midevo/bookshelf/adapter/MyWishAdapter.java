/*
 * Backs a RecyclerView of wished books, each row a swipe layout with a delete button revealed by
 * swiping. addBooks and clear only change the list, so the caller triggers the redraw. Each
 * ViewHolder wires its listeners once, when it is created. The swipe callbacks share
 * openSwipeLayout and suppressClick across rows to keep one row open at a time and to swallow one
 * click. A click on a closed row or on the item opens POIActivity for that book's bid. Delete
 * reports the bid, removes the row and reports the new count.
 */
package com.midevo.bookshelf.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.POIActivity;
import com.midevo.bookshelf.model.DouBanBook;
import com.daimajia.swipe.SwipeLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 我喜欢的—> 喜欢的书籍
 *
 */
public class MyWishAdapter extends RecyclerView.Adapter<MyWishAdapter.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Told the bid of each deleted book; the delete handler calls it without a null check, so it
     * must be non-null.
     */
    private OnStatusChange statusListener;
    /**
     * Called after each delete without a null check, so setOnListChange must run before any delete
     * click.
     */
    private OnListChange listChangeListener;
    /**
     * Owned by the adapter; getBooks hands out this same list, so callers that change it must
     * notify the adapter themselves.
     */
    private List<DouBanBook> books = new ArrayList<>();
    /**
     * The swipe layout most recently recorded by a listener's onStartOpen() callback. When another row's onStartOpen()
     * fires, this one is closed first, so only one is recorded at a time.
     */
    private SwipeLayout openSwipeLayout = null;
    /**
     * Set by the onStartClose() callback and used up by the next click on a swipe layout, which returns
     * without opening anything if that layout is the recorded one.
     */
    private boolean suppressClick;

    public MyWishAdapter(Context context, OnStatusChange statusListener) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.statusListener = statusListener;
    }

    public void setOnListChange(OnListChange listChangeListener) {
        this.listChangeListener = listChangeListener;
    }

    public List<DouBanBook> getBooks() {
        return books;
    }

    /**
     * Appends without notifying, e.g. adding 3 books to 5 gives a count of 8, but rows appear only
     * once the caller notifies.
     */
    public void addBooks(List<DouBanBook> list) {
        books.addAll(list);
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent with attachToRoot false, so the root's layout parameters apply
        // and RecyclerView attaches the row itself.
        return new ViewHolder(inflater.inflate(R.layout.item_wish,parent,false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        DouBanBook book = books.get(position);
        // When there is no large image URL, the pending Picasso request for this recycled
        // ImageView is cancelled before the default cover is set, so a late load cannot replace
        // it.
        if (book.getImages() != null && !TextUtils.isEmpty(book.getImages().getLarge())) {
            Picasso.with(context).load(book.getImages().getLarge()).into(holder.cover);
        } else {
            Picasso.with(context).cancelRequest(holder.cover);
            holder.cover.setImageResource(R.drawable.icon_defaultebookcover);
        }
        // Text is cleared explicitly so a recycled row never keeps the previous book's title.
        if (!TextUtils.isEmpty(book.getTitle())) {
            holder.title.setText(book.getTitle());
        } else {
            holder.title.setText("");
        }
        // Only the first author is shown; a null list, an empty list or an empty first entry gives
        // blank text.
        if (book.getAuthor() != null && book.getAuthor().size() != 0
                && !TextUtils.isEmpty(book.getAuthor().get(0))) {
            holder.author.setText(book.getAuthor().get(0));
        } else {
            holder.author.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    public void clear(){
        books.clear();
    }

    public interface OnStatusChange {
        /**
         * 点击删除按钮
         */
        void onStatusChanged(String bid);
    }

    public interface OnListChange {
        /**
         * 书籍数量变化时
         */
        void onCountChanged(int count);
    }

    /**
     * Listeners are attached once per holder, not per bind, so they look up the book by the holder's position
     * at click time instead of capturing a position.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.delete)
        ImageView delete;
        @InjectView(R.id.cover)
        ImageView cover;
        @InjectView(R.id.title)
        TextView title;
        @InjectView(R.id.author)
        TextView author;
        @InjectView(R.id.book_lay)
        RelativeLayout bookLay;
        @InjectView(R.id.swipelayout)
        SwipeLayout swipelayout;

        public ViewHolder(View itemView) {
            super(itemView);
            // Views must be injected before the listeners below refer to swipelayout and delete.
            ButterKnife.inject(this, itemView);
            swipelayout.addSwipeListener(new SwipeLayout.SwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout layout) {
                    // If row A is recorded when row B starts opening, A is closed with animation
                    // and B becomes the recorded row.
                    if (openSwipeLayout != null && !openSwipeLayout.equals(swipelayout)) {
                        openSwipeLayout.close(true);
                    }
                    openSwipeLayout = swipelayout;
                }

                @Override
                public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

                }

                @Override
                public void onHandRelease(SwipeLayout layout, float leftOffset, float topOffset) {

                }

                @Override
                public void onOpen(SwipeLayout layout) {
                    // onOpen() turns click-to-close on for this layout and onClose() turns it off.
                    layout.setClickToClose(true);
                }

                @Override
                public void onStartClose(SwipeLayout layout) {
                    // The flag is shared by all rows, so the next click on any swipe layout
                    // consumes it.
                    suppressClick = true;
                }

                @Override
                public void onClose(SwipeLayout layout) {
                    layout.setClickToClose(false);
                }
            });
            swipelayout.setOnClickListener(new View.OnClickListener() {
                        boolean clickArmed = true;

                        @Override
                        public void onClick(View v) {

                            // A single click after the onStartClose() callback is swallowed when it
                            // lands on the recorded layout.
                            if (suppressClick) {
                                suppressClick = false;
                                if (swipelayout.equals(openSwipeLayout)) {
                                    return;
                                }
                            }

                            // Only a fully closed row navigates; a click on a row that is open or
                            // part-way open does nothing here.
                            if (SwipeLayout.Status.Close == swipelayout.getOpenStatus()) {
                                if (clickArmed) {
                                    Intent intent = new Intent(context, POIActivity.class);
                                    // getLayoutPosition is read at click time, so the bid matches
                                    // the book the row shows now.
                                    intent.putExtra("bid", books.get(getLayoutPosition()).getBid());
                                    context.startActivity(intent);
                                } else {
                                    clickArmed = true;
                                }
                            }
                        }
                    }

            );
            delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // getAdapterPosition gives NO_POSITION while the holder is being
                            // removed or before a layout pass; returning then keeps -1 away from
                            // books.get.
                            int pos = getAdapterPosition();
                            if (pos == RecyclerView.NO_POSITION) {
                                return;
                            }
                            // The bid is read before remove(pos), since after removal that index
                            // holds the next book; e.g. deleting index 2 of 5 books leaves 4 and
                            // reports 4.
                            statusListener.onStatusChanged(books.get(pos).getBid());
                            books.remove(pos);
                            MyWishAdapter.this.notifyItemRemoved(pos);
                            listChangeListener.onCountChanged(books.size());
                        }
                    }
            );
            // Opens the same POIActivity as a click on a closed swipe layout, but without the
            // suppress or open-status checks.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, POIActivity.class);
                    intent.putExtra("bid", books.get(getLayoutPosition()).getBid());
                    context.startActivity(intent);
                }
            });
        }

    }
}
