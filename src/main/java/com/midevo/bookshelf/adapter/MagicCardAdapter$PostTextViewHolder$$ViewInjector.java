/*
 * Resolves the title, content, avatar, user name and nav views of
 * MagicCardAdapter.PostTextViewHolder from the source view, and reset sets the same five fields
 * back to null. This holder binds no plain ImageView, only the rounded avatar.
 */
package com.midevo.bookshelf.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class MagicCardAdapter$PostTextViewHolder$$ViewInjector {
  /**
   * A missing id stops the lookups with an error quoting that field's description.
   */
  public static void inject(ButterKnife.Finder finder, final MagicCardAdapter.PostTextViewHolder target, Object source) {
    target.title = (TextView) finder.findRequiredView(source, R.id.title, "field 'title'");
    target.content = (TextView) finder.findRequiredView(source, R.id.content, "field 'content'");
    target.avatar = (RoundedImageView) finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.userName = (TextView) finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.nav = (RelativeLayout) finder.findRequiredView(source, R.id.nav, "field 'nav'");
  }

  public static void reset(MagicCardAdapter.PostTextViewHolder target) {
    target.title = null;
    target.content = null;
    target.avatar = null;
    target.userName = null;
    target.nav = null;
  }
}
