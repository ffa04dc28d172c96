package com.midevo.bookshelf.fragment.tag;

/**
 * Runs the first load, posted from onCreateView once the list is set up.
 */
class SelectBookFragment$1 implements Runnable {
    final SelectBookFragment fragment;

    SelectBookFragment$1(SelectBookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.loadBooks();
    }
}
