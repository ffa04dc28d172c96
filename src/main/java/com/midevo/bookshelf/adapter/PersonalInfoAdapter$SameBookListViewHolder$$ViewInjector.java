/*
 * Binds four views of PersonalInfoAdapter.SameBookListViewHolder by id, including a support
 * RecyclerView for list_Horizon, and reset sets all four back to null.
 */
package com.midevo.bookshelf.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class PersonalInfoAdapter$SameBookListViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PersonalInfoAdapter.SameBookListViewHolder target, Object source) {
    target.book_lay = (RelativeLayout) finder.findRequiredView(source, R.id.book_lay, "field 'book_lay'");
    target.label = (TextView) finder.findRequiredView(source, R.id.label, "field 'label'");
    target.list_Horizon = (RecyclerView) finder.findRequiredView(source, R.id.list_Horizon, "field 'list_Horizon'");
    // bottomLine is stored as a plain view with no cast, so its layout element can be any view
    // class.
    target.bottomLine = finder.findRequiredView(source, R.id.bottomLine, "field 'bottomLine'");
  }

  public static void reset(PersonalInfoAdapter.SameBookListViewHolder target) {
    target.book_lay = null;
    target.label = null;
    target.list_Horizon = null;
    target.bottomLine = null;
  }
}
