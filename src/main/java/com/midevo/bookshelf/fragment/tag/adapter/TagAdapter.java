/*
 * Supplies the rows of a ListView of tags, each showing a tag's name and its book count. It reads
 * the list it was given by reference, so changes to that list appear after notifyDataSetChanged,
 * and rows are recycled through a ViewHolder stored as the view's tag.
 */
package com.midevo.bookshelf.fragment.tag.adapter;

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

public class TagAdapter extends BaseAdapter {
    private Context context;
    private List<BookTag> tags;
    private LayoutInflater inflater;

    public TagAdapter(Context context, List<BookTag> tags) {
        this.context = context;
        this.tags = tags;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow a tag when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_tag, null);
            holder = new ViewHolder();
            ButterKnife.inject(holder, convertView);
            // Storing the holder on the view lets recycled rows skip the id lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BookTag tag = tags.get(position);
        holder.tagNameTextView.setText(tag.getName());
        // Concatenating with "" passes a string; setText with a bare int would treat the count as
        // a string resource id.
        holder.bookCountTextView.setText(tag.getBook_count() + "");

        return convertView;
    }

    public class ViewHolder {
        @InjectView(R.id.tagNameTextView)
        TextView tagNameTextView;
        @InjectView(R.id.bookCountTextView)
        TextView bookCountTextView;
    }
}
