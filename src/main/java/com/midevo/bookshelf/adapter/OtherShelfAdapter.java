/*
 * Presents a ListView with a single row that holds a horizontal RecyclerView of books, plus a
 * label whose tap calls the header listener. One HorizonAdapter, created in the constructor,
 * drives the RecyclerView. getView hands the current book list to that adapter, attaches it with a
 * horizontal LinearLayoutManager, and shows the book layout only when the list has books. The
 * context passed in must be an OtherShelf, since the constructor casts it.
 */
package com.midevo.bookshelf.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.OtherShelf;
import com.midevo.bookshelf.model.DefaultBook;
import com.midevo.bookshelf.widget.recycle_drag_helper.OnStartDragListener;

import java.util.ArrayList;
import java.util.List;

public class OtherShelfAdapter extends BaseAdapter implements OnStartDragListener {
    public static boolean showHeader = true;
    private Context context;
    private OtherShelf otherShelf;
    private String labelText = "";
    private LayoutInflater inflater;
    /**
     * The constructor replaces this with its argument. setBooks only swaps the reference, and the
     * HorizonAdapter gets the new list on the next getView.
     */
    private List<DefaultBook> books = new ArrayList<DefaultBook>();
    private List<String> shelfNames = new ArrayList<String>();

    /**
     * Holds exactly one adapter, added in the constructor. getView indexes it by row position,
     * which is 0 because getCount returns 1.
     */
    private List<HorizonAdapter> horizonAdapters = new ArrayList<HorizonAdapter>();


    public OtherShelfAdapter(Context context, List<DefaultBook> books) {
        this.context = context;
        this.otherShelf = (OtherShelf) context;
        this.books = books;
        this.inflater = LayoutInflater.from(context);
        horizonAdapters.add(new HorizonAdapter(context, books, false));
    }

    public void setBooks(List<DefaultBook> books) {
        this.books = books;
    }

    public List<String> getShelfNames() {
        return shelfNames;
    }

    public void clearShelfNames() {
        shelfNames.clear();
    }

    public void setShelfNames(List<String> shelfNames) {
        this.shelfNames = shelfNames;
    }

    private OnHeaderClikc headerClickListener;

    public void setOnHeaderClickListener(OnHeaderClikc headerClickListener) {
        this.headerClickListener = headerClickListener;
    }

    @Override
    public int getCount() {
        // Both paths return 1, so the list has one row; getView decides whether that row shows
        // books.
        if (books != null && books.size() > 0) {
            return 1;
        }
        return 1;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.item_other_flat, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        // With a null or empty list the book layout is hidden, and the HorizonAdapter keeps the
        // books it was given last.
        if (books != null && books.size() > 0) {
            holder.bookLay.setVisibility(View.VISIBLE);
            List<DefaultBook> bookList = new ArrayList<>();
            if(books.size()!=0){
                horizonAdapters.get(i).setBooks(books);
            }else {
                horizonAdapters.get(i).setBooks(new ArrayList<DefaultBook>());
            }

            // A new LinearLayoutManager and a fresh setAdapter on each bind make the RecyclerView
            // lay out the current list again.
            holder.listHorizon.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

            holder.listHorizon.setAdapter(horizonAdapters.get(i));


            // labelText is empty until setLabelText is called, and a change shows on the next
            // getView.
            holder.label.setText(labelText);
            holder.label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (headerClickListener != null) headerClickListener.onHeaderClick();
                }
            });
        } else {
            holder.bookLay.setVisibility(View.GONE);
        }

        return convertView;
    }


    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
    }


    static class ViewHolder {
        @InjectView(R.id.list_Horizon)
        RecyclerView listHorizon;
        @InjectView(R.id.label)
        TextView label;
        @InjectView(R.id.no_book)
        LinearLayout noBook;
        @InjectView(R.id.book_lay)
        RelativeLayout bookLay;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

    }

    static class isOpen {
        boolean open;

        public boolean getOpen() {
            return open;
        }

        public void setOpen(boolean open) {
            this.open = open;
        }
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
    }

    private String pronoun;

    /**
     * "他" or "她" for the viewed user, once their sex is known.
     */
    public void setPronoun(String pronoun) {
        this.pronoun = pronoun;
    }


    /**
     * Notified when the label of the book row is tapped; the adapter checks for a null listener
     * first.
     */
    public interface OnHeaderClikc {
        void onHeaderClick();
    }

    private String shelfName;

    public void setShelfName(String shelfName) {
        this.shelfName = shelfName;
    }

}
