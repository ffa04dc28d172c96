/*
 * Binds the header row's title to an EditText by resource ID and nulls it in reset; HeaderHolder
 * then disables that field so it only displays text.
 */
package com.midevo.bookshelf.adapter;

import android.widget.EditText;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class PostBoxesAdapter$HeaderHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PostBoxesAdapter.HeaderHolder target, Object source) {
    target.title = (EditText) finder.findRequiredView(source, R.id.title, "field 'title'");
  }

  public static void reset(PostBoxesAdapter.HeaderHolder target) {
    target.title = null;
  }
}
