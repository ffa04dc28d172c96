package com.midevo.bookshelf.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.BookListEdit;
import com.midevo.bookshelf.model.DefaultBook;
import com.midevo.bookshelf.network.model.MagicCard;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.UrlNavigator;
import com.midevo.bookshelf.widget.recycle_drag_helper.ItemTouchHelperAdapter;
import com.midevo.bookshelf.widget.recycle_drag_helper.ItemTouchHelperViewHolder;
import com.midevo.bookshelf.widget.recycle_drag_helper.OnStartDragListener;
import com.daimajia.swipe.SwipeLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.segment.analytics.Properties;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Implements ItemTouchHelperAdapter so drag and swipe callbacks arrive here. With only one item,
 * moves are refused and a dismiss drops the card.
 */
public class MagicCardAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ItemTouchHelperAdapter {

    /**
     * These type codes are returned by getItemViewType and switched on in onCreateViewHolder, so
     * the values must stay distinct. TYPE_FLOOR being 0 also decides the fallback for unknown card
     * types.
     */
    private static final int TYPE_FLOOR = 0;
    private static final int TYPE_ARTICLE = 1;
    private static final int TYPE_SHOW = 2;

    /**
     * Kept for Picasso loads and for UrlNavigator in the click handlers, which run long after
     * construction.
     */
    private Context context;
    private LayoutInflater inflater;
    private OnStartDragListener dragListener;
    /**
     * The only data item. null means the adapter is empty, and holder click handlers read this
     * field at tap time instead of capturing a card at bind time.
     */
    private MagicCard magicCard;
    private FragmentManager fragmentManager;
    private BookListEdit bookListEdit;
    private SwipeLayout swipeLayout = null;
    private int position;

    /**
     * Stores the card without notifying the RecyclerView, so a list already on screen changes only
     * after a notify call.
     */
    public void setMagicCard(MagicCard magicCard) {
        this.magicCard = magicCard;
    }

    public MagicCardAdapter(Context context, OnStartDragListener dragListener) {
        this.context = context;
        // The inflater is created once from the context and reused for every holder.
        this.inflater = LayoutInflater.from(context);
        this.dragListener = dragListener;
    }

    /**
     * getItemCount never exceeds 1, so position is always 0 here, and magicCard is set whenever
     * this runs. An unrecognised type therefore yields 0, which equals TYPE_FLOOR, and the card is
     * shown with the book-list layout.
     */
    @Override
    public int getItemViewType(int position) {
        // an unknown card type falls back to the position itself
        int numType = position;
        if(magicCard.getType().equals("floor")){
            numType = TYPE_FLOOR;
        } else if (magicCard.getType().equals("article")) {
            numType = TYPE_ARTICLE;
        } else if (magicCard.getType().equals("show")) {
            numType = TYPE_SHOW;
        }
        return numType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        // Only the three type codes map to a holder. Each layout is inflated with attachToRoot
        // false so the RecyclerView can attach the view itself.
        switch (viewType) {
            case TYPE_FLOOR:
                View bookListView = inflater.inflate(R.layout.item_magic_booklist, parent, false);
                holder = new BookListHolder(bookListView);
                break;
            case TYPE_ARTICLE:
                View articleView = inflater.inflate(R.layout.item_magic_artical, parent, false);
                holder = new ArticleHolder(articleView);
                break;
            case TYPE_SHOW:
                View showoffView = inflater.inflate(R.layout.item_magic_showoff, parent, false);
                holder = new ShowOffHolder(showoffView);

                break;
        }

        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The three holder classes are unrelated, so at most one of these checks matches. position
        // is ignored because the only item is the adapter's single card.
        if (holder instanceof BookListHolder) {
            bindBookListHolder((BookListHolder) holder);
        }

        if (holder instanceof ArticleHolder) {
            bindArticleHolder((ArticleHolder) holder);
        }

        if (holder instanceof ShowOffHolder) {
            bindShowOffHolder((ShowOffHolder) holder);
        }
    }

    private void bindBookListHolder(BookListHolder holder) {
        MagicCard.MagicCardContext cardContext = magicCard.getContext();
        // A null book list leaves the cover slots untouched. Otherwise the loop stops at the
        // shorter of the book list and the slot list: 7 books fill slots 0 to 4 and the rest are
        // not shown, while 2 books fill slots 0 and 1 and leave slots 2 to 4 as they were.
        if (cardContext.getBookfuls() != null) {
            for (int i = 0; i < cardContext.getBookfuls().size() && i < holder.bookImages.size(); i++) {
                bindBookImage(i, cardContext.getBookfuls().get(i), holder);
            }
        }

        holder.title.setText(cardContext.getTitle());

        // TextUtils.isEmpty is true for null as well as for an empty string, so a missing avatar
        // URL also gets the default drawable instead of a Picasso request.
        if (!TextUtils.isEmpty(magicCard.getCreator().getAvatar())) {
            Picasso.with(this.context).load(magicCard.getCreator().getAvatar()).into(holder.avatar);
        } else {
            holder.avatar.setImageResource(R.drawable.default_avatar_female);
        }

        holder.userName.setText(magicCard.getCreator().getUser_name());
    }

