/*
 * Binds the tag management screen's views to the fragment's fields and wires its back and new-tag
 * buttons, so inject must run on the inflated layout before any of those fields are used; reset
 * clears the fields afterwards.
 */
package com.midevo.bookshelf.fragment.tag;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.CumstomView.EmptyView;
import com.midevo.bookshelf.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class TagManageFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.fragment.tag.TagManageFragment target, Object source) {
    // Each lookup is required, so a layout lacking any of these ids fails here, and the quoted
    // text names the field in the error.
    target.ptrFrame = (PtrClassicFrameLayout) finder.findRequiredView(source, R.id.ptrFrame, "field 'ptrFrame'");
    target.listView = (ListView) finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.emptyView = (EmptyView) finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap calls back
    // once.
    finder.findRequiredView(source, R.id.backImageButton, "method 'back'").setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.back();
        }
      });
    finder.findRequiredView(source, R.id.newTextView, "method 'newTag'").setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.newTag();
        }
      });
  }

  public static void reset(com.midevo.bookshelf.fragment.tag.TagManageFragment target) {
    // Only the fields are cleared; the two click listeners stay attached to their views.
    target.ptrFrame = null;
    target.listView = null;
    target.emptyView = null;
  }
}
