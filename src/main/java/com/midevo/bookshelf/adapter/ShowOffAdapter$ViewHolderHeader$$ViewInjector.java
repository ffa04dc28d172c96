/*
 * Connects every widget of the show-off header layout to the matching field of
 * ShowOffAdapter.ViewHolderHeader, and reset clears them all. ButterKnife.inject in the header
 * holder's constructor leads here. That constructor attaches click listeners to headImageView and
 * more right afterwards, so both must already be assigned when inject returns. Each assignment has
 * a matching line in reset. Adding a view therefore means changing inject, reset and the holder's
 * annotated fields together.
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

public class ShowOffAdapter$ViewHolderHeader$$ViewInjector {
  /**
   * Each view is found by id in source and cast to the field's type. If a layout has a different
   * widget class at one of these ids, the error is a ClassCastException here, not a failure later
   * during binding.
   */
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.adapter.ShowOffAdapter.ViewHolderHeader target, Object source) {
    target.headImageView = (RoundedImageView) finder.findRequiredView(source, R.id.headImageView, "field 'headImageView'");
    target.nameTextView = (TextView) finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
    target.dateTextView = (TextView) finder.findRequiredView(source, R.id.dateTextView, "field 'dateTextView'");
    target.countRecommendTextView = (TextView) finder.findRequiredView(source, R.id.countRecommendTextView, "field 'countRecommendTextView'");
    target.img = (ImageView) finder.findRequiredView(source, R.id.img, "field 'img'");
    target.dot_frame = (RelativeLayout) finder.findRequiredView(source, R.id.dot_frame, "field 'dot_frame'");
    target.layout1 = (RelativeLayout) finder.findRequiredView(source, R.id.layout1, "field 'layout1'");
    target.bookList = (RecyclerView) finder.findRequiredView(source, R.id.book_list, "field 'bookList'");
    target.desc = (TextView) finder.findRequiredView(source, R.id.desc, "field 'desc'");
    target.favoutcount = (TextView) finder.findRequiredView(source, R.id.favoutcount, "field 'favoutcount'");
    target.favourLayout = (LinearLayout) finder.findRequiredView(source, R.id.favourLayout, "field 'favourLayout'");
    target.layerLayout = (LinearLayout) finder.findRequiredView(source, R.id.layer_layout, "field 'layerLayout'");
    target.favourUsers = (RecyclerView) finder.findRequiredView(source, R.id.favourUsers, "field 'favourUsers'");
    target.more = (ImageView) finder.findRequiredView(source, R.id.more, "field 'more'");
    target.bookLay = (RelativeLayout) finder.findRequiredView(source, R.id.book_lay, "field 'bookLay'");
    // The separator fields line, upline, downline, themegap, gapline and favourLine are typed as
    // plain View, so they are not cast. The field line is read from the list_line id.
    target.line = finder.findRequiredView(source, R.id.list_line, "field 'line'");
    target.upline = finder.findRequiredView(source, R.id.upline, "field 'upline'");
    target.themeCover = (ImageView) finder.findRequiredView(source, R.id.theme_cover, "field 'themeCover'");
    target.downline = finder.findRequiredView(source, R.id.downline, "field 'downline'");
    target.themegap = finder.findRequiredView(source, R.id.themegap, "field 'themegap'");
    target.hashtag = (TextView) finder.findRequiredView(source, R.id.hashtag, "field 'hashtag'");
    target.theme_lay = (RelativeLayout) finder.findRequiredView(source, R.id.theme_lay, "field 'theme_lay'");
    target.favourUsersDetail = (ImageView) finder.findRequiredView(source, R.id.favourUsersDetail, "field 'favourUsersDetail'");
    target.gapline = finder.findRequiredView(source, R.id.gapline, "field 'gapline'");
    target.favourLine = finder.findRequiredView(source, R.id.favourLine, "field 'favourLine'");
  }

  /**
   * After reset, the holder no longer holds references into the inflated view tree. bindHeader
   * would throw a NullPointerException on the first field it touches until inject runs again.
   */
  public static void reset(com.midevo.bookshelf.adapter.ShowOffAdapter.ViewHolderHeader target) {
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
    target.upline = null;
    target.themeCover = null;
    target.downline = null;
    target.themegap = null;
    target.hashtag = null;
    target.theme_lay = null;
    target.favourUsersDetail = null;
    target.gapline = null;
    target.favourLine = null;
  }
}
