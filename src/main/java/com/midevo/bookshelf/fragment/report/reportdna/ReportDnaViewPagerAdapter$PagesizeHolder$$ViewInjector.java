/*
 * Connects the adapter's PagesizeHolder page to its layout and releases it again. inject finds the
 * picture, the title and label texts, the histogram view and five score text views; reset drops
 * those references. The constructor's ButterKnife.inject call resolves here, so all fields exist
 * before the adapter binds page-size data.
 */
package com.midevo.bookshelf.fragment.report.reportdna;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.fragment.report.ReportDnaHistogramView;

public class ReportDnaViewPagerAdapter$PagesizeHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ReportDnaViewPagerAdapter.PagesizeHolder target, Object source) {
    target.dnaImageView = (ImageView) finder.findRequiredView(source, R.id.dnaImageView, "field 'dnaImageView'");
    target.titleTextView = (TextView) finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'");
    target.labelTextView = (TextView) finder.findRequiredView(source, R.id.labelTextView, "field 'labelTextView'");
    target.reportDnaHistogramView = (ReportDnaHistogramView) finder.findRequiredView(source, R.id.reportDnaHistogramView, "field 'reportDnaHistogramView'");
    // Five score views, one more than the arc-based holders, to match the five-slot array the
    // adapter fills for this page. List order decides which data point each row shows.
    target.scoreTextViews = ButterKnife.Finder.listOf(new TextView[]{
        (TextView) finder.findRequiredView(source, R.id.firstScoresTextView, "scoreTextViewList"),
        (TextView) finder.findRequiredView(source, R.id.secondScoresTextView, "scoreTextViewList"),
        (TextView) finder.findRequiredView(source, R.id.thirdScoresTextView, "scoreTextViewList"),
        (TextView) finder.findRequiredView(source, R.id.fourthScoresTextView, "scoreTextViewList"),
        (TextView) finder.findRequiredView(source, R.id.fifthScoresTextView, "scoreTextViewList")});
  }

  /**
   * After reset the holder holds no views, and binding it would fail until inject runs again.
   */
  public static void reset(ReportDnaViewPagerAdapter.PagesizeHolder target) {
    target.dnaImageView = null;
    target.titleTextView = null;
    target.labelTextView = null;
    target.reportDnaHistogramView = null;
    target.scoreTextViews = null;
  }
}
