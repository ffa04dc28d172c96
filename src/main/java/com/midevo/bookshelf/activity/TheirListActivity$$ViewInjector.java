/*
 * Connects TheirListActivity to its layout. inject looks up the back, list, pull-to-refresh and
 * title views by id, stores them in the activity's fields, and sends clicks on the back view to
 * backClick. reset nulls the same four fields. Each lookup is a required one, and its description
 * string names the field or method that needs that view.
 */
package com.midevo.bookshelf.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class TheirListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TheirListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'backClick'");
    target.back = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.backClick();
        }
      });
    target.otherListView = (ListView) finder.findRequiredView(source, R.id.otherListView, "field 'otherListView'");
    target.ptrLayout = (PtrClassicFrameLayout) finder.findRequiredView(source, R.id.ptrLayout, "field 'ptrLayout'");
    target.title = (TextView) finder.findRequiredView(source, R.id.title, "field 'title'");
  }

  public static void reset(TheirListActivity target) {
    target.back = null;
    target.otherListView = null;
    target.ptrLayout = null;
    target.title = null;
  }
}
