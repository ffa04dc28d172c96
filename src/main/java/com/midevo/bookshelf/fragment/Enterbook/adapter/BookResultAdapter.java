/*
 * Supplies a list of book search results to a list widget, one row per book with a cover, title,
 * joined author names and an add button. Rows are recycled through a ViewHolder kept as the row's
 * tag. Each bind rewrites every part of the row from the current book, so nothing carries over
 * from the book the row showed before. Taps on the add button go to an optional OnAddToLibListener
 * with the row position and book.
 */
package com.midevo.bookshelf.fragment.Enterbook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.model.DouBanBook;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class BookResultAdapter extends BaseAdapter {

    private Context context;

    /**
     * setBooks stores the caller's list itself, so clearBooks empties that same list. Neither
     * method notifies the view, so the caller must call notifyDataSetChanged afterwards.
     */
    private List<DouBanBook> books = new ArrayList<DouBanBook>();
    private LayoutInflater inflater;

    private boolean useChineseLabels;


    public List<DouBanBook> getBooks() {
        return books;
    }

    public void setBooks(List<DouBanBook> books) {
        this.books = books;
    }

    public BookResultAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so getItem and getView are not reached for it.
        return books != null ? books.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return books.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final DouBanBook book = books.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_enterbooka_booklayout, null);
            holder = new ViewHolder();
            ButterKnife.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (book.getImage() != null && !book.getImage().isEmpty()) {
            Picasso.with(context).load(book.getImage()).placeholder(R.drawable.icon_defaultebookcover).into(holder.bookImageView);
        } else {
            // Cancelling matters on a recycled row: a load still pending for the previous book
            // would otherwise finish later and cover the default image.
            Picasso.with(context).cancelRequest(holder.bookImageView);
            holder.bookImageView.setImageResource(R.drawable.icon_defaultebookcover);
        }


        holder.bookNameTextView.setText(book.getTitle());

        StringBuilder authorBuilder = new StringBuilder();

        // Joins authors with '/': ["A", "B"] gives "A/B" and an empty list gives "". getAuthor()
        // must not return null.
        for (int i = 0; i < book.getAuthor().size(); i++) {
            if (i != 0) {
                authorBuilder.append('/');
            }
            authorBuilder.append(book.getAuthor().get(i));
        }
        holder.authorTextView.setText(authorBuilder.toString());

        if (book.isOwn()) {
            holder.addToLibButton.setEnabled(false);
            // Chooses between hard-coded labels and string resources. The flag is read on each
            // bind, so a change shows once the list redraws.
            if (useChineseLabels) {
                holder.addToLibButton.setText("已添加");
            } else {
                holder.addToLibButton.setText(R.string.addedToLib);
            }

        } else {
            holder.addToLibButton.setEnabled(true);
            if (useChineseLabels) {
                holder.addToLibButton.setText("添加书籍");
            } else {
                holder.addToLibButton.setText(R.string.addToLib);
            }
        }

        if (addToLibListener != null) {
            // The handler captures this bind's position and book, so a recycled row reports what
            // it now shows. With no listener set, the button keeps whatever handler it had before.
            holder.addToLibButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addToLibListener.onAddToLib(position, book);
                }
            });
        }
        return convertView;
    }


    public void clearBooks() {
        this.books.clear();
    }

    public void setUseChineseLabels(boolean useChineseLabels) {
        this.useChineseLabels = useChineseLabels;
    }

    private OnAddToLibListener addToLibListener;

    public OnAddToLibListener getAddToLibListener() {
        return addToLibListener;
    }

    public void setAddToLibListener(OnAddToLibListener addToLibListener) {
        this.addToLibListener = addToLibListener;
    }

    public interface OnAddToLibListener {
        /**
         * 添加书籍
         */
        void onAddToLib(int position, DouBanBook book);
    }


    public class ViewHolder {
        @InjectView(R.id.bookImageView)
        ImageView bookImageView;
        @InjectView(R.id.bookNameTextView)
        TextView bookNameTextView;
        @InjectView(R.id.authorTextView)
        TextView authorTextView;
        @InjectView(R.id.addToLibButton)
        Button addToLibButton;
    }
}
