/*
 * Shows scanned books as list rows with the title, first author, cover, an optional 1-based order
 * badge and an exists marker. Books not marked as existing get a delete button instead. getView
 * inflates a fresh row on every call and injects its views into the adapter's own fields, so those
 * fields point at the row being built. The delete listener captures that row's position, logs an
 * analytics event chosen by byBarcode, removes the book and reports the new count to
 * countListener.
 */
package com.midevo.bookshelf.adapter;

import android.app.Activity;
import android.content.Context;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫码结果适配器
 *
 */
public class OneAdapter extends BaseAdapter {
    /**
     * These view fields belong to the adapter, not to a holder; each getView call overwrites them
     * with the new row's views.
     */
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.author)
    TextView author;
    @InjectView(R.id.exist)
    TextView exist;
    @InjectView(R.id.order)
    TextView order;

    @InjectView(R.id.cover)
    ImageView cover;
    @InjectView(R.id.delete)
    ImageView delete;
    @InjectView(R.id.order_lay)
    RelativeLayout orderLay;
    private List<DouBanBook> books = new ArrayList<>();
    /**
     * Chooses which analytics event name a delete records.
     */
    private boolean byBarcode = false;
    /**
     * The delete handler calls this without a null check, so setCountListener must run before any
     * delete click.
     */
    public onBookCountChange countListener;
    private LayoutInflater inflater;
    private Context context;

    /**
     * Keeps the caller's list by reference, so deletes remove books from that same list.
     */
    public OneAdapter(Context context, List<DouBanBook> books) {
        this.context = context;
        this.books = books;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The cast throws ClassCastException if the Activity does not implement onBookCountChange.
     */
    public void setCountListener(Activity activity) {
        this.countListener = (onBookCountChange) activity;
    }

    public void setBooks(List<DouBanBook> books) {
        this.books = books;
        notifyDataSetChanged();
    }

    public void setByBarcode(boolean byBarcode) {
        this.byBarcode = byBarcode;
    }

    @Override
    public int getCount() {
        return books.size();
    }

    /**
     * Rows expose no item or id here: getItem gives null and every id is 0.
     */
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
        // convertView is ignored and a new row is inflated on every call, which keeps the shared
        // view fields matched to this row.
        convertView = inflater.inflate(R.layout.one_header, parent, false);
        ButterKnife.inject(this, convertView);
        title.setText(books.get(position).getTitle());
        // A non-null tempOrder shows the 1-based position, e.g. position 0 shows "1"; INVISIBLE
        // keeps the badge's space in the layout.
        if (books.get(position).getTempOrder() != null) {
            orderLay.setVisibility(View.VISIBLE);
            order.setText(position + 1 + "");
        } else {
            orderLay.setVisibility(View.INVISIBLE);
        }
        // getAuthor() must be non-null; with no authors the text keeps whatever the fresh layout
        // holds.
        if (books.get(position).getAuthor().size() != 0) {
            author.setText(books.get(position).getAuthor().get(0));
        }
        if (books.get(position).getImages() != null) {
            ImageLoader.getInstance().displayImage(books.get(position).getImages().getLarge(), cover);
        }
        // Books already present show the exists marker and cannot be deleted from this row.
        if (books.get(position).isExist()) {
            exist.setVisibility(View.VISIBLE);
            delete.setVisibility(View.GONE);
        } else {
            exist.setVisibility(View.GONE);
            delete.setVisibility(View.VISIBLE);
        }
        // The listener captures this call's position, e.g. deleting at position 2 of 4 books
        // leaves 3 and reports 3; notifyDataSetChanged rebuilds the rows so the remaining ones
        // capture their new positions.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (byBarcode) {
                    MobclickAgent.onEvent(context, "ClickDeleteResultByBarcode");
                } else {
                    MobclickAgent.onEvent(context, "ClickDeleteResultByScan");
                }
                books.remove(position);
                notifyDataSetChanged();
                countListener.onCountChanged(books.size());
            }
        });

        return convertView;
    }

    /**
     * 扫描书籍数发生改变时
     */
    public interface onBookCountChange {
        void onCountChanged(int count);
    }
}
