/*
 * Fills and clears the view fields of MagicCardAdapter.BookListHolder, including a list of five
 * book cover views. inject resolves each id against the source view, and reset sets every field,
 * the list included, back to null.
 */
package com.midevo.bookshelf.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class MagicCardAdapter$BookListHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MagicCardAdapter.BookListHolder target, Object source) {
    target.cardLabel = (TextView) finder.findRequiredView(source, R.id.card_label, "field 'cardLabel'");
    target.nav = (RelativeLayout) finder.findRequiredView(source, R.id.nav, "field 'nav'");
    target.title = (TextView) finder.findRequiredView(source, R.id.title, "field 'title'");
    target.avatar = (RoundedImageView) finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.userName = (TextView) finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    // listOf keeps argument order, so bookImages.get(0) is book1 and get(4) is book5. The adapter
    // draws the cover at index i into this slot and stops at the list's size.
    target.bookImages = ButterKnife.Finder.listOf(
        (ImageView) finder.findRequiredView(source, R.id.book1, "books"), 
        (ImageView) finder.findRequiredView(source, R.id.book2, "books"), 
        (ImageView) finder.findRequiredView(source, R.id.book3, "books"), 
        (ImageView) finder.findRequiredView(source, R.id.book4, "books"), 
        (ImageView) finder.findRequiredView(source, R.id.book5, "books")
    );
  }

  public static void reset(MagicCardAdapter.BookListHolder target) {
    target.cardLabel = null;
    target.nav = null;
    target.title = null;
    target.avatar = null;
    target.userName = null;
    target.bookImages = null;
  }
}
