/*
 * Wires KickMemberFragment to its inflated views. inject looks up each required view by id and
 * stores the member list, delete label, search box and clear icon in the target's fields. It
 * attaches debounced click listeners that route the label, the clear icon and the back button to
 * onCompleteClick, onClearClick and onBackClick. reset nulls the four stored fields.
 */
package com.midevo.bookshelf.leancloud.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class KickMemberFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final KickMemberFragment target, Object source) {
    target.memberListView = (ListView) finder.findRequiredView(source, R.id.memberListView, "field 'memberListView'");
    View view;
    view = finder.findRequiredView(source, R.id.completeTextView, "field 'completeTextView' and method 'completeTextView'");
    target.completeTextView = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onCompleteClick();
        }
      });
    // The search box gets no listener here; its text watcher is added by the fragment itself.
    target.searchEditText = (EditText) finder.findRequiredView(source, R.id.searchEditText, "field 'searchEditText'");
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
 * Only the fields are cleared; listeners set by inject remain on the views.
 */
public static void reset(KickMemberFragment target) {
    target.memberListView = null;
    target.completeTextView = null;
    target.searchEditText = null;
    target.clearImageView = null;
  }
}
