/*
 * Shows a fixed strip of six filter choices, each a preview bitmap with a caption, and reports
 * which one the user taps. The caller supplies the bitmaps in caption order. onBindViewHolder
 * reads bitmaps and filterNames by position, so both need at least six entries. A tap stores the
 * position as selectedIndex, passes it to the FilterSelect set through setFilterSelect, and
 * redraws every item so only the tapped caption is marked selected.
 */
package com.midevo.bookshelf.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.utils.FilterHelper;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import org.insta.InstaFilter;

public class PatternAdapter extends RecyclerView.Adapter<PatternAdapter.ViewHolder> {

    private Context context;
    private final Uri imageUri;
    private List<InstaFilter> filters = new ArrayList<>();
    private LayoutInflater inflater;
    private List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * One caption for each of the six items, read by position.
     */
    private String[] filterNames = {"原图", "小王子", "白夜行", "洛丽塔", "瓦尔登湖", "理想国"};
    private PatternAdapter.FilterSelect filterSelect;
    /**
     * Starts at 0, so the first item is marked selected before any tap.
     */
    private int selectedIndex = 0;

    public PatternAdapter(Context context, Uri imageUri, List<Bitmap> bitmaps) {
        this.context = context;
        this.imageUri = imageUri;
        this.bitmaps = bitmaps;
        inflater = LayoutInflater.from(context);
        // One filter for each item index, 0 through 5, matching the item count.
        for (int i = 0; i < 6; i++) {
            filters.add(FilterHelper.getFilter(context, i));
        }
    }

    public void setFilterSelect(FilterSelect filterSelect) {
        this.filterSelect = filterSelect;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_pattern, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.img.setImageBitmap(bitmaps.get(position));
        // Every bind sets the selected state both ways, so a recycled holder never keeps a stale
        // highlight.
        if (position == selectedIndex) {
            viewHolder.filter.setSelected(true);
        } else {
            viewHolder.filter.setSelected(false);
        }
        viewHolder.filter.setText(filterNames[position]);
    }


    @Override
    public int getItemCount() {
        // Fixed at six; the lengths of bitmaps and filterNames are not consulted.
        return 6;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.img)
        ImageView img;
        @InjectView(R.id.img_cover)
        GPUImageView imgCover;
        @InjectView(R.id.filter)
        TextView filter;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            // selectedIndex is set before notifyDataSetChanged so the rebinds see the new choice;
            // setFilterSelect must have been called before any tap reaches this listener.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedIndex = getLayoutPosition();
                    filterSelect.onFilterSelected(getLayoutPosition());
                    PatternAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Receives the 0-based position of the tapped item.
     */
    public interface FilterSelect {
        void onFilterSelected(int position);
    }

}
