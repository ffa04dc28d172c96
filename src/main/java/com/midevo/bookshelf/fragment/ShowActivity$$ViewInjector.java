/*
 * Binds the views of a ShowActivity layout to its fields and attaches click handlers, and later
 * clears those fields again. inject looks up each id through the Finder, casts the view to its
 * field's type and, for the clickable views, adds a DebouncingOnClickListener that forwards to the
 * target's handler. reset nulls the fields that inject assigned. inject has to run before any of
 * the fields are read.
 */
package com.midevo.bookshelf.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class ShowActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ShowActivity target, Object source) {
    View view;
    // The description string is the text findRequiredView uses to report a missing view. The same
    // View is then used for both the cast and the listener.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onBackClick();
        }
      });
    view = finder.findRequiredView(source, R.id.hot, "field 'hot' and method 'onClick'");
    target.hot = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          // The hot and latest tabs share onTabClick, which branches on the clicked view's id, so
          // the view is passed along.
          target.onTabClick(clickedView);
        }
      });
    // The layout id is spelled lastest while the field is latest. The description names the field.
    view = finder.findRequiredView(source, R.id.lastest, "field 'latest' and method 'onClick'");
    target.latest = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onTabClick(clickedView);
        }
      });
    target.navLayout = (LinearLayout) finder.findRequiredView(source, R.id.navLayout, "field 'navLayout'");
    // navView is typed as a plain View, so it needs no cast.
    target.navView = finder.findRequiredView(source, R.id.navView, "field 'navView'");
    target.pager = (ViewPager) finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.header = (RelativeLayout) finder.findRequiredView(source, R.id.header, "field 'header'");
    target.cover = (ImageView) finder.findRequiredView(source, R.id.cover, "field 'cover'");
    target.hashtag = (TextView) finder.findRequiredView(source, R.id.hashtag, "field 'hashtag'");
    target.desc = (TextView) finder.findRequiredView(source, R.id.desc, "field 'desc'");
    view = finder.findRequiredView(source, R.id.join, "field 'join' and method 'onJoin'");
    target.join = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onJoinClick();
        }
      });
  }

  /**
   * Nulls all eleven fields that inject assigned. The listeners stay attached to the views
   * themselves.
   */
  public static void reset(ShowActivity target) {
    target.back = null;
    target.hot = null;
    target.latest = null;
    target.navLayout = null;
    target.navView = null;
    target.pager = null;
    target.header = null;
    target.cover = null;
    target.hashtag = null;
    target.desc = null;
    target.join = null;
  }
}
