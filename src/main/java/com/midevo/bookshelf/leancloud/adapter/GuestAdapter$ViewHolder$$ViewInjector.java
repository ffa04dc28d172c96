/*
 * Binds a GuestAdapter.ViewHolder's avatar, name and check box from source by resource id, with
 * the avatar taken from the headImageView id. reset sets all three fields back to null.
 */
package com.midevo.bookshelf.leancloud.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class GuestAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GuestAdapter.ViewHolder target, Object source) {
    target.avatarImageView = (ImageView) finder.findRequiredView(source, R.id.headImageView, "field 'avatarImageView'");
    target.nameTextView = (TextView) finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
    target.checkBox = (CheckBox) finder.findRequiredView(source, R.id.checkBox, "field 'checkBox'");
  }

  public static void reset(GuestAdapter.ViewHolder target) {
    target.avatarImageView = null;
    target.nameTextView = null;
    target.checkBox = null;
  }
}
