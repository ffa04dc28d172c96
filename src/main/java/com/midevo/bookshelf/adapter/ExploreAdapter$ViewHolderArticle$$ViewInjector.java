/*
 * Binds the ten view fields of an ExploreAdapter.ViewHolderArticle, which cover a cover image, the
 * author header, a title, body text, a book count, favour and comment counters and a layer
 * container; reset clears them again. The field names here do not always match their resource ids,
 * so the id in each call is the one the layout must provide.
 */
package com.midevo.bookshelf.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class ExploreAdapter$ViewHolderArticle$$ViewInjector {
  /**
   * Each lookup is required, so the call throws at the first id that source lacks.
   */
  public static void inject(ButterKnife.Finder finder, final ExploreAdapter.ViewHolderArticle target, Object source) {
    target.cover = (ImageView) finder.findRequiredView(source, R.id.cover, "field 'cover'");
    target.headImageView = (RoundedImageView) finder.findRequiredView(source, R.id.headImageView, "field 'headImageView'");
    // userName is bound from the nameTextView id.
    target.userName = (TextView) finder.findRequiredView(source, R.id.nameTextView, "field 'userName'");
    // The field dataTextView is filled from the dateTextView id.
    target.dataTextView = (TextView) finder.findRequiredView(source, R.id.dateTextView, "field 'dataTextView'");
    target.title = (TextView) finder.findRequiredView(source, R.id.title, "field 'title'");
    target.content = (TextView) finder.findRequiredView(source, R.id.content, "field 'content'");
    // bookCount is bound from the id book_count.
    target.bookCount = (TextView) finder.findRequiredView(source, R.id.book_count, "field 'bookCount'");
    target.favourArticle = (TextView) finder.findRequiredView(source, R.id.favourArticle, "field 'favourArticle'");
    target.commentTextView = (TextView) finder.findRequiredView(source, R.id.commentTextView, "field 'commentTextView'");
    // layerLayout is cast to LinearLayout here, unlike the post bindings above, so this article
    // layout must give the layer_layout id a LinearLayout.
    target.layerLayout = (LinearLayout) finder.findRequiredView(source, R.id.layer_layout, "field 'layerLayout'");
  }

  /**
   * Clears all ten fields that inject assigns.
   */
  public static void reset(ExploreAdapter.ViewHolderArticle target) {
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
