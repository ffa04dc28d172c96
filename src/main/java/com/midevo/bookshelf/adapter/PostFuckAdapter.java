/*
 * Backs a RecyclerView of Post entries: each row shows an editable text holder, and rows can be
 * reordered by dragging. The caller passes in the list through setPosts, then sets the fragment
 * manager and the listeners. onCreateViewHolder records the parent view, which addTextPost later
 * uses to post a delayed full refresh. onItemMove swaps entries in the shared list as moves are
 * reported. A PostHolder's onItemClear calls addTextPost, and editRecommend opens a dialog whose
 * save writes a remark into the post's book.
 */
package com.midevo.bookshelf.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.fragment.EditRecommendFragment;
import com.midevo.bookshelf.model.DefaultBook;
import com.midevo.bookshelf.model.Post;
import com.midevo.bookshelf.utils.SegmentUtils;
import com.midevo.bookshelf.utils.Tools;
import com.midevo.bookshelf.widget.recycle_drag_helper.ItemTouchHelperAdapter;
import com.midevo.bookshelf.widget.recycle_drag_helper.ItemTouchHelperViewHolder;
import com.midevo.bookshelf.widget.recycle_drag_helper.OnStartDragListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PostFuckAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ItemTouchHelperAdapter {

    private static final String TAG = "PostEditAdapter";

    private static final int TYPE_TITLE = 0;
    public static final int TYPE_TEXT = 1;
    private static final int TYPE_IMAGE = 2;
    private static final int TYPE_BOOK = 3;

    /**
     * setPosts and getPosts pass this same list reference, so changes made here are visible to the
     * caller and the reverse.
     */
    private List<Post> posts = new ArrayList<>();
    private Context context;
    /**
     * -1 means no row is focused; clearFocus always puts it back to -1.
     */
    private int focusedPosition = -1;

    private LayoutInflater inflater;

    private final OnStartDragListener dragListener;
    private int lastSelected;

    public String[] getCachedStrings() {
        return cachedStrings;
    }
    private FragmentManager fragmentManager;

    public void setOnDeleteListener(OnDeleteLisner deleteListener) {
        this.deleteListener = deleteListener;
    }

    private OnDeleteLisner deleteListener;

    private ViewGroup parentView;
    /**
     * When true, onItemMove stores each move's target index in movedToPosition, so after a drag it
     * holds the last position reported.
     */
    private boolean trackMoves;
    private int movedToPosition;

    /**
     * Two-slot array; getCachedStrings returns this same array, so callers read and fill it in
     * place.
     */
    private String[] cachedStrings = new String[2];
    public interface OnInfoChange {
        void onInfoChanged();
    }
    public PostFuckAdapter(Context context,
                           OnStartDragListener dragListener) {

        this.context = context;
        this.dragListener = dragListener;

        this.inflater = LayoutInflater.from(context);
    }

    private boolean editMode = false;

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;

    }

    public List<Post> getPosts() {
        return posts;
    }
    public void setPosts(List<Post> posts){
        this.posts=posts;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }
    private OnInfoChange infoChangeListener;
    public void setOnInfoChange(OnInfoChange listener) {
        this.infoChangeListener = listener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Kept so addTextPost has a view to post its delayed refresh on, which means at least one
        // holder must be created before addTextPost runs.
        this.parentView = viewGroup;
        // Every row uses the same text layout, whatever the type argument is.
        return new SumHolder(inflater.inflate(R.layout.item_post_sum, viewGroup, false));
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {

        // Maps the post's type string to a constant; an unknown string leaves -1. Only TYPE_TEXT
        // reaches bindSumHolder, so title, image and book rows are left unbound.
        int type = -1;
        if (pos != posts.size()) {
            switch (posts.get(pos).getType()) {
                case "title":
                    type = TYPE_TITLE;
                    break;
                case "text":
                    type = TYPE_TEXT;
                    break;
                case "image":
                    type = TYPE_IMAGE;
                    break;
                case "book":
                    type = TYPE_BOOK;
                    break;
            }
        } else {
            type = TYPE_TEXT;
        }

        switch (type) {

            case TYPE_TEXT:
                bindSumHolder((SumHolder) holder, pos);
                break;
        }

        if (pos == focusedPosition) {
        }
    }

    private void bindSumHolder(SumHolder holder, int pos) {

        // Rows above the last one, in a list of more than two, shrink to one line. The last row,
        // or every row when there are two or fewer posts, gets five lines and a hint. Example:
        // with three posts, positions 0 and 1 get one line, and position 2 gets five lines with an
        // empty hint.
        if (posts.size() > 2 && pos != posts.size() - 1) {
            holder.text.setMinLines(1);

        } else {

            // The non-empty hint appears only when the list holds exactly two posts.
            if (posts.size() == 2) {
                holder.text.setHint("想和大家分享什么…");
            } else {
                holder.text.setHint("");
            }

            holder.text.setMinLines(5);

        }


        // The post text is always written to the view, so an empty post resets the field.
        holder.text.setText(posts.get(pos).getText());

        // With autoFocusLast on, binding the final row moves input focus into its field.
        if (autoFocusLast && pos == posts.size() - 1) {
            holder.text.requestFocus();
        }
    }


    /**
     * Decodes the image at a quarter of its width and height (inSampleSize 4, so about 1/16 of the
     * pixels). Any failure to open or decode yields null, and the stream is closed whenever it was
     * opened.
     */
    public Bitmap loadBitmap(Uri imageUri) {
        Bitmap sourceBitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 4;

        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(imageUri);
            sourceBitmap = BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }

        return sourceBitmap;
    }

    @Override
    public long getItemId(int position) {
        // Only position 0 gets id 1; every other row shares id 0.
        if (position == 0) {
            return 1;
        }

        return 0;
    }


    @Override
    public int getItemCount() {
        return posts == null ? 0 : posts.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        if (trackMoves) {
            movedToPosition = toPosition;
        }

        // The view is notified first and the entries are then swapped, both synchronously, so the
        // list and the view agree once this returns.
        notifyItemMoved(fromPosition, toPosition);

        Collections.swap(posts, fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
    }

    /**
     * Needs setFragmentManager to have been called and a book post at position. The index is
     * captured now, so if rows move before saving, the remark goes to whichever post sits there
     * then.
     */
    public void editRecommend(final int position) {
        EditRecommendFragment dialogFragment = new EditRecommendFragment();
        dialogFragment.setBook(Tools.defaultBookToBookListBookAlt(posts.get(position).getBook(), true));
        dialogFragment.setOnSaveListener(new EditRecommendFragment.OnSaveListener() {
            @Override
            public void onSave(String s) {
                posts.get(position).getBook().setRemark(s);
                notifyDataSetChanged();
                SegmentUtils.trackEvent("P082发起话题－编辑推荐页", null);
            }
        });
        dialogFragment.show(fragmentManager, "dialogFragment");
    }

    class PostHolder extends RecyclerView.ViewHolder
            implements ItemTouchHelperViewHolder {

        public PostHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onItemSelected() {}

        @Override
        public void onItemClear() {
            // Finishing an interaction with this holder appends a trailing text post when one is
            // missing.
            addTextPost();
        }
    }

    public class SumHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.text)
        EditText text;

        @InjectView(R.id.laytext)
        RelativeLayout laytext;

        SumHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Remembers the focused row before clearFocus resets focusedPosition to -1.
                    int lastFocus = focusedPosition;
                    clearFocus();

                    if (lastFocus != getAdapterPosition()) {
                    }
                }
            });
        }
    }

    /**
     * Redraws the row that had focus; when nothing was focused, the index passed is -1.
     */
    private void clearFocus() {
        int lastFocus = focusedPosition;
        focusedPosition = -1;
        notifyItemChanged(lastFocus);
    }

    /**
     * Removes the entry, notifies the view of the removal, then drops any focus.
     */
    private void removePost(int position) {
        posts.remove(position);
        notifyItemRemoved(position);
        clearFocus();
    }

    // Makes sure the list ends with a text post, then refreshes after a short delay.
    private void addTextPost() {
        // Reads the last element, so it throws on an empty list. The new post gets empty text, so
        // binding shows a blank field.
        if (!posts.get(posts.size() -1).getType().equals("text")) {
            Post post = new Post();
            post.setType("text");
            post.setText("");
            posts.add(post);
        }

        // The full refresh runs 300 ms later through the parent view's handler rather than
        // immediately.
        parentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        }, 300);
    }

    private boolean isDirty = false;

    class BookHolder extends PostHolder {

        BookHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    public interface OnDeleteLisner {
        public void onDeleteStart();
        public void onBookDeleted(DefaultBook book);
        public void onDeleteEnd();
    }

    private boolean isLocked = false;
    private boolean autoFocusLast = false;


    /**
     * Applies a fixed height to a view and requests a new layout; because it touches the view, it
     * has to run on the UI thread.
     */
    class Action implements Runnable {

        int height = 0;
        View view = null;

        public Action(int height, View view) {
            this.height = height;
            this.view = view;
        }

        @Override
        public void run() {
            view.getLayoutParams().height = height;
            view.requestLayout();
        }
    }
}
