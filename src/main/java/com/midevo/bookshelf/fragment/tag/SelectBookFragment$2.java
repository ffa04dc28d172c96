package com.midevo.bookshelf.fragment.tag;

import android.view.KeyEvent;
import android.widget.TextView;

class SelectBookFragment$2 implements TextView.OnEditorActionListener {
    final SelectBookFragment fragment;

    SelectBookFragment$2(SelectBookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only this editor action starts a search. The keyword is stored so that later pages use
        // the same filter.
        if (actionId == 3) {
            this.fragment.searchKeyword = this.fragment.searchBar.getText().toString();
            this.fragment.loadBooks();
        }
        // Returning false leaves the default handling of the action in place.
        return false;
    }
}
