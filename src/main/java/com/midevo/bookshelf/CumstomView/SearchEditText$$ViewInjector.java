/*
 * Binds SearchEditText's search, clear and cancelTextView fields to the views with ids search_bar,
 * clear_btn and cancelTextView inside source. Each lookup fails if its view is missing. reset sets
 * all three fields back to null.
 */
package com.midevo.bookshelf.CumstomView;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class SearchEditText$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.CumstomView.SearchEditText target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_bar, "field 'search'");
    target.search = (EditText) view;
    view = finder.findRequiredView(source, R.id.clear_btn, "field 'clear'");
    target.clear = (ImageView) view;
    view = finder.findRequiredView(source, R.id.cancelTextView, "field 'cancelTextView'");
    target.cancelTextView = (TextView) view;
  }

  public static void reset(com.midevo.bookshelf.CumstomView.SearchEditText target) {
    target.search = null;
    target.clear = null;
    target.cancelTextView = null;
  }
}
