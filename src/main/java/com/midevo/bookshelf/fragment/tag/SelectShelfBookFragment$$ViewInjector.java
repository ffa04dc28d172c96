/*
 * Binds the views of SelectShelfBookFragment's layout to its fields and wires click handlers to
 * its methods, then clears those fields again. inject looks up each id in source through the
 * ButterKnife finder, stores the views on the target and attaches listeners that forward clicks to
 * the fragment. reset undoes only the field assignments. inject has to run after the layout is
 * inflated and before any bound field is read.
 */
package com.midevo.bookshelf.fragment.tag;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.CumstomView.EmptyView;
import com.midevo.bookshelf.R;

public class SelectShelfBookFragment$$ViewInjector {
  /**
   * findRequiredView fails with the given description when an id is missing from source, so a
   * layout lacking any one of these ids aborts the whole injection instead of leaving a null
   * field.
   */
  public static void inject(ButterKnife.Finder finder, final SelectShelfBookFragment target, Object source) {
    target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.viewFlipper = (ViewFlipper) finder.findRequiredView(source, R.id.viewFlipper, "field 'viewFlipper'");
    target.searchEditText = (EditText) finder.findRequiredView(source, R.id.searchEditText, "field 'searchEditText'");
    // One local is reused for every view that needs both a field and a click handler, so each
    // listener is attached before the next lookup overwrites the variable.
    View view;
    view = finder.findRequiredView(source, R.id.clear_btn, "field 'clearView' and method 'clear'");
    target.clearView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a burst of taps
    // reaches the fragment's handler once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.clear();
        }
      });
    view = finder.findRequiredView(source, R.id.sortTextView, "field 'sortTextView' and method 'sort'");
    target.sortTextView = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.sort();
        }
      });
    view = finder.findRequiredView(source, R.id.searchTextView, "field 'searchTextView' and method 'search'");
    target.searchTextView = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.search();
        }
      });
    view = finder.findRequiredView(source, R.id.addTextView, "field 'addTextView' and method 'addBookToTag'");
    target.addTextView = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.addBookToTag();
        }
      });
    target.otherEmptyView = (EmptyView) finder.findRequiredView(source, R.id.otherEmptyView, "field 'otherEmptyView'");
    target.searchEmptyView = finder.findRequiredView(source, R.id.searchEmptyView, "field 'searchEmptyView'");
    // The back and cancel views only get click handlers; nothing stores them on the fragment.
    view = finder.findRequiredView(source, R.id.backTextView, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.cancelTextView, "method 'cancelSearch'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.cancelSearch();
        }
      });
  }

  /**
   * Nulls only the stored view fields. The click listeners set in inject stay on their views, and
   * backTextView and cancelTextView have no field to clear.
   */
  public static void reset(SelectShelfBookFragment target) {
    target.recyclerView = null;
    target.viewFlipper = null;
    target.searchEditText = null;
    target.clearView = null;
    target.sortTextView = null;
    target.searchTextView = null;
    target.addTextView = null;
    target.otherEmptyView = null;
    target.searchEmptyView = null;
  }
}
