/*
 * Displays BookListBook covers in a RecyclerView using the pager-book row layout.
 * onCreateViewHolder inflates a row and injects its ImageView, and onBindViewHolder loads that
 * position's cover through Picasso with a default-cover placeholder. removeBook deletes an entry
 * from the list and animates its removal.
 */
package com.midevo.bookshelf.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.db.obj.BookListBook;
import com.squareup.picasso.Picasso;

import java.util.List;

public class LayoutAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * This holds the caller's list itself rather than a copy, so removeBook changes the caller's
     * list as well.
     */
    private List<BookListBook> books;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindBook((SimpleViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBookViewHolder(parent, viewType);
    }

    public LayoutAdapter(Context context, List<BookListBook> books) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.books = books;
    }


    public SimpleViewHolder createBookViewHolder(ViewGroup parent,
                                             int viewType) {
        return new SimpleViewHolder(inflater.inflate(
                R.layout.item_pager_book, parent,
                false
        ));


    }

    public void bindBook(SimpleViewHolder viewHolder, int position) {
        String coverUrl = books.get(position).getCoverUrl();
        // A null or empty URL skips loading and shows the default cover drawable. With a URL, the
        // default cover drawable is passed along with the load request.
        if (coverUrl != null && !coverUrl.equals("")) {
            Picasso.with(context).load(coverUrl)
                    .placeholder(R.drawable.icon_defaultebookcover)
                    .into(viewHolder.book);
        } else {
            // Cancelling first stops a still-running load for the row's previous book from later
            // replacing the default cover on this recycled view.
            Picasso.with(context).cancelRequest(viewHolder.book);
            viewHolder.book.setImageResource(R.drawable.icon_defaultebookcover);
        }
    }

    /**
     * The list shrinks before notifyItemRemoved(position) runs, so getItemCount already reflects the removal by
     * then.
     */
    public void removeBook(int position) {
        // An out-of-range position throws from the list before any notify is sent, and later books
        // each shift down one position.
        books.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    /**
     * SimpleViewHolder is an inner, non-static class, so each holder keeps a reference to its
     * adapter.
     */
    class SimpleViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.book)
        ImageView book;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

    }

}
