/*
 * Binds the seven views of an article card's layout onto an ArticleHolder, which runs this through
 * ButterKnife.inject in its constructor. inject looks each id up in source, casts it to the
 * field's type and assigns it; reset sets the same seven fields back to null so the holder no
 * longer references the views.
 */
package com.midevo.bookshelf.CumstomView;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class MagicCardView$ArticleHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, MagicCardView.ArticleHolder target, Object source) {
    View view;
    // Each lookup throws if the id is missing from source, and a view of another class fails the
    // cast, so the layout must supply all seven ids with matching types.
    view = finder.findRequiredView(source, R.id.img, "field 'img'");
    target.img = (ImageView) view;

    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;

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

  public static void reset(MagicCardView.ArticleHolder target) {
    target.img = null;
    target.title = null;
    target.avatar = null;
    target.userName = null;
    target.cardLabel = null;
    target.faqarrowView = null;
    target.nav = null;
  }
}
