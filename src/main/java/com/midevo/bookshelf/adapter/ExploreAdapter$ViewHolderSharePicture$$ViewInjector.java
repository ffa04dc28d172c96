/*
 * Fills the thirteen view fields of an ExploreAdapter.ViewHolderSharePicture from source and
 * clears them in reset. The fields cover the title area, the author header, book, favour and
 * comment counts, the date, the picture, the remark text and a favour area that shows user names.
 * inject must complete before any of these fields are read, and reset leaves every one of them
 * null.
 */
package com.midevo.bookshelf.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class ExploreAdapter$ViewHolderSharePicture$$ViewInjector {
  /**
   * The lookups run in order, and the first missing id throws, so a layout lacking any one of the
   * thirteen ids cannot be bound.
   */
  public static void inject(ButterKnife.Finder finder, final ExploreAdapter.ViewHolderSharePicture target, Object source) {
    // titleView comes from the title_lay id and is kept as a plain View.
    target.titleView = finder.findRequiredView(source, R.id.title_lay, "field 'titleView'");
    // headImageView is cast only to ImageView here, while the post and article bindings cast it to
    // RoundedImageView.
    target.headImageView = (ImageView) finder.findRequiredView(source, R.id.headImageView, "field 'headImageView'");
    target.nameTextView = (TextView) finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
    target.bookCountTextView = (TextView) finder.findRequiredView(source, R.id.bookCountTextView, "field 'bookCountTextView'");
    target.favourTextView = (TextView) finder.findRequiredView(source, R.id.favourTextView, "field 'favourTextView'");
    target.commentTextView = (TextView) finder.findRequiredView(source, R.id.commentTextView, "field 'commentTextView'");
    target.dateTextView = (TextView) finder.findRequiredView(source, R.id.dateTextView, "field 'dateTextView'");
    target.pictureImageView = (ImageView) finder.findRequiredView(source, R.id.pictureImageView, "field 'pictureImageView'");
    target.remarkTextView = (TextView) finder.findRequiredView(source, R.id.remarkTextView, "field 'remarkTextView'");
    // layout1, bottomLine and favourLayout are untyped View fields, so only the ids are required,
    // not any particular view class.
    target.layout1 = finder.findRequiredView(source, R.id.layout1, "field 'layout1'");
    target.bottomLine = finder.findRequiredView(source, R.id.bottomLine, "field 'bottomLine'");
    target.favourLayout = finder.findRequiredView(source, R.id.favourLayout, "field 'favourLayout'");
    // favourUsernameTextView is bound from the id of the same name and is cast to TextView.
    target.favourUsernameTextView = (TextView) finder.findRequiredView(source, R.id.favourUsernameTextView, "field 'favourUsernameTextView'");
  }

  /**
   * Nulls all thirteen fields in the same order that inject assigns them.
   */
  public static void reset(ExploreAdapter.ViewHolderSharePicture target) {
    target.titleView = null;
    target.headImageView = null;
    target.nameTextView = null;
    target.bookCountTextView = null;
    target.favourTextView = null;
    target.commentTextView = null;
    target.dateTextView = null;
    target.pictureImageView = null;
    target.remarkTextView = null;
    target.layout1 = null;
    target.bottomLine = null;
    target.favourLayout = null;
    target.favourUsernameTextView = null;
  }
}
