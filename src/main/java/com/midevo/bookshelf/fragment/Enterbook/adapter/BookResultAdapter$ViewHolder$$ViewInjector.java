/*
 * Looks up the four views of one search-result row and stores them in a
 * BookResultAdapter.ViewHolder. Each is required, so a row layout missing any id throws here with
 * the quoted description.
 */
package com.midevo.bookshelf.fragment.Enterbook.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class BookResultAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BookResultAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bookImageView, "field 'bookImageView'");
    // The casts assume the layout declares these ids as an ImageView, TextViews and a Button;
    // another widget type throws ClassCastException.
    target.bookImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.bookNameTextView, "field 'bookNameTextView'");
    target.bookNameTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.authorTextView, "field 'authorTextView'");
    target.authorTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.addToLibButton, "field 'addToLibButton'");
    target.addToLibButton = (Button) view;
  }

  /**
   * Reverses inject by dropping the holder's view references.
   */
  public static void reset(BookResultAdapter.ViewHolder target) {
    target.bookImageView = null;
    target.bookNameTextView = null;
    target.authorTextView = null;
    target.addToLibButton = null;
  }
}
