/*
 * Binds the tag-select row holder's name label to the row view and clears it again on reset.
 * findRequiredView fails with the quoted field description when the layout lacks that id.
 */
package com.midevo.bookshelf.fragment.shelf.tag;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class SelectTagAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SelectTagAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tagNameTextView, "field 'tagNameTextView'");
    target.tagNameTextView = (TextView) view;
  }

  public static void reset(SelectTagAdapter.ViewHolder target) {
    target.tagNameTextView = null;
  }
}
