/*
 * Binds the two layout fields of PersonalInfoAdapter.EmptyViewHolder to views found by id in the
 * given source, and clears them again in reset.
 */
package com.midevo.bookshelf.adapter;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class PersonalInfoAdapter$EmptyViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PersonalInfoAdapter.EmptyViewHolder target, Object source) {
    // Both lookups are required, so a layout that lacks either id fails here instead of leaving a
    // null field.
    target.no_content = (RelativeLayout) finder.findRequiredView(source, R.id.no_content, "field 'no_content'");
    target.emptyLay = (LinearLayout) finder.findRequiredView(source, R.id.emptyLay, "field 'emptyLay'");
  }

  public static void reset(PersonalInfoAdapter.EmptyViewHolder target) {
    target.no_content = null;
    target.emptyLay = null;
  }
}
