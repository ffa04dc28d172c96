/*
 * Binds the views of a Discuss screen from a source by resource id and attaches click handlers.
 * inject looks up each required view through the finder, casts it to the field's type and assigns
 * it. For the back, like and send views it also sets a click listener that calls onBackClick,
 * onLikeClick or onSendClick on the target. reset nulls the same seven fields.
 */
package com.midevo.bookshelf.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class Discuss$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.fragment.Discuss target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing, so every one of
    // these ids must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'setBak'");
    target.back = (RelativeLayout) view;
    // The debouncing listener ignores further clicks until the main thread has run once after a
    // handled click, so a quick double tap reaches the handler only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBackClick();
        }
      });
    target.share = (ImageView) finder.findRequiredView(source, R.id.share, "field 'share'");
    target.listview = (RecyclerView) finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.postText = (EditText) finder.findRequiredView(source, R.id.post_text, "field 'postText'");
    view = finder.findRequiredView(source, R.id.like, "field 'like' and method 'favour'");
    target.like = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onLikeClick();
        }
      });
    target.activityRootView = finder.findRequiredView(source, R.id.root, "field 'activityRootView'");
    view = finder.findRequiredView(source, R.id.send, "field 'send' and method 'setSend'");
    target.send = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSendClick();
        }
      });
  }

  /**
   * Clears the bound view fields so the target stops holding them; listeners already set on the
   * views are left in place.
   */
  public static void reset(com.midevo.bookshelf.fragment.Discuss target) {
    target.back = null;
    target.share = null;
    target.listview = null;
    target.postText = null;
    target.like = null;
    target.activityRootView = null;
    target.send = null;
  }
}
