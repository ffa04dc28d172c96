/*
 * Connects HomeFragment to its inflated layout. inject looks up six views by id, stores them in
 * the fragment's fields, and attaches click listeners that forward taps to the fragment's methods;
 * reset nulls those six fields again. The two tab labels are both stored and clickable, while the
 * search and add views are only clickable and keep no field. inject must run before the fragment
 * touches any of these fields.
 */
package com.midevo.bookshelf.fragment.home;

import android.view.View;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class HomeFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.fragment.home.HomeFragment target, Object source) {
    View view;
    // findRequiredView fails, quoting the given description, when the id is absent from the
    // source, so each id here has to exist in the layout.
    view = finder.findRequiredView(source, R.id.hobbyTextView, "field 'hobbyTextView' and method 'showHobby'");
    target.hobbyTextView = (android.widget.TextView) view;
    // The debouncing listener ignores clicks that arrive right after one it has handled, so a
    // quick double tap switches tabs only once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.showHobby();
        }
      });
    view = finder.findRequiredView(source, R.id.exploreTextView, "field 'exploreTextView' and method 'showExplore'");
    target.exploreTextView = (android.widget.TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.showExplore();
        }
      });
    target.scanHeader = (android.widget.TextView) finder.findRequiredView(source, R.id.scan_header, "field 'scanHeader'");
    target.navView = finder.findRequiredView(source, R.id.navView, "field 'navView'");
    target.viewPager = (android.support.v4.view.ViewPager) finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.addRedPoint = finder.findRequiredView(source, R.id.addRedPoint, "field 'addRedPoint'");
    view = finder.findRequiredView(source, R.id.search, "method 'search'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onSearchClick();
        }
      });
    view = finder.findRequiredView(source, R.id.add, "method 'createBookList'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.createBookList();
        }
      });
  }

  /**
   * Only the field references are dropped; the click listeners stay attached to the views.
   */
  public static void reset(com.midevo.bookshelf.fragment.home.HomeFragment target) {
    target.hobbyTextView = null;
    target.exploreTextView = null;
    target.scanHeader = null;
    target.navView = null;
    target.viewPager = null;
    target.addRedPoint = null;
  }
}
