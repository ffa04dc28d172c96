/*
 * Shows a numbered row of book covers in a RecyclerView and reports taps to an ItemClick listener
 * with the position and book. onBindViewHolder labels each row with its 1-based order and loads
 * the large cover. removeItem deletes a book and rebinds all rows so the numbers close up.
 */
package com.midevo.bookshelf.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.EditPhotoFragment;
import com.midevo.bookshelf.model.DouBanBook;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ShowOffBookAdapter extends RecyclerView.Adapter<ShowOffBookAdapter.ViewHolder> {
    private List<DouBanBook> books = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private int selectedPosition = 0;
    private ItemClick itemClickListener;
    private final EditPhotoFragment fragment;

    public ShowOffBookAdapter(Context context, List<DouBanBook> books) {
        this.context = context;
        // The list is kept by reference, so removeItem also removes the book from the caller's
        // list.
        this.books = books;
        // The context must also be an EditPhotoFragment, or this cast throws ClassCastException.
        fragment = (EditPhotoFragment) context;
        inflater = LayoutInflater.from(context);
    }

    public interface ItemClick {
        void onItemClick(int position, DouBanBook book);
    }

    public void setItemClickListener(ItemClick itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_showoff_book, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.order.setText((position + 1) + "");
        // The cover is loaded only when images exist and the large URL is non-empty. Otherwise the
        // default cover is shown.
        Picasso.with(context).cancelRequest(holder.book);
        // Cancelling first stops an earlier load aimed at this recycled view from landing after
        // the reset. The default cover then shows until a new load replaces it.
        holder.book.setImageResource(R.drawable.icon_defaultebookcover);
        if(books.get(position).getImages() != null) {
            String bookCoverUrl = books.get(position).getImages().getLarge();
            if (bookCoverUrl != null && !bookCoverUrl.equals("")) {
                Picasso.with(context).load(bookCoverUrl)
                        .placeholder(R.drawable.icon_defaultebookcover)
                        .into(holder.book);
            }
        }


    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    public void setBooks(List<DouBanBook> books) {
        this.books = books;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.book)
        ImageView book;
        @InjectView(R.id.card)
        CardView card;
        @InjectView(R.id.order)
        TextView order;
        @InjectView(R.id.round_lay)
        RelativeLayout roundLay;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            // setItemClickListener must have been called before any tap, since the handler calls
            // the listener directly with the row's current position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(getLayoutPosition(),books.get(getLayoutPosition()));
                }
            });
        }
    }

    public void removeItem(int index) {
        books.remove(index);
        notifyItemRemoved(index);
        // Rebinds every remaining row so the order labels renumber. Removing index 1 of 4 books
        // leaves rows labelled 1, 2, 3 instead of 1, 3, 4.
        notifyItemRangeChanged(0,getItemCount());

    }

}
