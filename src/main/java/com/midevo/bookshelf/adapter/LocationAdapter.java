/*
 * Lists Location entries by name in an AdapterView, reusing rows through a ViewHolder stored in
 * each row's tag. An arrow view is shown only for locations whose getList() is non-null.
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
import com.midevo.bookshelf.model.Location;

import java.util.List;

public class LocationAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Location> locations;

    public LocationAdapter(Context context,List<Location> locations){
        this.inflater = LayoutInflater.from(context);
        this.locations = locations;
    }


    @Override
    public int getCount() {
        return locations.size();
    }

    @Override
    public Object getItem(int position) {
        return locations.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so the ids follow list order rather than the entries.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if(convertView==null){
            // Inflating with no parent means the row root's layout parameters from the XML are not
            // applied.
            convertView = inflater.inflate(R.layout.item_location,null);
            vh = new ViewHolder();
            ButterKnife.inject(vh,convertView);
            convertView.setTag(vh);
        }else {
            vh = (ViewHolder)convertView.getTag();
        }
        vh.locationTextView.setText(locations.get(position).getName());
        // Visibility is set in both branches because a recycled row may still show the arrow from
        // the location it displayed before.
        if(locations.get(position).getList()==null){
            vh.arrowView.setVisibility(View.GONE);
        }else {
            vh.arrowView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ViewHolder{
        @InjectView(R.id.locationTextView)
        TextView locationTextView;
        @InjectView(R.id.arrowView)
        View arrowView;
    }
}
