/*
 * Displays one book cover per Post in a RecyclerView and shows a PostBoxesFragment when a cover is
 * tapped. The posts list is kept by reference and drives getItemCount, while the Explore passed in
 * supplies the post id used by every click. Rows are inflated from one item layout and bound by
 * position; toBook is a separate FloorItem-to-Book conversion that the adapter itself does not
 * call.
 */
package com.midevo.bookshelf.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.fragment.PostBoxesFragment;
import com.midevo.bookshelf.model.Book;
import com.midevo.bookshelf.model.DefaultBook;
import com.midevo.bookshelf.model.Explore;
import com.midevo.bookshelf.model.FloorItem;
import com.midevo.bookshelf.model.Post;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ExplorePostBookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private Explore explore;
    private List<Post> posts;
    private boolean enabled = false;

    public ExplorePostBookAdapter(Context context, Explore explore, List<Post> posts) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.explore = explore;
        this.posts = posts;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(
                inflater.inflate(R.layout.item_explore_post_postbook, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int p) {
        if (holder instanceof ViewHolder) {
            final int position = p;
            ViewHolder viewHolder = (ViewHolder) holder;
            // Requires each post to carry data with a book; the cover URL comes from that book's
            // medium image.
            final DefaultBook defaultBook = posts.get(position).getData().getBook();
            // A null images object, a null medium URL and an empty URL all fall through to the
            // bundled default cover; only a non-empty URL is handed to Picasso, which shows the
            // same default while it loads.
            if (defaultBook.getImages() != null
                    && defaultBook.getImages().getMedium() != null
                    && !defaultBook.getImages().getMedium().isEmpty())

                Picasso.with(context).load(defaultBook.getImages().getMedium())
                        .placeholder(R.drawable.icon_defaultebookcover)
                        .into(viewHolder.book);

            else
                viewHolder.book.setImageResource(R.drawable.icon_defaultebookcover);

            viewHolder.book.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PostBoxesFragment postBoxesFragment = new PostBoxesFragment();
                    // The post id comes from the adapter's Explore, not from the tapped post, so
                    // every cover in this list opens the same post; context must be a
                    // FragmentActivity or the cast below throws ClassCastException.
                    postBoxesFragment.setPostId(explore.getPost().getPost_id());
                    postBoxesFragment.show(((FragmentActivity)context).getSupportFragmentManager(), "");
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    /**
     * Copies a FloorItem into a Book. Author names are joined with "/" in array order, and a null author
     * array gives an empty author string.
     */
    public Book toBook(FloorItem floorItem) {
        Book book = new Book();
        book.setBookId(floorItem.getBid());
        book.setRating(floorItem.getRating());
        book.setPublisher(floorItem.getPublisher());
        StringBuilder stringBuilder = new StringBuilder();
        // The null check sits in the loop condition, so a null array ends the loop before any
        // index is read; for authors {"A", "B", "C"} the builder grows to "A", then "A/B", then
        // "A/B/C".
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

    class ViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.book)
        ImageView book;

        public ViewHolder(View itemView) {
            super(itemView);
            // Injection has to run here in the constructor, since onBindViewHolder uses book as
            // soon as the holder is bound.
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * enabled is assigned only at its declaration in this class, so this returns false.
     */
    public boolean isEnabled() {
        return enabled;
    }

}
