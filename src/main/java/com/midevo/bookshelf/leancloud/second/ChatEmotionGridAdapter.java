/*
 * Supplies the cells of one emoji grid page: setDataList swaps the backing list and refreshes the
 * grid, and getView shows each string as a centred 24sp TextView with a fixed height. A recycled
 * view is reused only when it is a TextView, so any other view passed back is replaced rather than
 * cast.
 */
package com.midevo.bookshelf.leancloud.second;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the emoji panel; each item is the emoji string the input bar inserts.
 */
public class ChatEmotionGridAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Never null, because setDataList turns a null argument into an empty list, so an empty page
     * reports a count of 0 instead of failing.
     */
    private List<String> dataList = new ArrayList<>();

    public ChatEmotionGridAdapter(Context context) {
        this.context = context;
    }

    public void setDataList(List<String> dataList) {
        // The given list is kept, not copied; changing it later without calling setDataList again
        // leaves the grid stale until the next notify.
        this.dataList = dataList == null ? new ArrayList<String>() : dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an emoji when setDataList changes
        // the order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            // 44dp is scaled by the screen density, e.g. 88px at density 2.0, so every row has the
            // same physical height on any screen.
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44,
                    context.getResources().getDisplayMetrics());
            textView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, height));
        }
        textView.setText(dataList.get(position));
        return textView;
    }
}
