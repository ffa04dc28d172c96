/*
 * Binds footTextView and empty_lay on an ExploreAdapter.FootViewHolder and sets both back to null
 * in reset.
 */
package com.midevo.bookshelf.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class ExploreAdapter$FootViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ExploreAdapter.FootViewHolder target, Object source) {
    target.footTextView = (TextView) finder.findRequiredView(source, R.id.footTextView, "field 'footTextView'");
    // Casts to RelativeLayout, so the empty_lay id must name a RelativeLayout or a subclass of it.
    target.empty_lay = (RelativeLayout) finder.findRequiredView(source, R.id.empty_lay, "field 'empty_lay'");
  }

  public static void reset(ExploreAdapter.FootViewHolder target) {
    target.footTextView = null;
    target.empty_lay = null;
  }
}
