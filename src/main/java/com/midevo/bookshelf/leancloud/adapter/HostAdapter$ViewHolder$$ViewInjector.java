/*
 * Fills and clears the three row views of a HostAdapter.ViewHolder. inject looks each one up by id
 * in the source through the ButterKnife finder, and reset sets the same three fields back to null.
 */
package com.midevo.bookshelf.leancloud.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class HostAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HostAdapter.ViewHolder target, Object source) {
    // findRequiredView fails with the quoted field description when the layout has no view with
    // that id.
    target.avatarImageView = (ImageView) finder.findRequiredView(source, R.id.headImageView, "field 'avatarImageView'");
    target.nameTextView = (TextView) finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
    target.checkBox = (CheckBox) finder.findRequiredView(source, R.id.checkBox, "field 'checkBox'");
  }

  public static void reset(HostAdapter.ViewHolder target) {
    target.avatarImageView = null;
    target.nameTextView = null;
    target.checkBox = null;
  }
}
