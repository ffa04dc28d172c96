/*
 * Binds the image, title, avatar, user name and nav views of an image post card onto a
 * PostImageViewHolder, and reset nulls those five fields.
 */
package com.midevo.bookshelf.CumstomView;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class MagicCardView$PostImageViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, MagicCardView.PostImageViewHolder target,
                            Object source) {
    View view;
    // Each findRequiredView throws when its id is missing, so the layout must contain all five.
    view = finder.findRequiredView(source, R.id.img, "field 'img'");
    target.img = (ImageView) view;

    // The title view is required here because setPostImage writes either the card title or the
    // first text post into it in both of its branches.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;

    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = (RoundedImageView) view;

    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = (TextView) view;

    view = finder.findRequiredView(source, R.id.nav, "field 'nav'");
    target.nav = (RelativeLayout) view;
  }

  public static void reset(MagicCardView.PostImageViewHolder target) {
    target.img = null;
    target.title = null;
    target.avatar = null;
    target.userName = null;
    target.nav = null;
  }
}
