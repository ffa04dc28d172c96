/*
 * Wires every widget of the article header to its holder field. inject looks each id up in the
 * source view, casts it to the field's declared type and assigns it. reset nulls the same twenty
 * fields. The header holder's constructor runs inject before it touches any widget, so every field
 * it configures is already set.
 */
package com.midevo.bookshelf.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class ArticleAdapter$ViewHolderHeader$$ViewInjector {
  /**
   * Every lookup is required, so the header layout has to contain all twenty ids; the third
   * argument names the field for the lookup's error message.
   */
  public static void inject(ButterKnife.Finder finder, final ArticleAdapter.ViewHolderHeader target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.web_view, "field 'webView'");
    target.webView = (WebView)view;
    view = finder.findRequiredView(source, R.id.books, "field 'books'");
    target.books = (RecyclerView)view;
    view = finder.findRequiredView(source, R.id.book_lay, "field 'bookLay'");
    target.bookLay = (RelativeLayout)view;
    // The book_label id feeds the field called label, so the id and the field name differ here.
    view = finder.findRequiredView(source, R.id.book_label, "field 'label'");
    target.label = (TextView)view;
    view = finder.findRequiredView(source, R.id.user_pic, "field 'userPic'");
    target.userPic = (RoundedImageView)view;
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = (TextView)view;
    view = finder.findRequiredView(source, R.id.addFriendView, "field 'addFriendView'");
    target.addFriendView = (ImageView)view;
    view = finder.findRequiredView(source, R.id.favoutcount, "field 'favoutcount'");
    target.favoutcount = (TextView)view;
    view = finder.findRequiredView(source, R.id.favourUsers, "field 'favourUsers'");
    target.favourUsers = (RecyclerView)view;
    view = finder.findRequiredView(source, R.id.favourLayout, "field 'favourLayout'");
    target.favourLayout = (LinearLayout)view;
    view = finder.findRequiredView(source, R.id.favourUsersDetail, "field 'favourUsersDetail'");
    target.favourUsersDetail = (ImageView)view;
    view = finder.findRequiredView(source, R.id.authorIntro, "field 'authorIntro'");
    target.authorIntro = (TextView)view;
    // These four are stored as plain View with no cast, which matches their View-typed fields in
    // the holder.
    view = finder.findRequiredView(source, R.id.userLineTop, "field 'userLineTop'");
    target.userLineTop = view;
    view = finder.findRequiredView(source, R.id.userLineBottom, "field 'userLineBottom'");
    target.userLineBottom = view;
    view = finder.findRequiredView(source, R.id.shareLayout, "field 'shareLayout'");
    target.shareLayout = view;
    view = finder.findRequiredView(source, R.id.shareGap, "field 'shareGap'");
    target.shareGap = view;
    view = finder.findRequiredView(source, R.id.shareImageView, "field 'shareImageView'");
    target.shareImageView = (ImageView)view;
    view = finder.findRequiredView(source, R.id.shareDescTextView, "field 'shareDescTextView'");
    target.shareDescTextView = (TextView)view;
    view = finder.findRequiredView(source, R.id.layout, "field 'layout'");
    target.layout = (LinearLayout)view;
    view = finder.findRequiredView(source, R.id.emptyLay, "field 'emptyLay'");
    target.emptyLay = (LinearLayout)view;
  }

  /**
   * Clears every reference inject set, in the same order, so the holder no longer points at the
   * inflated header views.
   */
  public static void reset(ArticleAdapter.ViewHolderHeader target) {
    target.webView = null;
    target.books = null;
    target.bookLay = null;
    target.label = null;
    target.userPic = null;
    target.userName = null;
    target.addFriendView = null;
    target.favoutcount = null;
    target.favourUsers = null;
    target.favourLayout = null;
    target.favourUsersDetail = null;
    target.authorIntro = null;
    target.userLineTop = null;
    target.userLineBottom = null;
    target.shareLayout = null;
    target.shareGap = null;
    target.shareImageView = null;
    target.shareDescTextView = null;
    target.layout = null;
    target.emptyLay = null;
  }
}
