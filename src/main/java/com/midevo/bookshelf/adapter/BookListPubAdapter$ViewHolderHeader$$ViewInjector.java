/*
 * Binds the sixteen views of the post header to ViewHolderHeader by resource id, and reset clears
 * every one of them. ButterKnife.inject in the header holder's constructor reaches inject, so all
 * these fields are set before that constructor attaches its click listeners to headImageView and
 * more.
 */
package com.midevo.bookshelf.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class BookListPubAdapter$ViewHolderHeader$$ViewInjector {
  /**
   * Every view is required: if any id is absent from source the lookup fails and names the field,
   * so the header layout must contain all sixteen ids.
   */
  public static void inject(ButterKnife.Finder finder, final BookListPubAdapter.ViewHolderHeader target, Object source) {
    target.headImageView = (RoundedImageView) finder.findRequiredView(source, R.id.headImageView, "field 'headImageView'");
    target.nameTextView = (TextView) finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
    target.dateTextView = (TextView) finder.findRequiredView(source, R.id.dateTextView, "field 'dateTextView'");
    target.countRecommendTextView = (TextView) finder.findRequiredView(source, R.id.countRecommendTextView, "field 'countRecommendTextView'");
    target.img = (ImageView) finder.findRequiredView(source, R.id.img, "field 'img'");
    target.dot_frame = (RelativeLayout) finder.findRequiredView(source, R.id.dot_frame, "field 'dot_frame'");
    target.layout1 = (RelativeLayout) finder.findRequiredView(source, R.id.layout1, "field 'layout1'");
    // bookList and favourUsers are the RecyclerViews that bindHeader later fills with the nested
    // adapters.
    target.bookList = (RecyclerView) finder.findRequiredView(source, R.id.book_list, "field 'bookList'");
    target.desc = (TextView) finder.findRequiredView(source, R.id.desc, "field 'desc'");
    target.favoutcount = (TextView) finder.findRequiredView(source, R.id.favoutcount, "field 'favoutcount'");
    target.favourLayout = (RelativeLayout) finder.findRequiredView(source, R.id.favourLayout, "field 'favourLayout'");
    target.layerLayout = (LinearLayout) finder.findRequiredView(source, R.id.layer_layout, "field 'layerLayout'");
    target.favourUsers = (RecyclerView) finder.findRequiredView(source, R.id.favourUsers, "field 'favourUsers'");
    target.more = (ImageView) finder.findRequiredView(source, R.id.more, "field 'more'");
    target.bookLay = (RelativeLayout) finder.findRequiredView(source, R.id.book_lay, "field 'bookLay'");
    // line is a plain View, so its result needs no cast.
    target.line = finder.findRequiredView(source, R.id.list_line, "field 'line'");
  }

  /**
   * Sets each field back to null so the holder keeps no views once unbound.
   */
  public static void reset(BookListPubAdapter.ViewHolderHeader target) {
    target.headImageView = null;
    target.nameTextView = null;
    target.dateTextView = null;
    target.countRecommendTextView = null;
    target.img = null;
    target.dot_frame = null;
    target.layout1 = null;
    target.bookList = null;
    target.desc = null;
    target.favoutcount = null;
    target.favourLayout = null;
    target.layerLayout = null;
    target.favourUsers = null;
    target.more = null;
    target.bookLay = null;
    target.line = null;
  }
}
