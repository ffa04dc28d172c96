/*
 * Binds a text post card's layout onto a PostTextViewHolder: title, content, user row, avatar,
 * user name and nav; reset nulls all six fields.
 */
package com.midevo.bookshelf.CumstomView;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class MagicCardView$PostTextViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, MagicCardView.PostTextViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;

    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = (TextView) view;

    // userLayout is kept as a plain View with no cast; setPostText reads its layout params as
    // LinearLayout.LayoutParams to add a top margin when there is no title, so its parent must be
    // a LinearLayout.
    view = finder.findRequiredView(source, R.id.userLayout, "field 'userLayout'");
    target.userLayout = view;

    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = (RoundedImageView) view;

    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = (TextView) view;

    view = finder.findRequiredView(source, R.id.nav, "field 'nav'");
    target.nav = (RelativeLayout) view;
  }

  public static void reset(MagicCardView.PostTextViewHolder target) {
    target.title = null;
    target.content = null;
    target.userLayout = null;
    target.avatar = null;
    target.userName = null;
    target.nav = null;
  }
}
