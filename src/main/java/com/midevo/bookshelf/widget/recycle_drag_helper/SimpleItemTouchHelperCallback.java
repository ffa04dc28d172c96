/*
 * Reports movement flags from the layout manager, refuses moves between different view types, and
 * passes accepted moves to an ItemTouchHelperAdapter. It notifies ItemTouchHelperViewHolders on
 * pick-up through onSelectedChanged and on release through clearView. setDragLocked turns
 * long-press dragging on and off at any time.
 */
package com.midevo.bookshelf.widget.recycle_drag_helper;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Lets the items of a RecyclerView be reordered with a long press and a drag. The moves go to
 * the list's adapter when it is an ItemTouchHelperAdapter, and the view holders that are
 * ItemTouchHelperViewHolders hear when they are picked up and let go. Items only move among
 * items of the same view type (so headers stay where they are).
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    /**
     * Read on every long press, so a change takes effect from the next gesture.
     */
    private boolean dragLocked;

    /** A locked list cannot be reordered. */
    public void setDragLocked(boolean dragLocked) {
        this.dragLocked = dragLocked;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return !dragLocked;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // Touch swipes never start, even though getMovementFlags reports swipe directions.
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // An adapter without the move interface gets no movement, so onMove is only reached with
        // an adapter it can cast.
        if (!(recyclerView.getAdapter() instanceof ItemTouchHelperAdapter)) {
            return makeMovementFlags(0, 0);
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int dragFlags;
        int swipeFlags;
        // GridLayoutManager is checked before LinearLayoutManager because it extends it.
        if (layoutManager instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            swipeFlags = 0;
        } else if (layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.HORIZONTAL) {
            dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            swipeFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        }
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // For example, dragging a book over a header of another view type is refused, so the
        // header keeps its position.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        // The adapter's result decides whether ItemTouchHelper treats the move as done for this
        // step.
        return ((ItemTouchHelperAdapter) recyclerView.getAdapter())
                .onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // No RecyclerView is passed here, so the adapter is found through the item view's parent;
        // a detached view has no adapter to tell.
        RecyclerView.Adapter adapter = viewHolder.itemView.getParent() instanceof RecyclerView
                ? ((RecyclerView) viewHolder.itemView.getParent()).getAdapter() : null;
        if (adapter instanceof ItemTouchHelperAdapter) {
            ((ItemTouchHelperAdapter) adapter).onItemDismiss(viewHolder.getAdapterPosition());
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Idle is reported when a drag ends, often with a null holder, so only the start of a drag
        // or swipe calls onItemSelected.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ItemTouchHelperViewHolder) {
            ((ItemTouchHelperViewHolder) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Called after the drop animation ends, so onItemClear runs once the item has settled.
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            ((ItemTouchHelperViewHolder) viewHolder).onItemClear();
        }
    }
}
