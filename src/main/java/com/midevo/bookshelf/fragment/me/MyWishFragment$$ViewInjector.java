/*
 * Binds the wish-list fragment's layout views to its fields and hooks up its back button, and
 * later clears those fields again. inject looks up each id in source through the finder, casts the
 * view to the field's type and assigns it. The back button gets a click listener that calls
 * target.back(). reset nulls the six view fields so the fragment no longer holds the views; the
 * click listener is left on the button.
 */
package com.midevo.bookshelf.fragment.me;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.CumstomView.EmptyView;
import com.midevo.bookshelf.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class MyWishFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.fragment.me.MyWishFragment target, Object source) {
    View view;
    // findRequiredView fails if the id is not in source; the quoted string names the field or
    // method in that failure message.
    view = finder.findRequiredView(source, R.id.favourListView, "field 'mywishList'");
    target.mywishList = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.ptrFrame, "field 'ptrFrame'");
    target.ptrFrame = (PtrClassicFrameLayout) view;
    view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyView = (EmptyView) view;
    view = finder.findRequiredView(source, R.id.titleTextView, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.empty_message, "field 'emptyMessage'");
    target.emptyMessage = (TextView) view;
    view = finder.findRequiredView(source, R.id.emptyLay, "field 'emptyLay'");
    target.emptyLay = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.backImageButton, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View v
        ) {
          target.back();
        }
      });
  }

  /**
   * Only the injected fields are cleared. The listener set in inject stays on the button view,
   * which is dropped along with the layout.
   */
  public static void reset(com.midevo.bookshelf.fragment.me.MyWishFragment target) {
    target.mywishList = null;
    target.ptrFrame = null;
    target.emptyView = null;
    target.title = null;
    target.emptyMessage = null;
    target.emptyLay = null;
  }
}
