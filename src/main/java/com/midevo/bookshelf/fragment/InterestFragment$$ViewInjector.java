/*
 * Binds InterestFragment's view fields from a layout through ButterKnife's Finder and makes clicks
 * on the showRecommend view call the fragment's setShowRecommend. inject must run before the
 * fragment touches any of these fields. reset sets the four view fields back to null so the
 * fragment stops holding views that have been torn down.
 */
package com.midevo.bookshelf.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class InterestFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final InterestFragment target, Object source) {
    // findRequiredView fails with the quoted field name in its message when the id is absent, so a
    // layout without one of these ids stops here.
    target.ptrFrame = (PtrClassicFrameLayout) finder.findRequiredView(source, R.id.fuck, "field 'ptrFrame'");
    target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.emptyLay = (RelativeLayout) finder.findRequiredView(source, R.id.emptyLay, "field 'emptyLay'");
    target.backgroundImageView = (ImageView) finder.findRequiredView(source, R.id.backgroundImageView, "field 'backgroundImageView'");
    View view;
    view = finder.findRequiredView(source, R.id.showRecommend, "method 'setShowRecommend'");
    // The debouncing listener ignores repeat taps in quick succession.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.setShowRecommend();
        }
      });
  }

  public static void reset(InterestFragment target) {
    target.ptrFrame = null;
    target.recyclerView = null;
    target.emptyLay = null;
    target.backgroundImageView = null;
  }
}
