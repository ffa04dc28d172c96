package com.midevo.bookshelf.swipedelete;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons shown when a row of the given view type is swiped to the left.
 */
public class SwipeMenu {

    private final int viewType;
    private final List<SwipeMenuItem> items = new ArrayList<>();

    public SwipeMenu(int viewType) {
        this.viewType = viewType;
    }

    /** The adapter view type of the rows this menu belongs to. */
    public int getViewType() {
        return viewType;
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return items;
    }
}
