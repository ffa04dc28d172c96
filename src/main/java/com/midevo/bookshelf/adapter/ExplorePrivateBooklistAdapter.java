/*
 * Shows the covers of a list of FloorItems and, for the cover at position 0, reports a vivid
 * palette color to an optional Callback once that image has loaded. Covers load through Picasso
 * with a default drawable, and tapping any cover opens MeBookList for the Explore's floor,
 * scrolled to the tapped position. The callback is a field read only when a load succeeds, so it
 * must be set with setCallback before the first cover finishes loading to receive the color.
 * toBook converts a FloorItem into a Book the same way ExplorePostBookAdapter does and is not
 * called inside this class.
 */
package com.midevo.bookshelf.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.MeBookList;
import com.midevo.bookshelf.model.Book;
import com.midevo.bookshelf.model.Explore;
import com.midevo.bookshelf.model.FloorItem;
import com.midevo.bookshelf.utils.SimpleUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ExplorePrivateBooklistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;
    private LayoutInflater inflater;
    private Explore explore;
    private List<FloorItem> floorItems;
    private boolean enabled = false;
    private Callback callback;

    public ExplorePrivateBooklistAdapter(Context context, Explore explore, List<FloorItem> floorItems) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.explore = explore;
        this.floorItems = floorItems;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(
                inflater.inflate(R.layout.item_explore_booklist_private_book, parent, false));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int p) {
        if (holder instanceof ViewHolder) {
            final int position = p;
            final ViewHolder viewHolder = (ViewHolder) holder;
            FloorItem floorItem = floorItems.get(p);
            if (floorItem.getCover() != null
                    && !floorItem.getCover().isEmpty()) {
                // only the first cover reports its color to the callback
                if (p==0)
                Picasso.with(context).load(floorItem.getCover())
                        .placeholder(R.drawable.icon_defaultebookcover).into(viewHolder.book, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        // The cast requires the drawable Picasso put into the view to be a
                        // BitmapDrawable; SimpleUtils.getPaletteColorVivid then reduces the bitmap
                        // to one int color.
                        Bitmap bitmap = ((BitmapDrawable)viewHolder.book.getDrawable()).getBitmap();
                        int color = SimpleUtils.getPaletteColorVivid(bitmap);

                        // A callback set after this load has finished gets no color until row 0 is
                        // bound and its cover loads again.
                        if (callback != null) {
                            callback.onDominantColor(color);
                        }
                    }

                    @Override
                    public void onError() {

                    }
                });
                else
                    Picasso.with(context).load(floorItem.getCover())
                            .placeholder(R.drawable.icon_defaultebookcover).into(viewHolder.book);

            }
            else {
                // Cancelling first stops a request started while this recycled holder showed
                // another item from later replacing the default cover.
                Picasso.with(context).cancelRequest(viewHolder.book);
                viewHolder.book.setImageResource(R.drawable.icon_defaultebookcover);
            }
            viewHolder.book.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, MeBookList.class);
                    intent.putExtra("floor_id", explore.getFloor_id());
                    // isMe is added only when the signed-in user's id equals the Explore owner's
                    // id; otherwise the extra is absent.
                    if (MyApplication.getUserProfile().getUserid().equals(explore.getUser_id()))
                        intent.putExtra("isMe", true);
                    // position is the index this row was bound at; the activity is started for a
                    // result with request code 1 through a cast, so context must be an Activity.
                    intent.putExtra("scrollToPosition", position);
                    ((Activity)context).startActivityForResult(intent, 1);

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return floorItems.size();
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    public Book toBook(FloorItem floorItem) {
        Book book = new Book();
        book.setBookId(floorItem.getBid());
        book.setRating(floorItem.getRating());
        book.setPublisher(floorItem.getPublisher());
        StringBuilder stringBuilder = new StringBuilder();
        // Authors {"A", "B"} become "A/B"; a null array and an empty array both leave the author
        // string empty.
        for (int i = 0; floorItem.getAuthor() != null && i < floorItem.getAuthor().length; i++) {
            if (i != 0) {
                stringBuilder.append("/");
            }
            stringBuilder.append(floorItem.getAuthor()[i]);
        }
        book.setAuthor(stringBuilder.toString());
        book.setCoverUrl(floorItem.getCover());
        book.setIsbn(floorItem.getIsbn());
        book.setTitle(floorItem.getTitle());
        return book;
    }

    /**
     * Replaces any earlier callback; passing null stops the color report.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Receives the color SimpleUtils.getPaletteColorVivid computes from the first cover.
     */
    public interface Callback {
        void onDominantColor(int color);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.book)
        ImageView book;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

}
