/*
 * Wires the six view fields of MagicCardAdapter.ShowOffHolder to views found in the source, and
 * reset releases them by nulling each field. The set matches ArticleHolder's, minus the title
 * view.
 */
package com.midevo.bookshelf.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class MagicCardAdapter$ShowOffHolder$$ViewInjector {
	  public static void inject(ButterKnife.Finder finder, final MagicCardAdapter.ShowOffHolder target, Object source) {
	    target.img = (ImageView) finder.findRequiredView(source, R.id.img, "field 'img'");
	    target.avatar = (RoundedImageView) finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
	    target.userName = (TextView) finder.findRequiredView(source, R.id.user_name, "field 'userName'");
	    target.cardLabel = (TextView) finder.findRequiredView(source, R.id.card_label, "field 'cardLabel'");
	    target.faqarrowView = (ImageView) finder.findRequiredView(source, R.id.faqarrowView, "field 'faqarrowView'");
	    // nav has to be bound before the holder's constructor registers its click listener on it.
	    // Every lookup is required, so a layout lacking any of these ids fails here.
	    target.nav = (RelativeLayout) finder.findRequiredView(source, R.id.nav, "field 'nav'");
	  }

	  public static void reset(MagicCardAdapter.ShowOffHolder target) {
	    target.img = null;
	    target.avatar = null;
	    target.userName = null;
	    target.cardLabel = null;
	    target.faqarrowView = null;
	    target.nav = null;
	  }
	}
