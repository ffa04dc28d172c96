/*
 * Shows explore search results, where each Explore whose type is TYPE_BOOK becomes a book row with
 * cover, title and authors. Every other type becomes a placeholder row that is never bound.
 * getItemViewType picks between the two, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills in only book rows. A click on a book row goes to the listener registered
 * with setOnBookSelectedListener, if one is set at click time.
 */
package com.midevo.bookshelf.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.model.DefaultBook;
import com.midevo.bookshelf.model.Explore;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ExploreSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Of these constants, getItemViewType returns only typeEmpty and typeBook. The others are not
     * read anywhere in this class.
     */
    public final int viewType2 = 2;
    public final int viewType3 = 3;
    public final int viewType4 = 4;
    public final int viewType6 = 6;
    public final int viewType7 = 7;
    public final int typeEmpty = 8;
    public final int viewType9 = 9;
    public final int viewType10 = 10;
    private final int viewType11 = 11;
    private final int viewType12 = 12;
    private final int viewType13 = 13;
    private final int viewType14 = 14;
    private final int typeBook = 15;

    private Context context;
    private LayoutInflater inflater;
    private List<Explore> explores;
    private OnBookSelectedListener listener;
    public ExploreSearchAdapter(Context context, List<Explore> explores) {
        this.context = context;
        this.explores = explores;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // typeBook is the value getItemViewType returns for book rows. Any other type gets the
        // placeholder layout.
        if (viewType == typeBook) {
            View view = inflater.inflate(R.layout.item_explore_search_book,parent,false);
            viewHolder = new ViewHolderBook(view);
        }else{
            View view = inflater.inflate(R.layout.item_explore_empty, parent,false);
            // The placeholder view is tagged with Explore.TYPE_DELETE.
            view.setTag(Explore.TYPE_DELETE);
            viewHolder = new ViewHolderEmpty(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // ViewHolderEmpty rows show only their layout's static content, so nothing is bound for
        // them.
        if(holder instanceof ViewHolderBook){
            bindBookViewHolder(holder, position);
        }
    }

    private void bindBookViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolderBook vh = (ViewHolderBook) holder;
        // A book row whose Explore carries no book gets no cover, title, authors or click listener
        // set in this bind.
        final DefaultBook defaultBook = explores.get(position).getBook();
        if(defaultBook != null){
            // The medium image URL is used only when images, the URL itself, and its text are all
            // present. Otherwise the row shows the default cover.
            if(defaultBook.getImages()!=null&&defaultBook.getImages().getMedium()!=null&&!defaultBook.getImages().getMedium().isEmpty()){
                Picasso.with(context).load(defaultBook.getImages().getMedium()).into(vh.coverImageView);
            }else{
                vh.coverImageView.setImageResource(R.drawable.icon_defaultebookcover);
            }

            vh.titleTextView.setText(defaultBook.getTitle());
            // Authors are joined with commas and no spaces: ["A","B","C"] gives "A,B,C", and an
            // empty list gives "". With a null author list the author text is not set in this
            // bind.
            if(defaultBook.getAuthor()!=null){
                StringBuilder builder = new StringBuilder();
                for(int i=0;i<defaultBook.getAuthor().size();i++){
                    builder.append(defaultBook.getAuthor().get(i));
                    if(i!=defaultBook.getAuthor().size()-1) builder.append(',');
                }
                vh.authorTextView.setText(builder.toString());
            }

            // The listener is read when the click happens, not at bind time, so one registered
            // after binding still receives clicks.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The cover view is looked up inside the clicked row and passed along with
                        // the book.
                        ImageView coverImage = ButterKnife.findById(v,R.id.coverImageView);
                        listener.onBookSelected(defaultBook, coverImage);
                    }
                }
            });
        }

    }


    @Override
    public int getItemCount() {
        return explores.size();
    }

    /**
     * setExplores only swaps the reference. The list is not redrawn until a notify call is made on
     * the adapter.
     */
    public List<Explore> getExplores() {
        return explores;
    }

    public void setExplores(List<Explore> explores) {
        this.explores = explores;
    }

    @Override
    public int getItemViewType(int position) {
        // Exact equality with Explore.TYPE_BOOK chooses the book row. getType must not be null
        // here.
        return explores.get(position).getType().equals(Explore.TYPE_BOOK) ? typeBook : typeEmpty;
    }

    class ViewHolderEmpty extends RecyclerView.ViewHolder {
        @InjectView(R.id.emptyTextView)
        TextView emptyTextView;

        public ViewHolderEmpty(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }

    class ViewHolderBook extends RecyclerView.ViewHolder {
        @InjectView(R.id.coverImageView)
        ImageView coverImageView;
        @InjectView(R.id.titleTextView)
        TextView titleTextView;
        @InjectView(R.id.authorTextView)
        TextView authorTextView;

        public ViewHolderBook(View view) {
            super(view);
            ButterKnife.inject(this,view);
        }
    }

    public void setOnBookSelectedListener(OnBookSelectedListener listener) {
        this.listener = listener;
    }

    public static interface OnBookSelectedListener{
        public void onBookSelected(DefaultBook book,ImageView cover);
    }
}
