/*
 * Connects each view field of the adapter's AuthorAndPublisherHolder to its view in the inflated
 * page layout, and releases those fields again. inject looks up every id through the ButterKnife
 * Finder and casts the result to the field's type. reset nulls the same fields. ButterKnife.inject
 * in the holder's constructor resolves to this class by its name, so every field is set before the
 * adapter binds any data.
 */
package com.midevo.bookshelf.fragment.report.reportdna;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class ReportDnaViewPagerAdapter$AuthorAndPublisherHolder$$ViewInjector {
  /**
   * findRequiredView stops with an error naming the field when an id is absent, so the
   * author-and-publisher layout must contain all fifteen ids. The quoted string is used only in
   * that error message.
   */
  public static void inject(ButterKnife.Finder finder, final ReportDnaViewPagerAdapter.AuthorAndPublisherHolder target, Object source) {
    target.dnaImageView = (ImageView) finder.findRequiredView(source, R.id.dnaImageView, "field 'dnaImageView'");
    target.titleTextView = (TextView) finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'");
    target.labelTextView = (TextView) finder.findRequiredView(source, R.id.labelTextView, "field 'labelTextView'");
    // The four row containers are plain View fields, so no cast is needed; the adapter only
    // changes their visibility.
    target.publisherLayout1 = finder.findRequiredView(source, R.id.publisherLayout1, "field 'publisherLayout1'");
    target.publishingTextView1 = (TextView) finder.findRequiredView(source, R.id.publishingTextView1, "field 'publishingTextView1'");
    target.publishingCountTextView1 = (TextView) finder.findRequiredView(source, R.id.publishingCountTextView1, "field 'publishingCountTextView1'");
    target.publisherLayout2 = finder.findRequiredView(source, R.id.publisherLayout2, "field 'publisherLayout2'");
    target.publishingTextView2 = (TextView) finder.findRequiredView(source, R.id.publishingTextView2, "field 'publishingTextView2'");
    target.publishingCountTextView2 = (TextView) finder.findRequiredView(source, R.id.publishingCountTextView2, "field 'publishingCountTextView2'");
    target.authorLayout1 = finder.findRequiredView(source, R.id.authorLayout1, "field 'authorLayout1'");
    target.authorTextView1 = (TextView) finder.findRequiredView(source, R.id.authorTextView1, "field 'authorTextView1'");
    target.authorCountTextView1 = (TextView) finder.findRequiredView(source, R.id.authorCountTextView1, "field 'authorCountTextView1'");
    target.authorLayout2 = finder.findRequiredView(source, R.id.authorLayout2, "field 'authorLayout2'");
    target.authorTextView2 = (TextView) finder.findRequiredView(source, R.id.authorTextView2, "field 'authorTextView2'");
    target.authorCountTextView2 = (TextView) finder.findRequiredView(source, R.id.authorCountTextView2, "field 'authorCountTextView2'");
  }

  /**
   * Clears exactly the fields inject set, so the holder must not be bound again until inject has
   * run once more.
   */
  public static void reset(ReportDnaViewPagerAdapter.AuthorAndPublisherHolder target) {
    target.dnaImageView = null;
    target.titleTextView = null;
    target.labelTextView = null;
    target.publisherLayout1 = null;
    target.publishingTextView1 = null;
    target.publishingCountTextView1 = null;
    target.publisherLayout2 = null;
    target.publishingTextView2 = null;
    target.publishingCountTextView2 = null;
    target.authorLayout1 = null;
    target.authorTextView1 = null;
    target.authorCountTextView1 = null;
    target.authorLayout2 = null;
    target.authorTextView2 = null;
    target.authorCountTextView2 = null;
  }
}
