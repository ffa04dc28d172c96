package com.midevo.bookshelf.widget.recycle_drag_helper;

/**
 * Implemented by the RecyclerView adapters whose items can be dragged (and swiped) through
 * SimpleItemTouchHelperCallback.
 */
public interface ItemTouchHelperAdapter {

    /**
     * Called when an item has been dragged far enough to trigger a move, for every step of the
     * drag. Returns true when the item was moved to the target position.
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /** Called when an item has been swiped away. */
    void onItemDismiss(int position);
}
