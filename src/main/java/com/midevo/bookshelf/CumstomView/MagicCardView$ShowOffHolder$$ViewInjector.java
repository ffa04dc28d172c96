/*
 * Binds the six views of a show-off card's layout onto a ShowOffHolder, casting each lookup to the
 * field's type, and reset nulls the same six fields. The ids match ArticleHolder's minus title; a
 * layout lacking any of the six fails at the first missing lookup with an error naming that field.
 */
package com.midevo.bookshelf.CumstomView;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class MagicCardView$ShowOffHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, MagicCardView.ShowOffHolder target, Object source) {
    View view;
    // The order of lookups decides which missing id is reported first, since each call throws
    // immediately.
    view = finder.findRequiredView(source, R.id.img, "field 'img'");
    target.img = (ImageView) view;

    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = (RoundedImageView) view;

    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = (TextView) view;

    view = finder.findRequiredView(source, R.id.card_label, "field 'cardLabel'");
    target.cardLabel = (TextView) view;

    view = finder.findRequiredView(source, R.id.faqarrowView, "field 'faqarrowView'");
    target.faqarrowView = (ImageView) view;

    view = finder.findRequiredView(source, R.id.nav, "field 'nav'");
    target.nav = (RelativeLayout) view;
  }

  public static void reset(MagicCardView.ShowOffHolder target) {
    target.img = null;
    target.avatar = null;
    target.userName = null;
    target.cardLabel = null;
    target.faqarrowView = null;
    target.nav = null;
  }
}
