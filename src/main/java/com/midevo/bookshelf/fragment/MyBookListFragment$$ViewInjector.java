/*
 * Connects MyBookListFragment's view fields to the views in an inflated layout and wires its back
 * button. inject looks up each required view by id in source, casts it to the field's type and
 * stores it on target, then attaches a debouncing click listener that calls target.onBackClicked.
 * reset sets the same four fields back to null.
 */
package com.midevo.bookshelf.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.CumstomView.EmptyView;
import com.midevo.bookshelf.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class MyBookListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MyBookListFragment target, Object source) {
    target.favourListView = (ListView) finder.findRequiredView(source, R.id.favourListView, "field 'favourListView'");
    target.ptrFrame = (PtrClassicFrameLayout) finder.findRequiredView(source, R.id.ptrFrame, "field 'ptrFrame'");
    target.emptyView = (EmptyView) finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.titleTextView = (TextView) finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'");
    // The back button is looked up only to attach the listener and is not kept in a field, so
    // reset has nothing to clear for it.
    finder.findRequiredView(source, R.id.backImageButton, "method 'back'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
  }

  public static void reset(MyBookListFragment target) {
    target.favourListView = null;
    target.ptrFrame = null;
    target.emptyView = null;
    target.titleTextView = null;
  }
}
