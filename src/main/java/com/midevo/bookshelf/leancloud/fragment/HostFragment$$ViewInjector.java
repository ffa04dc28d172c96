/*
 * Wires HostFragment to its inflated views. inject looks up each view by id, failing if one is
 * absent. It stores the member list and the complete label in the target's fields, and attaches
 * debounced click listeners that call onCompleteClick and onBackClick. reset later nulls the two
 * stored fields.
 */
package com.midevo.bookshelf.leancloud.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class HostFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HostFragment target, Object source) {
    target.memberListView = (ListView) finder.findRequiredView(source, R.id.memberListView, "field 'memberListView'");
    View view;
    view = finder.findRequiredView(source, R.id.completeTextView, "field 'completeTextView' and method 'onComplete'");
    target.completeTextView = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onCompleteClick();
        }
      });
    view = finder.findRequiredView(source, R.id.backImageView, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBackClick();
        }
      });
  }

/**
 * Only the two fields are cleared; the click listeners stay on the views themselves.
 */
public static void reset(HostFragment target) {
    target.memberListView = null;
    target.completeTextView = null;
  }
}
