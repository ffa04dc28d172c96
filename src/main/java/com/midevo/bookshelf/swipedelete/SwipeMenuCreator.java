package com.midevo.bookshelf.swipedelete;

/**
 * Fills the swipe menu of the rows of one view type (menu.getViewType()); a menu left empty
 * means the rows of that type cannot be swiped.
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
