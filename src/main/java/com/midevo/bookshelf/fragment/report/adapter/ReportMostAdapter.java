/*
 * Lays out "most" report entries two per RecyclerView row. Row n shows the entries at indexes 2n
 * and 2n+1, and when the count is odd the second slot of the last row is hidden. Each slot loads
 * its cover with Picasso. On success the slot's container is tinted with a pale colour taken from
 * the loaded bitmap. A tap logs analytics and opens POIActivity with the entry converted to a
 * Book, plus a light colour from the shown image. Values are rendered by bindValueText.
 */
package com.midevo.bookshelf.fragment.report.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.POIActivity;
import com.midevo.bookshelf.model.Book;
import com.midevo.bookshelf.model.wrapper.ReportMostWrapV2;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.SimpleUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ReportMostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private List<ReportMostWrapV2.Most> mosts;

    private Context context;
    private LayoutInflater inflater;

    public ReportMostAdapter(Context context, List<ReportMostWrapV2.Most> mosts) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.mosts = mosts;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same two-slot layout, so viewType is ignored.
        return new BookHolder(inflater.inflate(R.layout.item_item_report_most, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof BookHolder) {

            // Every row after the first is tagged "addDecoration" and the first is tagged with an
            // empty string, so code that reads the tag can tell the first row apart.
            if (position > 0) {
                holder.itemView.setTag("addDecoration");
            } else {
                holder.itemView.setTag("");
            }

            final BookHolder bookHolder = (BookHolder) holder;

            // Each row shows two consecutive items.
            final int dataPosition = getDataPosition(position);
            final ReportMostWrapV2.Most most = mosts.get(dataPosition);

            if (most.getCover() != null && !most.getCover().isEmpty())
                Picasso.with(context).load(most.getCover()).placeholder(R.drawable.icon_defaultebookcover)
                        .into(bookHolder.bookImageView1, new Callback() {
                            // Callback onSuccess() derives a pale background for the first slot from the
                            // loaded bitmap, while onError() leaves the background as it is.
                            @Override
                            public void onSuccess() {
                                int color = SimpleUtils.getPaletteColorPale(((BitmapDrawable) (bookHolder.bookImageView1.getDrawable())).getBitmap());
                                bookHolder.layout1.setBackgroundColor(color);
                            }

                            @Override
                            public void onError() {

                            }
                        });
            else {
                // Cancelling a load still pending from a recycled row keeps it from replacing the
                // default cover of this entry.
                Picasso.with(context).cancelRequest(bookHolder.bookImageView1);
                bookHolder.bookImageView1.setImageResource(R.drawable.icon_defaultebookcover);
            }

            bookHolder.bookImageView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SegmentUtils.trackWithContext(context, "M040藏书报告-点击最的书", null);
                    Intent intent = new Intent(context, POIActivity.class);
                    Book book = most.toBook();
                    // The light colour is taken from whatever bitmap the first image view shows at
                    // tap time.
                    int color = SimpleUtils.getPaletteColorLight(((BitmapDrawable) (bookHolder.bookImageView1.getDrawable())).getBitmap());
                    intent.putExtra("book", book);
                    intent.putExtra("color", color);
                    MobclickAgent.onEvent(context, "ClickIntoPOI");
                    context.startActivity(intent);
                }
            });

            bookHolder.descTextView1.setText(most.getDesc());
            bindValueText(most, bookHolder.valueTextView1);

            // With an odd count the last row has only one entry, and the second slot's views are
            // hidden.
            if (mosts.size() > dataPosition + 1) {

                // The second slot is made visible again because a recycled row may have hidden it
                // for an odd final entry.
                setSecondSlotVisibility(bookHolder, View.VISIBLE);

                final ReportMostWrapV2.Most most2 = mosts.get(dataPosition + 1);

                if (most2.getCover() != null && !most2.getCover().isEmpty())
                    Picasso.with(context).load(most2.getCover()).placeholder(R.drawable.icon_defaultebookcover)
                            .into(bookHolder.bookImageView2, new Callback() {
                                @Override
                                public void onSuccess() {
                                    int color = SimpleUtils.getPaletteColorPale(((BitmapDrawable) (bookHolder.bookImageView2.getDrawable())).getBitmap());
                                    bookHolder.layout2.setBackgroundColor(color);
                                }

                                @Override
                                public void onError() {

                                }
                            });
                else {
                    Picasso.with(context).cancelRequest(bookHolder.bookImageView2);
                    bookHolder.bookImageView2.setImageResource(R.drawable.icon_defaultebookcover);
                }

                bookHolder.bookImageView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        SegmentUtils.trackWithContext(context, "M040藏书报告-点击最的书", null);
                        Intent intent = new Intent(context, POIActivity.class);
                        Book book = most2.toBook();
                        int color = SimpleUtils.getPaletteColorLight(((BitmapDrawable) (bookHolder.bookImageView2.getDrawable())).getBitmap());
                        intent.putExtra("book", book);
                        intent.putExtra("color", color);
                        MobclickAgent.onEvent(context, "ClickIntoPOI");
                        context.startActivity(intent);
                    }
                });

                bookHolder.descTextView2.setText(most2.getDesc());
                bindValueText(most2, bookHolder.valueTextView2);

            } else {
                // The pending load and the click listener are cleared so a hidden slot cannot show
                // or open a stale entry; INVISIBLE keeps the slot's space so the first slot keeps
                // its position.
                Picasso.with(context).cancelRequest(bookHolder.bookImageView2);
                bookHolder.bookImageView2.setOnClickListener(null);
                setSecondSlotVisibility(bookHolder, View.INVISIBLE);
            }

        }
    }

    /**
     * Uses "¥" before the quantity when the unit is "元"; otherwise the unit follows the quantity,
     * e.g. quantity 3 with unit "本" gives "3本". getUnit() must be non-null.
     */
    public void bindValueText(ReportMostWrapV2.Most most, TextView textView) {
        if (most.getUnit().equals("元")) {
            textView.setText("¥" + most.getQuantity());
        } else {
            textView.setText(most.getQuantity() + most.getUnit());
        }
    }


    @Override
    public int getItemCount() {
        // Rounds half the entry count up: 5 entries give 2.5 + 0.5 = 3 rows, 4 give 2.5, truncated
        // to 2, and 0 give 0.
        return (int) (mosts.size() / 2.0f + 0.5);
    }


    public int getDataPosition(int position) {
        // Example: row 2 starts at entry 4 and also shows entry 5 when it exists.
        return position * 2;
    }

    /**
     * Hides or shows every view of the second slot together.
     */
    private void setSecondSlotVisibility(BookHolder bookHolder, int visibility) {
        bookHolder.layout2.setVisibility(visibility);
        bookHolder.bookImageView2.setVisibility(visibility);
        bookHolder.descTextView2.setVisibility(visibility);
        bookHolder.valueTextView2.setVisibility(visibility);
    }


    public class BookHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.bookImageView1)
        ImageView bookImageView1;
        @InjectView(R.id.descTextView1)
        TextView descTextView1;
        @InjectView(R.id.valueTextView1)
        TextView valueTextView1;

        @InjectView(R.id.bookImageView2)
        ImageView bookImageView2;
        @InjectView(R.id.descTextView2)
        TextView descTextView2;
        @InjectView(R.id.valueTextView2)
        TextView valueTextView2;

        @InjectView(R.id.layout1)
        View layout1;
        @InjectView(R.id.layout2)
        View layout2;

        public BookHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }

    }


}
