/*
 * Binds three images, a hashtag, a description and a count on an
 * ExploreAdapter.ShowThemeViewHolder, and reset clears all six fields.
 */
package com.midevo.bookshelf.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class ExploreAdapter$ShowThemeViewHolder$$ViewInjector {
  /**
   * img1, img2 and img3 are separate required lookups, so the layout must define all three ids
   * even if fewer images are shown.
   */
  public static void inject(ButterKnife.Finder finder, final ExploreAdapter.ShowThemeViewHolder target, Object source) {
    target.img1 = (ImageView) finder.findRequiredView(source, R.id.img1, "field 'img1'");
    target.img2 = (ImageView) finder.findRequiredView(source, R.id.img2, "field 'img2'");
    target.img3 = (ImageView) finder.findRequiredView(source, R.id.img3, "field 'img3'");
    target.hashtag = (TextView) finder.findRequiredView(source, R.id.hashtag, "field 'hashtag'");
    target.desc = (TextView) finder.findRequiredView(source, R.id.desc, "field 'desc'");
    // The count view is cast to TextView, so the count id must name a TextView or a subclass of
    // it.
    target.count = (TextView) finder.findRequiredView(source, R.id.count, "field 'count'");
  }

  /**
   * Nulls every field assigned in inject, which releases the holder's references to its views.
   */
  public static void reset(ExploreAdapter.ShowThemeViewHolder target) {
    target.img1 = null;
    target.img2 = null;
    target.img3 = null;
    target.hashtag = null;
    target.desc = null;
    target.count = null;
  }
}
