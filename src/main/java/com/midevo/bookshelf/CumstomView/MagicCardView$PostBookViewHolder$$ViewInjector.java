/*
 * Binds a post-of-books card's layout onto a PostBookViewHolder: avatar, user name and nav as
 * single views, and the five book covers and five card containers as ordered lists. inject throws
 * at the first id missing from source; reset nulls all five fields.
 */
package com.midevo.bookshelf.CumstomView;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class MagicCardView$PostBookViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, MagicCardView.PostBookViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = (RoundedImageView) view;

    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = (TextView) view;

    view = finder.findRequiredView(source, R.id.nav, "field 'nav'");
    target.nav = (RelativeLayout) view;

    // Order matters: setPostBook loads post i into bookImages.get(i), so three posts fill book1 to
    // book3.
    target.bookImages = ButterKnife.Finder.listOf(new ImageView[] {
        (ImageView) finder.findRequiredView(source, R.id.book1, "books"),
        (ImageView) finder.findRequiredView(source, R.id.book2, "books"),
        (ImageView) finder.findRequiredView(source, R.id.book3, "books"),
        (ImageView) finder.findRequiredView(source, R.id.book4, "books"),
        (ImageView) finder.findRequiredView(source, R.id.book5, "books") });

    // setPostBook hides cardViews.get(i) for each i at or past the post count, e.g. cards 4 and 5
    // when there are three posts.
    target.cardViews = ButterKnife.Finder.listOf(finder.findRequiredView(source, R.id.card1, "cards"), finder.findRequiredView(source, R.id.card2, "cards"),
                         finder.findRequiredView(source, R.id.card3, "cards"), finder.findRequiredView(source, R.id.card4, "cards"),
                         finder.findRequiredView(source, R.id.card5, "cards"));
  }

  public static void reset(MagicCardView.PostBookViewHolder target) {
    target.avatar = null;
    target.userName = null;
    target.nav = null;
    target.bookImages = null;
    target.cardViews = null;
  }
}
