/*
 * Fills the five view fields of an ExploreAdapter.AnnounceBannerNormalViewHolder from the ids in
 * source, and reset clears the same five. Compared with the big-image banner binding, this one
 * also binds goTextView and deleteImageView.
 */
package com.midevo.bookshelf.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class ExploreAdapter$AnnounceBannerNormalViewHolder$$ViewInjector {
  /**
   * Fields are assigned in a fixed order, and a failed required lookup throws partway through,
   * leaving the earlier fields set and the later ones untouched.
   */
  public static void inject(ButterKnife.Finder finder, final ExploreAdapter.AnnounceBannerNormalViewHolder target, Object source) {
    target.coverImageView = (ImageView) finder.findRequiredView(source, R.id.coverImageView, "field 'coverImageView'");
    target.descTextView = (TextView) finder.findRequiredView(source, R.id.descTextView, "field 'descTextView'");
    target.goTextView = (TextView) finder.findRequiredView(source, R.id.goTextView, "field 'goTextView'");
    target.backView = finder.findRequiredView(source, R.id.backView, "field 'backView'");
    target.deleteImageView = (ImageView) finder.findRequiredView(source, R.id.deleteImageView, "field 'deleteImageView'");
  }

  /**
   * Nulling every field means the holder keeps no reference to the inflated views, and any read
   * after this returns null.
   */
  public static void reset(ExploreAdapter.AnnounceBannerNormalViewHolder target) {
    target.coverImageView = null;
    target.descTextView = null;
    target.goTextView = null;
    target.backView = null;
    target.deleteImageView = null;
  }
}
