/*
 * Looks up the single empty_lay view for PersonalInfoAdapter.FootViewHolder by id and casts it to
 * RelativeLayout, and reset drops that reference by setting it to null.
 */
package com.midevo.bookshelf.adapter;

import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class PersonalInfoAdapter$FootViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PersonalInfoAdapter.FootViewHolder target, Object source) {
    target.empty_lay = (RelativeLayout) finder.findRequiredView(source, R.id.empty_lay, "field 'empty_lay'");
  }

  public static void reset(PersonalInfoAdapter.FootViewHolder target) {
    target.empty_lay = null;
  }
}
