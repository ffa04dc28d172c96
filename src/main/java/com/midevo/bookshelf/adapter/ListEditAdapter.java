/*
 * Feeds a RecyclerView that edits a book list: position 0 is a header with an editable name and
 * description, positions 1 to n show the n books, and an add row and a footer follow. Every book
 * access therefore subtracts one from the adapter position. Edits write straight into the caller's
 * books list and the floorInfo array. Each text change, drag swap and deletion calls the
 * OnInfoChange listener, which has no null check and so must be set first. Drags start through
 * OnStartDragListener and land in onItemMove, and remarks are edited in an EditRecommendFragment.
 */
package com.midevo.bookshelf.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.BookListEdit;
import com.midevo.bookshelf.fragment.EditRecommendFragment;
import com.midevo.bookshelf.model.DefaultBook;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.SimpleUtils;
import com.midevo.bookshelf.utils.Tools;
import com.midevo.bookshelf.widget.recycle_drag_helper.ItemTouchHelperAdapter;
import com.midevo.bookshelf.widget.recycle_drag_helper.ItemTouchHelperViewHolder;
import com.midevo.bookshelf.widget.recycle_drag_helper.OnStartDragListener;
import com.daimajia.swipe.SwipeLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The holders are inner classes, so their listeners read and change the adapter's books, flags and
 * listeners directly.
 */
public class ListEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter {

    private Context context;
    private LayoutInflater inflater;
    private boolean loaded = false;
    /**
     * Index 0 holds the list name and index 1 its description. The header's text watchers
     * overwrite them on every edit, and getFloorInfo returns this same array.
     */
    private String[] floorInfo = new String[2];
    /**
     * Chooses whether the footer's delete controls show and which event name a remark click
     * reports. It is read at bind and click time and triggers no rebind.
     */
    private boolean editMode = false;
    private FragmentManager fragmentManager;
    /**
     * Becomes true after the first non-empty title edit, so the title input event is reported once
     * per adapter.
     */
    private boolean titleTracked = false;
    private boolean editable;
    private BookListEdit bookListEdit;
    /**
     * The constructor swaps this empty list for the caller's own list, so removals, swaps and
     * remark changes made here are seen by whoever holds that list.
     */
    private List<DefaultBook> books = new ArrayList<>();
    /**
     * The swipe row that most recently started opening, kept so it can be closed when another row
     * starts to open.
     */
    private SwipeLayout openSwipeLayout = null;

    /**
     * The four view type codes must stay distinct. onCreateViewHolder maps each one to a layout
     * and throws for any other value.
     */
    public final static int TYPE_HEADER = 101;//书单头部
    private final static int TYPE_ITEM = 202;//书列表中的书
    public final static int TYPE_FOOTER = 303;//底部
    public final static int TYPE_ADD = 404;//添加书按钮


    /**
     * Adapter position (book index plus one) of the row whose delete button was tapped last.
     * removeDeletedBook reads it.
     */
    private int deletedPosition;

    private int dragPosition;


    private final OnStartDragListener dragStartListener;
    private OnInfoChange onInfoChangeListener;
    private OnDeleteLisner onDeleteListener;

    /**
     * Keeps the given list rather than copying it, and stores floorName and floorDesc in
     * floorInfo, where header binding reads them.
     */
    public ListEditAdapter(Context context, List<DefaultBook> books, String floorName, String floorDesc,
                           OnStartDragListener dragListener) {
        this.context = context;
        dragStartListener = dragListener;
        this.books = books;
        floorInfo[0] = floorName;
        floorInfo[1] = floorDesc;
        inflater = LayoutInflater.from(context);
    }


    /**
     * Set when a drag starts on the last book row. While it is set, onItemMove records each target
     * in lastMovedTo, and ACTION_UP clears it after refreshing the two rows.
     */
    private boolean dragEndsAtLast;

    public interface OnInfoChange {
        public void onInfoChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public List<DefaultBook> getBooks() {
        return books;
    }

    public void setFragmentManager(FragmentManager manager) {
        fragmentManager = manager;
    }

    private int lastMovedTo;

    public boolean isEditable() {
        return editable;
    }

