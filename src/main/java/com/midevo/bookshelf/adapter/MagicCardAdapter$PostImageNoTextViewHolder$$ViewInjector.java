/*
 * Attaches the image, avatar, user name and nav views of
 * MagicCardAdapter.PostImageNoTextViewHolder from the source view. reset nulls those four fields
 * so the holder no longer references them.
 */
package com.midevo.bookshelf.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class MagicCardAdapter$PostImageNoTextViewHolder$$ViewInjector {
  /**
   * Every id here is required, and a missing one ends injection with an error naming the field.
   */
  public static void inject(ButterKnife.Finder finder, final MagicCardAdapter.PostImageNoTextViewHolder target, Object source) {
    target.img = (ImageView) finder.findRequiredView(source, R.id.img, "field 'img'");
    target.avatar = (RoundedImageView) finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.userName = (TextView) finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.nav = (RelativeLayout) finder.findRequiredView(source, R.id.nav, "field 'nav'");
  }

  public static void reset(MagicCardAdapter.PostImageNoTextViewHolder target) {
    target.img = null;
    target.avatar = null;
    target.userName = null;
    target.nav = null;
  }
}
