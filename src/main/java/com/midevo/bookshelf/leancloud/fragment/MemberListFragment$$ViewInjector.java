/*
 * Wires MemberListFragment to its inflated views. inject looks up each required view by id and
 * stores the member list, search box and clear icon in the target's fields. It attaches debounced
 * click listeners that route the clear icon to onClearClick and the back button to onBackClick.
 * reset nulls the three stored fields.
 */
package com.midevo.bookshelf.leancloud.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class MemberListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MemberListFragment target, Object source) {
    target.memberListView = (ListView) finder.findRequiredView(source, R.id.memberListView, "field 'memberListView'");
    target.searchEditText = (EditText) finder.findRequiredView(source, R.id.searchEditText, "field 'searchEditText'");
    View view;
    view = finder.findRequiredView(source, R.id.clearImageView, "field 'clearImageView' and method 'clear'");
    target.clearImageView = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClearClick();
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
 * Listeners attached by inject are left on the views; only the field references are dropped.
 */
public static void reset(MemberListFragment target) {
    target.memberListView = null;
    target.searchEditText = null;
    target.clearImageView = null;
  }
}
