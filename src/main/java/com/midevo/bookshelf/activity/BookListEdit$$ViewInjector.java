/*
 * Binds BookListEdit's back, save and listview fields to views found in source, and routes taps on
 * back and save to onBack and onSave through debouncing click listeners. reset clears the same
 * three fields.
 */
package com.midevo.bookshelf.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class BookListEdit$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BookListEdit target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from source; the description string is only
    // used in that error message.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'setBack'");
    target.back = (TextView) view;
    // A DebouncingOnClickListener ignores a second tap that arrives while the first is still being
    // handled, so one fast double tap cannot save or close twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View v
        ) {
          target.onBack();
        }
      });
    view = finder.findRequiredView(source, R.id.save, "field 'save' and method 'setSave'");
    target.save = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View v
        ) {
          target.onSave();
        }
      });
    target.listview = (RecyclerView) finder.findRequiredView(source, R.id.listview, "field 'listview'");
  }

  /**
   * Nulls the three view fields that inject set.
   */
  public static void reset(BookListEdit target) {
    target.back = null;
    target.save = null;
    target.listview = null;
  }
}
