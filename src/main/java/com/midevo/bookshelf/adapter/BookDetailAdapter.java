/*
 * Supplies a RecyclerView with exactly two rows for one book: position 0 is a header row and
 * position 1 a detail row. getItemViewType maps the position to a view type, onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder picks the bind method from the
 * holder's class. The book is shared state that setBook only stores; the detail row reads it at
 * bind time, so it should be set before that row binds.
 */
package com.midevo.bookshelf.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.model.DouBanBook;

public class BookDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * View type ids returned by getItemViewType; any position other than 0 or 1 yields 0, which
     * matches neither.
     */
    private final int viewTypeHead = 1;
    private final int viewTypeDetail = 2;
    private Context context = null;
    private DouBanBook book;

    public BookDetailAdapter(Context context)
    {
        this.context = context;
    }

    public void setBook(DouBanBook book)
    {
        this.book = book;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder viewHolder = null;
        View v = null;
        // Any type other than viewTypeHead, including 0, gets the detail layout and holder.
        if (i == viewTypeHead) {
            v = LayoutInflater.from(context).inflate(R.layout.item_head_book_detail, viewGroup, false);
            viewHolder = new HeadViewHolder(v);
        }else {
            v = LayoutInflater.from(context).inflate(R.layout.item_detail_book_info, viewGroup, false);
            viewHolder = new DetailViewHolder(v);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position passes through unchanged, and neither bind method reads it.
        position = toDataPosition(position);
        if (holder instanceof HeadViewHolder) {
            bindHeadHolder(holder, position);
        }else if (holder instanceof DetailViewHolder) {
            bindDetailHolder(holder, position);
        }
    }

    private void bindDetailHolder(RecyclerView.ViewHolder holder, int position)
    {
        DetailViewHolder detailViewHolder = (DetailViewHolder) holder;
        // With a null book every detail view keeps its layout default. Otherwise each field shows
        // its text when non-null and non-empty, or is hidden. For the summary the text view itself
        // is hidden; for the other fields it is the label view that is hidden.
        if(book != null) {
            if (book.getSummary() != null&&!book.getSummary().equals("")) {
                detailViewHolder.detailTextView.setText(book.getSummary());
            }else {
                detailViewHolder.detailTextView.setVisibility(View.GONE);
            }
            if (book.getIsbn13() != null &&!book.getIsbn13().equals("")) {
                detailViewHolder.ISBNTextView.setText(book.getIsbn13() + "");
            }else {
                detailViewHolder.ISBNLabel.setVisibility(View.GONE);
            }
            // price_detail wins only when it, its type and a non-empty price are all present. Type
            // "RMB" shows the bare price; any other type is prefixed, e.g. type "USD" and price
            // "12.00" give "USD 12.00". Otherwise the plain price string is tried before the label
            // is hidden.
            if (book.getPrice_detail() != null &&book.getPrice_detail().getType() != null && book.getPrice_detail().getPrice() != null && !book.getPrice_detail().getPrice().equals("")) {
                if (book.getPrice_detail().getType().equals("RMB")) {
                    detailViewHolder.priceTextView.setText(book.getPrice_detail().getPrice());
                }else {
                    detailViewHolder.priceTextView.setText(book.getPrice_detail().getType() + " " + book.getPrice_detail().getPrice());
                }
            }else if(book.getPrice() != null &&!book.getPrice().equals(""))
            {
                detailViewHolder.priceTextView.setText(book.getPrice() + "");
            }else
            {
                detailViewHolder.priceLabel.setVisibility(View.GONE);
            }
            if (book.getPages() != null &&!book.getPages().equals("")) {
                detailViewHolder.pageCountTextView.setText(book.getPages() + "");
            }else {
                detailViewHolder.pageCountLabel.setVisibility(View.GONE);
            }
            if (book.getPubdate() != null &&!book.getPubdate().equals("")) {
                detailViewHolder.publishDateTextView.setText(book.getPubdate());
            }else {
                detailViewHolder.publishDateLabel.setVisibility(View.GONE);
            }
            if (book.getPublisher() != null && !book.getPublisher().equals("")) {
                detailViewHolder.publishingTextView.setText(book.getPublisher() + "");
            }else {
                detailViewHolder.publishingLabel.setVisibility(View.GONE);
            }
            // Translators are joined with "/", e.g. ["A", "B"] gives "A/B". An empty first entry
            // hides the label, but the joined text is still set.
            if (book.getTranslator() != null &&book.getTranslator().size() != 0)
            {
                if (book.getTranslator().get(0).equals(""))
                {
                    detailViewHolder.translatorLabel.setVisibility(View.GONE);
                }
                StringBuilder author = new StringBuilder();
                for (int i = 0; i < book.getTranslator().size(); i++) {
                    if (i != 0) {
                        author.append("/");
                    }
                    author.append(book.getTranslator().get(i));
                }
                detailViewHolder.translatorTextView.setText(author);
            }else
            {
                detailViewHolder.translatorLabel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Casts the holder and sets nothing, so the header shows only what its layout defines.
     */
    private void bindHeadHolder(RecyclerView.ViewHolder holder, int position) {
        HeadViewHolder headViewHolder = (HeadViewHolder) holder;

    }

    //本身对于本类而言就不存在位置问题，所以直接返回position
    private int toDataPosition(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // Fixed at two rows whether or not a book has been set.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 and 1 map to the two types; the switch has no default, so others keep 0.
        int viewType = 0;
        switch (position)
        {
            case 0: viewType = viewTypeHead; break;
            case 1: viewType = viewTypeDetail; break;
        }
        return viewType;
    }

    /**
     * Each value view except detailTextView has a matching label view, which bindDetailHolder
     * hides when that value is missing. The ids must exist in item_detail_book_info, since
     * ButterKnife binds them in the constructor.
     */
    class DetailViewHolder extends RecyclerView.ViewHolder
    {
        @InjectView(R.id.publishingTextView)
        TextView publishingTextView;
        @InjectView(R.id.publishDateTextView)
        TextView publishDateTextView;
        @InjectView(R.id.ISBNTextView)
        TextView ISBNTextView;
        @InjectView(R.id.pageCountTextView)
        TextView pageCountTextView;
        @InjectView(R.id.priceTextView)
        TextView priceTextView;
        @InjectView(R.id.detailTextView)
        TextView detailTextView;
        @InjectView(R.id.translatorTextView)
        TextView translatorTextView;
        @InjectView(R.id.ISBNLabel)
        TextView ISBNLabel;
        @InjectView(R.id.translatorLabel)
        TextView translatorLabel;
        @InjectView(R.id.publishingLabel)
        TextView publishingLabel;
        @InjectView(R.id.publishDateLabel)
        TextView publishDateLabel;
        @InjectView(R.id.priceLabel)
        TextView priceLabel;
        @InjectView(R.id.pageCountLabel)
        TextView pageCountLabel;


        public DetailViewHolder(View v) {
            super(v);
            ButterKnife.inject(this, v);
        }
    }

    /**
     * Declares no injected views, so the inject call has no fields to bind.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder
    {

        public HeadViewHolder(View v) {
            super(v);
            ButterKnife.inject(this, v);
        }
    }
}
