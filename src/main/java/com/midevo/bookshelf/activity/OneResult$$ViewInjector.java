/*
 * Binds fourteen views of the OneResult layout into the activity's fields, attaches click
 * listeners to four of them that call the activity's handler methods, and lets reset drop those
 * field references again. inject must run after the activity's content view is set, because every
 * lookup is required.
 */
package com.midevo.bookshelf.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class OneResult$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, so a layout without one of these ids fails here
   * with the quoted field description in the error, instead of leaving a null field. Each cast
   * assumes the layout's view type matches; for example, R.id.pic must be an ImageView.
   */
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.activity.OneResult target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pic, "field 'pic'");
    target.pic = (ImageView) view;
    view = finder.findRequiredView(source, R.id.list, "field 'listView'");
    target.listView = (ListView) view;
    view = finder.findRequiredView(source, R.id.number, "field 'number'");
    target.number = (TextView) view;
    view = finder.findRequiredView(source, R.id.dot, "field 'dot'");
    target.dot = (TextView) view;
    view = finder.findRequiredView(source, R.id.put2shelft, "field 'put2shelft' and method 'put'");
    target.put2shelft = (TextView) view;
    // The listener captures target, the final parameter, so each click runs the handler on the
    // same activity instance that was injected.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        // ButterKnife's debouncing base class calls doClick and drops clicks that arrive in quick
        // succession before the first one has been handled.
        @Override public void doClick(
          android.view.View v
        ) {
          target.onPutClick();
        }
      });
    view = finder.findRequiredView(source, R.id.number2shelf, "field 'number2shelf'");
    target.number2shelf = (TextView) view;
    view = finder.findRequiredView(source, R.id.back2shoot, "field 'back2shoot' and method 'setBack2shoot'");
    target.back2shoot = (TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onScanClick();
        }
      });
    // Same pattern as above: the field gets the view, then its click is routed to the activity's
    // handler.
    view = finder.findRequiredView(source, R.id.go2shelf, "field 'go2shelf' and method 'setGo2shelf'");
    target.go2shelf = (TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onGoToShelfClick();
        }
      });
    view = finder.findRequiredView(source, R.id.shelf_lay, "field 'shelfLay'");
    target.shelfLay = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.loding_lay, "field 'loadingLay'");
    target.loadingLay = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.loading_pic, "field 'loadPic'");
    target.loadPic = (ImageView) view;
    view = finder.findRequiredView(source, R.id.pic_top, "field 'picTop'");
    target.picTop = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.emptyLay, "field 'emptyLay'");
    target.emptyLay = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.shoot_again, "field 'shootAgain' and method 'setAgain'");
    target.shootAgain = (ImageView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onContinueShootClick();
        }
      });
  }
  /**
   * Nulls every field that inject set, so the activity no longer holds these views. The click
   * listeners set in inject stay attached to the views.
   */
  public static void reset(com.midevo.bookshelf.activity.OneResult target) {
    target.pic = null;
    target.listView = null;
    target.number = null;
    target.dot = null;
    target.put2shelft = null;
    target.number2shelf = null;
    target.back2shoot = null;
    target.go2shelf = null;
    target.shelfLay = null;
    target.loadingLay = null;
    target.loadPic = null;
    target.picTop = null;
    target.emptyLay = null;
    target.shootAgain = null;
  }
}
