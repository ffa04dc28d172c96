/*
 * Fills and clears the two row views of a MemberAdapter.ViewHolder. inject looks up the avatar by
 * the avatarImageView id and the name by nameTextView through the ButterKnife finder, and reset
 * nulls both.
 */
package com.midevo.bookshelf.leancloud.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class MemberAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MemberAdapter.ViewHolder target, Object source) {
    target.avatarImageView = (ImageView) finder.findRequiredView(source, R.id.avatarImageView, "field 'avatarImageView'");
    target.nameTextView = (TextView) finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
  }

  public static void reset(MemberAdapter.ViewHolder target) {
    target.avatarImageView = null;
    target.nameTextView = null;
  }
}
