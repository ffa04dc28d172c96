package com.midevo.bookshelf.widget.recycle_drag_helper;

/**
 * Implemented by view holders that want to know when their item is picked up and let go.
 */
public interface ItemTouchHelperViewHolder {

    /** Called when the item is first picked up for a drag or swipe. */
    void onItemSelected();

    /** Called when the drag or swipe of the item has finished. */
    void onItemClear();
}
