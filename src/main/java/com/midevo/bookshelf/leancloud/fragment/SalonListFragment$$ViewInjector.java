/*
 * Binds the salon list's recycler view and empty view onto a SalonListFragment and routes
 * back-button taps to its back method. reset clears only the two view fields and leaves the
 * listener in place.
 */
package com.midevo.bookshelf.leancloud.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.CumstomView.EmptyView;
import com.midevo.bookshelf.R;

public class SalonListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SalonListFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyView = (EmptyView) view;
    // The back button is not stored on the fragment. It only gets a debouncing click listener.
    view = finder.findRequiredView(source, R.id.backImageButton, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  public static void reset(SalonListFragment target) {
    target.recyclerView = null;
    target.emptyView = null;
  }
}
