/*
 * Finds the avatar view in a favour-user row, stores it on the holder as a rounded image view, and
 * reset drops that reference again.
 */
package com.midevo.bookshelf.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class ArticleAdapter$FavourAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ArticleAdapter.FavourAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = (RoundedImageView)view;
  }

  public static void reset(ArticleAdapter.FavourAdapter.ViewHolder target) {
    target.avatar = null;
  }
}
