/*
 * Binds a TextHolder's single EditText by its text id, failing if the source lacks it, and reset
 * sets that field back to null.
 */
package com.midevo.bookshelf.adapter;

import android.widget.EditText;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class PostEditAdapter$TextHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PostEditAdapter.TextHolder target, Object source) {
    target.text = (EditText) finder.findRequiredView(source, R.id.text, "field 'text'");
  }

  public static void reset(PostEditAdapter.TextHolder target) {
    target.text = null;
  }
}
