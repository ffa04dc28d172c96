/*
 * Connects the adapter's DoubanHolder page to its layout and releases it again. inject finds the
 * picture, the title and label texts, the arc view and four score text views; reset drops every
 * one of those references.
 */
package com.midevo.bookshelf.fragment.report.reportdna;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.fragment.report.ReportDnaArcView;

public class ReportDnaViewPagerAdapter$DoubanHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ReportDnaViewPagerAdapter.DoubanHolder target, Object source) {
    target.dnaImageView = (ImageView) finder.findRequiredView(source, R.id.dnaImageView, "field 'dnaImageView'");
    target.titleTextView = (TextView) finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'");
    target.labelTextView = (TextView) finder.findRequiredView(source, R.id.labelTextView, "field 'labelTextView'");
    target.reportDnaArcView = (ReportDnaArcView) finder.findRequiredView(source, R.id.reportDnaArcView, "field 'reportDnaArcView'");
    // listOf keeps the four views in this order, first to fourth. The adapter writes data point i
    // into list entry i, so this order decides which point appears in which row. The error text
    // names the list rather than a single field.
    target.scoreTextViews = ButterKnife.Finder.listOf(new TextView[]{
        (TextView) finder.findRequiredView(source, R.id.firstScoresTextView, "scoreTextViewList"),
        (TextView) finder.findRequiredView(source, R.id.secondScoresTextView, "scoreTextViewList"),
        (TextView) finder.findRequiredView(source, R.id.thirdScoresTextView, "scoreTextViewList"),
        (TextView) finder.findRequiredView(source, R.id.fourthScoresTextView, "scoreTextViewList")});
  }

  public static void reset(ReportDnaViewPagerAdapter.DoubanHolder target) {
    target.dnaImageView = null;
    target.titleTextView = null;
    target.labelTextView = null;
    target.reportDnaArcView = null;
    target.scoreTextViews = null;
  }
}
