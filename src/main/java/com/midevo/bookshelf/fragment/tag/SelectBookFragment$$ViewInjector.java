/*
 * Binds the select-book screen's views into a SelectBookFragment and releases them again. inject
 * looks up each required view in source through the finder, casts and stores three of them in the
 * fragment's fields, and attaches debounced click listeners that call addBookToTag and back; reset
 * sets the same three fields back to null.
 */
package com.midevo.bookshelf.fragment.tag;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class SelectBookFragment$$ViewInjector {
  public static void reset(SelectBookFragment target) {
    target.listView = null;
    target.addTextView = null;
    target.noResultView = null;
  }

  public static void inject(ButterKnife.Finder finder, final SelectBookFragment target, Object source) {
    // The description string passed with each lookup names the field or method that needs the
    // view, for the error raised when the id is absent.
    target.listView = (ListView) finder.findRequiredView(source, R.id.listView, "field 'listView'");
    View view;
    view = finder.findRequiredView(source, R.id.addTextView, "field 'addTextView' and method 'addBookToTag'");
    target.addTextView = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.addBookToTag();
        }
      });
    target.noResultView = finder.findRequiredView(source, R.id.noResultView, "field 'noResultView'");
    // The back view is never stored in a field; it only gets a listener that calls back.
    finder.findRequiredView(source, R.id.backImageView, "method 'back'")
        .setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              View v
            ) {
              target.back();
            }
          });
  }
}
