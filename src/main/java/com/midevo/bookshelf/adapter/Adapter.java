/*
 * Shows a list of BookSide items as image tiles in an AdapterView. Each getView call inflates a
 * fresh item_book row and injects its ImageView into the adapter's own book field. It then fills
 * that view with the item's bitmap, and with a grey background when highlighted is set. setBooks
 * swaps the list and refreshes the views, while setHighlighted only affects rows built after it is
 * called.
 */
package com.midevo.bookshelf.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.model.BookSide;

import java.util.ArrayList;
import java.util.List;

public class Adapter extends BaseAdapter {

    /**
     * Reassigned on every getView call, so it only refers to the row built most recently.
     */
    @InjectView(R.id.book)
    ImageView book;

    private LayoutInflater inflater;

    private List<BookSide> books = new ArrayList<BookSide>();

    private Context context;

    private boolean highlighted = false;

    public Adapter(Context context, List<BookSide> books) {
        this.context = context;
        this.books = books;
        inflater = LayoutInflater.from(context);

    }

    public void setBooks(List<BookSide> books) {
        this.books = books;
        notifyDataSetChanged();
    }

    public void setHighlighted(boolean b) {
        highlighted = b;
    }

    @Override
    public int getCount() {
        return books.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = inflater.inflate(R.layout.item_book, parent, false);
        ButterKnife.inject(this, view);

        if (highlighted) {
            book.setBackgroundColor(Color.parseColor("#dad4d4"));
        }

        // A null bitmap leaves whatever image the item_book layout declares.
        Bitmap bm = books.get(position).getImg();
        if (bm != null) {
            book.setImageBitmap(bm);
        }
        return view;
    }


}
