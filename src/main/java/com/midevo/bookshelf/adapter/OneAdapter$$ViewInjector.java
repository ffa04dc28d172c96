/*
 * Binds each view field of a OneAdapter instance to the view with the matching id under a source
 * view, and clears those fields again. The target here is the adapter itself, so inject makes its
 * seven fields point at one row's views and reset sets them to null.
 */
package com.midevo.bookshelf.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class OneAdapter$$ViewInjector {
  /**
   * A missing id is reported using the field description, so one_header must hold all seven ids.
   */
  public static void inject(ButterKnife.Finder finder, final OneAdapter target, Object source) {
    target.title = (TextView) finder.findRequiredView(source, R.id.title, "field 'title'");
    target.author = (TextView) finder.findRequiredView(source, R.id.author, "field 'author'");
    target.exist = (TextView) finder.findRequiredView(source, R.id.exist, "field 'exist'");
    target.order = (TextView) finder.findRequiredView(source, R.id.order, "field 'order'");
    target.cover = (ImageView) finder.findRequiredView(source, R.id.cover, "field 'cover'");
    target.delete = (ImageView) finder.findRequiredView(source, R.id.delete, "field 'delete'");
    target.orderLay = (RelativeLayout) finder.findRequiredView(source, R.id.order_lay, "field 'orderLay'");
  }

  /**
   * After reset the adapter's view fields are null until the next inject.
   */
  public static void reset(OneAdapter target) {
    target.title = null;
    target.author = null;
    target.exist = null;
    target.order = null;
    target.cover = null;
    target.delete = null;
    target.orderLay = null;
  }
}
