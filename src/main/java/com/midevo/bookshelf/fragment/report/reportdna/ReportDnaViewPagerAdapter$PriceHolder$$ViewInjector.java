/*
 * Connects the adapter's PriceHolder page to its layout and releases it again. The fields match
 * the douban page: a picture, title and label texts, an arc view and four score text views.
 */
package com.midevo.bookshelf.fragment.report.reportdna;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.fragment.report.ReportDnaArcView;

public class ReportDnaViewPagerAdapter$PriceHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ReportDnaViewPagerAdapter.PriceHolder target, Object source) {
    target.dnaImageView = (ImageView) finder.findRequiredView(source, R.id.dnaImageView, "field 'dnaImageView'");
    target.titleTextView = (TextView) finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'");
    target.labelTextView = (TextView) finder.findRequiredView(source, R.id.labelTextView, "field 'labelTextView'");
    target.reportDnaArcView = (ReportDnaArcView) finder.findRequiredView(source, R.id.reportDnaArcView, "field 'reportDnaArcView'");
    // The four score views are kept in this order. bindPrice writes data point i into list entry
    // i, so reordering these ids changes which price band appears in each row.
    target.scoreTextViews = ButterKnife.Finder.listOf(new TextView[]{
        (TextView) finder.findRequiredView(source, R.id.firstScoresTextView, "scoreTextViewList"),
        (TextView) finder.findRequiredView(source, R.id.secondScoresTextView, "scoreTextViewList"),
        (TextView) finder.findRequiredView(source, R.id.thirdScoresTextView, "scoreTextViewList"),
        (TextView) finder.findRequiredView(source, R.id.fourthScoresTextView, "scoreTextViewList")});
  }

  public static void reset(ReportDnaViewPagerAdapter.PriceHolder target) {
    target.dnaImageView = null;
    target.titleTextView = null;
    target.labelTextView = null;
    target.reportDnaArcView = null;
    target.scoreTextViews = null;
  }
}
