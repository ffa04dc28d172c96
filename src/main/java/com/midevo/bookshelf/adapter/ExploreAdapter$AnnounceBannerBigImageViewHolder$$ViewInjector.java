/*
 * Looks up the three views of an ExploreAdapter.AnnounceBannerBigImageViewHolder by resource id
 * through ButterKnife's Finder and stores them on the holder; reset later sets every one of those
 * fields back to null. The holder's view fields are only usable between a call to inject and a
 * call to reset.
 */
package com.midevo.bookshelf.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class ExploreAdapter$AnnounceBannerBigImageViewHolder$$ViewInjector {
  /**
   * Every lookup is required, so a layout without one of these ids makes findRequiredView throw,
   * and the quoted field text names the view in that error; a view of another type fails the cast
   * instead.
   */
  public static void inject(ButterKnife.Finder finder, final ExploreAdapter.AnnounceBannerBigImageViewHolder target, Object source) {
    target.coverImageView = (ImageView) finder.findRequiredView(source, R.id.coverImageView, "field 'coverImageView'");
    target.descTextView = (TextView) finder.findRequiredView(source, R.id.descTextView, "field 'descTextView'");
    target.backView = finder.findRequiredView(source, R.id.backView, "field 'backView'");
  }

  public static void reset(ExploreAdapter.AnnounceBannerBigImageViewHolder target) {
    target.coverImageView = null;
    target.descTextView = null;
    target.backView = null;
  }
}
