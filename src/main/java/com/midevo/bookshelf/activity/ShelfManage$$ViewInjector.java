/*
 * Binds ShelfManage's views and click handlers from the given source. Each required view is looked
 * up by id and stored in its matching field, and the lookup fails when a view is absent. The
 * compelete, move and delete views get debouncing listeners that call onCompleteClick, onMoveClick
 * and onDeleteClick. reset only clears the stored fields.
 */
package com.midevo.bookshelf.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class ShelfManage$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ShelfManage target, Object source) {
    target.imgMove = (ImageView) finder.findRequiredView(source, R.id.img_move, "field 'imgMove'");
    target.textMove = (TextView) finder.findRequiredView(source, R.id.text_move, "field 'textMove'");
    target.imgDelete = (ImageView) finder.findRequiredView(source, R.id.img_delete, "field 'imgDelete'");
    target.textDelete = (TextView) finder.findRequiredView(source, R.id.text_delete, "field 'textDelete'");
    // One lookup of compelete serves both its field and its click listener, so the message names
    // both.
    View view = finder.findRequiredView(source, R.id.compelete, "field 'compelete' and method 'setCompelete'");
    target.compelete = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCompleteClick();
        }
      });
    target.fragmentContainer = (FrameLayout) finder.findRequiredView(source, R.id.fragment_container, "field 'fragmentContainer'");
    target.option = (RelativeLayout) finder.findRequiredView(source, R.id.option, "field 'option'");
    // move and delete only get listeners; no field keeps these views.
    view = finder.findRequiredView(source, R.id.move, "method 'setMove'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onMoveClick();
        }
      });
    view = finder.findRequiredView(source, R.id.delete, "method 'setDelete'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onDeleteClick();
        }
      });
  }

  /**
   * Only the seven view fields are nulled; the listeners set by inject stay on their views.
   */
  public static void reset(ShelfManage target) {
    target.imgMove = null;
    target.textMove = null;
    target.imgDelete = null;
    target.textDelete = null;
    target.compelete = null;
    target.fragmentContainer = null;
    target.option = null;
  }
}
