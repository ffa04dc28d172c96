/*
 * Binds the ten views of one PK card page into an adapter ViewHolder and clears them again. inject
 * looks up each view by id inside the inflated item. It must therefore run on that item before any
 * holder field is read. reset sets all ten fields back to null.
 */
package com.midevo.bookshelf.fragment.PKActivity;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.CumstomView.RatingView;
import com.midevo.bookshelf.R;

public class PKActivityViewPagerAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PKActivityViewPagerAdapter.ViewHolder target, Object source) {
    // Each lookup is required: a missing id stops binding with an error that names the field given
    // in the quoted text.
    target.headImageView = (ImageView) finder.findRequiredView(source, R.id.headImageView, "field 'headImageView'");
    target.titleTextView = (TextView) finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'");
    target.descTextView = (TextView) finder.findRequiredView(source, R.id.descTextView, "field 'descTextView'");
    target.ratingView = (RatingView) finder.findRequiredView(source, R.id.ratingView, "field 'ratingView'");
    target.difficultyView = (DifficultyView) finder.findRequiredView(source, R.id.difficultyView, "field 'difficultyView'");
    target.historyTextView = (TextView) finder.findRequiredView(source, R.id.historyTextView, "field 'historyTextView'");
    target.pkImageView = (ImageView) finder.findRequiredView(source, R.id.pkImageView, "field 'pkImageView'");
    target.vipImageView = (ImageView) finder.findRequiredView(source, R.id.vipImageView, "field 'vipImageView'");
    target.difficultyTextView = (TextView) finder.findRequiredView(source, R.id.difficultyTextView, "field 'difficultyTextView'");
    // This one is kept as a plain View because the adapter only changes its visibility.
    target.difficultyLayout = finder.findRequiredView(source, R.id.difficultyLayout, "field 'difficultyLayout'");
  }

  public static void reset(PKActivityViewPagerAdapter.ViewHolder target) {
    target.headImageView = null;
    target.titleTextView = null;
    target.descTextView = null;
    target.ratingView = null;
    target.difficultyView = null;
    target.historyTextView = null;
    target.pkImageView = null;
    target.vipImageView = null;
    target.difficultyTextView = null;
    target.difficultyLayout = null;
  }
}
