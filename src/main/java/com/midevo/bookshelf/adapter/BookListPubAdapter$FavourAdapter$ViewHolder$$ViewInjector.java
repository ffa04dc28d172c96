/*
 * Binds the avatar view of one favour-strip item to its holder and clears it on reset; a missing
 * avatar id fails with the field name in the error.
 */
package com.midevo.bookshelf.adapter;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class BookListPubAdapter$FavourAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BookListPubAdapter.FavourAdapter.ViewHolder target, Object source) {
    target.avatar = (RoundedImageView) finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
  }

  public static void reset(BookListPubAdapter.FavourAdapter.ViewHolder target) {
    target.avatar = null;
  }
}
