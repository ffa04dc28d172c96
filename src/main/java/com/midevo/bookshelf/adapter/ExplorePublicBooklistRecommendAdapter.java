/*
 * Lists the recommended books (floor items) of one public booklist, each row showing a cover, a
 * title and a remark. onBindViewHolder loads the cover with Picasso and, once it arrives, tints
 * the row layout with a pale color taken from the image. Rows with no cover get a fixed image and
 * the background their layout had when inflated, which the holder saved at construction. Tapping
 * any row opens BookList for the whole booklist held in explore, not for the tapped book. When the
 * current user is not the booklist's owner, the owner's details are added to that request.
 */
package com.midevo.bookshelf.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.BookList;
import com.midevo.bookshelf.model.Book;
import com.midevo.bookshelf.model.Explore;
import com.midevo.bookshelf.model.FloorItem;
import com.midevo.bookshelf.utils.ModelConvertUtil;
import com.midevo.bookshelf.utils.SimpleUtils;
import com.midevo.bookshelf.utils.Tools;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ExplorePublicBooklistRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<FloorItem> floorItems;
    private LayoutInflater inflater;
    private boolean isEnabled = false;
    private Explore explore;



    public boolean isEnabled() {
        return isEnabled;
    }

    /**
     * The floorItems list is kept by reference and read directly by getItemCount and
     * onBindViewHolder. Changes to it show only after a notify call on this adapter.
     */
    public ExplorePublicBooklistRecommendAdapter(Context context, Explore explore, List<FloorItem> floorItems) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.explore = explore;
        this.floorItems = floorItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.newViewHolder(parent, viewType);
    }


    public ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_explore_booklist_public_recommend_book,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if(holder instanceof ViewHolder){
            final ViewHolder viewHolder = (ViewHolder) holder;
            FloorItem floorItem = floorItems.get(position);

            // A cover counts as present only when it is non-null and non-empty. Both null and ""
            // take the else branch.
            if(floorItem.getCover()!=null&&!floorItem.getCover().isEmpty()){
                Picasso.with(context).load(floorItem.getCover()).placeholder(R.drawable.icon_defaultebookcover).into(viewHolder.book, new Callback() {
                    @Override
                    public void onSuccess() {
                        // Runs only after Picasso has put the loaded bitmap into the ImageView. It
                        // reads that bitmap back to pick a pale palette color for the row's
                        // background.
                        int color = SimpleUtils.getPaletteColorPale(((BitmapDrawable) viewHolder.book.getDrawable()).getBitmap());
                        viewHolder.bookLayout.setBackgroundColor(color);
                    }

                    @Override
                    public void onError() {

                    }
                });
            }else{
                // Cancels any cover request still pending for this recycled ImageView, so a load
                // started for an earlier row cannot land here after the fallback image is set.
                Picasso.with(context).cancelRequest(viewHolder.book);
                // newDrawable gives each row its own drawable built from the saved state. This
                // undoes a palette color left by a previous binding. With no saved background, the
                // layout gets none.
                viewHolder.bookLayout.setBackgroundDrawable(viewHolder.defaultBackground == null ? null : viewHolder.defaultBackground.newDrawable());
                viewHolder.book.setImageResource(R.drawable.default_avatar_female);
            }

            viewHolder.bookNameTextView.setText(floorItem.getTitle());
            viewHolder.remarkTextView.setText(floorItem.getRemark());

            // The listener is replaced on every bind, and it uses only explore. So every row opens
            // the same booklist, whatever its position.
            viewHolder.bookLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent bookList = new Intent(context, BookList.class);
                    // The booklist is converted to a floor model and then to a parcelable form, so
                    // it can travel as an Intent extra.
                    bookList.putExtra("floor", Tools.toFloorParcel(ModelConvertUtil.convertExplore(explore)));

                    // When the viewer does not own the booklist, the extras mark it as someone
                    // else's and carry the owner's name, avatar and id. The request code is 1, and
                    // context must be an Activity for the cast that follows.
                    if(!MyApplication.getUserProfile().getUserid().equals(explore.getUser_id())){
                        bookList.putExtra("isMe",false);
                        bookList.putExtra("fromMessage",true);
                        bookList.putExtra("user_name",explore.getUser_name());
                        bookList.putExtra("avatar",explore.getAvatar());
                        bookList.putExtra("user_id",explore.getUser_id());
                    }
                    ((Activity) context).startActivityForResult(bookList, 1);
                }
            });
        }

    }

    @Override
    public long getItemId(int position) {

        // Every row reports item id 0.
        return 0;

    }

    @Override
    public int getItemCount() {
        return floorItems.size();
    }

    /**
     * Authors are joined with "/": ["A","B"] gives "A/B". A null author array gives "".
     */
    public Book toBook(FloorItem floorItem) {
        // Copies id, rating, publisher, cover, ISBN and title straight across. Only the author
        // array needs joining into a single string.
        Book book = new Book();
        book.setBookId(floorItem.getBid());
        book.setRating(floorItem.getRating());
        book.setPublisher(floorItem.getPublisher());
        StringBuilder stringBuilder = new StringBuilder();
        // The null test sits in the loop condition, so a null author array skips the loop and
        // leaves the builder empty.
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
     * Holds the bound row views plus the layout's original background state, used to reset rows
     * that have no cover.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.book)
        ImageView book;
        @InjectView(R.id.bookLayout)
        View bookLayout;
        @InjectView(R.id.bookNameTextView)
        TextView bookNameTextView;
        @InjectView(R.id.remarkTextView)
        TextView remarkTextView;
        /**
         * Null when the inflated layout had no background drawable.
         */
        Drawable.ConstantState defaultBackground;


        public ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
            // Captured once, before any bind changes the background, so it always reflects the
            // layout's inflated background.
            Drawable background = bookLayout.getBackground();
            defaultBackground = background == null ? null : background.getConstantState();
        }

    }
}