    /**
     * Index i picks the slot in bookImages, so book i of the list is drawn into view book(i+1). A
     * book with no images object or an empty large URL loads nothing, and that slot keeps its
     * current image.
     */
    private void bindBookImage(int i, DefaultBook book, BookListHolder holder) {
        if (book.getImages() != null && !TextUtils.isEmpty(book.getImages().getLarge())) {
            Picasso.with(context)
                    .load(book.getImages().getLarge())
                    .into(holder.bookImages.get(i));
        }
    }

    private void bindArticleHolder(ArticleHolder holder) {
        MagicCard.MagicCardContext cardContext = magicCard.getContext();
        holder.title.setText(cardContext.getTitle());
        // Without a cover URL the image view is not touched at all. The avatar follows the same
        // empty-URL rule as the book-list card.
        if (!TextUtils.isEmpty(cardContext.getCover())) {
            Picasso.with(this.context).load(cardContext.getCover()).into(holder.img);
        }

        if (!TextUtils.isEmpty(magicCard.getCreator().getAvatar())) {
            Picasso.with(this.context).load(magicCard.getCreator().getAvatar()).into(holder.avatar);
        } else {
            holder.avatar.setImageResource(R.drawable.default_avatar_female);
        }

        holder.userName.setText(magicCard.getCreator().getUser_name());
    }

    private void bindShowOffHolder(ShowOffHolder holder) {
        MagicCard.MagicCardContext cardContext = magicCard.getContext();
        if (!TextUtils.isEmpty(cardContext.getCover())) {
            // The show_loading color fills img while the cover downloads, and an empty cover URL
            // leaves img as it was.
            Picasso.with(this.context).load(cardContext.getCover()).placeholder(R.color.show_loading).into(holder.img);
        }

        if (!TextUtils.isEmpty(magicCard.getCreator().getAvatar())) {
            Picasso.with(this.context).load(magicCard.getCreator().getAvatar()).into(holder.avatar);
        } else {
            holder.avatar.setImageResource(R.drawable.default_avatar_female);
        }

        holder.userName.setText(magicCard.getCreator().getUser_name());
    }


    @Override
    public long getItemId(int position) {
        // Ids equal positions, so the single card always has id 0.
        return position;
    }

