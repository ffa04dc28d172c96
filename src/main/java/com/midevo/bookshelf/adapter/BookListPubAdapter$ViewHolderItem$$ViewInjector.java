/*
 * Binds a comment row's avatar, name, content, date and bottom-line views to ViewHolderItem by id,
 * and clears them on reset. ViewHolderItem's constructor calls inject before it touches botLine.
 */
package com.midevo.bookshelf.adapter;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class BookListPubAdapter$ViewHolderItem$$ViewInjector {
  /**
   * A missing id fails at once, with the field name in the message.
   */
  public static void inject(ButterKnife.Finder finder, final BookListPubAdapter.ViewHolderItem target, Object source) {
    target.headImageView = (RoundedImageView) finder.findRequiredView(source, R.id.headImageView, "field 'headImageView'");
    target.nameTextView = (TextView) finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
    target.contentTextView = (TextView) finder.findRequiredView(source, R.id.contentTextView, "field 'contentTextView'");
    target.dateTextView = (TextView) finder.findRequiredView(source, R.id.dateTextView, "field 'dateTextView'");
    // botLine is a plain View, so no cast is needed.
    target.botLine = finder.findRequiredView(source, R.id.bot_line, "field 'botLine'");
  }

  public static void reset(BookListPubAdapter.ViewHolderItem target) {
    target.headImageView = null;
    target.nameTextView = null;
    target.contentTextView = null;
    target.dateTextView = null;
    target.botLine = null;
  }
}
