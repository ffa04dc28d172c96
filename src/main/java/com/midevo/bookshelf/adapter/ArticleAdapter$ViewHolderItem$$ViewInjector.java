/*
 * Finds the avatar, name, content, date and divider views of one comment row and assigns them to
 * the comment holder, casting each to its field type; reset sets all five back to null.
 */
package com.midevo.bookshelf.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class ArticleAdapter$ViewHolderItem$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ArticleAdapter.ViewHolderItem target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.headImageView, "field 'headImageView'");
    target.headImageView = (RoundedImageView)view;
    view = finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
    target.nameTextView = (TextView)view;
    view = finder.findRequiredView(source, R.id.contentTextView, "field 'contentTextView'");
    target.contentTextView = (TextView)view;
    view = finder.findRequiredView(source, R.id.dateTextView, "field 'dateTextView'");
    target.dateTextView = (TextView)view;
    // The divider id bot_line maps to the field botLine and is kept as a plain View, whose
    // visibility the holder's constructor sets.
    view = finder.findRequiredView(source, R.id.bot_line, "field 'botLine'");
    target.botLine = view;
  }

  public static void reset(ArticleAdapter.ViewHolderItem target) {
    target.headImageView = null;
    target.nameTextView = null;
    target.contentTextView = null;
    target.dateTextView = null;
    target.botLine = null;
  }
}
