/*
 * Binds AddPopFragment's views: inject looks up each required id in the source, stores jian and
 * jianRedPoint, and attaches debouncing click listeners. These route the jian, shelf, shai and
 * root views to onCreatePostClick, onCloseClick, onNewShelfClick and onBlankClick. reset clears
 * only the two stored fields.
 */
package com.midevo.bookshelf.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class AddPopFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.fragment.AddPopFragment target, Object source) {
    View view;
    // findRequiredView fails with this description in its message when the id is absent, so every
    // id bound here must exist in fragment_add_pop.
    view = finder.findRequiredView(source, R.id.jian, "field 'jian' and method 'setJian'");
    target.jian = (TextView) view;
    // ButterKnife's debouncing listener ignores rapid repeat clicks, so a double tap does not run
    // the handler twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onCreatePostClick();
        }
      });
    target.jianRedPoint = finder.findRequiredView(source, R.id.jianRedPoint, "field 'jianRedPoint'");
    view = finder.findRequiredView(source, R.id.shelf, "method 'setLu'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onCloseClick();
        }
      });
    view = finder.findRequiredView(source, R.id.shai, "method 'setShai'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onNewShelfClick();
        }
      });
    view = finder.findRequiredView(source, R.id.root, "method 'setBlank'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onBlankClick();
        }
      });
  }

  /**
   * Listeners attached in inject stay on the views. Only the field references are dropped.
   */
  public static void reset(com.midevo.bookshelf.fragment.AddPopFragment target) {
    target.jian = null;
    target.jianRedPoint = null;
  }
}
