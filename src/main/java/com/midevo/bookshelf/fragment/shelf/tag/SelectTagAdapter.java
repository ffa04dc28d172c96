/*
 * Lists book tags in a plain list, one row per tag, and reports the tag whose row is clicked to
 * one registered listener. Rows are recycled: a row is inflated and its holder bound once, then
 * reused through the view's tag.
 */
package com.midevo.bookshelf.fragment.shelf.tag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.model.BookTag;

import java.util.List;

public class SelectTagAdapter extends BaseAdapter {

    private List<BookTag> tags;

    private Context context;

    private LayoutInflater inflater;

    private OnTagPickListener tagPickListener;

    public SelectTagAdapter(Context context, List<BookTag> tags) {
        this.context = context;
        this.tags = tags;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // Counts straight from the list reference passed to the constructor, so that list's
        // current size is what the list view sees.
        return tags.size();
    }

    @Override
    public Object getItem(int i) {
        return tags.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id follows the slot, not the tag.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = this.inflater.inflate(R.layout.item_tag_select, null);
            holder = new ViewHolder();
            ButterKnife.inject(holder, view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final BookTag tag = tags.get(i);
        holder.tagNameTextView.setText(tag.getName());
        // The listener is replaced on every bind because a recycled row may now show another tag;
        // the closure captures this row's tag.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, row clicks do nothing.
                if (tagPickListener != null) {
                    tagPickListener.onTagPick(tag);
                }
            }
        });
        return view;
    }


    public class ViewHolder {

        @InjectView(R.id.tagNameTextView)
        TextView tagNameTextView;

    }

    public interface OnTagPickListener {
        public void onTagPick(BookTag tag);
    }

    public void setOnTagPickListener(OnTagPickListener listener) {
        this.tagPickListener = listener;
    }


}
