/*
 * Binds the five views of a book search row to the fields of SearchListAdapter.BookViewHolder by
 * id, and clears them again. findRequiredView fails when an id is missing from the source and
 * names the field in its message.
 */
package com.midevo.bookshelf.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class SearchListAdapter$BookViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SearchListAdapter.BookViewHolder target, Object source) {
    target.title = (TextView) finder.findRequiredView(source, R.id.title, "field 'title'");
    target.author = (TextView) finder.findRequiredView(source, R.id.author, "field 'author'");
    target.cover = (ImageView) finder.findRequiredView(source, R.id.cover, "field 'cover'");
    target.bookLayout = (RelativeLayout) finder.findRequiredView(source, R.id.bookLayout, "field 'bookLayout'");
    target.line = (TextView) finder.findRequiredView(source, R.id.line, "field 'line'");
  }

  /**
   * Nulls every field set by inject, so the holder stops referencing its views.
   */
  public static void reset(SearchListAdapter.BookViewHolder target) {
    target.title = null;
    target.author = null;
    target.cover = null;
    target.bookLayout = null;
    target.line = null;
  }
}
