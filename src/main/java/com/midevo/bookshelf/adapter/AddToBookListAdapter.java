/*
 * Lists Favour entries in a RecyclerView and appends one extra row for creating a new list.
 * getItemViewType marks the position after the last favour as the new-list type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder routes by holder class to
 * bindBookHolder or bindNewBookHolder. Clicks on a list row hand its floor id to
 * OnItemClickLister. The extra row's click goes to the View.OnClickListener set through
 * setNewBookClickListener.
 */
package com.midevo.bookshelf.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.model.Favour;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AddToBookListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Type codes returned by getItemViewType and compared in onCreateViewHolder.
     */
    private final int bookViewType = 0;
    private final int newBookViewType = 1;

    private OnItemClickLister itemClickListener;
    private View.OnClickListener newBookClickListener;

    private Context context;

    private List<Favour> favours;

    private final String tag = "AddToBookListAdapter";

    public AddToBookListAdapter(Context context, List<Favour> favours) {
        this.context = context;
        this.favours = favours;
    }

    public void setOnItemClickListener(OnItemClickLister itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setNewBookClickListener(View.OnClickListener newBookClickListener) {
        this.newBookClickListener = newBookClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        RecyclerView.ViewHolder bookListHolder;

        if (viewType == bookViewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_addtobooklist, viewGroup, false);
            bookListHolder = new BookListViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_new_booklist, viewGroup, false);
            bookListHolder = new NewBookListHolder(view);
        }

        return bookListHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        // Dispatching on the holder's class keeps binding in step with whatever onCreateViewHolder
        // built.
        if (viewHolder instanceof BookListViewHolder) {
            bindBookHolder(viewHolder, i);
        } else {
            bindNewBookHolder(viewHolder, i);
        }
    }

    private void bindNewBookHolder(RecyclerView.ViewHolder viewHolder, int i) {

        final NewBookListHolder newHolder = (NewBookListHolder) viewHolder;
        newHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An event is recorded through SegmentUtils before the caller's listener runs; the
                // listener receives the row's item layout as the clicked view.
                SegmentUtils.trackEvent("T032书籍详情－加入书单－新建书单", null);
                newBookClickListener.onClick(newHolder.item);
            }
        });
    }

    private void bindBookHolder(RecyclerView.ViewHolder viewHolder, int i) {

        BookListViewHolder bookHolder = (BookListViewHolder) viewHolder;
        // Only reached for positions below favours.size(), since the last position is the new-list
        // row.
        final Favour favour = favours.get(i);

        bookHolder.title.setText(favour.getName());
        bookHolder.bookCount.setText(favour.getKeep_books() + "本书");

        //第一个显示line
        if (i == 0) {
            bookHolder.line.setVisibility(View.VISIBLE);
        } else {
            bookHolder.line.setVisibility(View.GONE);
        }


        String str = favour.getCover();
        // Pending Picasso loads are cancelled and both covers reset to the default because a
        // recycled holder may still be loading images for a previous list, which would otherwise
        // land in this row.
        Picasso.with(context).cancelRequest(bookHolder.frontImageView);
        Picasso.with(context).cancelRequest(bookHolder.backImageView);
        bookHolder.frontImageView.setImageResource(R.drawable.icon_defaultebookcover);
        bookHolder.backImageView.setImageResource(R.drawable.icon_defaultebookcover);
        // Covers are loaded only when the cover string is non-empty and the type is not
        // Favour.TYPE_SHOW; otherwise both slots keep the default image.
        if (str != null && !str.isEmpty() && !favour.getType().equals(Favour.TYPE_SHOW))
        {
            // The cover string holds comma-separated image URLs: the first goes to the front view,
            // the second to the back, and any further URLs are ignored. For example "a,b,c" loads
            // a and b, while "a" leaves the back on the default.
            String[] s = favour.getCover().split(",");
            for (int j = 0; j < s.length; j++) {
                switch (j) {
                    case 0:
                        Picasso.with(context).load(s[0]).placeholder(R.drawable.icon_defaultebookcover).into(bookHolder.frontImageView);
                        break;
                    case 1:
                        Picasso.with(context).load(s[1]).placeholder(R.drawable.icon_defaultebookcover).into(bookHolder.backImageView);
                        break;
                }
            }
        }

        bookHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // favour is final, so the listener reports the list this row was bound for.
                itemClickListener.onItemClick(favour.getFloor_id());
            }
        });


    }

    @Override
    public int getItemCount() {
        // One row more than there are favours: with 3 favours there are 4 rows, positions 0 to 2
        // showing lists and position 3 the new-list row.
        return favours.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {

        return position == favours.size() ? newBookViewType : bookViewType;
    }

    public interface OnItemClickLister {
        void onItemClick(String id);
    }


    class BookListViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.title)
        TextView title;
        @InjectView(R.id.bookCount)
        TextView bookCount;
        @InjectView(R.id.frontImageView)
        ImageView frontImageView;
        @InjectView(R.id.backImageView)
        ImageView backImageView;
        @InjectView(R.id.item)
        RelativeLayout item;
        @InjectView(R.id.line)
        View line;

        public BookListViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }

    class NewBookListHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.item)
        RelativeLayout item;

        public NewBookListHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Replaces the list without notifying, so the caller must trigger a refresh; getItemCount
     * reflects the new size on the next layout.
     */
    public void setFavours(List<Favour> favours) {
        this.favours = favours;
    }
}
