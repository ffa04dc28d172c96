/*
 * Fills the seventeen view fields of an ExploreAdapter.ViewHolderShowBook from a source object by
 * resource id, and reset nulls the same seventeen. The lookups in inject run in field order and a
 * missing id stops the binding at that field, so the layout passed as source must contain every id
 * listed.
 */
package com.midevo.bookshelf.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class ExploreAdapter$ViewHolderShowBook$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ExploreAdapter.ViewHolderShowBook target, Object source) {
    // The casts must match the layout: headImageView must be a RoundedImageView, and title_lay,
    // dot_frame, layout1, favourLayout and book_lay must be RelativeLayouts, or the assignment
    // throws ClassCastException.
    target.headImageView = (RoundedImageView) finder.findRequiredView(source, R.id.headImageView, "field 'headImageView'");
    target.nameTextView = (TextView) finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
    target.dateTextView = (TextView) finder.findRequiredView(source, R.id.dateTextView, "field 'dateTextView'");
    target.titleLay = (RelativeLayout) finder.findRequiredView(source, R.id.title_lay, "field 'titleLay'");
    target.img = (ImageView) finder.findRequiredView(source, R.id.img, "field 'img'");
    target.dot_frame = (RelativeLayout) finder.findRequiredView(source, R.id.dot_frame, "field 'dot_frame'");
    target.layout1 = (RelativeLayout) finder.findRequiredView(source, R.id.layout1, "field 'layout1'");
    target.desc = (TextView) finder.findRequiredView(source, R.id.desc, "field 'desc'");
    target.favourCount = (TextView) finder.findRequiredView(source, R.id.favourCount, "field 'favourCount'");
    target.favourImageView = (ImageView) finder.findRequiredView(source, R.id.favourImageView, "field 'favourImageView'");
    target.commentTextView = (TextView) finder.findRequiredView(source, R.id.commentTextView, "field 'commentTextView'");
    target.favourUsernameTextView = (TextView) finder.findRequiredView(source, R.id.favourUsernameTextView, "field 'favourUsernameTextView'");
    target.favourLayout = (RelativeLayout) finder.findRequiredView(source, R.id.favourLayout, "field 'favourLayout'");
    // layerLayout and favour_ly are LinearLayouts; layer_layout is the same id the recommend
    // holder binds to titleView, so any layout used with either holder needs a view with that id.
    target.layerLayout = (LinearLayout) finder.findRequiredView(source, R.id.layer_layout, "field 'layerLayout'");
    target.bookLay = (RelativeLayout) finder.findRequiredView(source, R.id.book_lay, "field 'bookLay'");
    target.disc_book = (TextView) finder.findRequiredView(source, R.id.disc_book, "field 'disc_book'");
    target.favour_ly = (LinearLayout) finder.findRequiredView(source, R.id.favour_ly, "field 'favour_ly'");
  }

  /**
   * The counterpart of inject: afterwards the holder holds no view references, while the views
   * themselves are left as they were.
   */
  public static void reset(ExploreAdapter.ViewHolderShowBook target) {
    target.headImageView = null;
    target.nameTextView = null;
    target.dateTextView = null;
    target.titleLay = null;
    target.img = null;
    target.dot_frame = null;
    target.layout1 = null;
    target.desc = null;
    target.favourCount = null;
    target.favourImageView = null;
    target.commentTextView = null;
    target.favourUsernameTextView = null;
    target.favourLayout = null;
    target.layerLayout = null;
    target.bookLay = null;
    target.disc_book = null;
    target.favour_ly = null;
  }
}
