package com.midevo.bookshelf.fragment.tag;

import android.view.View;

class SelectBookFragment$3 implements View.OnClickListener {
    final SelectBookFragment fragment;

    SelectBookFragment$3(SelectBookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Empties the search box and reloads the first page of books.
        this.fragment.searchBar.setText("");
        this.fragment.loadBooks();
    }
}
