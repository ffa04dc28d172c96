/*
 * Fills and clears the four view fields of MagicCardAdapter.PostBookViewHolder: avatar, user name,
 * the nav container and an ordered list of five book views. Each inject lookup is required and
 * fails with the quoted description if the source lacks that id.
 */
package com.midevo.bookshelf.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class MagicCardAdapter$PostBookViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MagicCardAdapter.PostBookViewHolder target, Object source) {
    target.avatar = (RoundedImageView) finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.userName = (TextView) finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.nav = (RelativeLayout) finder.findRequiredView(source, R.id.nav, "field 'nav'");
    // Books go into the list in id order, with book1 at index 0 through book5 at index 4.
    target.bookImages = ButterKnife.Finder.listOf(
        (ImageView) finder.findRequiredView(source, R.id.book1, "books"), 
        (ImageView) finder.findRequiredView(source, R.id.book2, "books"), 
        (ImageView) finder.findRequiredView(source, R.id.book3, "books"), 
        (ImageView) finder.findRequiredView(source, R.id.book4, "books"), 
        (ImageView) finder.findRequiredView(source, R.id.book5, "books")
    );
  }

  public static void reset(MagicCardAdapter.PostBookViewHolder target) {
    target.avatar = null;
    target.userName = null;
    target.nav = null;
    target.bookImages = null;
  }
}
