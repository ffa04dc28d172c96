/*
 * Binds the image, avatar, user name and nav views of an image-only post card onto a
 * PostImageNoTextViewHolder, casting each to its field type; reset nulls the same four fields. No
 * title view is bound, matching the layout chosen when the post has images but neither a title nor
 * a text post.
 */
package com.midevo.bookshelf.CumstomView;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class MagicCardView$PostImageNoTextViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, MagicCardView.PostImageNoTextViewHolder target,
                            Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img, "field 'img'");
    target.img = (ImageView) view;

    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = (RoundedImageView) view;

    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = (TextView) view;

    view = finder.findRequiredView(source, R.id.nav, "field 'nav'");
    target.nav = (RelativeLayout) view;
  }

  public static void reset(MagicCardView.PostImageNoTextViewHolder target) {
    target.img = null;
    target.avatar = null;
    target.userName = null;
    target.nav = null;
  }
}
