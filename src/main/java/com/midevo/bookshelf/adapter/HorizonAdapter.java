/*
 * Shows DefaultBook covers in a horizontal RecyclerView, one item_round_book card per book.
 * Tapping a cover logs analytics events and opens POIActivity with extras built by
 * DataAssembleHelper from the book. As an ItemTouchHelperAdapter, it swaps list entries when the
 * user drags a card. The holder tints its background while an item is selected for dragging. The
 * editable flag is only stored and returned.
 */
package com.midevo.bookshelf.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.POIActivity;
import com.midevo.bookshelf.model.DefaultBook;
import com.midevo.bookshelf.utils.DataAssembleHelper;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.widget.recycle_drag_helper.ItemTouchHelperAdapter;
import com.midevo.bookshelf.widget.recycle_drag_helper.ItemTouchHelperViewHolder;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;
import java.util.List;

public class HorizonAdapter extends RecyclerView.Adapter<HorizonAdapter.ViewHolder> implements ItemTouchHelperAdapter {
    private List<DefaultBook> books;
    private android.content.Context context;
    private LayoutInflater inflater;
    private final boolean compact;
    private boolean editable = false;

    public boolean getEditable() {
        return editable;
    }

    public HorizonAdapter(Context context, List<DefaultBook> books, boolean compact) {
        this.compact = compact;
        this.context = context;
        this.books = books;
        inflater = LayoutInflater.from(context);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        @InjectView(R.id.book)
        ImageView book;
        @InjectView(R.id.card)
        CardView card;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            // Keeps CardView from adding padding to stop the content overlapping its rounded
            // corners.
            card.setPreventCornerOverlap(false);
        }

        @Override
        public void onItemSelected() {
            // Marks the card being dragged with a light grey background. onItemClear sets color 0,
            // which is fully transparent, when the drag ends.
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(0);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_round_book, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // A null or empty cover URL takes the else branch. There, a pending Picasso load for this
        // recycled ImageView is cancelled so it cannot overwrite the default cover when it
        // finishes.
        if(books.get(position).getCover() != null && !books.get(position).getCover().equals("")){
            Picasso.with(context).load(books.get(position).getCover()).placeholder(R.drawable.icon_defaultebookcover).into(holder.book);
        } else {
            Picasso.with(context).cancelRequest(holder.book);
            holder.book.setImageResource(R.drawable.icon_defaultebookcover);
        }
        holder.book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SegmentUtils.trackEvent("T017用户主页－共同拥有书点封面", null);
                // The position is read at tap time because drags may have moved the item since it
                // was bound. NO_POSITION means the holder is not currently tied to an item, so the
                // tap is ignored.
                int current = holder.getAdapterPosition();
                if (current == RecyclerView.NO_POSITION) {
                    return;
                }

                // v is the tapped book ImageView itself, and findById also matches the view it
                // starts from.
                ImageView book = ButterKnife.findById(v, R.id.book);
                Intent intent = new Intent(context, com.midevo.bookshelf.activity.POIActivity.class);
                DataAssembleHelper.fillIntentFromDefaultBook(intent, book, books.get(current));
                MobclickAgent.onEvent(context, "ClickIntoPOI");
                context.startActivity(intent);
            }
        });
        if (compact) {
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (books == null) ? 0 : books.size();
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Replaces the list without notifying, so the caller must refresh the RecyclerView afterwards.
     */
    public void setBooks(List<DefaultBook> books) {
        this.books = books;
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Swaps the two entries in the backing list and reports the move. Returning true accepts
        // the move.
        Collections.swap(books, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
    }
}
