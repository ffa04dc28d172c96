/*
 * Binds AddToBooklist's recycler view field and routes clicks on the cancel view through a
 * debouncing listener to onCancelClick. reset clears only the recycler view reference.
 */
package com.midevo.bookshelf.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class AddToBooklist$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.fragment.AddToBooklist target, Object source) {
    View view;
    // Fails with this description in its message if the layout lacks the recyclerView id.
    target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.cancel, "method 'cancelClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onCancelClick();
        }
      });
  }

  public static void reset(com.midevo.bookshelf.fragment.AddToBooklist target) {
    target.recyclerView = null;
  }
}
