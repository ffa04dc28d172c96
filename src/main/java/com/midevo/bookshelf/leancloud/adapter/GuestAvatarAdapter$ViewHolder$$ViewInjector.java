/*
 * Binds a GuestAvatarAdapter.ViewHolder's single avatar field to the avatarImageView id in source,
 * and reset sets it back to null.
 */
package com.midevo.bookshelf.leancloud.adapter;

import android.widget.ImageView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class GuestAvatarAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GuestAvatarAdapter.ViewHolder target, Object source) {
    target.avatarImageView = (ImageView) finder.findRequiredView(source, R.id.avatarImageView, "field 'avatarImageView'");
  }

  public static void reset(GuestAvatarAdapter.ViewHolder target) {
    target.avatarImageView = null;
  }
}
