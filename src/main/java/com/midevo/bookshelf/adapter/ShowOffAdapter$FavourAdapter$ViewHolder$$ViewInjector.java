/*
 * Fills the single avatar field of a FavourAdapter.ViewHolder from the avatar id in the source
 * view, and reset sets that field back to null.
 */
package com.midevo.bookshelf.adapter;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class ShowOffAdapter$FavourAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.adapter.ShowOffAdapter.FavourAdapter.ViewHolder target, Object source) {
    target.avatar = (RoundedImageView) finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
  }

  public static void reset(com.midevo.bookshelf.adapter.ShowOffAdapter.FavourAdapter.ViewHolder target) {
    target.avatar = null;
  }
}
