/*
 * Binds ShowOffOption's fields and click handlers to its layout. inject looks up each view by ID
 * in source, casts it to the field's widget type and assigns it. It also attaches a debouncing
 * listener that forwards taps to the matching handler method. reset nulls the same seven fields.
 */
package com.midevo.bookshelf.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class ShowOffOption$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.activity.ShowOffOption target, Object source) {
    View view;
    // findRequiredView fails with this description when the ID is absent, so the layout must
    // contain every ID used here.
    view = finder.findRequiredView(source, R.id.order, "field 'order'");
    target.order = (TextView) view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.author, "field 'author'");
    target.author = (TextView) view;
    view = finder.findRequiredView(source, R.id.delete, "field 'delete' and method 'setdelete'");
    target.delete = (TextView) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View clickedView) {
        target.onDeleteClick( );
      }
    });
    // The scan ID feeds both the field named desc and the confirm handler; its text is what
    // onCreate fills from the desc extra.
    view = finder.findRequiredView(source, R.id.scan, "field 'desc' and method 'set2Lib'");
    target.desc = (TextView) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View clickedView) {
        target.onConfirmClick( );
      }
    });
    view = finder.findRequiredView(source, R.id.book, "field 'bookCover'");
    target.bookCover = (ImageView) view;
    view = finder.findRequiredView(source, R.id.booklay, "field 'booklay'");
    target.booklay = (RelativeLayout) view;
    // Root and cancel get listeners only, with no field to assign.
    view = finder.findRequiredView(source, R.id.root, "method 'setRoot'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View clickedView) {
        target.onRootClick( );
      }
    });
    view = finder.findRequiredView(source, R.id.cancel, "method 'setCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View clickedView) {
        target.onCancelClick( );
      }
    });
  }

  /**
   * Only the fields are cleared; the listeners set in inject stay attached to their views.
   */
  public static void reset(com.midevo.bookshelf.activity.ShowOffOption target) {
    target.order = null;
    target.title = null;
    target.author = null;
    target.delete = null;
    target.desc = null;
    target.bookCover = null;
    target.booklay = null;
  }
}
