/*
 * Shows books in a RecyclerView as rows of up to three covers, where each DefaultBooks is one row
 * at one adapter position. The static helpers groupBooksIntoRows and appendBooksToRows build and
 * extend that row list. onBindViewHolder redraws every slot on each bind: cover, title, status
 * look, new badge, checkbox and more button. In edit mode, cover and checkbox clicks add or remove
 * books in a selection map keyed by book id, and the map is reported to OnActionListener. Outside
 * edit mode, a cover click opens the detail activity and the more button opens a tag/delete sheet.
 */
package com.midevo.bookshelf.fragment.shelf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectViews;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.POIActivity;
import com.midevo.bookshelf.fragment.tag.SingleTagFragment;
import com.midevo.bookshelf.model.DefaultBook;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class ShelfAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private FragmentActivity activity;
    private List<DefaultBooks> bookRows;
    private OnActionListener onActionListener;
    /**
     * Read on each bind to decide whether a cover click selects the book or opens its detail
     * screen.
     */
    private boolean editMode = false;
    private boolean moreEnabled = false;
    /**
     * When null, no slot shows the new badge.
     */
    private HashSet<String> newBookIds;

    /**
     * Null until setEditMode is first called. Binding only reads it when editMode is true, and
     * only setEditMode can make that true.
     */
    private HashMap<String, DefaultBook> selectedBooks;

    /**
     * Defaults moreEnabled to true.
     */
    public ShelfAdapter(FragmentActivity activity, List<DefaultBooks> bookRows){
        this(activity, bookRows, true);
    }

    public ShelfAdapter(FragmentActivity activity, List<DefaultBooks> bookRows, boolean moreEnabled){
        this.moreEnabled = moreEnabled;
        this.activity = activity;
        this.bookRows = bookRows;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the returned view itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_bookshelf, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DefaultBooks row = bookRows.get(position);

        final ViewHolder viewHolder = (ViewHolder) holder;

        // The three passes match the three views held in each holder list. Slots past the row's
        // book count are hidden instead of filled.
        for (int i = 0; i < 3; i ++){
            if (row.getBooks().size() > i){
                viewHolder.bookLayouts.get(i).setVisibility(View.VISIBLE);
                final DefaultBook book =  row.getBooks().get(i);

                // Cancelling first stops an earlier load for this reused ImageView from replacing
                // the default cover later.
                if (book.getCover() == null || book.getCover().isEmpty()) {
                    Picasso.with(activity).cancelRequest(viewHolder.bookCovers.get(i));
                    viewHolder.bookCovers.get(i).setImageResource(R.drawable.icon_defaultebookcover);
                }
                else {
                    // The placeholder is shown until the cover URL, with a fixed query string
                    // appended, finishes loading.
                    Picasso.with(activity)
                            .load(book.getCover() + "?imageView2/2/w/480/interlace/1")
                            .placeholder(R.drawable.icon_defaultebookcover)
                            .into(viewHolder.bookCovers.get(i));
                }

                viewHolder.titleViews.get(i).setText(row.getBooks().get(i).getTitle());
                // Every branch sets both states, because holders are reused. An "uncheck" book
                // disables its cover and checkbox and greys its title. Any other status, including
                // null, restores them.
                if(book.getStatus() != null && book.getStatus().equals("uncheck")){
                    viewHolder.uncheckedImageViews.get(i).setVisibility(View.VISIBLE);
                    viewHolder.bookCovers.get(i).setEnabled(false);
                    viewHolder.checkBoxes.get(i).setEnabled(false);
                    viewHolder.titleViews.get(i).setTextColor(activity.getResources().getColor(R.color.warmGrey));
                }else {
                    viewHolder.uncheckedImageViews.get(i).setVisibility(View.GONE);
                    viewHolder.bookCovers.get(i).setEnabled(true);
                    viewHolder.checkBoxes.get(i).setEnabled(true);
                    viewHolder.titleViews.get(i).setTextColor(activity.getResources().getColor(R.color.main_font_color));
                }
                // The badge needs a non-null set that contains this book's id.
                if(newBookIds !=null && newBookIds.contains(book.getBid())){
                    viewHolder.newShowViews.get(i).setVisibility(View.VISIBLE);
                }else {
                    viewHolder.newShowViews.get(i).setVisibility(View.GONE);
                }
                if (editMode) {
                    viewHolder.checkBoxes.get(i).setVisibility(View.VISIBLE);
                    // The checked state is read back from selectedBooks, so a selection survives
                    // scrolling and rebinding.
                    viewHolder.checkBoxes.get(i).setChecked(selectedBooks.keySet().contains(book.getBid()));

                    final int index = i;
                    // By the time onClick runs, the CheckBox has already toggled itself, so
                    // isChecked is the new state and the map is made to match it.
                    viewHolder.checkBoxes.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (viewHolder.checkBoxes.get(index).isChecked()) {
                                selectedBooks.put(book.getBid(), book);
                            } else {
                                selectedBooks.remove(book.getBid());
                            }
                            if (onActionListener != null) {
                                onActionListener.onSelectionChanged(selectedBooks);
                            }
                        }
                    });
                    // A cover click toggles the checkbox in code and updates the map the same way,
                    // so the map and the checkbox stay in agreement. The listener receives the
                    // same map instance, not a copy.
                    viewHolder.bookCovers.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (viewHolder.checkBoxes.get(index).isChecked()) {
                                selectedBooks.remove(book.getBid());
                                viewHolder.checkBoxes.get(index).setChecked(false);
                            } else {
                                selectedBooks.put(book.getBid(), book);
                                viewHolder.checkBoxes.get(index).setChecked(true);
                            }
                            if (onActionListener != null) {
                                onActionListener.onSelectionChanged(selectedBooks);
                            }
                        }
                    });
                }else{
                    viewHolder.checkBoxes.get(i).setVisibility(View.GONE);
                    // Outside edit mode the cover opens POIActivity with the book id as the "bid"
                    // extra. The checkbox is hidden, so its older listener cannot fire.
                    viewHolder.bookCovers.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SegmentUtils.trackEvent("C001点击藏书", null);
                            Intent intent = new Intent(activity, POIActivity.class);
                            intent.putExtra("bid", book.getBid());
                            activity.startActivity(intent);
                        }
                    });
                }
                // The more button is shown only when it is enabled and edit mode is off.
                if(moreEnabled && !editMode) {
                    viewHolder.moreImageViews.get(i).setVisibility(View.VISIBLE);
                    viewHolder.moreImageViews.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SegmentUtils.trackEvent("NC009书库－书籍选项按钮－添加备注和标签", null);
                            BookMoreFragment fragment = new BookMoreFragment();
                            // Adding a tag opens SingleTagFragment for this book. Deleting only
                            // forwards the book to onBookAction; the adapter does not remove it
                            // from bookRows.
                            fragment.setActionListener(new BookMoreFragment.OnActionListener() {
                                @Override
                                public void onAddTag() {
                                    SingleTagFragment fragment = new SingleTagFragment();
                                    fragment.setBook(book);
                                    fragment.show(activity.getSupportFragmentManager(), "singleTagFragment");
                                }

                                @Override
                                public void onDeleteBook() {
                                    if (onActionListener != null) {
                                        onActionListener.onBookAction(book);
                                    }
                                }
                            });

                            fragment.show(activity.getSupportFragmentManager(), "");
                        }
                    });
                }else{
                    viewHolder.moreImageViews.get(i).setVisibility(View.GONE);
                }
            }else {
                // INVISIBLE, unlike GONE, keeps the empty slot's space in the layout.
                viewHolder.bookLayouts.get(i).setVisibility(View.INVISIBLE);
            }

        }

    }

    @Override
    public int getItemCount() {
        // Counts rows, not books.
        return bookRows.size();
    }

    /**
     * Views are injected in the constructor, so each list holds three views indexed by slot.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        @InjectViews({R.id.bookLayout1, R.id.bookLayout2, R.id.bookLayout3}) List<View> bookLayouts;

        @InjectViews({R.id.book1, R.id.book2, R.id.book3}) List<ImageView> bookCovers;

        @InjectViews({R.id.titleTextView1, R.id.titleTextView2, R.id.titleTextView3}) List<TextView> titleViews;

        @InjectViews({R.id.checkBox1, R.id.checkBox2, R.id.checkBox3}) List<CheckBox> checkBoxes;

        @InjectViews({R.id.bookMoreImageView1, R.id.bookMoreImageView2, R.id.bookMoreImageView3}) List<ImageView> moreImageViews;

        @InjectViews({R.id.uncheckedImageView1, R.id.uncheckedImageView2, R.id.uncheckedImageView3}) List<ImageView> uncheckedImageViews;

        @InjectViews({R.id.newShowView1, R.id.newShowView2, R.id.newShowView3}) List<View> newShowViews;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * Builds the current time fresh on each call. When d is on the same calendar day, the result
     * is a fixed label. When d is in the same month, a day or two earlier, and less than two or
     * three days have passed, one of two other fixed labels is returned. Every other case returns
     * d formatted as yyyy-MM-dd.
     */
    private static String getDateLabel(Date d){
        Date current = new Date(System.currentTimeMillis());
        if (current.getYear() == d.getYear()){
            if (d.getMonth() == current.getMonth()){
                if (d.getDate() == current.getDate()){
                    return "今天";
                }else {
                    // 1000 * 60 * 60 * 24 * 2 is 172,800,000 ms, which fits in an int. Multiplying
                    // by 3 gives 259,200,000 ms.
                    if (current.getTime() - d.getTime() < 1000 * 60 * 60 * 24 * 2){
                        if(current.getDate() - d.getDate() == 1){
                            return "昨天";
                        }else {
                            return "前天";
                        }

                    }else if (current.getTime() - d.getTime() < 1000 * 60 * 60 * 24 * 3){
                        if(current.getDate() - d.getDate() == 1){
                            return "前天";
                        }else {
                            return (new SimpleDateFormat("yyyy-MM-dd")).format(d);
                        }
                    }else {
                        return (new SimpleDateFormat("yyyy-MM-dd")).format(d);
                    }
                }
            }else {
                return (new SimpleDateFormat("yyyy-MM-dd")).format(d);
            }
        }else {
            return (new SimpleDateFormat("yyyy-MM-dd")).format(d);
        }

    }

    /**
     * Splits the books into rows in list order, three per row, with a shorter last row. For
     * example, 7 books give rows of 3, 3 and 1. An empty list gives no rows.
     */
    public static List<DefaultBooks> groupBooksIntoRows(List<DefaultBook> books){
        List<DefaultBooks> rows = new ArrayList<>();
        int i = 0;

        while (i < books.size()){
            DefaultBooks row = new DefaultBooks();
            int columnIndex = 0;
            while (i < books.size() && columnIndex < 3){
                row.addBook(books.get(i));
                i++;
                columnIndex++;
            }
            rows.add(row);
        }
        return rows;
    }

    // Fills up the last existing row first, then continues in new rows of three.
    public static void appendBooksToRows(List<DefaultBook> books, List<DefaultBooks> rows){

        // rows must be non-empty: the last row is read before any check, so an empty list throws
        // IndexOutOfBoundsException. lastRowFinished becomes true once the last existing row has been
        // used or found full. After that, every pass starts a new row.
        int i = 0;
        boolean lastRowFinished = false;
        while (i < books.size()){
            DefaultBooks row;
            if (!lastRowFinished) {
                row = rows.get(rows.size() - 1);
                if (row.getBookCount() >= 3) {
                    lastRowFinished = true;
                }
            } else {
                row = new DefaultBooks();
            }
            // Filling starts after the row's current books. Example: the last row holds 2 books
            // and 5 books are appended. The first pass adds 1 book to that row. The next pass
            // makes a new row of 3, and the last makes a row of 1. When books is empty, the outer
            // loop never runs and rows is not read.
            int columnIndex = row.getBookCount();
            while (i < books.size() && columnIndex < 3){
                row.addBook(books.get(i));
                i++;
                columnIndex++;
                lastRowFinished = true;
            }

            // DefaultBooks does not override equals, so this is an identity check. It skips
            // re-adding the existing last row and adds each new row once.
            if (!rows.contains(row)) {
                rows.add(row);
            }
        }
    }

    /**
     * One shelf row. books stays null until addBook or setBooks, and getBookCount treats null as
     * zero.
     */
    public static class DefaultBooks {
        private String dateLabel;
        private List<DefaultBook> books;

        public String getDateLabel() {
            return dateLabel;
        }

        public void setDateLabel(String dateLabel) {
            this.dateLabel = dateLabel;
        }

        public List<DefaultBook> getBooks() {
            return books;
        }

        public void setBooks(List<DefaultBook> books) {
            this.books = books;
        }

        /**
         * Creates the list lazily on the first add.
         */
        public void addBook(DefaultBook book){
            if (books == null){
                books = new ArrayList<>();
            }

            books.add(book);
        }

        public int getBookCount(){
            return books != null ? books.size() : 0;
        }
    }

    /**
     * May be null; each call site checks for null before notifying.
     */
    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    /**
     * Every call replaces the selection with an empty map, including when edit mode is turned off.
     * The adapter is not notified, so visible rows change only when they are rebound.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        selectedBooks = new HashMap<>();
    }

    public boolean isEditMode() {
        return editMode;
    }

    public boolean isMoreEnabled() {
        return moreEnabled;
    }

    public void setMoreEnabled(boolean moreEnabled) {
        this.moreEnabled = moreEnabled;
    }

    public HashSet<String> getNewBookIds() {
        return newBookIds;
    }

    /**
     * Takes effect on the next bind. The set is stored by reference.
     */
    public void setNewBookIds(HashSet<String> newBookIds) {
        this.newBookIds = newBookIds;
    }

    /**
     * onBookAction receives the book the user chose to delete. onSelectionChanged receives the
     * adapter's live selection map after each toggle.
     */
    public interface OnActionListener {
        void onBookAction(DefaultBook book);

        void onSelectionChanged(HashMap<String, DefaultBook> selectedBooks);
    }
}
