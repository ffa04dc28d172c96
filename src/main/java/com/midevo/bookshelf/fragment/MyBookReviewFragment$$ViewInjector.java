/*
 * Connects MyBookReviewFragment's five view fields to views found by id in source and wires the
 * back button to target.onBackClicked through a debouncing click listener. Each lookup is
 * required, so a layout lacking any of these ids fails at inject time with the quoted field
 * description. reset sets the five fields back to null; the back button's listener stays on its
 * view.
 */
package com.midevo.bookshelf.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.CumstomView.EmptyView;
import com.midevo.bookshelf.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class MyBookReviewFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MyBookReviewFragment target, Object source) {
    target.bookReviewListView = (ListView) finder.findRequiredView(source, R.id.bookReviewListView, "field 'bookReviewListView'");
    target.ptrFrame = (PtrClassicFrameLayout) finder.findRequiredView(source, R.id.ptrFrame, "field 'ptrFrame'");
    target.emptyView = (EmptyView) finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    // The empty_message id maps to the emptyMessage field, which the fragment fills with its
    // empty-list text.
    target.emptyMessage = (TextView) finder.findRequiredView(source, R.id.empty_message, "field 'emptyMessage'");
    target.emptyLay = (LinearLayout) finder.findRequiredView(source, R.id.emptyLay, "field 'emptyLay'");
    finder.findRequiredView(source, R.id.backImageButton, "method 'back'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
  }

  public static void reset(MyBookReviewFragment target) {
    target.bookReviewListView = null;
    target.ptrFrame = null;
    target.emptyView = null;
    target.emptyMessage = null;
    target.emptyLay = null;
  }
}
