/*
 * Binds the fragment's photo RecyclerView from the photo_list id. Reset clears the reference, and
 * the fragment calls reset when its view is destroyed.
 */
package com.midevo.bookshelf.fragment.showbookactivity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class ShowHot$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ShowHot target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.photo_list, "field 'photoList'");
    target.photoList = (RecyclerView) view;
  }

  public static void reset(ShowHot target) {
    target.photoList = null;
  }
}
