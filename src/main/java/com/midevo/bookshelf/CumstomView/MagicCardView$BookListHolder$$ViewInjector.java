/*
 * Binds a book-list card's layout onto a BookListHolder: five single views plus two five-element
 * lists, bookImages from book1 to book5 and cardViews from card1 to card5. MagicCardView indexes
 * both lists by the same position, so the order of ids here fixes which cover goes into which
 * card. reset nulls all seven fields.
 */
package com.midevo.bookshelf.CumstomView;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class MagicCardView$BookListHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, MagicCardView.BookListHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.card_label, "field 'cardLabel'");
    target.cardLabel = (TextView) view;

    view = finder.findRequiredView(source, R.id.nav, "field 'nav'");
    target.nav = (RelativeLayout) view;

    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;

    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = (RoundedImageView) view;

    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = (TextView) view;

    // listOf keeps array order, so bookImages.get(0) is book1 and get(4) is book5; a missing id
    // anywhere aborts the whole binding.
    target.bookImages = ButterKnife.Finder.listOf(new ImageView[] {
        (ImageView) finder.findRequiredView(source, R.id.book1, "books"),
        (ImageView) finder.findRequiredView(source, R.id.book2, "books"),
        (ImageView) finder.findRequiredView(source, R.id.book3, "books"),
        (ImageView) finder.findRequiredView(source, R.id.book4, "books"),
        (ImageView) finder.findRequiredView(source, R.id.book5, "books") });

    // cardViews are plain Views with no cast; index i pairs with bookImages index i in the way
    // MagicCardView uses them.
    target.cardViews = ButterKnife.Finder.listOf(finder.findRequiredView(source, R.id.card1, "cards"), finder.findRequiredView(source, R.id.card2, "cards"),
                         finder.findRequiredView(source, R.id.card3, "cards"), finder.findRequiredView(source, R.id.card4, "cards"),
                         finder.findRequiredView(source, R.id.card5, "cards"));
  }

  public static void reset(MagicCardView.BookListHolder target) {
    target.cardLabel = null;
    target.nav = null;
    target.title = null;
    target.avatar = null;
    target.userName = null;
    target.bookImages = null;
    target.cardViews = null;
  }
}
