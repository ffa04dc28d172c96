/*
 * Lists DouBanBook entries as tappable rows showing cover, title and authors. getView recycles
 * rows through a ViewHolder stored as the view tag and loads the medium cover with Picasso or
 * shows a default cover. It forwards each row tap, with its position and book, to the listener
 * given to setOnItemClickListener. setBooks swaps the backing list, and the view redraws only
 * after notifyDataSetChanged.
 */
package com.midevo.bookshelf.leancloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.model.DouBanBook;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SelectBookAdapter extends BaseAdapter {

    private List<DouBanBook> books;
    private Context context;
    private LayoutInflater inflater;

    public SelectBookAdapter(Context context, List<DouBanBook> books) {
        this.context = context;
        this.books = books;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return books.size();
    }

    @Override
    public Object getItem(int position) {
        return books.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_chat_selectbook, null);
            holder = new ViewHolder();
            ButterKnife.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final DouBanBook book = books.get(position);
        // A cover URL is used only when images, its medium entry and that string are all present
        // and non-empty. Otherwise any pending load for this recycled view is cancelled so it
        // cannot replace the default cover.
        if (book.getImages() != null && book.getImages().getMedium() != null &&
                !book.getImages().getMedium().isEmpty()) {
            Picasso.with(context).load(book.getImages().getMedium())
                    .placeholder(R.drawable.icon_defaultebookcover)
                    .into(holder.bookImageView);
        } else {
            Picasso.with(context).cancelRequest(holder.bookImageView);
            holder.bookImageView.setImageResource(R.drawable.icon_defaultebookcover);
        }

        holder.bookNameTextView.setText(book.getTitle());
        // Authors are joined with a slash and no spaces; for example, the names A and B give
        // "A/B". A null or empty author list leaves the text empty.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; book.getAuthor() != null && i < book.getAuthor().size(); i++) {
            if (i != 0) {
                builder.append('/');
            }
            builder.append(book.getAuthor().get(i));
        }
        holder.authorTextView.setText(builder.toString());

        // A new listener is attached on every bind so that a recycled row reports its current
        // position and book; a tap made while no listener is set does nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, book);
                }
            }
        });

        return convertView;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, DouBanBook book);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class ViewHolder {
        @InjectView(R.id.bookImageView)
        ImageView bookImageView;
        @InjectView(R.id.bookNameTextView)
        TextView bookNameTextView;
        @InjectView(R.id.authorTextView)
        TextView authorTextView;
    }

    /**
     * Only the reference is replaced and the adapter does not refresh itself, so the caller has to
     * call notifyDataSetChanged afterward.
     */
    public void setBooks(List<DouBanBook> books) {
        this.books = books;
    }
}
