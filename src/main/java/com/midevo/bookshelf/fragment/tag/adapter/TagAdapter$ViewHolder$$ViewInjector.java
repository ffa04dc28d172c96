/*
 * Binds the tag row's name and book-count text views into a TagAdapter.ViewHolder by id, and reset
 * clears both fields; a row layout missing either id fails during inject.
 */
package com.midevo.bookshelf.fragment.tag.adapter;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class TagAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, com.midevo.bookshelf.fragment.tag.adapter.TagAdapter.ViewHolder target, Object source) {
    target.tagNameTextView = (TextView) finder.findRequiredView(source, R.id.tagNameTextView, "field 'tagNameTextView'");
    target.bookCountTextView = (TextView) finder.findRequiredView(source, R.id.bookCountTextView, "field 'bookCountTextView'");
  }

  public static void reset(com.midevo.bookshelf.fragment.tag.adapter.TagAdapter.ViewHolder target) {
    target.tagNameTextView = null;
    target.bookCountTextView = null;
  }
}
