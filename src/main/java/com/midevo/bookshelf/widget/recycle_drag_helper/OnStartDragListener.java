package com.midevo.bookshelf.widget.recycle_drag_helper;

import android.support.v7.widget.RecyclerView;

/**
 * Asked to start dragging a view holder (e.g. when its drag handle is touched).
 */
public interface OnStartDragListener {

    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
