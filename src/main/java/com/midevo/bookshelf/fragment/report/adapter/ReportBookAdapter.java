/*
 * Feeds a horizontal RecyclerView of book covers for report floor items. The list is framed by two
 * extra items: a blank leading item as wide as the visible area, and a trailing item that fills
 * whatever width the covers leave over. Each bound cover records its measured width in itemWidths
 * once layout has run, and again after its image loads or fails. updateEndViewWidth then resizes
 * the shared endView from those widths. Touches on the leading blank item go to a view set through
 * setEmptyTouchTarget. A tap on a cover opens POIActivity with the book and a colour taken from
 * the cover image.
 */
package com.midevo.bookshelf.fragment.report.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.POIActivity;
import com.midevo.bookshelf.model.Book;
import com.midevo.bookshelf.model.FloorItem;
import com.midevo.bookshelf.utils.ScreenUtil;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.SimpleUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ReportBookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes that getItemViewType returns and onCreateViewHolder tests.
     */
    public static int TYPE_EMPTY = 1;
    public static int TYPE_BOOK = 2;
    public static int TYPE_END = 3;


    private List<FloorItem> floorItems;

    private Context context;
    private LayoutInflater inflater;
    private int screenWidth = 0;
    /**
     * One measured width per floor item, indexed by data position; a slot stays 0 until that item
     * has been bound and measured.
     */
    private int[] itemWidths;
    /**
     * Trailing view whose width updateEndViewWidth adjusts; it is replaced by the view of the
     * bound EndHolder.
     */
    private View endView;

    public ReportBookAdapter(Context context, List<FloorItem> floorItems) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.floorItems = floorItems;
        screenWidth = ScreenUtil.getScreenWidth(context);
        // The array length is fixed here, so it matches floorItems only while the list passed in
        // keeps its size.
        itemWidths = new int[floorItems.size()];

        endView = inflater.inflate(R.layout.item_report_book_empty, null);
        // RecyclerView.LayoutParams are set here because updateEndViewWidth casts endView's params
        // back to that type; the starting width is the visible width minus the list's left margin.
        endView.setLayoutParams(new RecyclerView.LayoutParams(screenWidth - context.getResources().getDimensionPixelSize(R.dimen.report_item_favour_recyclerview_marginLeft), ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;


        if (viewType == TYPE_EMPTY) {
            View v = inflater.inflate(R.layout.item_report_book_empty, null);
            // The leading blank item takes the full visible width minus the left margin, so the
            // first cover starts just past the visible area.
            v.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth - context.getResources().getDimensionPixelSize(R.dimen.report_item_favour_recyclerview_marginLeft), ViewGroup.LayoutParams.MATCH_PARENT));
            holder = new EmptyHolder(v);
        } else if (viewType == TYPE_BOOK) {
            holder = new BookHolder(inflater.inflate(R.layout.item_report_book, null));
        } else {
            // Every END holder wraps the same endView instance rather than inflating a new one.
            holder = new EndHolder(endView);
        }


        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Adapter positions are shifted by one because of the leading blank item; for the blank
        // and end items the result is not used.
        final int dataPosition = getDataPosition(position);

        if (holder instanceof BookHolder) {

            final FloorItem item = floorItems.get(dataPosition);

            final BookHolder bookHolder = (BookHolder) holder;

            // The item has not been measured at bind time, so the width is read in a runnable
            // posted to the view and run after layout.
            bookHolder.itemView.post(new Runnable() {
                @Override
                public void run() {
                    itemWidths[dataPosition] = bookHolder.itemView.getMeasuredWidth();
                    updateEndViewWidth();
                }
            });


            // The width is measured again after the cover finishes loading or fails, because the
            // new drawable can change the item's width.
            if (item.getCover() != null && !item.getCover().isEmpty())
                Picasso.with(context).load(item.getCover()).placeholder(R.drawable.icon_defaultebookcover).into(bookHolder.bookImageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        bookHolder.itemView.post(new Runnable() {
                            @Override
                            public void run() {
                                itemWidths[dataPosition] = bookHolder.itemView.getMeasuredWidth();
                                updateEndViewWidth();
                            }
                        });
                    }

                    @Override
                    public void onError() {
                        bookHolder.itemView.post(new Runnable() {
                            @Override
                            public void run() {
                                itemWidths[dataPosition] = bookHolder.itemView.getMeasuredWidth();
                                updateEndViewWidth();
                            }
                        });
                    }
                });
            else {
                // Cancelling stops a load still pending from an earlier binding of this recycled
                // holder from replacing the default cover.
                Picasso.with(context).cancelRequest(bookHolder.bookImageView);
                bookHolder.bookImageView.setImageResource(R.drawable.icon_defaultebookcover);
            }


            // Before opening the detail screen the tap logs one analytics event when sourceType is
            // 2 and another for any other value.
            bookHolder.bookImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sourceType == 2) {
                        SegmentUtils.trackEvent("C012藏书－最爱作者－点击书封面", null);
                    } else {
                        SegmentUtils.trackEvent("C013藏书－最爱出版社－点击书封面", null);
                    }


                    Intent intent = new Intent(context, POIActivity.class);
                    Book book = item.convertExploreBookToBook();
                    // The colour comes from the bitmap currently shown, which is either the loaded
                    // cover or the placeholder.
                    int color = SimpleUtils.getPaletteColorLight(((BitmapDrawable) (bookHolder.bookImageView.getDrawable())).getBitmap());
                    intent.putExtra("book", book);
                    intent.putExtra("color", color);
                    MobclickAgent.onEvent(context, "ClickIntoPOI");
                    context.startActivity(intent);
                }
            });


        } else if (holder instanceof EndHolder) {
            holder.itemView.setBackgroundColor(Color.WHITE);
            // endView is pointed at the view that is actually bound, so later width updates resize
            // the view on screen.
            endView = holder.itemView;

        }


    }

    // Sizes the trailing view to fill the width left over by the measured book items.
    private void updateEndViewWidth() {
        if (endView != null) {

            // Example: screen 1080, margin 40, two measured covers of 300 each give 1080 − 40 −
            // 600 = 440 for the end view; covers not yet measured count as 0.
            int leftWidth = screenWidth - context.getResources().getDimensionPixelSize(R.dimen.report_item_favour_recyclerview_marginLeft);
            for (int i = 0; i < itemWidths.length; i++) {
                leftWidth -= itemWidths[i];
            }
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) endView.getLayoutParams();
            layoutParams.width = leftWidth;
            endView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public int getItemCount() {
        // One slot per floor item plus the leading blank item and the trailing end item; an empty
        // list still yields 2.
        return floorItems.size() + 2;
    }


    public int getDataPosition(int position) {
        // Example: adapter position 1 maps to floorItems index 0.
        return position - 1;
    }


    @Override
    public int getItemViewType(int position) {

        // Example with 3 items: position 0 is the blank item, positions 1 to 3 are books and
        // position 4 is the end item.
        if (position == 0) {
            return TYPE_EMPTY;
        } else if (position < floorItems.size() + 1) {
            return TYPE_BOOK;
        }
        return TYPE_END;
    }

    public class BookHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.book)
        ImageView bookImageView;

        public BookHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }

    public class EmptyHolder extends RecyclerView.ViewHolder {

        public EmptyHolder(View view) {
            super(view);
            // Touches on the leading blank area are forwarded to the registered target view.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // emptyView must be set through setEmptyTouchTarget before any touch reaches
                    // the leading item; the target's return value tells RecyclerView whether the
                    // touch was consumed.
                    return emptyView.dispatchTouchEvent(event);
                }
            });
        }
    }

    public class EndHolder extends RecyclerView.ViewHolder {

        public EndHolder(View view) {
            super(view);
        }
    }

    private View emptyView;
    /**
     * Selects the analytics event that is logged on a cover tap; it is 1 until setEmptyTouchTarget
     * changes it.
     */
    private int sourceType = 1;

    public View getEmptyView() {
        return emptyView;
    }

    /**
     * Sets both the touch target for the leading blank item and the sourceType that the click
     * handler reads.
     */
    public void setEmptyTouchTarget(View v, int type) {
        this.emptyView = v;
        this.sourceType = type;
    }


}
