/*
 * Binds the two views of a comment row to a CommentViewHolder: inject finds the text view and its
 * enclosing layout in the source and casts them into the holder's fields, and reset sets both back
 * to null.
 */
package com.midevo.bookshelf.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class BookListAdapter$CommentViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.adapter.BookListAdapter.CommentViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text, "field 'textView'");
    target.textView = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_lay, "field 'lay'");
    target.lay = (RelativeLayout) view;
  }

  public static void reset(com.midevo.bookshelf.adapter.BookListAdapter.CommentViewHolder target) {
    target.textView = null;
    target.lay = null;
  }
}
