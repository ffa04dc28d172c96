/*
 * Binds the rounded avatar view of a favour row to the ViewHolder's avatar field, and nulls it on
 * reset.
 */
package com.midevo.bookshelf.adapter;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

// Generated code from Butter Knife. Do not modify!
public class FavourAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.adapter.FavourAdapter.ViewHolder target, Object source) {
    target.avatar = (com.makeramen.roundedimageview.RoundedImageView) finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
  }

  public static void reset(com.midevo.bookshelf.adapter.FavourAdapter.ViewHolder target) {
    target.avatar = null;
  }
}
