/*
 * Binds CommentActivity's layout views to its fields and connects its two clickable views to the
 * activity's handlers. inject has to run after the activity's layout is set, and reset clears the
 * same six fields again.
 */
package com.midevo.bookshelf.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.swipedelete.SwipeMenuListView;
import com.midevo.bookshelf.widget.MySwipeRefresh;

public class CommentActivity$$ViewInjector {
  /**
   * Looks up each view in source by id, casts it to its field's type and stores it on target.
   * findRequiredView fails when an id is absent, so the layout must contain all six ids.
   */
  public static void inject(ButterKnife.Finder finder, final CommentActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'back'");
    target.back = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBackClick();
        }
      });
    target.list = (SwipeMenuListView) finder.findRequiredView(source, R.id.list, "field 'list'");
    view = finder.findRequiredView(source, R.id.send, "field 'send' and method 'setSend'");
    target.send = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSendClick();
        }
      });
    target.postText = (EditText) finder.findRequiredView(source, R.id.post_text, "field 'postText'");
    target.swipe = (MySwipeRefresh) finder.findRequiredView(source, R.id.swipe, "field 'swipe'");
    // delete is kept as a plain View, because the activity only sets its visibility and a click
    // listener.
    target.delete = finder.findRequiredView(source, R.id.delete, "field 'delete'");
  }

  /**
   * Nulls every field that inject set, dropping the activity's view references.
   */
  public static void reset(CommentActivity target) {
    target.back = null;
    target.list = null;
    target.send = null;
    target.postText = null;
    target.swipe = null;
    target.delete = null;
  }
}
