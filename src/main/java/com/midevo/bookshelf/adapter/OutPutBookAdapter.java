/*
 * Supplies list rows for a ranked book: its position number, cover image, first author and title
 * wrapped in 《》 brackets. Rows come from the DouBanBook list given to the constructor or setBooks,
 * or from the FloorItem list given to setFloorItems, which is read only while the books list is
 * null. getView inflates item_out_book once per recycled row, binds its views through ButterKnife
 * into a ViewHolder kept as the row's tag, and loads covers with Picasso. A footer is shown on the
 * last row only.
 */
package com.midevo.bookshelf.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.model.DouBanBook;
import com.midevo.bookshelf.model.FloorItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class OutPutBookAdapter extends BaseAdapter{
    private LayoutInflater inflater;
    private Context context;

    /**
     * The constructor and setBooks store the caller's list itself; a null here switches every row
     * to floorItems.
     */
    private List<DouBanBook> books=new ArrayList<DouBanBook>();
    /**
     * Starts empty, so with null books and no setFloorItems call the adapter reports zero rows.
     */
    private List<FloorItem> floorItems=new ArrayList<FloorItem>();

    public OutPutBookAdapter(Context context,List<DouBanBook> books)
    {
        this.context=context;
        this.books=books;
        this.inflater= LayoutInflater.from(context);
    }

    /**
     * Neither setter calls notifyDataSetChanged, so the caller must do so for the list to redraw.
     */
    public void setFloorItems(List<FloorItem> floorItems)
    {
        this.floorItems=floorItems;
    }

    public void setBooks(List<DouBanBook> books)
    {
        this.books=books;
    }

    @Override
    public int getCount() {
        // Example: with books null and three floor items the count is 3; with an empty books list
        // the count is 0 even if floor items exist.
        return books==null?floorItems.size():books.size();
    }

    /**
     * Counts floor items whether or not books is null, so it can differ from getCount.
     */
    public int getFloorItemCount()
    {
        return  floorItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than the book or floor item, so callers index the
        // lists themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // A row is inflated and bound only when no recycled view is offered; the holder stored as
        // the tag lets recycled rows skip the view lookups.
        if(convertView==null)
        {
            viewHolder=new ViewHolder();
            convertView=inflater.inflate(R.layout.item_out_book,null);
            ButterKnife.inject(viewHolder,convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder) convertView.getTag();
        }

        if(books!=null) {
            // Rank is 1-based: position 0 shows 1.
            viewHolder.order.setText("" + (position + 1));
            if (books.get(position).getImages() != null) {
                String url = books.get(position).getImages().getLarge();
                // A null or empty URL skips the load, and a recycled ImageView then keeps whatever
                // cover it last showed.
                if (url != null && !url.equals("")) {
                    Picasso.with(context).load(url).into(viewHolder.book);

                }
            }
            String author = "";
            // Only the first author is shown; a null or empty author list gives an empty string.
            if (books.get(position).getAuthor() != null && books.get(position).getAuthor().size() != 0) {
                author = books.get(position).getAuthor().get(0);
            }
            viewHolder.author.setText(author);

            // A null title still yields the brackets alone, 《》.
            String title = "《" + (books.get(position).getTitle() == null ? "" : books.get(position).getTitle()) + "》";
            viewHolder.title.setText(title);

            // Example: with 5 books only position 4 shows the footer; setting GONE elsewhere
            // matters because a recycled row may still be VISIBLE from an earlier last row.
            if (position == books.size() - 1) {
                viewHolder.footer.setVisibility(View.VISIBLE);
            } else {
                viewHolder.footer.setVisibility(View.GONE);
            }
        }else {

            // Same binding as the books branch, except FloorItem gives the cover as a URL string
            // and the authors as an array.
            viewHolder.order.setText("" + (position + 1));
            if (floorItems.get(position).getCover() != null) {
                String url = floorItems.get(position).getCover();
                if (url != null && !url.equals("")) {
                    Picasso.with(context).load(url).into(viewHolder.book);
                }
            }
            String author = "";
            if (floorItems.get(position).getAuthor() != null && floorItems.get(position).getAuthor().length != 0) {
                author = floorItems.get(position).getAuthor()[0];
            }
            viewHolder.author.setText(author);

            String title = "《" + (floorItems.get(position).getTitle() == null ? "" : floorItems.get(position).getTitle()) + "》";
            viewHolder.title.setText(title);

            if (position == floorItems.size() - 1) {
                viewHolder.footer.setVisibility(View.VISIBLE);
            } else {
                viewHolder.footer.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Fields are not private because the injector in this package assigns them directly; each is
     * bound to the view id in its annotation.
     */
    static class ViewHolder
    {
        @InjectView(R.id.order) TextView order;
        @InjectView(R.id.line) View line;
        @InjectView(R.id.title) TextView title;
        @InjectView(R.id.author) TextView author;
        @InjectView(R.id.book) ImageView book;
        @InjectView(R.id.card) CardView card;
        @InjectView(R.id.booklay) RelativeLayout booklay;
        @InjectView(R.id.footer) RelativeLayout footer;
    }
}
