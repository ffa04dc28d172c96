/*
 * Drives a swipeable list of shelf books mixed with section headers. An item with a header draws a
 * title bar, and any other item draws a book row with a cover, title, author, a dot for ids in
 * dotBookIds, a check mark in edit mode, and swipe actions for delete and tags. pendingDeleteBooks
 * collects the books marked by check taps or by the swipe delete button, and the activity reads it
 * through getPendingDeleteBooks and empties it with clearPendingDeletes. Books in selectedBooks
 * are drawn faded or disabled. The constructor casts context to ShelfManage unless inHome is true,
 * and the delete, tag and edit-mode paths call into that activity.
 */
package com.midevo.bookshelf.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.POIActivity;
import com.midevo.bookshelf.activity.ShelfManage;
import com.midevo.bookshelf.db.obj.BookInfo;
import com.midevo.bookshelf.db.obj.BookListBook;
import com.midevo.bookshelf.fragment.tag.SingleTagFragment;
import com.midevo.bookshelf.model.Book;
import com.midevo.bookshelf.model.BookManage;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.SimpleUtils;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchAdapter extends BaseSwipeAdapter {
    public static boolean swipeEnabled = true;
    private Context context;
    private LayoutInflater inflater;
    /**
     * setEditMode only stores the flag, and rows change at their next fillValues.
     */
    private boolean editMode = false;
    private RealmList<BookListBook> selectedBooks;

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public SearchAdapter(Context context, List<BookManage> items, boolean inHome) {
        // When inHome is false, context must be a ShelfManage or this cast throws. When inHome is
        // true, shelfActivity stays null.
        if(!inHome)
        {
            shelfActivity=(ShelfManage) context;
        }
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Kept by reference, so changes the caller makes to this list show up in the rows.
        this.items = items;
    }

    public List<BookManage> getItems() {
        return items;
    }

    public void setItems(List<BookManage> items) {
        this.items = items;
    }

    /**
     * The constructor always replaces this empty list, because field initializers run before the
     * constructor body.
     */
    private List<BookManage> items = new ArrayList<>();
    private MotionEvent lastTouchEvent = null;
    /**
     * The row currently swiped open. onStartOpen closes the stored row before pointing this at the
     * new one, so one row stays open at a time.
     */
    public SwipeLayout openedLayout = null;

    public List<BookInfo> getPendingDeleteBooks() {
        return pendingDeleteBooks;
    }

    private List<BookInfo> pendingDeleteBooks = new ArrayList<>();

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getCount() {
        // A null items list yields zero rows instead of an exception.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns no item and id 0 for every position, so the data must be read through getItems.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public boolean isEnabled(int position) {
        // A null entry makes its row disabled for list clicks.
        return items.get(position) != null;
    }

    /**
     * Uses the iterator's remove to avoid a ConcurrentModificationException, and drops every entry
     * with the id. For example, pending [A, B, A] with bid A becomes [B].
     */
    private void removePendingBook(String bid) {
        Iterator<BookInfo> iterator = pendingDeleteBooks.iterator();
        while (iterator.hasNext()) {
            BookInfo info = iterator.next();
            if (info.getBookId().equals(bid)) {
                iterator.remove();
            }
        }
    }

    /**
     * A linear scan that compares book ids, so a match is by id and not by object.
     */
    private boolean isInSelectedBooks(int position) {
        if (selectedBooks != null) {
            for (int i = 0; i < selectedBooks.size(); i++) {
                if (selectedBooks.get(i).getBookId().equals(items.get(position).getBook().getBookId()))
                    return true;
            }
        }
        return false;
    }

    public void clearPendingDeletes() {
        pendingDeleteBooks.clear();
    }

    /**
     * Keeps the caller's RealmList itself, so later changes to it show up in isInSelectedBooks.
     */
    public void setSelectedBooks(RealmList<BookListBook> selectedBooks) {
        this.selectedBooks = selectedBooks;
    }

    /**
     * Builds a new unmanaged RealmList holding the same elements, so later additions or removals
     * in the source list are not seen here.
     */
    public void copySelectedBooks(List<BookListBook> selectedBooks) {
        this.selectedBooks = new RealmList<>();
        for (int i = 0; i < selectedBooks.size(); i++) {
            this.selectedBooks.add(selectedBooks.get(i));
        }
    }

    /**
     * Matches by book id, the same rule removePendingBook uses.
     */
    private boolean isPendingDelete(String bid) {
        for (int i = 0; i < pendingDeleteBooks.size(); i++) {
            if (pendingDeleteBooks.get(i).getBookId().equals(bid))
                return true;
        }
        return false;
    }

    /**
     * A null list means no row shows the dot.
     */
    public void setDotBookIds(List<String> dotBookIds) {
        this.dotBookIds = dotBookIds;
    }

    private List<String> dotBookIds;

    static class ViewHolder {

        ViewHolder(View contentView) {
            ButterKnife.inject(this, contentView);
        }

        @InjectView(R.id.cover)
        ImageView cover;
        @InjectView(R.id.title)
        TextView title;
        @InjectView(R.id.author)
        TextView author;
        @InjectView(R.id.check)
        ToggleButton check;
        @InjectView(R.id.selected)
        ImageView selected;
        @InjectView(R.id.shelf_title)
        TextView shelfTitle;
        @InjectView(R.id.book_lay)
        RelativeLayout booklay;
        @InjectView(R.id.layer_lay)
        RelativeLayout layerLay;


        //左滑删除
        @InjectView(R.id.swipelayout)
        SwipeLayout swipelayout;
        @InjectView(R.id.delete)
        View delete;
        @InjectView(R.id.tagImageView)
        View tagView;
        @InjectView(R.id.examineTextView)
        TextView examineTextView;
        @InjectView(R.id.dot)
        View dot;
    }

    /**
     * view is the clicked swipe layout, and the cover is looked up inside it. If the cover's
     * bitmap exists, the intent gets a light palette color and a Book copied field by field from
     * the BookInfo. If not, it gets only the bid.
     */
    private void openBookDetail(int position, View view) {
        SegmentUtils.trackEvent("C001点击藏书", null);
        ImageView cover = ButterKnife.findById(view, R.id.cover);
        Intent intent = new Intent(context, POIActivity.class);
        Bitmap bitmap = ((BitmapDrawable) cover.getDrawable()).getBitmap();
        BookInfo b = items.get(position).getBook();
        if (bitmap != null) {
            int color = SimpleUtils.getPaletteColorLight(bitmap);
            intent.putExtra("color", color);
            Book book = new Book();
            book.setBookId(b.getBookId());
            book.setRating(b.getRating());
            book.setPublisher(b.getPublisher());
            book.setAuthor(b.getAuthor());
            book.setCoverUrl(b.getCoverUrl());
            book.setIsbn(b.getIsbn());
            book.setTitle(b.getTitle());
            intent.putExtra("book", book);
            MobclickAgent.onEvent(context,"ClickIntoPOI");
        } else {
            intent.putExtra("bid", b.getBookId());
        }
        context.startActivity(intent);
    }

    @Override
    public int getSwipeLayoutResourceId(int i) {
        return R.id.swipelayout;
    }

    @Override
    public View generateView(int i, ViewGroup viewGroup) {
        // Inflates a new row, and BaseSwipeAdapter then hands it to fillValues.
        return LayoutInflater.from(context).inflate(R.layout.item_search, null);
    }


    @Override
    public void fillValues(final int position, final View view) {
        // A new holder is made on every fill, so the view lookups repeat each time a row is bound.
        final ViewHolder holder = new ViewHolder(view);
        view.setTag(holder);

        // Header items show the title bar and hide the swipe row. The empty listener makes the bar
        // clickable, so it takes the tap itself.
        if (items.get(position).getHeader() != null) {

            holder.layerLay.setVisibility(View.VISIBLE);
            holder.swipelayout.setVisibility(View.GONE);
            holder.shelfTitle.setText(items.get(position).getHeader());
            holder.layerLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // do nothing
                }
            });


        } else {

            holder.layerLay.setVisibility(View.GONE);
            holder.swipelayout.setVisibility(View.VISIBLE);
            if (dotBookIds != null && dotBookIds.contains(items.get(position).getBook().getBookId())) {
                holder.dot.setVisibility(View.VISIBLE);
            } else {
                holder.dot.setVisibility(View.GONE);
            }
            holder.title.setText(items.get(position).getBook().getTitle());
            holder.author.setText(items.get(position).getBook().getAuthor());

            String coverUrl = items.get(position).getBook().getCoverUrl();
            if (coverUrl != null && !coverUrl.equals("")) {
                Picasso.with(context)
                        .load(coverUrl)
                        .placeholder(R.drawable.icon_defaultebookcover)
                        .into(holder.cover);
            } else {
                Picasso.with(context).cancelRequest(holder.cover);
                holder.cover.setImageResource(R.drawable.icon_defaultebookcover);
            }

            // In edit mode, a book in selectedBooks shows the selected mark with no check and
            // cannot be clicked. Any other book is drawn at full alpha, and its check shows
            // whether it is pending delete.
            if (editMode) {
                if (selectedBooks != null) {
                    if (isInSelectedBooks(position)) {

                        holder.selected.setVisibility(View.VISIBLE);
                        holder.check.setVisibility(View.GONE);

                        view.setClickable(false);
                        view.setEnabled(false);
                        holder.swipelayout.setEnabled(false);
                    } else {

                        view.setAlpha(1f);
                        view.setEnabled(true);
                        view.setClickable(true);
                        holder.swipelayout.setEnabled(true);
                        holder.selected.setVisibility(View.GONE);
                        holder.check.setVisibility(View.VISIBLE);
                        if (isPendingDelete(items.get(position).getBook().getBookId())) {
                            holder.check.setChecked(true);
                        } else {
                            holder.check.setChecked(false);
                        }
                    }
                } else {
                    // Without selectedBooks, only the check state is set, and the view's enabled
                    // and alpha values are left as the last bind set them.
                    holder.check.setVisibility(View.VISIBLE);
                    if (isPendingDelete(items.get(position).getBook().getBookId())) {
                        holder.check.setChecked(true);
                    } else {
                        holder.check.setChecked(false);
                    }
                }

            } else {
                // Outside edit mode both marks are hidden, and selected books are faded to 0.4 and
                // disabled.
                holder.check.setVisibility(View.GONE);
                holder.selected.setVisibility(View.GONE);
                if (selectedBooks != null) {
                    if (isInSelectedBooks(position)) {
                        view.setAlpha(0.4f);
                        view.setClickable(false);
                        view.setEnabled(false);
                        holder.swipelayout.setEnabled(false);
                    } else {
                        view.setAlpha(1f);
                        view.setEnabled(true);
                        view.setClickable(true);
                        holder.swipelayout.setEnabled(true);
                    }
                }
            }

            // clickEnabled belongs to this listener. A click while the layout is not closed only
            // sets it false. The next click on the closed layout only resets it to true. The click
            // after that acts. So closing an open row never also opens the book or toggles its
            // mark.
            holder.swipelayout.setOnClickListener(new View.OnClickListener() {
                boolean clickEnabled = true;

                @Override
                public void onClick(View v) {
                    if (SwipeLayout.Status.Close == holder.swipelayout.getOpenStatus()) {
                        if (clickEnabled) {
                            if (!editMode) {
                                // A null shelfActivity (built with inHome true) opens the book detail.
                                if(shelfActivity == null || shelfActivity.isHome()) {
                                    SegmentUtils.trackWithContext(context,"C020书库－点击书封面进入书籍详情", SegmentUtils.withBookId(items.get(position).getBook().getBookId()));
                                    openBookDetail(position, v);
                                }
                                else
                                {
                                    shelfActivity.showRecommendDialog(items.get(position).getBook());
                                }
                            } else {
                                // An edit-mode tap toggles the pending mark for books not in
                                // selectedBooks, then sends the new count to shelfActivity. This
                                // path needs shelfActivity to be non-null.
                                if (!isInSelectedBooks(position)) {
                                    ToggleButton check = ButterKnife.findById(v, R.id.check);
                                    if (check.isChecked()) {
                                        // in pending list;
                                        check.setChecked(false);
                                        removePendingBook(items.get(position).getBook().getBookId());
                                    } else {
                                        pendingDeleteBooks.add(items.get(position).getBook());
                                        check.setChecked(true);
                                    }
                                    int count = getPendingDeleteBooks().size();
                                    shelfActivity.updateCompleteButton(count);
                                }

                            }
                        } else {
                            clickEnabled = true;
                        }
                    } else {
                        clickEnabled = false;
                    }
                }
            });
            // click-to-close is turned on when the finger lifts from a swipe and off again once
            // the layout has closed, so only a tap on an open row closes it.
            holder.swipelayout.addSwipeListener(new SwipeLayout.SwipeListener() {
                @Override
                public void onClose(SwipeLayout layout) {

                    layout.setClickToClose(false);
                }

                @Override
                public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

                }

                @Override
                public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
                    layout.setClickToClose(true);
                }

                @Override
                public void onStartOpen(SwipeLayout swipeLayout) {
                    // Keeps one openedLayout reference for all rows. A different previously stored
                    // layout gets close(true) before the reference moves to this row.
                    if (openedLayout != null && !openedLayout.equals(holder.swipelayout)) {
                        openedLayout.close(true);
                    }
                    openedLayout = holder.swipelayout;
                }

                @Override
                public void onOpen(SwipeLayout swipeLayout) {

                }

                @Override
                public void onStartClose(SwipeLayout swipeLayout) {

                }
            });

            holder.swipelayout.addSwipeDenier(new SwipeLayout.SwipeDenier() {
                @Override
                public boolean shouldDenySwipe(MotionEvent ev) {
                    if (ev.equals(MotionEvent.ACTION_UP) && ev.equals(MotionEvent.ACTION_MOVE)) {
                        return true;
                    }
                    return false;
                }
            });
            // Returning false lets the SwipeLayout still receive the event after it is recorded.
            holder.swipelayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    lastTouchEvent = event;
                    return false;
                }
            });
            holder.swipelayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SegmentUtils.trackWithContext(context,"C019书库－左滑删除书籍", SegmentUtils.withBookId(items.get(position).getBook().getBookId()));
                    // The swipe delete adds the book to the same pending list that check taps use,
                    // and then leaves the deletion to shelfActivity.
                    pendingDeleteBooks.add(items.get(position).getBook());
                    shelfActivity.onDeleteClick();


                }
            });

            holder.tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SegmentUtils.trackWithContext(context,"C035书库－左滑点击进入备注", SegmentUtils.withBookId(items.get(position).getBook().getBookId()));
                    SingleTagFragment fragment = new SingleTagFragment();
                    fragment.setBid(items.get(position).getBook().getBookId());
                    fragment.show(shelfActivity.getSupportFragmentManager(), "singleTagFragment");
                    // Closes every open swipe row once the tag dialog is shown.
                    closeAllItems();
                }

            });
            // Runs last, so it overrides the earlier swipe enabling. A book with status "uncheck"
            // cannot be swiped, gets a disabled title and a 0.3 alpha cover, and shows the examine
            // text. Any other book can be swiped unless it is in selectedBooks.
            if (items.get(position).getBook().getStatus() != null && items.get(position).getBook().getStatus().equals("uncheck")) {
                holder.swipelayout.setEnabled(false);
                holder.title.setEnabled(false);
                holder.cover.setAlpha(0.3f);
                holder.examineTextView.setVisibility(View.VISIBLE);
            } else {
                holder.swipelayout.setEnabled(!isInSelectedBooks(position));
                holder.title.setEnabled(true);
                holder.cover.setAlpha(1f);
                holder.examineTextView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Null when the adapter was built with inHome true. Click handling checks for this, but the
     * delete, tag and edit-mode paths call it directly.
     */
    private ShelfManage shelfActivity;

}
