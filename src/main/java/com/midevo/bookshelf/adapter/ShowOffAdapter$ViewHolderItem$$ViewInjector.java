/*
 * Connects the five views of one comment row to a ShowOffAdapter.ViewHolderItem, and reset clears
 * them. The views are the avatar, name, content, date and bottom line. botLine must be assigned
 * here because the holder's constructor makes it visible right after injection.
 */
package com.midevo.bookshelf.adapter;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class ShowOffAdapter$ViewHolderItem$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.adapter.ShowOffAdapter.ViewHolderItem target, Object source) {
    target.headImageView = (RoundedImageView) finder.findRequiredView(source, R.id.headImageView, "field 'headImageView'");
    target.nameTextView = (TextView) finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
    target.contentTextView = (TextView) finder.findRequiredView(source, R.id.contentTextView, "field 'contentTextView'");
    target.dateTextView = (TextView) finder.findRequiredView(source, R.id.dateTextView, "field 'dateTextView'");
    // botLine is typed as a plain View, so it is not cast.
    target.botLine = finder.findRequiredView(source, R.id.bot_line, "field 'botLine'");
  }

  public static void reset(com.midevo.bookshelf.adapter.ShowOffAdapter.ViewHolderItem target) {
    target.headImageView = null;
    target.nameTextView = null;
    target.contentTextView = null;
    target.dateTextView = null;
    target.botLine = null;
  }
}
