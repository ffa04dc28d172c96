/*
 * Fills a FavourViewHolder with the six widgets of one inflated favour row: avatar, name,
 * location, book count, date and the relationship button. Each is looked up by id in the row and
 * cast to the declared type. reset clears all six references.
 */
package com.midevo.bookshelf.CumstomView;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class BookshelfFooterView$FavourViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BookshelfFooterView.FavourViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.headImageView, "field 'headImageView'");
    target.headImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
    target.nameTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.locationTextView, "field 'locationTextView'");
    target.locationTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.bookCountTextView, "field 'bookCountTextView'");
    target.bookCountTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.dateTextView, "field 'dateTextView'");
    target.dateTextView = (TextView) view;
    // The view with this id must be an ImageButton. Any other widget makes this cast throw
    // ClassCastException while the row is being built.
    view = finder.findRequiredView(source, R.id.addImageButton, "field 'addImageButton'");
    target.addImageButton = (ImageButton) view;
  }

  /**
   * After this runs, the holder holds no widget references. Reading a field before injecting again
   * gives null.
   */
  public static void reset(BookshelfFooterView.FavourViewHolder target) {
    target.headImageView = null;
    target.nameTextView = null;
    target.locationTextView = null;
    target.bookCountTextView = null;
    target.dateTextView = null;
    target.addImageButton = null;
  }
}
