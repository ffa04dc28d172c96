/*
 * Shows a wrapping row of 70dp square image tiles with an empty "add" tile at the end. reload
 * rebuilds the tiles from remarkUrls: it starts with one tag_photo placeholder, and loadImage then
 * fills the current last tile and appends a fresh placeholder. With n URLs there are n+1 tiles,
 * and the placeholder is at index n. A tap on any tile reports that tile's index to the
 * OnImageViewClickListener.
 */
package com.midevo.bookshelf.CumstomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.utils.SimpleUtils;
import com.squareup.picasso.Picasso;
import com.wefika.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class RemarkImageViews extends FlowLayout {
    /**
     * Stores the caller's list itself. addRemarkUrl appends to it, so the caller's list grows too.
     */
    private List<String> remarkUrls;
    /**
     * Holds the tiles in the order they were added as children. The last entry is the placeholder
     * that the next loadImage fills.
     */
    private List<ImageView> imageViews = new ArrayList<>();
    private OnImageViewClickListener listener;

    public RemarkImageViews(Context context) {
        super(context);
        reload();
    }

    public RemarkImageViews(Context context, AttributeSet attrs) {
        super(context, attrs);
        reload();
    }

    public RemarkImageViews(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        reload();
    }


    public void reload() {
        removeAllViews();
        imageViews.clear();
        // Adds the first placeholder before any URL is loaded. When remarkUrls is null, as it is
        // during construction, the only tile left is this "add" tile.
        addImageView(0);
        for (int i = 0; remarkUrls != null && i < remarkUrls.size(); i++) {
            loadImage(remarkUrls.get(i));
        }
    }

    public List<String> getRemarkUrls() {
        return remarkUrls;
    }

    public void setRemarkUrls(List<String> remarkUrls) {
        this.remarkUrls = remarkUrls;
        reload();
    }


    public void addImageView(final int position) {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.tag_photo);
        // Each tile is 70x70dp, with an 18dp left margin and a 10dp top margin that separate tiles
        // in the flow.
        LayoutParams params = new LayoutParams(SimpleUtils.dpToPx(getContext(), 70), SimpleUtils.dpToPx(getContext(), 70));
        params.leftMargin = SimpleUtils.dpToPx(getContext(), 18);
        params.topMargin = SimpleUtils.dpToPx(getContext(), 10);
        imageView.setLayoutParams(params);
        if (imageViews == null)
            imageViews = new ArrayList<>();
        imageViews.add(imageView);
        addView(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is fixed when the tile is created. For URLs [a, b], the tiles report 0,
                // 1 and 2, and the placeholder reports 2, which equals the URL count.
                if (listener != null)
                    listener.onImageClick(position);
            }
        });
        invalidate();
    }

    public void addRemarkUrl(String url) {
        remarkUrls.add(url);
        loadImage(url);
    }

    /**
     * A null or empty URL gets the default cover drawable instead of a Picasso load. Either way
     * the current last tile is filled before a new placeholder is appended.
     */
    private void loadImage(String url) {
        if (url != null && !url.isEmpty())
            Picasso.with(getContext()).load(url).into(imageViews.get(imageViews.size() - 1));
        else
            imageViews.get(imageViews.size() - 1).setImageResource(R.drawable.icon_defaultebookcover);
        addImageView(imageViews.size());
    }

    public OnImageViewClickListener getOnImageViewClickListener() {
        return listener;
    }

    public void setOnImageViewClickListener(OnImageViewClickListener listener) {
        this.listener = listener;
    }

    public interface OnImageViewClickListener {
        public void onImageClick(int position);
    }
}
