/*
 * Binds the seven fields of a RanklistAdapter row holder to views found by id in the inflated row,
 * and reset nulls them again. getView calls inject once for each newly inflated row. Each lookup
 * goes through findRequiredView, which reports the named field when its view is missing.
 */
package com.midevo.bookshelf.fragment.report;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class RanklistAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, RanklistAdapter.ViewHolder target, Object source) {
    target.win2ImageView = (ImageView) finder.findRequiredView(source, R.id.win2ImageView, "field 'win2ImageView'");
    target.avatarImageView = (ImageView) finder.findRequiredView(source, R.id.avatarImageView, "field 'avatarImageView'");
    target.nameTextView = (TextView) finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
    target.bookCountTextView = (TextView) finder.findRequiredView(source, R.id.bookCountTextView, "field 'bookCountTextView'");
    target.rankingTextView = (TextView) finder.findRequiredView(source, R.id.rankingTextView, "field 'rankingTextView'");
    target.benLabel = (TextView) finder.findRequiredView(source, R.id.benLabel, "field 'benLabel'");
    // bottomLine is a plain View field, so unlike the others no cast is applied.
    target.bottomLine = finder.findRequiredView(source, R.id.bottomLine, "field 'bottomLine'");
  }

  public static void reset(RanklistAdapter.ViewHolder target) {
    target.win2ImageView = null;
    target.avatarImageView = null;
    target.nameTextView = null;
    target.bookCountTextView = null;
    target.rankingTextView = null;
    target.benLabel = null;
    target.bottomLine = null;
  }
}
