/*
 * Binds the ten view fields of BookAdapter.ViewHolderArticle to child views and clears them again.
 * inject finds each by resource id through the finder, casts it and stores it. reset nulls the
 * same ten fields.
 */
package com.midevo.bookshelf.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class BookAdapter$ViewHolderArticle$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BookAdapter.ViewHolderArticle target, Object source) {
    target.cover = (ImageView) finder.findRequiredView(source, R.id.cover, "field 'cover'");
    target.headImageView = (RoundedImageView) finder.findRequiredView(source, R.id.headImageView, "field 'headImageView'");
    target.userName = (TextView) finder.findRequiredView(source, R.id.nameTextView, "field 'userName'");
    // dataTextView takes the view with id dateTextView, just as userName above takes nameTextView.
    // Edits to layout ids must follow the id, not the field name.
    target.dataTextView = (TextView) finder.findRequiredView(source, R.id.dateTextView, "field 'dataTextView'");
    target.title = (TextView) finder.findRequiredView(source, R.id.title, "field 'title'");
    target.content = (TextView) finder.findRequiredView(source, R.id.content, "field 'content'");
    target.bookCount = (TextView) finder.findRequiredView(source, R.id.book_count, "field 'bookCount'");
    target.favourArticle = (TextView) finder.findRequiredView(source, R.id.favourArticle, "field 'favourArticle'");
    target.commentTextView = (TextView) finder.findRequiredView(source, R.id.commentTextView, "field 'commentTextView'");
    // layerLayout is cast to LinearLayout, so the layer_layout view in the layout this holder
    // wraps must be a LinearLayout, or the cast throws.
    target.layerLayout = (LinearLayout) finder.findRequiredView(source, R.id.layer_layout, "field 'layerLayout'");
  }

  public static void reset(BookAdapter.ViewHolderArticle target) {
    target.cover = null;
    target.headImageView = null;
    target.userName = null;
    target.dataTextView = null;
    target.title = null;
    target.content = null;
    target.bookCount = null;
    target.favourArticle = null;
    target.commentTextView = null;
    target.layerLayout = null;
  }
}
