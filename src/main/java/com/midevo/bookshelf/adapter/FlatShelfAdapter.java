/*
 * Shows a bookshelf as one vertical list: an unsorted-books header at position 0, one row per
 * shelf layer at positions 1 to n, and a hidden footer at n+1. The constructor and
 * updateShelfLayers split the incoming list, keeping the first entry's books for the header and
 * the rest as layers. Each layer row hosts its own HorizonHomeAdapter, kept at the same index as
 * its layer. When a row drag ends in a new place, both lists are reordered, the move is reported
 * to NavActivity, and the new orders are saved to Realm.
 */
package com.midevo.bookshelf.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.OwnTouchHelper;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.Add2BookList;
import com.midevo.bookshelf.activity.AddOption;
import com.midevo.bookshelf.activity.BookList;
import com.midevo.bookshelf.activity.NavActivity;
import com.midevo.bookshelf.activity.ShelfSetting;
import com.midevo.bookshelf.db.obj.BookListBook;
import com.midevo.bookshelf.db.obj.ShelfLayerInfo;
import com.midevo.bookshelf.utils.Tools;
import com.midevo.bookshelf.widget.recycle_drag_helper.ItemTouchHelperAdapter;
import com.midevo.bookshelf.widget.recycle_drag_helper.ItemTouchHelperViewHolder;
import com.midevo.bookshelf.widget.recycle_drag_helper.SimpleItemTouchHelperCallback;
import com.squareup.picasso.Picasso;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FlatShelfAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter {

    /**
     * Index i here is shown at adapter position i + 1, because the header takes position 0.
     */
    private List<ShelfLayerInfo> shelfLayers = new ArrayList<ShelfLayerInfo>();
    private List<Postion> positions = new ArrayList<>();
    private List<String> selectedIds = new ArrayList<>();
    public static boolean enabled = true;
    /**
     * Parallel to shelfLayers, one horizontal adapter per layer at the same index. The
     * constructor, updateShelfLayers and onItemMove keep the two lists aligned.
     */
    private List<HorizonHomeAdapter> adapters = new ArrayList<>();
    private List<BookListBook> unsortedBooks = new ArrayList<>();
    /**
     * Adapter position at which a row drag began. onItemSelected sets it and onItemClear compares
     * against it.
     */
    private int dragStartPosition;
    private Context context;
    private LayoutInflater inflater;
    private NavActivity activity;
    private final static int TYPE_HEADER = 0;
    private final static int TYPE_ITEM = 1;
    private final static int TYPE_FOOTER = 2;

    public List<ShelfLayerInfo> getShelfLayers() {
        return shelfLayers;
    }


    public List<String> getSelectedIds() {
        return selectedIds;
    }

    /**
     * Clears in place, so a list obtained earlier from getSelectedIds is emptied too.
     */
    public void clearSelectedIds() {
        selectedIds.clear();
    }

    /**
     * Stores the caller's list itself, so later changes made through either reference are shared.
     */
    public void setSelectedIds(List<String> selectedIds) {
        this.selectedIds = selectedIds;
    }

    private class Postion {
        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int position;
    }

    static class isOpen {

        public boolean isOpen() {
            return open;
        }

        public void setOpen(boolean open) {
            this.open = open;
        }

        boolean open;
    }

    /**
     * The context must be a NavActivity or the cast throws. The caller's list is changed: its
     * first entry is removed. For example, four entries give header books from entry 0, three
     * layers, three inner adapters and five items.
     */
    public FlatShelfAdapter(Context context, List<ShelfLayerInfo> shelfLayers) {
        activity = (NavActivity) context;
        this.context = context;
        // On an empty list nothing is removed and unsortedBooks stays an empty list.
        if(shelfLayers.size()!=0){
            unsortedBooks = shelfLayers.get(0).getBooks();
            shelfLayers.remove(0);
        }
        this.shelfLayers = shelfLayers;
        this.inflater = LayoutInflater.from(context);
        for (int i = 0; i < this.shelfLayers.size(); i++) {
            adapters.add(new HorizonHomeAdapter(context));
        }

    }

    /**
     * Appends one inner adapter so a newly added layer has one at the matching index. Any
     * exception is caught and ignored, leaving the list as it was.
     */
    public void addLayerAdapter(){
        try{

            adapters.add(new HorizonHomeAdapter(context));

        }catch(Exception e){}
    }

    /**
     * Holder for one layer row. Its position minus one is the index into shelfLayers and adapters.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        @InjectView(R.id.list_Horizon)
        RecyclerView listHorizon;
        @InjectView(R.id.title)
        TextView title;
        @InjectView(R.id.layer_layout)
        RelativeLayout layer;

        @InjectView(R.id.blank_card)
        CardView blankCard;

        @InjectView(R.id.hint)
        TextView hint;

        ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
            //定义recyclerView的拖动事件的回调
            SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback();
            OwnTouchHelper helper = new OwnTouchHelper(callback);
            helper.attachToRecyclerView(listHorizon);

            layer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, BookList.class);
                    // The header offset again: a row at position 3 opens layer shelfLayers.get(2).
                    // The screen is started with request code 1.
                    intent.putExtra("floor", Tools.toFloorParcel(shelfLayers.get(getAdapterPosition() - 1)));
                    ((Activity) context).startActivityForResult(intent, 1);
                }
            });

        }

        @Override
        public void onItemSelected() {
            // Runs when a drag of this row begins and records where it started.
            dragStartPosition = getAdapterPosition();
        }

        @Override
        public void onItemClear() {
            // Nothing is reported or saved if the row ends where it started.
            if (getAdapterPosition() != dragStartPosition) {
                // The activity receives positions shifted by one, so a drag from 1 to 3 calls
                // addFloorMove(2, 4). The new order is saved before the sync timer restarts.
                activity.addFloorMove(dragStartPosition + 1, getAdapterPosition() + 1);
                saveLayerOrder();
                activity.restartSyncTimer();
            }
        }
    }

    class VHHeader extends RecyclerView.ViewHolder {
        @InjectView(R.id.number)
        TextView number;
        @InjectView(R.id.label)
        TextView label;
        @InjectView(R.id.cover1)
        ImageView cover1;
        @InjectView(R.id.cover2)
        ImageView cover2;
        @InjectView(R.id.cover3)
        ImageView cover3;

        public VHHeader(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    class VFooter extends RecyclerView.ViewHolder {
        public VFooter(View itemView) {
            super(itemView);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Each view type maps to its own layout. Any other type throws at once, not later at bind
        // time.
        if (viewType == TYPE_ITEM) {
            holder = new ViewHolder(inflater.inflate(R.layout.item_shelf_flat, parent, false));
        } else if (viewType == TYPE_HEADER) {
            holder = new VHHeader(inflater.inflate(R.layout.scroll_header, parent, false));

        } else if (viewType == TYPE_FOOTER) {
            holder = new VFooter(inflater.inflate(R.layout.scroll_footer, parent, false));
        } else {
            throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            // Header offset: the row at position 1 shows layer 0.
            int layerIndex = position - 1;
            ((ViewHolder) holder).title.setText(shelfLayers.get(layerIndex).getName());
            if (shelfLayers.size() != 0) {

                // The books are copied into a new list, so the inner adapter gets its own list
                // rather than the layer's.
                List<BookListBook> bookLists = new ArrayList<>();

                for (int i = 0; i < shelfLayers.get(layerIndex).getBooks().size(); i++) {
                    bookLists.add(shelfLayers.get(layerIndex).getBooks().get(i));
                }

                //书架上没有书籍的处理
                if (bookLists.size() == 0) {
                    ((ViewHolder) holder).blankCard.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).hint.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).listHorizon.setVisibility(View.GONE);
                    ((ViewHolder) holder).blankCard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, AddOption.class);
                            // A tap on the empty card passes this layer's order, not its index, to
                            // the add screen.
                            intent.putExtra("floor_order", shelfLayers.get(layerIndex).getOrder());
                            ((Activity) context).startActivityForResult(intent, 1);
                        }
                    });
                } else {
                    ((ViewHolder) holder).blankCard.setVisibility(View.GONE);
                    ((ViewHolder) holder).hint.setVisibility(View.GONE);
                    ((ViewHolder) holder).listHorizon.setVisibility(View.VISIBLE);
                    // Feeds the copied books and the layer order to this layer's inner adapter.
                    // The inner list is then given a new horizontal LinearLayoutManager on every
                    // bind, has the adapter set, and is refreshed.
                    adapters.get(layerIndex).updateBooks(bookLists, shelfLayers.get(layerIndex).getOrder());
                    ((ViewHolder) holder).listHorizon.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                    ((ViewHolder) holder).listHorizon.setAdapter(adapters.get(layerIndex));
                    adapters.get(layerIndex).notifyDataSetChanged();
                }

            }
        } else if (holder instanceof VFooter) {
            // The footer is hidden, yet its click listener is still set up.
            holder.itemView.setVisibility(View.GONE);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ShelfSetting.class);
                    // The next layer number is the current count plus one; with 3 layers the
                    // settings screen gets 4.
                    intent.putExtra("shelfNum", shelfLayers.size() + 1);
                    intent.putExtra("notMove", true);
                    activity.startActivityForResult(intent, 1);
                }
            });
        } else if (holder instanceof VHHeader) {
            ((VHHeader) holder).itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Returning true consumes long presses on the header, so nothing further
                    // handles them.
                    return true;
                }
            });

            int numberInt = unsortedBooks.size();

            if (unsortedBooks.size() != 0) {
                ((VHHeader) holder).label.setText("待整理的书");
                ((VHHeader) holder).cover1.setVisibility(View.VISIBLE);
                ((VHHeader) holder).cover2.setVisibility(View.VISIBLE);
                ((VHHeader) holder).cover3.setVisibility(View.VISIBLE);
                ((VHHeader) holder).itemView.setEnabled(true);
                ((VHHeader) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((Activity) context).startActivityForResult(new Intent(context, Add2BookList.class), 5);
                    }
                });

                ((VHHeader) holder).number.setText("(" + numberInt + ")");//图书数量



                // Covers fill from the right. One book shows only in cover3. Two books show book 0
                // in cover2 and book 1 in cover3. Three or more show the first three in cover1 to
                // cover3. A null or empty URL loads nothing, so that view keeps whatever image it
                // had.
                if(unsortedBooks.size()<2){
                    BookListBook book1 = unsortedBooks.get(0);
                    String bookCoverUrl1 = book1.getCoverUrl();
                    if (bookCoverUrl1 != null && !bookCoverUrl1.equals(""))
                        Picasso.with(context).load(bookCoverUrl1).into(((VHHeader) holder).cover3);
                    ((VHHeader) holder).cover1.setVisibility(View.GONE);
                    ((VHHeader) holder).cover2.setVisibility(View.GONE);
                }else if(unsortedBooks.size()<3){
                    BookListBook book1 = unsortedBooks.get(0);
                    BookListBook book2 = unsortedBooks.get(1);
                    String bookCoverUrl1 = book1.getCoverUrl();

                    String bookCoverUrl2 = book2.getCoverUrl();
                    if (bookCoverUrl1 != null && !bookCoverUrl1.equals(""))
                        Picasso.with(context).load(bookCoverUrl1).into(((VHHeader) holder).cover2);
                    if (bookCoverUrl2 != null && !bookCoverUrl2.equals(""))
                        Picasso.with(context).load(bookCoverUrl2).into(((VHHeader) holder).cover3);
                    ((VHHeader) holder).cover1.setVisibility(View.GONE);
                } else {
                    BookListBook book1 = unsortedBooks.get(0);
                    BookListBook book2 = unsortedBooks.get(1);
                    BookListBook book3 = unsortedBooks.get(2);
                    String bookCoverUrl1 = book1.getCoverUrl();
                    String bookCoverUrl2 = book2.getCoverUrl();
                    String bookCoverUrl3 = book3.getCoverUrl();
                    if (bookCoverUrl1 != null && !bookCoverUrl1.equals(""))
                        Picasso.with(context).load(bookCoverUrl1).into(((VHHeader) holder).cover1);
                    if (bookCoverUrl2 != null && !bookCoverUrl2.equals(""))
                        Picasso.with(context).load(bookCoverUrl2).into(((VHHeader) holder).cover2);
                    if (bookCoverUrl3 != null && !bookCoverUrl3.equals(""))
                        Picasso.with(context).load(bookCoverUrl3).into(((VHHeader) holder).cover3);
                }

            } else {
                ((VHHeader) holder).number.setText("");
                ((VHHeader) holder).cover1.setVisibility(View.GONE);
                ((VHHeader) holder).cover2.setVisibility(View.GONE);
                ((VHHeader) holder).cover3.setVisibility(View.GONE);

                ((VHHeader) holder).label.setText("没有待整理的书");
            }
        }

    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public int getItemCount() {
        // The layer count plus the header and footer; 3 layers give 5 items.
        return (shelfLayers.size() + 2);
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 layers, position 0 is the header, 1 to 3 are layer rows, and 4 is the footer.
        return position == 0 ? TYPE_HEADER : position == shelfLayers.size() + 1 ? TYPE_FOOTER : TYPE_ITEM;
    }

    /**
     * Splits the list the same way the constructor does, changing the caller's list, then rebuilds
     * one fresh inner adapter per layer. It does not notify the RecyclerView itself.
     */
    public void updateShelfLayers(List<ShelfLayerInfo> shelfLayers) {
        if(shelfLayers.size()!=0){
            unsortedBooks = shelfLayers.get(0).getBooks();
            shelfLayers.remove(0);
        }
        this.shelfLayers = shelfLayers;
        adapters.clear();
        for (ShelfLayerInfo l : shelfLayers) {
            List<BookListBook> bookLists = l.getBooks();
            adapters.add(new HorizonHomeAdapter(context));
        }
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Called for each step of a drag. The layer and its inner adapter are swapped together,
        // one index below the positions, so moving from 2 to 3 swaps indices 1 and 2.
        notifyItemMoved(fromPosition, toPosition);
        Collections.swap(shelfLayers, fromPosition - 1, toPosition - 1);
        Collections.swap(adapters, fromPosition - 1, toPosition - 1);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
    }


    /**
     * Inside a single Realm transaction, each layer's order becomes its index plus 2, so three
     * layers get 2, 3 and 4. All are then written with copyToRealmOrUpdate. The Realm instance is
     * closed in finally even if the transaction throws.
     */
    private void saveLayerOrder() {
        Realm realm = Realm.getDefaultInstance();
        try {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                for (int i = 0; i < shelfLayers.size(); i++) {
                    shelfLayers.get(i).setOrder(i + 2);
                }
                realm.copyToRealmOrUpdate(shelfLayers);
            }
        });
        } finally {
            realm.close();
        }

    }

    /**
     * Refreshes every inner horizontal list without rebinding the outer rows.
     */
    public void refreshLayerAdapters() {
        for (int i = 0; i < adapters.size(); i++) {
            adapters.get(i).notifyDataSetChanged();
        }
    }


}
