/*
 * Wires POIBookDetailFragment's nine TextView fields to views found by id under a given source,
 * and routes back-button clicks to onBackClick. inject runs once the fragment's layout exists.
 * reset later clears the same nine fields so the fragment keeps no view references, but the
 * listener set on the back button stays on that view.
 */
package com.midevo.bookshelf.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class POIBookDetailFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final POIBookDetailFragment target, Object source) {
    // findRequiredView throws if the id is missing under source, and the quoted label appears in
    // the message. A layout lacking any of these views therefore fails here, at injection, rather
    // than later on first use.
    target.bookNameTextView = (TextView) finder.findRequiredView(source, R.id.bookNameTextView, "field 'bookNameTextView'");
    target.authorTextView = (TextView) finder.findRequiredView(source, R.id.authorTextView, "field 'authorTextView'");
    target.translatorTextView = (TextView) finder.findRequiredView(source, R.id.translatorTextView, "field 'translatorTextView'");
    target.publishingTextView = (TextView) finder.findRequiredView(source, R.id.publishingTextView, "field 'publishingTextView'");
    target.publishDateTextView = (TextView) finder.findRequiredView(source, R.id.publishDateTextView, "field 'publishDateTextView'");
    target.ISBNTextView = (TextView) finder.findRequiredView(source, R.id.ISBNTextView, "field 'ISBNTextView'");
    target.pageCountTextView = (TextView) finder.findRequiredView(source, R.id.pageCountTextView, "field 'pageCountTextView'");
    target.priceTextView = (TextView) finder.findRequiredView(source, R.id.priceTextView, "field 'priceTextView'");
    target.detailTextView = (TextView) finder.findRequiredView(source, R.id.detailTextView, "field 'detailTextView'");
    // The back button is not kept in a field; only its listener is set. DebouncingOnClickListener
    // drops repeated clicks that arrive before it re-arms, so a double tap calls onBackClick once.
    finder.findRequiredView(source, R.id.backImageButton, "method 'back'").setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBackClick();
        }
      });
  }

  /**
   * Nulls only the view fields; book, doubanBook and the module on the fragment are left as they
   * are.
   */
  public static void reset(POIBookDetailFragment target) {
    target.bookNameTextView = null;
    target.authorTextView = null;
    target.translatorTextView = null;
    target.publishingTextView = null;
    target.publishDateTextView = null;
    target.ISBNTextView = null;
    target.pageCountTextView = null;
    target.priceTextView = null;
    target.detailTextView = null;
  }
}
