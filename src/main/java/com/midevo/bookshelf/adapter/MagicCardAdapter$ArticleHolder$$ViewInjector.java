/*
 * Binds and releases the seven view fields of MagicCardAdapter.ArticleHolder. inject finds each id
 * in the source view and casts the result to the field's type, and reset sets the same fields back
 * to null. inject has to run before any of the holder's fields are read.
 */
package com.midevo.bookshelf.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class MagicCardAdapter$ArticleHolder$$ViewInjector {
	  /**
	   * Every lookup here is required, so a layout without one of these ids stops injection with
	   * an error carrying the quoted field description.
	   */
	  public static void inject(ButterKnife.Finder finder, final MagicCardAdapter.ArticleHolder target, Object source) {
	    target.img = (ImageView) finder.findRequiredView(source, R.id.img, "field 'img'");
	    target.title = (TextView) finder.findRequiredView(source, R.id.title, "field 'title'");
	    target.avatar = (RoundedImageView) finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
	    target.userName = (TextView) finder.findRequiredView(source, R.id.user_name, "field 'userName'");
	    target.cardLabel = (TextView) finder.findRequiredView(source, R.id.card_label, "field 'cardLabel'");
	    target.faqarrowView = (ImageView) finder.findRequiredView(source, R.id.faqarrowView, "field 'faqarrowView'");
	    target.nav = (RelativeLayout) finder.findRequiredView(source, R.id.nav, "field 'nav'");
	  }

	  public static void reset(MagicCardAdapter.ArticleHolder target) {
	    target.img = null;
	    target.title = null;
	    target.avatar = null;
	    target.userName = null;
	    target.cardLabel = null;
	    target.faqarrowView = null;
	    target.nav = null;
	  }
	}