    public void setOnInfoChangeListener(OnInfoChange onInfoChangeListener) {
        this.onInfoChangeListener = onInfoChangeListener;
    }

    public void setOnDeleteListener(OnDeleteLisner onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    /**
     * Callbacks for the footer and the add row. The footer calls onDeleteClicked only while its
     * delete label is visible.
     */
    public interface OnDeleteLisner {
        public void onDeleteClicked();

        public void onBookDeleted(int position, DefaultBook book);

        public void onAddClicked();
    }

    /**
     * Removes the book at index deletedPosition - 1 and announces the removal at adapter position
     * deletedPosition, so deletedPosition must still name a book row. If exactly one book is left,
     * every row is rebound so that book hides its delete button and stops swiping.
     */
    public void removeDeletedBook() {
        books.remove(deletedPosition - 1);
        notifyItemRemoved(deletedPosition);
        if (books.size() == 1) {
            notifyItemRangeChanged(0, getItemCount());
        }
    }

    /**
     * With 3 books, position 0 is the header, 1 to 3 are items, 4 (size + 1) is the add row and 5
     * (size + 2) is the footer.
     */
    @Override
    public int getItemViewType(int position) {


        if (position == 0) {
            return TYPE_HEADER;
        } else if (position == books.size() + 1) {
            return TYPE_ADD;
        } else if (position == books.size() + 2) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder holder;

        if (i == TYPE_ITEM) {
            holder = new ViewHolder(inflater.inflate(R.layout.item_booklist_edit, viewGroup, false));
        } else if (i == TYPE_HEADER) {
            holder = new ViewHeader(inflater.inflate(R.layout.item_bookpub_header, viewGroup, false));
        } else if (i == TYPE_FOOTER) {
            holder = new ViewFooter(inflater.inflate(R.layout.footer_booklist_edit, viewGroup, false));
        } else if (i == TYPE_ADD) {
            holder = new ViewAdd(inflater.inflate(R.layout.footer_booklist_add, viewGroup, false));
        } else {
            throw new RuntimeException("there is no type that matches the type " + i +
                    " + make sure your using types correctly");
        }

        return holder;
    }


    /**
     * Dispatches on the holder's class. Each branch sets every view state it touches in both
     * cases, because a recycled holder keeps whatever state it had at its previous position.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int i) {


        if (viewHolder instanceof ViewHolder) {
            // Book rows start at adapter position 1, so position 1 shows books[0].
            final int bookIndex = i - 1;
            // The cover comes from the large image URL when it is non-empty, otherwise from the
            // cover URL, otherwise from the default drawable. Picasso shows that same drawable
            // while a URL loads.
            if (books.get(bookIndex).getImages() != null && books.get(bookIndex).getImages().getLarge() != null && !books.get
                    (bookIndex).getImages().getLarge().isEmpty()) {
                Picasso.with(context)
                        .load(books.get(bookIndex).getImages().getLarge())
                        .placeholder(R.drawable.icon_defaultebookcover)
                        .into(((ViewHolder) viewHolder).cover);
            } else {
                if (books.get(bookIndex).getCover() != null && !books.get
                        (bookIndex).getCover().isEmpty()) {
                    Picasso.with(context)
                            .load(books.get(bookIndex).getCover())
                            .placeholder(R.drawable.icon_defaultebookcover)
                            .into(((ViewHolder) viewHolder).cover);
                } else {

                    ((ViewHolder) viewHolder).cover.setImageResource(R.drawable.icon_defaultebookcover);
                }

            }
            ((ViewHolder) viewHolder).title.setText(books.get(bookIndex).getTitle());
            ((ViewHolder) viewHolder).remark.setText(books.get(bookIndex).getAuthorString());
            // A list with a single book keeps that book: its delete icon is hidden and swiping is
            // disabled. Both are switched back on for longer lists because the holder may be
            // reused.
            if (books.size() == 1) {
                ((ViewHolder) viewHolder).delete.setVisibility(View.GONE);
                ((ViewHolder) viewHolder).swipelayout.setSwipeEnabled(false);
            } else {
                ((ViewHolder) viewHolder).swipelayout.setSwipeEnabled(true);
                ((ViewHolder) viewHolder).delete.setVisibility(View.VISIBLE);
            }
            // A null or empty remark shows the add prompt in cadetBlue; otherwise the remark
            // itself appears in warmGrey.
            if (TextUtils.isEmpty(books.get(bookIndex).getRemark())) {
                ((ViewHolder) viewHolder).edit.setTextColor(context.getResources().getColor(R.color.cadetBlue));
                ((ViewHolder) viewHolder).edit.setText("点击添加推荐语");
            } else {
                ((ViewHolder) viewHolder).edit.setTextColor(context.getResources().getColor(R.color.warmGrey));
                ((ViewHolder) viewHolder).edit.setText(books.get(bookIndex).getRemark());
            }
            ((ViewHolder) viewHolder).drag.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (MotionEventCompat.getActionMasked(motionEvent) == MotionEvent
                            .ACTION_DOWN) {
                        dragStartListener.onStartDrag(viewHolder);
                        // The current layout position is read, so this checks where the row is
                        // now.
                        if (viewHolder.getLayoutPosition() == books.size()) {
                            // With 3 books, the last book row is at position 3, which equals
                            // books.size().
                            dragEndsAtLast = true;
                        }
                    } else if (MotionEventCompat.getActionMasked(motionEvent) == MotionEvent
                            .ACTION_UP) {
                        // when the last book was dragged, refresh the old and the new last row
                        if (dragEndsAtLast) {
                            dragEndsAtLast = false;
                            // Rebinds the row now at the last book position and the row where the
                            // dragged book last landed.
                            notifyItemChanged(books.size());
                            notifyItemChanged(lastMovedTo);
                        }
                    }
                    // Returning false leaves the event unconsumed for the handle's other touch
                    // handling.
                    return false;
                }
            });


        }


        // The previous watchers are removed before setText and new ones are added after it, so
        // filling the fields from floorInfo never fires a watcher or the info-change listener.
        if (viewHolder instanceof ViewHeader) {
            if (((ViewHeader) viewHolder).nameWatcher != null) {
                ((ViewHeader) viewHolder).floorName.removeTextChangedListener(((ViewHeader) viewHolder).nameWatcher);
            }
            if (((ViewHeader) viewHolder).descWatcher != null) {
                ((ViewHeader) viewHolder).floorDesc.removeTextChangedListener(((ViewHeader) viewHolder).descWatcher);
            }
            ((ViewHeader) viewHolder).floorName.setText(floorInfo[0]);
            ((ViewHeader) viewHolder).floorDesc.setText(floorInfo[1]);
            ((ViewHeader) viewHolder).bookNum.setText("全部" + books.size() + "本书");
            ((ViewHeader) viewHolder).floorName.addTextChangedListener(((ViewHeader) viewHolder).nameWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Skips reporting when the text is empty or the event was already reported.
                    // The first non-empty edit reports it and sets titleTracked.
                    if (editable.length() == 0 && editable.toString().matches("\\s*") || titleTracked) {

                    } else {
                        titleTracked = true;
                        SegmentUtils.trackEvent("W041我的书单－输入标题", null);
                    }

                    // Stored even when empty, and the listener is told about every change.
                    floorInfo[0] = editable.toString();
                    onInfoChangeListener.onInfoChanged();
                }
            });
            ((ViewHeader) viewHolder).floorDesc.addTextChangedListener(((ViewHeader) viewHolder).descWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (editable.length() == 0 && editable.toString().matches("\\s*")) {
                    }
                    floorInfo[1] = editable.toString();
                    onInfoChangeListener.onInfoChanged();
                }
            });

            // With no books, the count label, gap and bookline are hidden.
            if (books.size() != 0) {
                ((ViewHeader) viewHolder).gap.setVisibility(View.VISIBLE);
                ((ViewHeader) viewHolder).bookline.setVisibility(View.VISIBLE);
                ((ViewHeader) viewHolder).bookNum.setVisibility(View.VISIBLE);
                ((ViewHeader) viewHolder).bookNum.setText("全部" + books.size() + "本书");
            } else {
                ((ViewHeader) viewHolder).gap.setVisibility(View.GONE);
                ((ViewHeader) viewHolder).bookNum.setVisibility(View.GONE);
                ((ViewHeader) viewHolder).bookline.setVisibility(View.GONE);
            }
        }
        // The margins live on the row's reused layout params, so both branches set them. An empty
        // list moves the add row 15 dp down, converted to pixels.
        if (viewHolder instanceof ViewAdd) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
            if (books.size() == 0) {
                layoutParams.setMargins(0, SimpleUtils.dpToPx(context, 15.0F), 0, 0);
            } else {
                layoutParams.setMargins(0, 0, 0, 0);
            }
        }
        if (viewHolder instanceof ViewFooter) {
            // INVISIBLE, unlike GONE, keeps the footer's height the same in and out of edit mode.
            if (editMode == true) {
                ((ViewFooter) viewHolder).delte.setVisibility(View.VISIBLE);
                ((ViewFooter) viewHolder).line.setVisibility(View.VISIBLE);
                ((ViewFooter) viewHolder).botline.setVisibility(View.VISIBLE);
            } else {
                ((ViewFooter) viewHolder).delte.setVisibility(View.INVISIBLE);
                ((ViewFooter) viewHolder).line.setVisibility(View.INVISIBLE);
                ((ViewFooter) viewHolder).botline.setVisibility(View.INVISIBLE);
            }
        }

    }

    @Override
    public long getItemId(int position) {
        // only the header gets its own id
        return position == 0 ? 1L : 0L;
    }

    // header, add button and footer come on top of the books
    @Override
    public int getItemCount() {
        // A null list yields no rows; 3 books give 6 rows.
        return books == null ? 0 : books.size() + 3;
    }

    /**
     * Announces the row move, then swaps the books at from - 1 and to - 1. For example, moving
     * position 2 to 3 swaps books[1] and books[2]. Returning true accepts the move.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Tracks where a drag that began on the last book row has got to, for the refresh on
        // ACTION_UP.
        if (dragEndsAtLast) {
            lastMovedTo = toPosition;
        }
        notifyItemMoved(fromPosition, toPosition);
        Collections.swap(books, fromPosition - 1, toPosition - 1);
        onInfoChangeListener.onInfoChanged();
        return true;
    }

    /**
     * A swipe-dismiss from the touch helper changes nothing; books leave the list through the
     * delete button or removeDeletedBook.
     */
    @Override
    public void onItemDismiss(int position) {
    }

    /**
     * Listeners are attached once here and read getLayoutPosition when they fire, so they follow
     * the row through moves and deletions.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements
            ItemTouchHelperViewHolder {
        @InjectView(R.id.cover)
        ImageView cover;
        @InjectView(R.id.title)
        TextView title;
        @InjectView(R.id.edit)
        TextView edit;
        @InjectView(R.id.remark)
        TextView remark;
        @InjectView(R.id.drag)
        ImageView drag;
        @InjectView(R.id.swipelayout)
        SwipeLayout swipelayout;
        @InjectView(R.id.delete)
        ImageView delete;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (editMode == true) {
                        SegmentUtils.trackEvent("F055编辑书单-编辑书籍推荐语", null);
                    } else {
                        SegmentUtils.trackEvent("F051开书单-编辑书籍推荐语", null);
                    }
                    // Subtracting one turns the adapter position into the book index that
                    // showRemarkDialog takes.
                    showRemarkDialog(getLayoutPosition() - 1);
                }
            });

            swipelayout.addSwipeListener(new SwipeLayout.SwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout swipeLayout) {
                    // keep only one row swiped open at a time
                    if (openSwipeLayout != null && !openSwipeLayout.equals(swipelayout)) {

                        openSwipeLayout.close(true);


                    }
                    // Recorded even when it is the same row, so whichever row opens next can close
                    // this one.
                    openSwipeLayout = swipelayout;
                }

                @Override
                public void onOpen(SwipeLayout swipeLayout) {
                    // While the row is open, a tap closes it; onClose turns this off again.
                    swipeLayout.setClickToClose(true);
                }

                @Override
                public void onStartClose(SwipeLayout swipeLayout) {

                }

                @Override
                public void onUpdate(SwipeLayout swipeLayout, int i, int i2) {

                }

                @Override
                public void onHandRelease(SwipeLayout swipeLayout, float v, float v2) {

                }

                @Override
                public void onClose(SwipeLayout swipeLayout) {
                    swipeLayout.setClickToClose(false);
                }
            });
            swipelayout.addSwipeDenier(new SwipeLayout.SwipeDenier() {
                @Override
                public boolean shouldDenySwipe(MotionEvent motionEvent) {
                    if (motionEvent.equals(MotionEvent.ACTION_MOVE))
                        return true;
                    else
                        return false;
                }
            });
            // Deleting tells the listener first, saves the adapter position in deletedPosition,
            // removes the book at that position minus one and announces the removal.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    onInfoChangeListener.onInfoChanged();
                    deletedPosition = getLayoutPosition();
                    // getLayoutPosition keeps its pre-removal value until the next layout pass, so
                    // all three reads name the same row.
                    books.remove(getLayoutPosition() - 1);
                    ListEditAdapter.this.notifyItemRemoved(getLayoutPosition());
                    // Rebinds the header and the remaining book rows, so the count updates and a
                    // sole remaining book hides its delete button. For example, deleting position
                    // 2 of 3 books leaves 2 books and rebinds positions 0 to 2.
                    ListEditAdapter.this.notifyItemRangeChanged(0, books.size() + 1);

                }
            });


        }

        @Override
        public void onItemSelected() {
            // Stores the book index, one less than the adapter position.
            dragPosition = getLayoutPosition() - 1;
        }


        @Override
        public void onItemClear() {
        }
    }

    public String[] getFloorInfo() {
        return floorInfo;
    }


    /**
     * Takes a book index, not an adapter position. The book is converted with
     * Tools.defaultBookToBookListBook for the dialog, and setFragmentManager must have been called
     * first.
     */
    public void showRemarkDialog(final int position) {
        EditRecommendFragment dialogFragment=new EditRecommendFragment();

        dialogFragment.setBook(Tools.defaultBookToBookListBook(books.get(position)));
        dialogFragment.setOnSaveListener(new EditRecommendFragment.OnSaveListener() {
            @Override
            public void onSave(String remark) {
                // The saved remark goes back into the original DefaultBook, and every row is
                // rebound so its edit label shows the new text.
                books.get(position).setRemark(remark);
                notifyDataSetChanged();
            }
        });
        dialogFragment.show(fragmentManager,"dialogFragment");

    }

    class ViewHeader extends RecyclerView.ViewHolder {
        @InjectView(R.id.floor_name)
        EditText floorName;
        @InjectView(R.id.floor_desc)
        EditText floorDesc;
        @InjectView(R.id.book_num)
        TextView bookNum;
        @InjectView(R.id.gap)
        View gap;
        @InjectView(R.id.bookline)
        View bookline;
        /**
         * These stay null until the first bind, and rebinds use them to detach the old watchers.
         */
        TextWatcher nameWatcher;
        TextWatcher descWatcher;

        public ViewHeader(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);

        }

    }

    /**
     * The whole footer row is clickable, but a click reaches onDeleteClicked only while the delete
     * label is visible, which binding allows only in edit mode, and only when a listener is set.
     */
    class ViewFooter extends RecyclerView.ViewHolder {
        @InjectView(R.id.delte)
        TextView delte;
        @InjectView(R.id.line)
        View line;
        @InjectView(R.id.botline)
        View botline;

        public ViewFooter(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (delte.getVisibility() == View.VISIBLE && onDeleteListener != null) {
                        onDeleteListener.onDeleteClicked();
                    }
                }
            });

        }

    }

    /**
     * A tap on foot_addbook goes to onAddClicked when a delete listener is set.
     */
    class ViewAdd extends RecyclerView.ViewHolder {

        @InjectView(R.id.foot_addbook)
        RelativeLayout footAddbook;

        public ViewAdd(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            footAddbook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onDeleteListener != null) {
                        onDeleteListener.onAddClicked();
                    }
                }
            });
        }
    }

}
