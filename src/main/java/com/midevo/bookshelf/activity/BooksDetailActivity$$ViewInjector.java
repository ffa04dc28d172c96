/*
 * Binds BooksDetailActivity's views and click handlers. inject finds the title text, list and
 * title bar by id and stores them in the activity's fields, then wires the back and more buttons
 * to onBack and onMore. reset clears only the three view fields; the click listeners stay
 * attached.
 */
package com.midevo.bookshelf.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class BooksDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BooksDetailActivity target, Object source) {
    // findRequiredView fails with the quoted description if the id is missing from the layout.
    target.bookTitle = (TextView) finder.findRequiredView(source, R.id.bookTitle, "field 'bookTitle'");
    target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.title_bar = (RelativeLayout) finder.findRequiredView(source, R.id.title_bar, "field 'title_bar'");
    View view;
    view = finder.findRequiredView(source, R.id.backImageButton, "method 'onBack'");
    // Debouncing listeners drop repeated taps that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onBack();
      }
    });
    view = finder.findRequiredView(source, R.id.more, "method 'onMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onMore();
      }
    });
  }

  public static void reset(BooksDetailActivity target) {
    target.bookTitle = null;
    target.recyclerView = null;
    target.title_bar = null;
  }
}
