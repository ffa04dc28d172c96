/*
 * Shows a book list as rows of cover, title, first author and optional remark, and starts
 * POIActivity for a tapped row. getView keeps each row's ViewHolder in the view tag, loads the
 * cover with Picasso and, once it loads, fills a background layout with a gradient built from a
 * color taken from the cover. The context must be a MeBookList, because the constructor casts it
 * and the edit icon calls its showBookMenu. setEditMode only affects rows bound by later getView
 * calls.
 */
package com.midevo.bookshelf.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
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
import com.midevo.bookshelf.activity.MeBookList;
import com.midevo.bookshelf.activity.POIActivity;
import com.midevo.bookshelf.model.DefaultBook;
import com.midevo.bookshelf.network.BookSynHelper;
import com.midevo.bookshelf.utils.DataAssembleHelper;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.SimpleUtils;
import com.midevo.bookshelf.utils.Tools;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MeBookListAdapter extends BaseAdapter {

    /**
     * Rows are read from this list by position. Callers that replace it through setBooks must call
     * notifyDataSetChanged for the list to redraw.
     */
    private List<DefaultBook> books = new ArrayList<DefaultBook>();

    public List<DefaultBook> getBooks() {
        return books;
    }

    public void setBooks(List<DefaultBook> books) {
        this.books = books;
    }

    private Context context;
    private LayoutInflater inflater;
    private BookSynHelper.BookList bookList;
    private final MeBookList activity;

    public MeBookListAdapter(Context context, List<DefaultBook> books) {
        this.context = context;
        // The cast throws ClassCastException for any other context type; the edit icon needs this
        // reference to reach showBookMenu.
        activity = (MeBookList) context;
        this.inflater = LayoutInflater.from(context);
        this.books = books;
    }

    @Override
    public int getCount() {
        return books.size();
    }

    @Override
    public Object getItem(final int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * When true, getView hides each row's edit icon.
     */
    private boolean editMode = false;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder in its tag, so the view lookups run only
        // once per inflated row.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.item_mebooklist, parent,
                    false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        // The listener is set again on every call so that a recycled row opens the book at its new
        // position, not the one it was first bound to.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SegmentUtils.trackWithContext(context, "F025开书单－点封面", SegmentUtils.withBookId(books.get(position).getBid()));
                // The cover view is taken from the tapped row and passed with the converted book
                // into fillIntentFromBookListBook.
                ImageView view_iv_book= ButterKnife.findById(v, R.id.book);

                Intent intent = new Intent(context, POIActivity.class);
                DataAssembleHelper.fillIntentFromBookListBook(intent, view_iv_book, Tools.defaultBookToBookListBook(books.get(position)));
                MobclickAgent.onEvent(context, "ClickIntoPOI");
                context.startActivity(intent);
            }
        });
        // The cover URL is the large image when present and non-empty, else the cover field, else
        // the default drawable. Each URL goes through Tools.fixDoubanImageHost before loading.
        if (books.get(position).getImages() != null
                && books.get(position).getImages().getLarge() != null
                && !books.get(position).getImages().getLarge().isEmpty()) {
            Picasso.with(context)
                    .load(Tools.fixDoubanImageHost(books.get(position).getImages().getLarge()))
                    .placeholder(R.drawable.icon_defaultebookcover).into(holder.book,new Callback.EmptyCallback() {
                // This runs after the loaded image replaces the placeholder, so the drawable read
                // here is the cover itself. Its pale palette color starts the gradient.
                @Override public void onSuccess() {
                    int color =SimpleUtils.getPaletteColorPale(((BitmapDrawable) holder.book.getDrawable()).getBitmap());
                    int [] colors ={color,0};  //从封面颜色渐变到透明
                    GradientDrawable drawable=new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,colors);
                    holder.backlay.setBackgroundDrawable(drawable);
                }
            });
        } else if (books.get(position).getCover() != null
                && !books.get(position).getCover().isEmpty()) {
            Picasso.with(context)
                    .load(Tools.fixDoubanImageHost(books.get(position).getCover()))
                    .placeholder(R.drawable.icon_defaultebookcover).into(holder.book,new Callback.EmptyCallback() {
                @Override public void onSuccess() {

                    int color =SimpleUtils.getPaletteColorPale(((BitmapDrawable) holder.book.getDrawable()).getBitmap());
                    int [] colors ={color,0};  //从封面颜色渐变到透明
                    GradientDrawable drawable=new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,colors);
                    holder.backlay.setBackgroundDrawable(drawable);

                }
            });
        } else {
            // Cancelling keeps a pending load from the row's earlier book from overwriting the
            // default cover on a recycled view.
            Picasso.with(context).cancelRequest(holder.book);
            holder.book.setImageResource(R.drawable.icon_defaultebookcover);
        }
        holder.title.setText(books.get(position).getTitle());
        // Only the first author is shown. A null or empty list clears the text so a recycled row
        // does not keep the previous author.
        if (books.get(position).getAuthor() != null
                && books.get(position).getAuthor().size() != 0) {
            holder.ap.setText(books.get(position).getAuthor().get(0));
        } else {
            holder.ap.setText("");
        }

        // With a remark the row gets no bottom padding; without one the remark is hidden and
        // item_padding_bot is restored. Both branches set padding because the view may be
        // recycled.
        if (books.get(position).getRemark()!=null&&!books.get(position).getRemark().equals("")){
            convertView.setPadding(0,0,0,0);
            holder.remark.setVisibility(View.VISIBLE);
            holder.remark.setText(books.get(position).getRemark());
        }else {
            holder.remark.setVisibility(View.GONE);
            convertView.setPadding(0,0,0,context.getResources()
                    .getDimensionPixelSize(R.dimen.item_padding_bot));
        }

        if (editMode) {
            holder.editbook.setVisibility(View.GONE);
        } else {
            holder.editbook.setVisibility(View.VISIBLE);
        }
        holder.editbook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showBookMenu(position);
            }
        });

        return convertView;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Holds one row's views, all bound by ButterKnife in the constructor.
     */
    static class ViewHolder {
        @InjectView(R.id.book)
        ImageView book;
        @InjectView(R.id.card)
        CardView card;
        @InjectView(R.id.title)
        TextView title;
        @InjectView(R.id.ap)
        TextView ap;
        @InjectView(R.id.editbook)
        ImageView editbook;
        @InjectView(R.id.book_lay)
        RelativeLayout bookLay;
        @InjectView(R.id.back_lay)
        RelativeLayout backlay;
        @InjectView(R.id.remark)
        TextView remark;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

}
