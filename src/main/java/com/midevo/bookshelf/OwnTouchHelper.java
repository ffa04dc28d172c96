package com.midevo.bookshelf;

import android.support.v7.widget.helper.ItemTouchHelper;

import com.midevo.bookshelf.widget.recycle_drag_helper.SimpleItemTouchHelperCallback;

/**
 * The app's drag helper for its lists: the support library's ItemTouchHelper driven by a
 * SimpleItemTouchHelperCallback (attachToRecyclerView, startDrag...).
 */
public class OwnTouchHelper extends ItemTouchHelper {

    public OwnTouchHelper(SimpleItemTouchHelperCallback callback) {
        super(callback);
    }
}
