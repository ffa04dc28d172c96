/*
 * Lists shelf layers as rows showing each layer's name and how many books it holds. getLayer and
 * getItem return the ShelfLayerInfo at a position. getView inflates item_move once per row view,
 * keeps the bound ViewHolder in the view's tag and refills both texts on every call.
 */
package com.midevo.bookshelf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.db.obj.ShelfLayerInfo;

import java.util.ArrayList;
import java.util.List;

public class MoveAdapter extends BaseAdapter {

    private List<ShelfLayerInfo> shelfLayers = new ArrayList<>();

    private Context context;
    private LayoutInflater inflater;


    public MoveAdapter(Context context, List<ShelfLayerInfo> shelfLayers) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.shelfLayers = shelfLayers;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of failing.
        return shelfLayers != null ? shelfLayers.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getLayer(position);
    }

    public ShelfLayerInfo getLayer(int position) {
        return shelfLayers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.item_move, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        // The count is turned into a string by concatenation. Passing the int itself would make
        // setText treat it as a string resource ID, so a layer with 3 books would look up resource
        // 3.
        holder.bookNum.setText(shelfLayers.get(position).getBooks().size() + "");
        holder.title.setText(shelfLayers.get(position).getName());
        return convertView;
    }

    static class ViewHolder {
        @InjectView(R.id.title)
        TextView title;
        @InjectView(R.id.book_num)
        TextView bookNum;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
