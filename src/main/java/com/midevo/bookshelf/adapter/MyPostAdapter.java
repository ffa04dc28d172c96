/*
 * Shows a list of Explore entries in a RecyclerView, picking one of three row layouts per post:
 * images, books, or text only. getItemViewType asks resolveViewType for the layout and
 * onCreateViewHolder inflates it into the matching holder. onBindViewHolder then dispatches on the
 * holder's class to a bind method. That method fills author, relative date, counts, title and
 * text, and then adds image tiles or a horizontal nested book list. The entry list, the screen
 * width and the two like icons are set up once and read by every bind, and tapping a row opens a
 * PostBoxesFragment for that post's id.
 */
package com.midevo.bookshelf.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.fragment.PostBoxesFragment;
import com.midevo.bookshelf.model.Explore;
import com.midevo.bookshelf.model.Post;
import com.midevo.bookshelf.model.PostBoxWrap;
import com.midevo.bookshelf.utils.ScreenUtil;
import com.midevo.bookshelf.utils.SimpleUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The holder type is the base ViewHolder because three separate holder classes share this one
 * adapter.
 */
public class MyPostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "PostEditAdapter";
    private Context context;
    private LayoutInflater inflater;

    /**
     * Row type codes. resolveViewType returns them and onCreateViewHolder compares against them,
     * so the two must stay in step.
     */
    private final int viewTypeImage = 0x0000;
    private final int viewTypeBook = 0x0001;
    private final int viewTypeText = 0x0002;

    /**
     * Starts empty, so getItemCount is 0 until setExploreList is called.
     */
    private List<Explore> exploreList = new ArrayList<>();

    /**
     * Captured once at construction. The image tile sizes in bindImageViewHolder are computed from
     * it.
     */
    private int screenWidth = 0;

    /**
     * Shared by the like counter of every row, and one of the two is chosen on each bind from
     * isFavour.
     */
    private Drawable likeDrawable;
    private Drawable likedDrawable;

    /**
     * Bounds are set here because setCompoundDrawables draws a drawable at its existing bounds. A
     * drawable loaded from resources starts with empty bounds, so without this step the like icons
     * would not appear.
     */
    public MyPostAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        screenWidth = ScreenUtil.getScreenWidth(context);
        likeDrawable = context.getResources().getDrawable(R.drawable.icon_like);
        likedDrawable = context.getResources().getDrawable(R.drawable.icon_like_actived);
        likeDrawable.setBounds(0, 0, likeDrawable.getMinimumWidth(), likeDrawable.getMinimumHeight());
        likedDrawable.setBounds(0, 0, likedDrawable.getMinimumWidth(), likedDrawable.getMinimumHeight());
    }

    /**
     * Returns the field itself rather than a copy, so changes made through it change the adapter's
     * data directly.
     */
    public List<Explore> getExploreList() {
        return exploreList;
    }

    /**
     * Keeps the given list by reference and does not notify the adapter. The caller must call a
     * notify method afterwards for the rows to refresh.
     */
    public void setExploreList(List<Explore> exploreList) {
        this.exploreList = exploreList;
    }

    /**
     * Delegates to resolveViewType, using the post of the entry at this position.
     */
    @Override
    public int getItemViewType(int position) {
        return resolveViewType(exploreList.get(position).getPost());
    }

    /**
     * Checks images first, then books. A post with 2 images and 1 book gets viewTypeImage, one
     * with 0 images and 3 books gets viewTypeBook, and one with neither gets viewTypeText.
     */
    public int resolveViewType(PostBoxWrap post) {
        if (post.getImage_count() > 0) {
            return viewTypeImage;
        } else if (post.getBook_count() > 0) {
            return viewTypeBook;
        } else {
            return viewTypeText;
        }
    }

    /**
     * Each type has its own layout and holder, and any other code throws a RuntimeException. A new
     * type therefore needs a branch here, in resolveViewType and in onBindViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == viewTypeImage) {
            // Inflates against the parent with attachToRoot false. The parent supplies the layout
            // params, while the RecyclerView adds the view itself.
            return new PostImageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_explore_post_image, viewGroup, false));
        } else if (viewType == viewTypeBook) {
            return new PostBookViewHolder(LayoutInflater.from(context).inflate(R.layout.item_explore_post_book, viewGroup, false));
        } else if (viewType == viewTypeText) {
            return new PostTextViewHolder(LayoutInflater.from(context).inflate(R.layout.item_explore_post_text, viewGroup, false));
        } else {
            throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
    }

    /**
     * Dispatches on the holder's class rather than on the view type. This works because
     * onCreateViewHolder pairs each type with exactly one holder class, and a holder of any other
     * class is left unbound.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        if (viewHolder instanceof PostImageViewHolder) {
            bindImageViewHolder(viewHolder, position);
        } else if (viewHolder instanceof PostBookViewHolder) {
            bindBookViewHolder(viewHolder, position);
        } else if (viewHolder instanceof PostTextViewHolder) {
            bindTextViewHolder(viewHolder, position);
        }
    }

    /**
     * Fills a text-only row in the same order as the other two bind methods: date, author, like
     * and comment counts, book count, title, text, and then the click listener.
     */
    private void bindTextViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PostTextViewHolder holder = (PostTextViewHolder) viewHolder;
        final PostBoxWrap post = exploreList.get(position).getPost();

        // A fresh formatter is made on each bind. If createtime does not parse, the date label is
        // cleared instead of keeping the date that this recycled row showed before.
        SimpleDateFormat simpleDateFormat = SimpleUtils.createUtcIsoFormat();
        try {
            Date date = simpleDateFormat.parse(post.getCreatetime());
            holder.dateTextView.setText(SimpleUtils.formatRelativeTime(context, date.getTime()));
        } catch (ParseException e) {
            holder.dateTextView.setText("");
            e.printStackTrace();
        }

        // With no user, the pending Picasso load is cancelled first. This stops an avatar
        // requested for the row's previous post from arriving later and replacing the default
        // image.
        if (post.getUser() != null) {
            if (post.getUser().getAvatar() != null && !post.getUser().getAvatar().isEmpty()) {
                Picasso.with(context).load(post.getUser().getAvatar()).placeholder(R.drawable.default_avatar_female).into(holder.headImageView);
            } else {
                holder.headImageView.setImageResource(R.drawable.default_avatar_female);
            }
            holder.userName.setText(post.getUser().getUser_name());
        } else {
            Picasso.with(context).cancelRequest(holder.headImageView);
            holder.headImageView.setImageResource(R.drawable.default_avatar_female);
            holder.userName.setText("");
        }
        // The count is shown as plain digits. The icon to its left is the filled one when the post
        // is marked as favoured.
        holder.favourTextView.setText(post.getFavours() + "");
        if (post.isFavour()) {
            holder.favourTextView.setCompoundDrawables(likedDrawable, null, null, null);
        } else {
            holder.favourTextView.setCompoundDrawables(likeDrawable, null, null, null);
        }

        holder.commentTextView.setText(post.getComment_count() + "");

        // INVISIBLE keeps the label's space so the row does not shift. The title below uses GONE
        // instead and collapses.
        if (post.getBook_count() > 0) {
            holder.bookCountTextView.setVisibility(View.VISIBLE);
            holder.bookCountTextView.setText(post.getBook_count() + "本书");
        } else {
            holder.bookCountTextView.setVisibility(View.INVISIBLE);
            holder.bookCountTextView.setText("");
        }

        if (post.getTitle() != null && !post.getTitle().isEmpty()) {
            holder.titleTextView.setVisibility(View.VISIBLE);
            holder.titleTextView.setText(post.getTitle());
        } else {
            holder.titleTextView.setVisibility(View.GONE);
        }

        // Visibility depends on getFirstTextPost, but the text shown is getAllText.
        if (post.getFirstTextPost() != null) {
            holder.contentTextView.setVisibility(View.VISIBLE);
            holder.contentTextView.setText(post.getAllText());
        } else {
            holder.contentTextView.setVisibility(View.GONE);
        }

        // A new listener is set on each bind and captures the final post, so after recycling a tap
        // opens the post bound now, not an earlier one. The context must be a FragmentActivity, or
        // the cast fails when the row is tapped.
        holder.layerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostBoxesFragment fragment = new PostBoxesFragment();
                fragment.setPostId(post.getPost_id());
                fragment.show(((FragmentActivity) context).getSupportFragmentManager(), "");
            }
        });
    }

    /**
     * Fills a book row the same way as a text row, then attaches the nested list of books.
     */
    private void bindBookViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PostBookViewHolder holder = (PostBookViewHolder) viewHolder;
        Explore explore = exploreList.get(position);
        final PostBoxWrap post = explore.getPost();

        SimpleDateFormat simpleDateFormat = SimpleUtils.createUtcIsoFormat();
        try {
            Date date = simpleDateFormat.parse(post.getCreatetime());
            holder.dateTextView.setText(SimpleUtils.formatRelativeTime(context, date.getTime()));
        } catch (ParseException e) {
            holder.dateTextView.setText("");
            e.printStackTrace();
        }

        if (post.getUser() != null) {
            if (post.getUser().getAvatar() != null && !post.getUser().getAvatar().isEmpty()) {
                Picasso.with(context).load(post.getUser().getAvatar()).placeholder(R.drawable.default_avatar_female).into(holder.headImageView);
            } else {
                holder.headImageView.setImageResource(R.drawable.default_avatar_female);
            }
            holder.userName.setText(post.getUser().getUser_name());
        } else {
            Picasso.with(context).cancelRequest(holder.headImageView);
            holder.headImageView.setImageResource(R.drawable.default_avatar_female);
            holder.userName.setText("");
        }
        holder.favourTextView.setText(post.getFavours() + "");
        if (post.isFavour()) {
            holder.favourTextView.setCompoundDrawables(likedDrawable, null, null, null);
        } else {
            holder.favourTextView.setCompoundDrawables(likeDrawable, null, null, null);
        }

        holder.commentTextView.setText(post.getComment_count() + "");

        if (post.getBook_count() > 0) {
            holder.bookCountTextView.setVisibility(View.VISIBLE);
            holder.bookCountTextView.setText(post.getBook_count() + "本书");
        } else {
            holder.bookCountTextView.setVisibility(View.INVISIBLE);
            holder.bookCountTextView.setText("");
        }

        if (post.getTitle() != null && !post.getTitle().isEmpty()) {
            holder.titleTextView.setVisibility(View.VISIBLE);
            holder.titleTextView.setText(post.getTitle());
        } else {
            holder.titleTextView.setVisibility(View.GONE);
        }

        if (post.getFirstTextPost() != null) {
            holder.contentTextView.setVisibility(View.VISIBLE);
            holder.contentTextView.setText(post.getAllText());
        } else {
            holder.contentTextView.setVisibility(View.GONE);
        }

        holder.layerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostBoxesFragment fragment = new PostBoxesFragment();
                fragment.setPostId(post.getPost_id());
                fragment.show(((FragmentActivity) context).getSupportFragmentManager(), "");
            }
        });

        // Runs last, after the shared fields, and rebuilds the nested list for this entry.
        setupBookList(holder.recyclerView, explore, holder.layout1);
    }

    /**
     * Gives the nested list a new horizontal LinearLayoutManager and a new ExplorePostBookAdapter
     * on every bind. Nothing from the adapter of the row's previous entry is reused.
     */
    private void setupBookList(RecyclerView recyclerView, Explore explore, View layout1) {
        //水平滚动
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(new ExplorePostBookAdapter(context, explore, explore.getPost().getBookPostBoxes()));
    }

    /**
     * Fills an image row like a text row, then rebuilds the image strip from the post's image
     * boxes.
     */
    private void bindImageViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PostImageViewHolder holder = (PostImageViewHolder) viewHolder;
        final PostBoxWrap post = exploreList.get(position).getPost();

        SimpleDateFormat simpleDateFormat = SimpleUtils.createUtcIsoFormat();
        try {
            Date date = simpleDateFormat.parse(post.getCreatetime());
            holder.dateTextView.setText(SimpleUtils.formatRelativeTime(context, date.getTime()));
        } catch (ParseException e) {
            holder.dateTextView.setText("");
            e.printStackTrace();
        }

        if (post.getUser() != null) {
            if (post.getUser().getAvatar() != null && !post.getUser().getAvatar().isEmpty()) {
                Picasso.with(context).load(post.getUser().getAvatar()).placeholder(R.drawable.default_avatar_female).into(holder.headImageView);
            } else {
                holder.headImageView.setImageResource(R.drawable.default_avatar_female);
            }
            holder.userName.setText(post.getUser().getUser_name());
        } else {
            Picasso.with(context).cancelRequest(holder.headImageView);
            holder.headImageView.setImageResource(R.drawable.default_avatar_female);
            holder.userName.setText("");
        }
        holder.favourTextView.setText(post.getFavours() + "");
        if (post.isFavour()) {
            holder.favourTextView.setCompoundDrawables(likedDrawable, null, null, null);
        } else {
            holder.favourTextView.setCompoundDrawables(likeDrawable, null, null, null);
        }

        holder.commentTextView.setText(post.getComment_count() + "");

        if (post.getBook_count() > 0) {
            holder.bookCountTextView.setVisibility(View.VISIBLE);
            holder.bookCountTextView.setText(post.getBook_count() + "本书");
        } else {
            holder.bookCountTextView.setVisibility(View.INVISIBLE);
            holder.bookCountTextView.setText("");
        }

        if (post.getTitle() != null && !post.getTitle().isEmpty()) {
            holder.titleTextView.setVisibility(View.VISIBLE);
            holder.titleTextView.setText(post.getTitle());
        } else {
            holder.titleTextView.setVisibility(View.GONE);
        }

        if (post.getFirstTextPost() != null) {
            holder.contentTextView.setVisibility(View.VISIBLE);
            holder.contentTextView.setText(post.getAllText());
        } else {
            holder.contentTextView.setVisibility(View.GONE);
        }

        // The strip is cleared and refilled with one, two or three tiles, depending on the count.
        // With more than three images, only the first three are shown. A tile whose content URL is
        // null or empty keeps its gray background.
        List<Post> imageList = post.getImagePostBoxes();
        if (imageList.size() == 1) {
            holder.imageViewLinearLayout.removeAllViews();
            // A single image spans the full width at a fixed height of 180dp.
            ImageView imageView = createImageView(LinearLayout.LayoutParams.MATCH_PARENT, SimpleUtils.dpToPx(context, 180.0F));
            holder.imageViewLinearLayout.addView(imageView);
            if (imageList.get(0).getData().getContent() != null && !imageList.get(0).getData().getContent().isEmpty())
                Picasso.with(context).load(imageList.get(0).getData().getContent()).into(imageView);
        } else if (imageList.size() == 2) {
            holder.imageViewLinearLayout.removeAllViews();
            // Two square tiles share the width, with three 15dp gaps reserved. Example: a
            // screenWidth of 1080 and a dpToPx(15) of 45 give (1080 - 135) / 2 = 472 pixels per
            // side.
            int size = (screenWidth - SimpleUtils.dpToPx(context, 15.0F) * 3) / 2;
            ImageView imageView1 = createImageView(size, size);
            holder.imageViewLinearLayout.addView(imageView1);
            if (imageList.get(0).getData().getContent() != null && !imageList.get(0).getData().getContent().isEmpty())
                Picasso.with(context).load(imageList.get(0).getData().getContent()).into(imageView1);

            ImageView imageView2 = createImageView(size, size);
            holder.imageViewLinearLayout.addView(imageView2);
            if (imageList.get(1).getData().getContent() != null && !imageList.get(1).getData().getContent().isEmpty())
                Picasso.with(context).load(imageList.get(1).getData().getContent()).into(imageView2);
        } else if (imageList.size() >= 3) {
            holder.imageViewLinearLayout.removeAllViews();
            // Three square tiles share the width, with four 15dp gaps reserved. Example: a
            // screenWidth of 1080 and a dpToPx(15) of 45 give (1080 - 180) / 3 = 300 pixels per
            // side.
            int size = (screenWidth - SimpleUtils.dpToPx(context, 15.0F) * 4) / 3;

            ImageView imageView1 = createImageView(size, size);
            holder.imageViewLinearLayout.addView(imageView1);
            // Only in this three-tile case is a fixed query string appended to each image URL.
            if (imageList.get(0).getData().getContent() != null && !imageList.get(0).getData().getContent().isEmpty())
                Picasso.with(context).load(imageList.get(0).getData().getContent() + "?imageView2/2/w/640/interlace/1").into(imageView1);

            ImageView imageView2 = createImageView(size, size);
            holder.imageViewLinearLayout.addView(imageView2);
            if (imageList.get(1).getData().getContent() != null && !imageList.get(1).getData().getContent().isEmpty())
                Picasso.with(context).load(imageList.get(1).getData().getContent() + "?imageView2/2/w/640/interlace/1").into(imageView2);

            ImageView imageView3 = createImageView(size, size);
            holder.imageViewLinearLayout.addView(imageView3);
            if (imageList.get(2).getData().getContent() != null && !imageList.get(2).getData().getContent().isEmpty())
                Picasso.with(context).load(imageList.get(2).getData().getContent() + "?imageView2/2/w/640/interlace/1").into(imageView3);
        }

        holder.layerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostBoxesFragment fragment = new PostBoxesFragment();
                fragment.setPostId(post.getPost_id());
                fragment.show(((FragmentActivity) context).getSupportFragmentManager(), "");
            }
        });

    }

    /**
     * Builds one tile of the given pixel size with a 15dp right margin, which is why the tile
     * sizes above reserve 15dp gaps. CENTER_CROP fills the tile, and the gray background shows
     * until Picasso delivers an image.
     */
    public ImageView createImageView(int width, int height) {
        ImageView imageView = new ImageView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        layoutParams.setMargins(0, 0, SimpleUtils.dpToPx(context, 15.0F), 0);
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundColor(context.getResources().getColor(R.color.gray_color));
        return imageView;
    }

    /**
     * Returns 1 for the first row and 0 for every other row.
     */
    @Override
    public long getItemId(int position) {
        return position == 0 ? 1 : 0;
    }

    /**
     * One row per Explore entry in the current list.
     */
    @Override
    public int getItemCount() {
        return exploreList.size();
    }

    /**
     * Views of the text-only row layout. ButterKnife fills the annotated fields in the
     * constructor.
     */
    class PostTextViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.headImageView)
        RoundedImageView headImageView;
        @InjectView(R.id.nameTextView)
        TextView userName;
        @InjectView(R.id.dateTextView)
        TextView dateTextView;
        @InjectView(R.id.contentTextView)
        TextView contentTextView;
        @InjectView(R.id.layer_layout)
        View layerLayout;
        @InjectView(R.id.bookCountTextView)
        TextView bookCountTextView;
        @InjectView(R.id.commentTextView)
        TextView commentTextView;
        @InjectView(R.id.favourTextView)
        TextView favourTextView;
        @InjectView(R.id.titleTextView)
        TextView titleTextView;

        /**
         * inject must run here, before onBindViewHolder reads any field.
         */
        public PostTextViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

    }

    /**
     * Book row views. Compared with the text row, it adds the nested book list and layout1.
     */
    class PostBookViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.headImageView)
        RoundedImageView headImageView;
        @InjectView(R.id.nameTextView)
        TextView userName;
        @InjectView(R.id.dateTextView)
        TextView dateTextView;
        @InjectView(R.id.contentTextView)
        TextView contentTextView;
        @InjectView(R.id.layout1)
        View layout1;
        @InjectView(R.id.layer_layout)
        View layerLayout;
        @InjectView(R.id.recyclerView)
        RecyclerView recyclerView;
        @InjectView(R.id.bookCountTextView)
        TextView bookCountTextView;
        @InjectView(R.id.commentTextView)
        TextView commentTextView;
        @InjectView(R.id.favourTextView)
        TextView favourTextView;
        @InjectView(R.id.titleTextView)
        TextView titleTextView;

        public PostBookViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

    }

    /**
     * Image row views. Compared with the text row, it adds the LinearLayout that
     * bindImageViewHolder refills with image tiles on each bind.
     */
    class PostImageViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.headImageView)
        RoundedImageView headImageView;
        @InjectView(R.id.nameTextView)
        TextView userName;
        @InjectView(R.id.dateTextView)
        TextView dateTextView;
        @InjectView(R.id.contentTextView)
        TextView contentTextView;
        @InjectView(R.id.layer_layout)
        View layerLayout;
        @InjectView(R.id.bookCountTextView)
        TextView bookCountTextView;
        @InjectView(R.id.commentTextView)
        TextView commentTextView;
        @InjectView(R.id.favourTextView)
        TextView favourTextView;
        @InjectView(R.id.imageViewLinearLayout)
        LinearLayout imageViewLinearLayout;
        @InjectView(R.id.titleTextView)
        TextView titleTextView;

        public PostImageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

    }
}
