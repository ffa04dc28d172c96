/*
 * Binds each view field of a MyWishAdapter.ViewHolder to the view with the matching id under a
 * source view, and clears those fields again. inject looks up all six views through the
 * ButterKnife finder and casts them; reset sets the same six fields to null.
 */
package com.midevo.bookshelf.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;
import com.daimajia.swipe.SwipeLayout;

public class MyWishAdapter$ViewHolder$$ViewInjector {
  /**
   * findRequiredView reports a missing id using the field description, so item_wish must hold
   * every id looked up here.
   */
  public static void inject(ButterKnife.Finder finder, final MyWishAdapter.ViewHolder target, Object source) {
    target.delete = (ImageView) finder.findRequiredView(source, R.id.delete, "field 'delete'");
    target.cover = (ImageView) finder.findRequiredView(source, R.id.cover, "field 'cover'");
    target.title = (TextView) finder.findRequiredView(source, R.id.title, "field 'title'");
    target.author = (TextView) finder.findRequiredView(source, R.id.author, "field 'author'");
    // The field name bookLay maps to the id book_lay.
    target.bookLay = (RelativeLayout) finder.findRequiredView(source, R.id.book_lay, "field 'bookLay'");
    target.swipelayout = (SwipeLayout) finder.findRequiredView(source, R.id.swipelayout, "field 'swipelayout'");
  }

  /**
   * After reset the holder no longer refers to its views; inject must run again before the fields
   * are used.
   */
  public static void reset(MyWishAdapter.ViewHolder target) {
    target.delete = null;
    target.cover = null;
    target.title = null;
    target.author = null;
    target.bookLay = null;
    target.swipelayout = null;
  }
}
