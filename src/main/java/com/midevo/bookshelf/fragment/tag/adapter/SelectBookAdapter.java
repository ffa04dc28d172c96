/*
 * Shows books three to a row in a RecyclerView and lets the user pick books by checkbox or by
 * tapping the cover. Each row is a DefaultBooks group; groupBooks builds groups from a flat list
 * and appendBooks adds more books to an existing group list. Selections live in a map from book id
 * to book that outlives binds, so recycled rows show the right state, and every change hands that
 * map to the OnActionListener. Books that already have the tag show as checked and cannot be
 * toggled.
 */
package com.midevo.bookshelf.fragment.tag.adapter;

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
import com.midevo.bookshelf.model.DefaultBook;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class SelectBookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private FragmentActivity activity;
    /**
     * Keyed by bid, so selecting the same book again keeps a single entry.
     */
    private HashMap<String, DefaultBook> selectedBooks;
    private OnActionListener listener;
    private List<DefaultBooks> bookGroups;
    /**
     * When null, no book shows the new marker.
     */
    private HashSet<String> existingBookIds;

    public SelectBookAdapter(FragmentActivity activity, List<DefaultBooks> bookGroups) {
        this.activity = activity;
        this.bookGroups = bookGroups;
        selectedBooks = new HashMap<>();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_tag_selectbook, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final DefaultBooks books = bookGroups.get(position);
        final ViewHolder viewHolder = (ViewHolder) holder;

        // Each row has exactly three slots; slot i shows the group's i-th book if it has one.
        for (int i = 0; i < 3; i++) {
            if (books.getBooks().size() > i) {
                viewHolder.bookLayoutList.get(i).setVisibility(View.VISIBLE);
                final DefaultBook book = books.getBooks().get(i);
                if (book.getCover() == null || book.getCover().isEmpty()) {
                    // Cancelling first stops an earlier Picasso load on this recycled view from
                    // replacing the default cover after it is set.
                    Picasso.with(activity).cancelRequest(viewHolder.bookImageViewList.get(i));
                    viewHolder.bookImageViewList.get(i).setImageResource(R.drawable.icon_defaultebookcover);
                } else {
                    Picasso.with(activity)
                            .load(book.getCover())
                            .placeholder(R.drawable.icon_defaultebookcover)
                            .into(viewHolder.bookImageViewList.get(i));
                }

                viewHolder.titleTextViewList.get(i).setText(books.getBooks().get(i).getTitle());

                // A status of "uncheck" greys the title and shows the marker; any other value, or
                // null, uses the normal colour.
                if (book.getStatus() != null && book.getStatus().equals("uncheck")) {
                    viewHolder.uncheckedImageViewList.get(i).setVisibility(View.VISIBLE);
                    viewHolder.titleTextViewList.get(i).setTextColor(activity.getResources().getColor(R.color.warmGrey));
                } else {
                    viewHolder.uncheckedImageViewList.get(i).setVisibility(View.GONE);
                    viewHolder.titleTextViewList.get(i).setTextColor(activity.getResources().getColor(R.color.main_font_color));
                }

                if (existingBookIds != null && existingBookIds.contains(book.getBid())) {
                    viewHolder.newShowViewList.get(i).setVisibility(View.VISIBLE);
                } else {
                    viewHolder.newShowViewList.get(i).setVisibility(View.GONE);
                }

                // A book shows as checked if the user selected it or it already has the tag;
                // already tagged books are disabled so they cannot be unchecked.
                viewHolder.checkBoxList.get(i).setChecked(selectedBooks.keySet().contains(book.getBid()) || book.isTag_exist());
                viewHolder.checkBoxList.get(i).setEnabled(!book.isTag_exist());
                // Listeners are set again on every bind because holders are reused for other
                // groups; index is copied to a final local for the inner classes.
                final int index = i;
                viewHolder.checkBoxList.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The CheckBox toggles itself before onClick runs, so isChecked already
                        // holds the new state to mirror into the map.
                        if (viewHolder.checkBoxList.get(index).isChecked()) {
                            selectedBooks.put(book.getBid(), book);
                        } else {
                            selectedBooks.remove(book.getBid());
                        }

                        if (listener != null) {
                            // The listener receives the adapter's own map, not a copy.
                            listener.onSelectionChanged(selectedBooks);
                        }
                    }
                });

                viewHolder.bookImageViewList.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A cover tap toggles the checkbox by hand, and only for enabled ones, so
                        // already tagged books stay fixed.
                        if (viewHolder.checkBoxList.get(index).isEnabled()) {
                            if (viewHolder.checkBoxList.get(index).isChecked()) {
                                selectedBooks.remove(book.getBid());
                                viewHolder.checkBoxList.get(index).setChecked(false);
                            } else {
                                selectedBooks.put(book.getBid(), book);
                                viewHolder.checkBoxList.get(index).setChecked(true);
                            }

                            if (listener != null) {
                                listener.onSelectionChanged(selectedBooks);
                            }
                        }
                    }
                });

            } else {
                // INVISIBLE rather than GONE keeps the empty slot's space, so the filled slots
                // keep their positions in the row.
                viewHolder.bookLayoutList.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return bookGroups.size();
    }

    /**
     * Splits books into consecutive groups of three in order, the last holding the remainder:
     * seven books give groups of 3, 3 and 1, and an empty list gives no groups.
     */
    public static List<DefaultBooks> groupBooks(List<DefaultBook> books) {
        List<DefaultBooks> bookGroups = new ArrayList<>();
        int index = 0;
        while (index < books.size()) {
            DefaultBooks defaultBooks = new DefaultBooks();
            for (int i = 0; i < 3 && index < books.size(); i++, index++) {
                defaultBooks.addBook(books.get(index));
            }
            bookGroups.add(defaultBooks);
        }
        return bookGroups;
    }

    // Fills up the last existing group first, then appends new groups of up to three books.
    public static void appendBooks(List<DefaultBook> externalBooks, List<DefaultBooks> bookGroups) {
        // This flag turns true after the first pass, so only that pass can add to the existing
        // last group. Example: groups ending with [a, b] and new books c, d, e, f put c into that
        // group, then d, e, f into one new group; if the last group already holds three, the loop
        // moves straight to new groups.
        boolean lastGroupFinished = false;
        int index = 0;
        while (index < externalBooks.size()) {
            DefaultBooks defaultBooks;
            if (lastGroupFinished) {
                defaultBooks = new DefaultBooks();
            } else {
                // Reads the last group, so bookGroups needs at least one group whenever
                // externalBooks is non-empty.
                defaultBooks = bookGroups.get(bookGroups.size() - 1);
                if (defaultBooks.getBookCount() >= 3) {
                    lastGroupFinished = true;
                    continue;
                }
            }
            int i = defaultBooks.getBookCount();
            for (; i < 3 && index < externalBooks.size(); i++, index++) {
                defaultBooks.addBook(externalBooks.get(index));
                lastGroupFinished = true;
            }
            // DefaultBooks does not override equals, so this is an identity check: the reused last
            // group is already present and only new groups are added.
            if (!bookGroups.contains(defaultBooks)) {
                bookGroups.add(defaultBooks);
            }
        }
    }

    public void setOnActionListener(OnActionListener listener) {
        this.listener = listener;
    }

    /**
     * Setting this does not redraw rows; bound rows pick it up on their next bind.
     */
    public void setExistingBookIds(HashSet<String> existingBookIds) {
        this.existingBookIds = existingBookIds;
    }

    public static class DefaultBooks {
        private String title;
        private List<DefaultBook> books;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<DefaultBook> getBooks() {
            return books;
        }

        public void setBooks(List<DefaultBook> books) {
            this.books = books;
        }

        /**
         * The book list is created on first add, so a fresh group reports a count of zero until
         * then.
         */
        public void addBook(DefaultBook book) {
            if (books == null) {
                books = new ArrayList<>();
            }
            books.add(book);
        }

        public int getBookCount() {
            return books != null ? books.size() : 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @InjectViews({R.id.bookLayout1, R.id.bookLayout2, R.id.bookLayout3})
        List<View> bookLayoutList;
        @InjectViews({R.id.book1, R.id.book2, R.id.book3})
        List<ImageView> bookImageViewList;
        @InjectViews({R.id.titleTextView1, R.id.titleTextView2, R.id.titleTextView3})
        List<TextView> titleTextViewList;
        @InjectViews({R.id.checkBox1, R.id.checkBox2, R.id.checkBox3})
        List<CheckBox> checkBoxList;
        @InjectViews({R.id.uncheckedImageView1, R.id.uncheckedImageView2, R.id.uncheckedImageView3})
        List<ImageView> uncheckedImageViewList;
        @InjectViews({R.id.newShowView1, R.id.newShowView2, R.id.newShowView3})
        List<View> newShowViewList;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    public interface OnActionListener {
        public void onSelectionChanged(HashMap<String, DefaultBook> selectedBooks);
    }
}
