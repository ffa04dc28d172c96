/*
 * Shows a list of BookInfo covers in a RecyclerView, one round-book row per entry.
 * onCreateViewHolder inflates the row and injects its ImageView, then onBindViewHolder loads that
 * position's cover URL through Picasso. The adapter reads the list passed to the constructor or to
 * setBooks, and holds an edit-mode flag exposed through a getter and setter.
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
import com.midevo.bookshelf.db.obj.BookInfo;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HorizonRecycleAdapter extends RecyclerView.Adapter {
    private List<BookInfo> books;
    private Context context;
    private boolean editMode = false;
    private LayoutInflater inflater;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        loadCover((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBookViewHolder(parent, viewType);
    }

    public boolean isEditMode() {
        return editMode;
    }

    public HorizonRecycleAdapter(Context context,List<BookInfo> books) {
        this.context = context;
        this.books = books;
        // The inflater is built once from the context and reused for every row this adapter
        // creates.
        inflater = LayoutInflater.from(context);
    }

    public ViewHolder createBookViewHolder(ViewGroup parent,
                                         int viewType) {
        View view = inflater.inflate(
                    R.layout.item_round_book, parent,
                    false
            );
        return new ViewHolder(view);
    }

    public void loadCover(ViewHolder holder, int position) {
        // A null or empty cover URL issues no Picasso request, and the ImageView is left untouched
        // by this bind.
        if(books.get(position).getCoverUrl() != null && !books.get(position).getCoverUrl().equals("")){
            Picasso.with(context).load(books.get(position).getCoverUrl()).into(holder.book);
        }

    }


    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * ButterKnife fills book while the holder is constructed, so the field is set before
     * onBindViewHolder ever reads it.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.book)
        ImageView book;

        ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Only the reference is swapped and no notify call is made here, so the RecyclerView redraws
     * only after the caller notifies the adapter.
     */
    public void setBooks(List<BookInfo> books) {
        this.books = books;
    }
}
