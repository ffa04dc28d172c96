/*
 * Binds the fifteen view fields of BookAdapter.HeaderViewHolder to child views and clears them
 * again. inject looks up each child by resource id through the given finder, casts it to the
 * field's declared widget type and stores it on the holder. reset sets the same fifteen fields
 * back to null. inject must run before any code reads these fields, and after reset every field
 * stays null until inject runs again.
 */
package com.midevo.bookshelf.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class BookAdapter$HeaderViewHolder$$ViewInjector {
  /**
   * Assignments run top to bottom, so if a lookup fails partway, the fields above it are already
   * set and the ones below keep their old values. The quoted text names the field in the error
   * findRequiredView raises when the id is absent from source. A view of the wrong widget type
   * throws ClassCastException at its cast.
   */
  public static void inject(ButterKnife.Finder finder, final BookAdapter.HeaderViewHolder target, Object source) {
    target.bookCover = (ImageView) finder.findRequiredView(source, R.id.bookCover, "field 'bookCover'");
    target.top_bar = (RelativeLayout) finder.findRequiredView(source, R.id.top_bar, "field 'top_bar'");
    target.title = (TextView) finder.findRequiredView(source, R.id.title, "field 'title'");
    target.author = (TextView) finder.findRequiredView(source, R.id.author, "field 'author'");
    target.preview = (TextView) finder.findRequiredView(source, R.id.preview, "field 'preview'");
    target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.otherUserCount = (TextView) finder.findRequiredView(source, R.id.otherUserCount, "field 'otherUserCount'");
    target.bookInfo_lay = (RelativeLayout) finder.findRequiredView(source, R.id.bookInfo_lay, "field 'bookInfo_lay'");
    target.otherUserLayout = (LinearLayout) finder.findRequiredView(source, R.id.otherUserLayout, "field 'otherUserLayout'");
    target.hintTextView = (TextView) finder.findRequiredView(source, R.id.hintTextView, "field 'hintTextView'");
    target.wish = (TextView) finder.findRequiredView(source, R.id.wish, "field 'wish'");
    target.addToBooklist = (TextView) finder.findRequiredView(source, R.id.addToBooklist, "field 'addToBooklist'");
    target.userWithSameBookLayout = (LinearLayout) finder.findRequiredView(source, R.id.userWithSameBookLayout, "field 'userWithSameBookLayout'");
    target.priceTextView = (TextView) finder.findRequiredView(source, R.id.priceTextView, "field 'priceTextView'");
    target.unKnowPriceTextView = (TextView) finder.findRequiredView(source, R.id.unKnowPriceTextView, "field 'unKnowPriceTextView'");
  }

  /**
   * Clears exactly the fields inject assigns, so the holder no longer references those views.
   */
  public static void reset(BookAdapter.HeaderViewHolder target) {
    target.bookCover = null;
    target.top_bar = null;
    target.title = null;
    target.author = null;
    target.preview = null;
    target.recyclerView = null;
    target.otherUserCount = null;
    target.bookInfo_lay = null;
    target.otherUserLayout = null;
    target.hintTextView = null;
    target.wish = null;
    target.addToBooklist = null;
    target.userWithSameBookLayout = null;
    target.priceTextView = null;
    target.unKnowPriceTextView = null;
  }
}
