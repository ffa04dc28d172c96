/*
 * Binds the image, rounded avatar, user name, favour and comment views of a show activity row to
 * ShowActivityAdapter.ItemHolder fields by id, and findRequiredView fails when an id is absent.
 * reset nulls all five fields again.
 */
package com.midevo.bookshelf.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class ShowActivityAdapter$ItemHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ShowActivityAdapter.ItemHolder target, Object source) {
    target.img = (ImageView) finder.findRequiredView(source, R.id.img, "field 'img'");
    target.avatar = (RoundedImageView) finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    // The userName field comes from the user_name id, not from an id matching the field name.
    target.userName = (TextView) finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.favor = (TextView) finder.findRequiredView(source, R.id.favor, "field 'favor'");
    target.comment = (TextView) finder.findRequiredView(source, R.id.comment, "field 'comment'");
  }

  public static void reset(ShowActivityAdapter.ItemHolder target) {
    target.img = null;
    target.avatar = null;
    target.userName = null;
    target.favor = null;
    target.comment = null;
  }
}
