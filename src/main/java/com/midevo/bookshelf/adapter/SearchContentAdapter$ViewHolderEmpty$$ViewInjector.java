/*
 * Binds the single message text of an empty-results row to a SearchContentAdapter.ViewHolderEmpty,
 * and nulls it in reset.
 */
package com.midevo.bookshelf.adapter;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class SearchContentAdapter$ViewHolderEmpty$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final SearchContentAdapter.ViewHolderEmpty target, Object source) {
        target.emptyTextView = (TextView) finder.findRequiredView(source, R.id.emptyTextView, "field 'emptyTextView'");
    }

    public static void reset(SearchContentAdapter.ViewHolderEmpty target) {
        target.emptyTextView = null;
    }
}
