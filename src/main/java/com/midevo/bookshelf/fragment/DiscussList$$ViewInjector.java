/*
 * Binds DiscussList's six views to its fields and hooks the add and back buttons to debounced
 * click handlers; reset nulls those fields once the view is destroyed. Every view is looked up as
 * required, so inject fails on any id missing from the source.
 */
package com.midevo.bookshelf.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class DiscussList$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.fragment.DiscussList target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (android.support.v7.widget.RecyclerView) view;
    view = finder.findRequiredView(source, R.id.ptrFrame, "field 'ptrFrame'");
    target.ptrFrame = (in.srain.cube.views.ptr.PtrClassicFrameLayout) view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (android.widget.TextView) view;
    // Only add and back get click listeners; the other four views are plain field bindings.
    view = finder.findRequiredView(source, R.id.booklist_add, "field 'add' and method 'setAdd'");
    target.add = (android.widget.ImageView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onAddClick();
        }
      });
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'setBak'");
    target.back = (android.widget.ImageView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBackClick();
        }
      });
    view = finder.findRequiredView(source, R.id.layout1, "field 'layout1'");
    target.layout1 = (android.widget.RelativeLayout) view;
  }
  /**
   * Nulls the same six fields that inject set, so the fragment drops its destroyed views.
   */
  public static void reset(com.midevo.bookshelf.fragment.DiscussList target) {
    target.recyclerView = null;
    target.ptrFrame = null;
    target.title = null;
    target.add = null;
    target.back = null;
    target.layout1 = null;
  }
}
