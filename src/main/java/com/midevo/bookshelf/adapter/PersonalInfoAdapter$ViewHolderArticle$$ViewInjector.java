/*
 * Binds nine views of PersonalInfoAdapter.ViewHolderArticle by id from source and nulls all nine
 * in reset.
 */
package com.midevo.bookshelf.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class PersonalInfoAdapter$ViewHolderArticle$$ViewInjector {
  /**
   * Each required lookup fails with the quoted field name if the id is absent, instead of leaving
   * the field null.
   */
  public static void inject(ButterKnife.Finder finder, final PersonalInfoAdapter.ViewHolderArticle target, Object source) {
    target.cover = (ImageView) finder.findRequiredView(source, R.id.cover, "field 'cover'");
    target.headImageView = (RoundedImageView) finder.findRequiredView(source, R.id.headImageView, "field 'headImageView'");
    // userName reads the nameTextView id, as in the post holders.
    target.userName = (TextView) finder.findRequiredView(source, R.id.nameTextView, "field 'userName'");
    target.title = (TextView) finder.findRequiredView(source, R.id.title, "field 'title'");
    target.content = (TextView) finder.findRequiredView(source, R.id.content, "field 'content'");
    // bookCount is filled from the book_count id, whose underscore spelling differs from the field
    // name.
    target.bookCount = (TextView) finder.findRequiredView(source, R.id.book_count, "field 'bookCount'");
    target.favourArticle = (TextView) finder.findRequiredView(source, R.id.favourArticle, "field 'favourArticle'");
    target.commentTextView = (TextView) finder.findRequiredView(source, R.id.commentTextView, "field 'commentTextView'");
    // layerLayout must be a LinearLayout for this holder, since the found view is cast to that
    // type.
    target.layerLayout = (LinearLayout) finder.findRequiredView(source, R.id.layer_layout, "field 'layerLayout'");
  }

  public static void reset(PersonalInfoAdapter.ViewHolderArticle target) {
    target.cover = null;
    target.headImageView = null;
    target.userName = null;
    target.title = null;
    target.content = null;
    target.bookCount = null;
    target.favourArticle = null;
    target.commentTextView = null;
    target.layerLayout = null;
  }
}