    @Override
    public int getItemCount() {
        // The adapter holds at most one card: 1 when magicCard is set, 0 otherwise. This bound is
        // what keeps every position passed to the other methods at 0.
        return (magicCard == null) ? 0 : 1;
    }


    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Returns false, reporting that no move happened, since a single item has no other
        // position to move to.
        return false;
    }

    @Override
    public void onItemDismiss(int position) {
        // The card is cleared before notifyItemRemoved so that getItemCount already returns 0 when
        // the RecyclerView reacts to the removal.
        magicCard = null;
        notifyItemRemoved(position);
    }

    /**
     * Holder for the book-list layout. Besides its view fields, it installs a click handler on nav
     * that opens the list and a touch handler that starts a drag.
     */
    class BookListHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {

        @InjectView(R.id.title)
        TextView title;
        @InjectView(R.id.user_name)
        TextView userName;
        @InjectView(R.id.nav)
        RelativeLayout nav;
        @InjectView(R.id.avatar)
        RoundedImageView avatar;
        @InjectViews({R.id.book1,
                R.id.book2,
                R.id.book3,
                R.id.book4,
                R.id.book5})
        List<ImageView> bookImages;
        @InjectView(R.id.card_label)
        TextView cardLabel;

        BookListHolder(View v) {
            super(v);
            // Fields stay null until this inject call, so both listener registrations must come
            // after it.
            ButterKnife.inject(this, v);

            nav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MagicCard.MagicCardContext cardContext = magicCard.getContext();
                    SegmentUtils.trackEvent("S027扫条码－点击查看书单", SegmentUtils.withFloorId(cardContext.getId()));

                    Uri uri = Uri.parse("rio://booklist?object_id=" + cardContext.getId());
                    new UrlNavigator().navigate(uri, context);
                }
            });

            // On the finger-down event the holder asks the drag listener to start a drag, with no
            // long press needed. Returning false leaves the event unconsumed, so the item's normal
            // touch handling continues.
            this.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (MotionEventCompat.getActionMasked(event) ==
                            MotionEvent.ACTION_DOWN) {
                        dragListener.onStartDrag(BookListHolder.this);
                    }
                    return false;
                }
            });

        }

        /**
         * Both ItemTouchHelperViewHolder callbacks are empty, so selecting or releasing the item
         * changes nothing visually.
         */
        @Override
        public void onItemSelected() {

        }

        @Override
        public void onItemClear() {

        }

    }

    /**
     * Holder for an image post with a title. Its nav tap opens a post link built from the current
     * card's post_id.
     */
    class PostImageViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.title)
        TextView title;
        @InjectView(R.id.user_name)
        TextView userName;
        @InjectView(R.id.img)
        ImageView img;
        @InjectView(R.id.nav)
        RelativeLayout nav;
        @InjectView(R.id.avatar)
        RoundedImageView avatar;

        public PostImageViewHolder(View v) {
            super(v);
            ButterKnife.inject(this, v);

            nav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse("rio://post"
                            + "?object_id=" + magicCard.getContext().getPost_id());

                    new UrlNavigator().navigate(uri, context);
                }
            });

        }
    }

    /**
     * Holder for a text post with title and content. Its nav tap opens the same post link as the
     * image holder.
     */
    class PostTextViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.title)
        TextView title;
        @InjectView(R.id.content)
        TextView content;
        @InjectView(R.id.user_name)
        TextView userName;
        @InjectView(R.id.nav)
        RelativeLayout nav;
        @InjectView(R.id.avatar)
        RoundedImageView avatar;

        public PostTextViewHolder(View v) {
            super(v);
            ButterKnife.inject(this, v);

            nav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse("rio://post"
                            + "?object_id=" + magicCard.getContext().getPost_id());

                    new UrlNavigator().navigate(uri, context);
                }
            });

        }
    }

    /**
     * Holds five book views in id order like BookListHolder, but its nav tap opens the post link
     * instead of the book list.
     */
    class PostBookViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.user_name)
        TextView userName;
        @InjectView(R.id.nav)
        RelativeLayout nav;
        @InjectView(R.id.avatar)
        RoundedImageView avatar;
        @InjectViews({R.id.book1,
                R.id.book2,
                R.id.book3,
                R.id.book4,
                R.id.book5})
        List<ImageView> bookImages;

        public PostBookViewHolder(View v) {
            super(v);
            ButterKnife.inject(this, v);

            nav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse("rio://post"
                            + "?object_id=" + magicCard.getContext().getPost_id());

                    new UrlNavigator().navigate(uri, context);
                }
            });

        }
    }

    /**
     * Holder for an image post without a title. It has the same nav behavior as the other post
     * holders.
     */
    class PostImageNoTextViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.img)
        ImageView img;
        @InjectView(R.id.user_name)
        TextView userName;
        @InjectView(R.id.nav)
        RelativeLayout nav;
        @InjectView(R.id.avatar)
        RoundedImageView avatar;

        public PostImageNoTextViewHolder(View v) {
            super(v);
            ButterKnife.inject(this, v);

            nav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse("rio://post"
                            + "?object_id=" + magicCard.getContext().getPost_id());

                    new UrlNavigator().navigate(uri, context);
                }
            });
        }
    }

    class ArticleHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.img)
        ImageView img;
        @InjectView(R.id.title)
        TextView title;
        @InjectView(R.id.user_name)
        TextView userName;
        @InjectView(R.id.nav)
        RelativeLayout nav;
        @InjectView(R.id.avatar)
        RoundedImageView avatar;
        @InjectView(R.id.card_label)
        TextView cardLabel;
        @InjectView(R.id.faqarrowView)
        ImageView faqarrowView;

        ArticleHolder(View v) {
            super(v);
            ButterKnife.inject(this, v);

            nav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    SegmentUtils.trackEvent("S031扫条码-点击查看文章", null);
                    Uri uri = Uri.parse("rio://article"
                            + "?object_id=" + magicCard.getContext().getId());

                    new UrlNavigator().navigate(uri, context);
                }
            });
        }
    }

    class ShowOffHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.img)
        ImageView img;
        @InjectView(R.id.user_name)
        TextView userName;
        @InjectView(R.id.nav)
        RelativeLayout nav;
        @InjectView(R.id.avatar)
        RoundedImageView avatar;
        @InjectView(R.id.card_label)
        TextView cardLabel;
        @InjectView(R.id.faqarrowView)
        ImageView faqarrowView;

        ShowOffHolder(View v) {
            super(v);
            ButterKnife.inject(this, v);

            nav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The event is recorded with null properties before navigation starts.
                    SegmentUtils.trackEvent("S030扫条码-点击查看晒书", null);

                    Uri uri = Uri.parse("rio://showbook"
                            + "?object_id=" + magicCard.getContext().getId());

                    new UrlNavigator().navigate(uri, context);
                }
            });
        }
    }

}
