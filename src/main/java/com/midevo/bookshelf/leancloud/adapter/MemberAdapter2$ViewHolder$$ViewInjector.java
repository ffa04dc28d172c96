/*
 * Fills and clears the two row views of a MemberAdapter2.ViewHolder. inject looks up the avatar by
 * the headImageView id and the name by nameTextView through the ButterKnife finder, and reset
 * nulls both fields.
 */
package com.midevo.bookshelf.leancloud.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class MemberAdapter2$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MemberAdapter2.ViewHolder target, Object source) {
    target.avatarImageView = (ImageView) finder.findRequiredView(source, R.id.headImageView, "field 'avatarImageView'");
    target.nameTextView = (TextView) finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
  }

  public static void reset(MemberAdapter2.ViewHolder target) {
    target.avatarImageView = null;
    target.nameTextView = null;
  }
}
