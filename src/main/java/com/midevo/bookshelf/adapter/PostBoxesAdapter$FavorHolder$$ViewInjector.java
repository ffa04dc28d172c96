/*
 * Wires the sixteen view fields of PostBoxesAdapter.FavorHolder, the one row between the post
 * boxes and the comments, and clears them in reset. inject runs inside the FavorHolder constructor
 * before that constructor attaches listeners to favourLayout and fromLay, so both must resolve
 * here. card, userLineBottom, shareLayout and shareGap stay plain Views because bindFavor only
 * toggles their visibility. Every other field is cast to the type the holder declares.
 */
package com.midevo.bookshelf.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.CumstomView.PostHashTagView;
import com.midevo.bookshelf.R;
import com.github.siyamed.shapeimageview.CircularImageView;

public class PostBoxesAdapter$FavorHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PostBoxesAdapter.FavorHolder target, Object source) {
    target.favoutcount = (TextView) finder.findRequiredView(source, R.id.favoutcount, "field 'favoutcount'");
    target.favourUsers = (RecyclerView) finder.findRequiredView(source, R.id.favourUsers, "field 'favourUsers'");
    target.favourUsersDetail = (ImageView) finder.findRequiredView(source, R.id.favourUsersDetail, "field 'favourUsersDetail'");
    target.favourLayout = (LinearLayout) finder.findRequiredView(source, R.id.favourLayout, "field 'favourLayout'");
    target.userLineBottom = finder.findRequiredView(source, R.id.userLineBottom, "field 'userLineBottom'");
    // The field name and the resource ID differ here: hashTagView is looked up under the hashtag
    // ID.
    target.hashTagView = (PostHashTagView) finder.findRequiredView(source, R.id.hashtag, "field 'hashTagView'");
    // card is typed as a plain View here, while BookHolder binds the same ID as a CardView from a
    // different inflated layout.
    target.card = finder.findRequiredView(source, R.id.card, "field 'card'");
    target.book = (ImageView) finder.findRequiredView(source, R.id.book, "field 'book'");
    target.avatar = (CircularImageView) finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.title = (TextView) finder.findRequiredView(source, R.id.title, "field 'title'");
    target.author = (TextView) finder.findRequiredView(source, R.id.author, "field 'author'");
    target.fromLay = (RelativeLayout) finder.findRequiredView(source, R.id.from_lay, "field 'fromLay'");
    target.shareLayout = finder.findRequiredView(source, R.id.shareLayout, "field 'shareLayout'");
    target.shareGap = finder.findRequiredView(source, R.id.shareGap, "field 'shareGap'");
    target.shareImageView = (ImageView) finder.findRequiredView(source, R.id.shareImageView, "field 'shareImageView'");
    target.shareDescTextView = (TextView) finder.findRequiredView(source, R.id.shareDescTextView, "field 'shareDescTextView'");
  }

  public static void reset(PostBoxesAdapter.FavorHolder target) {
    target.favoutcount = null;
    target.favourUsers = null;
    target.favourUsersDetail = null;
    target.favourLayout = null;
    target.userLineBottom = null;
    target.hashTagView = null;
    target.card = null;
    target.book = null;
    target.avatar = null;
    target.title = null;
    target.author = null;
    target.fromLay = null;
    target.shareLayout = null;
    target.shareGap = null;
    target.shareImageView = null;
    target.shareDescTextView = null;
  }
}
