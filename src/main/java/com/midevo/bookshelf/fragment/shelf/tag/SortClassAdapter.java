/*
 * Lays tags out two to a row and reports a clicked tag to the registered listener. Each row
 * gathers its one or two tags from the flat list and fills the matching labels. When a row has
 * only one tag, its second label is hidden.
 */
package com.midevo.bookshelf.fragment.shelf.tag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectViews;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.model.BookTag;

import java.util.ArrayList;
import java.util.List;

public class SortClassAdapter extends BaseAdapter {

    private List<BookTag> tags;

    private Context context;

    private LayoutInflater inflater;

    private OnTagPickListener tagPickListener;

    public SortClassAdapter(Context context, List<BookTag> tags) {
        this.context = context;
        this.tags = tags;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * For example, 5 tags give 2.5 + 0.5 = 3.0, so 3 rows. 4 tags give 2.0 + 0.5 = 2.5, which
     * truncates to 2. 0 tags give 0.5, which truncates to 0.
     */
    @Override
    public int getCount() {
        // two tags per row, rounded up
        return (int)(tags.size()/2.0f+0.5f);
    }

    @Override
    public Object getItem(int i) {
        return tags.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = this.inflater.inflate(R.layout.item_shelf_sort, null);
            holder = new ViewHolder();
            ButterKnife.inject(holder, view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final List<BookTag> rowTags = new ArrayList<BookTag>();
        // Row i holds tags 2i and 2i+1. With 5 tags, row 2 gets only tag 4, because 5 is not
        // greater than 5.
        rowTags.add(tags.get(2*i));
        if(tags.size()>(2*i+1)){
            rowTags.add(tags.get(2*i+1));
        }

        for(int j = 0; j < 2; j++){
            if(rowTags.size()>j){
                // Visibility is set back to VISIBLE because a recycled row may have had this label
                // hidden.
                holder.itemTextViews.get(j).setVisibility(View.VISIBLE);
                holder.itemTextViews.get(j).setText(rowTags.get(j).getName());
                // Copies j into a final local so each click handler keeps its own label index.
                final int index = j;
                holder.itemTextViews.get(j).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tagPickListener.onTagPick(rowTags.get(index));
                    }
                });
            }else{
                // INVISIBLE keeps the label's space in the layout. Clearing the listener stops a
                // recycled row from reporting a tag it no longer shows.
                holder.itemTextViews.get(j).setVisibility(View.INVISIBLE);
                holder.itemTextViews.get(j).setOnClickListener(null);
            }
        }

        return view;
    }


    public class ViewHolder {

        @InjectViews({R.id.itemTextView1, R.id.itemTextView2})
        List<TextView> itemTextViews;

    }

    public interface OnTagPickListener {
        public void onTagPick(BookTag tag);
    }

    public void setOnTagPickListener(OnTagPickListener listener) {
        this.tagPickListener = listener;
    }


}
