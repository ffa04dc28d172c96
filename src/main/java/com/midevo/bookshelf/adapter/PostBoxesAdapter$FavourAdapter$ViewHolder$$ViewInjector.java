/*
 * Binds the single avatar view of a liker row in PostBoxesAdapter.FavourAdapter.ViewHolder as a
 * RoundedImageView, and nulls it in reset so the holder drops the view.
 */
package com.midevo.bookshelf.adapter;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class PostBoxesAdapter$FavourAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PostBoxesAdapter.FavourAdapter.ViewHolder target, Object source) {
    target.avatar = (RoundedImageView) finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
  }

  public static void reset(PostBoxesAdapter.FavourAdapter.ViewHolder target) {
    target.avatar = null;
  }
}
