/*
 * Fills and clears the three row views of a KickMemberAdapter.ViewHolder. inject looks up the
 * avatar, name and check box by id in the source through the ButterKnife finder, and reset sets
 * those fields back to null.
 */
package com.midevo.bookshelf.leancloud.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class KickMemberAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final KickMemberAdapter.ViewHolder target, Object source) {
    // The avatar field is bound to the headImageView id, the same id HostAdapter's row uses.
    target.avatarImageView = (ImageView) finder.findRequiredView(source, R.id.headImageView, "field 'avatarImageView'");
    target.nameTextView = (TextView) finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
    target.checkBox = (CheckBox) finder.findRequiredView(source, R.id.checkBox, "field 'checkBox'");
  }

  public static void reset(KickMemberAdapter.ViewHolder target) {
    target.avatarImageView = null;
    target.nameTextView = null;
    target.checkBox = null;
  }
}
