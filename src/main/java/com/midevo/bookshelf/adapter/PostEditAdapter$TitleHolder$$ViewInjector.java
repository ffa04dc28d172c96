/*
 * Binds a TitleHolder's single EditText by its title id, which must exist in the source, and reset
 * sets that field back to null afterwards.
 */
package com.midevo.bookshelf.adapter;

import android.widget.EditText;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class PostEditAdapter$TitleHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PostEditAdapter.TitleHolder target, Object source) {
    target.title = (EditText) finder.findRequiredView(source, R.id.title, "field 'title'");
  }

  public static void reset(PostEditAdapter.TitleHolder target) {
    target.title = null;
  }
}
