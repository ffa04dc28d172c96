/*
 * Connects the adapter's IntersectionHolder page to its layout and releases it again. inject finds
 * the header picture and texts plus two book covers with their count texts; reset nulls the same
 * seven fields.
 */
package com.midevo.bookshelf.fragment.report.reportdna;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class ReportDnaViewPagerAdapter$IntersectionHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ReportDnaViewPagerAdapter.IntersectionHolder target, Object source) {
    target.dnaImageView = (ImageView) finder.findRequiredView(source, R.id.dnaImageView, "field 'dnaImageView'");
    target.titleTextView = (TextView) finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'");
    target.labelTextView = (TextView) finder.findRequiredView(source, R.id.labelTextView, "field 'labelTextView'");
    // The layout ids book1 and book2 differ from the field names. The adapter loads a book cover
    // into each of these two image views and makes each one open that book when tapped.
    target.bookImageView1 = (ImageView) finder.findRequiredView(source, R.id.book1, "field 'bookImageView1'");
    target.countTextView1 = (TextView) finder.findRequiredView(source, R.id.countTextView1, "field 'countTextView1'");
    target.bookImageView2 = (ImageView) finder.findRequiredView(source, R.id.book2, "field 'bookImageView2'");
    target.countTextView2 = (TextView) finder.findRequiredView(source, R.id.countTextView2, "field 'countTextView2'");
  }

  public static void reset(ReportDnaViewPagerAdapter.IntersectionHolder target) {
    target.dnaImageView = null;
    target.titleTextView = null;
    target.labelTextView = null;
    target.bookImageView1 = null;
    target.countTextView1 = null;
    target.bookImageView2 = null;
    target.countTextView2 = null;
  }
}
