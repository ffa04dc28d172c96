/*
 * Binds the comment dialog's views to the fragment's fields and hooks up its two click handlers.
 * inject looks up each view by id inside source, casts it and assigns it. Taps on the back view
 * call onCloseClick, and taps on the send view call sendComment, each through a listener that
 * ignores rapid repeated clicks. reset clears the six view fields but leaves the listeners on the
 * views. inject must run once the layout is inflated, and reset runs when the view is torn down.
 */
package com.midevo.bookshelf.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
@SuppressWarnings("unchecked")
public class MeBookListCommentFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MeBookListCommentFragment target, Object source) {
    View view;
    // findRequiredView throws if the id is absent, so a layout missing any of these views fails
    // here at injection time instead of at first use.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'setBack'");
    target.back = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCloseClick();
        }
      });
    target.list = (ListView) finder.findRequiredView(source, R.id.list, "field 'list'");
    target.title = (TextView) finder.findRequiredView(source, R.id.title, "field 'title'");
    target.postText = (EditText) finder.findRequiredView(source, R.id.post_text, "field 'postText'");
    // The same view object is stored in the send field and given the listener, so a later reset
    // nulls the field while the listener stays attached.
    view = finder.findRequiredView(source, R.id.send, "field 'send' and method 'send'");
    target.send = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.sendComment();
        }
      });
    target.empty = (TextView) finder.findRequiredView(source, R.id.empty, "field 'empty'");
  }

  public static void reset(MeBookListCommentFragment target) {
    target.back = null;
    target.list = null;
    target.title = null;
    target.postText = null;
    target.send = null;
    target.empty = null;
  }
}
