/*
 * Lists books found by scanning, each row showing title, first author and cover along with a
 * delete button. Every getView call inflates a new row, injects its widgets into the adapter's own
 * fields, and attaches listeners that capture the row position. A delete reports the book id and
 * then the remaining count to the onBookCountChange listener, which setCountChangeListener must
 * set before any delete is tapped. Tapping the cover opens the book's detail screen.
 */
package com.midevo.bookshelf.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.midevo.bookshelf.activity.POIActivity;
import com.midevo.bookshelf.model.DouBanBook;
import com.midevo.bookshelf.utils.DataAssembleHelper;
import com.midevo.bookshelf.utils.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CaptureAdapter extends BaseAdapter {
    public onBookCountChange countChangeListener;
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
    private Context context;
    /**
     * The constructor replaces this empty list with its argument, so the adapter and the caller
     * hold the same list object.
     */
    private List<DouBanBook> books = new ArrayList<DouBanBook>();
    private LayoutInflater inflater;
    /**
     * Only decides which analytics event a delete sends.
     */
    private boolean barcodeMode = false;

    public CaptureAdapter(Context context, List<DouBanBook> books) {
        this.context = context;
        this.books = books;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The activity must implement onBookCountChange, otherwise the cast throws ClassCastException.
     */
    public void setCountChangeListener(Activity activity) {
        this.countChangeListener = (onBookCountChange) activity;
    }

    public void setBooks(List<DouBanBook> books) {
        this.books = books;
        this.notifyDataSetChanged();
    }

    public void setBarcodeMode(boolean isBarcode) {
        barcodeMode = isBarcode;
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
        // convertView is not reused: a fresh row is inflated on every call, so the fields never
        // show another book's data. Passing parent with false gives the row the list's layout
        // params without attaching it.
        convertView = inflater.inflate(R.layout.one_header, parent, false);
        ButterKnife.inject(this, convertView);

        title.setText(books.get(position).getTitle());

        // A book with no authors keeps the layout's default author text.
        if (books.get(position).getAuthor().size() != 0) {
            author.setText(books.get(position).getAuthor().get(0));
        }

        if (books.get(position).getImages() != null) {
            ImageLoader.getInstance().displayImage(books.get(position).getImages().getLarge(), cover);
        }

        exist.setVisibility(View.GONE);

        delete.setVisibility(View.VISIBLE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (barcodeMode) {
                    MobclickAgent.onEvent(context, "ClickDeleteResultByBarcode");
                } else {
                    MobclickAgent.onEvent(context, "ClickDeleteResultByScan");
                }
                // The book id is read before removal, because afterwards this position holds the
                // next book or is out of range.
                CaptureAdapter.this.countChangeListener.onBookRemoved(books.get(position).getBid());
                books.remove(position);
                CaptureAdapter.this.notifyDataSetChanged();
                // Reports the size after removal, so deleting one of three books reports 2.
                CaptureAdapter.this.countChangeListener.onCountChanged(books.size());
            }
        });

        cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, POIActivity.class);
                DataAssembleHelper.fillIntentFromBookListBook(intent, (ImageView) v,
                        Tools.doubanToBookListBook(books.get(position)));
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    public List<DouBanBook> getBooks() {
        return books;
    }

    public interface onBookCountChange {
        public void onCountChanged(int booksRemain);

        public void onBookRemoved(String book);
    }
}
