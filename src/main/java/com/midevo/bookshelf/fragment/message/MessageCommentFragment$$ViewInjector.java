/*
 * Binds the comment-message fragment's list, refresh frame and empty view to its fields, and makes
 * the back button call target.back(). inject gets each required view from source through the
 * finder and casts it to the field's type. reset nulls the three view fields but does not remove
 * the back button's listener.
 */
package com.midevo.bookshelf.fragment.message;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.CumstomView.MessageEmptyView;
import com.midevo.bookshelf.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class MessageCommentFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.fragment.message.MessageCommentFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.messageListView, "field 'messageListView'");
    target.messageListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.ptrFrame, "field 'ptrFrame'");
    target.ptrFrame = (PtrClassicFrameLayout) view;
    view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyView = (MessageEmptyView) view;
    // The view is used only to attach a listener. Its debouncing drops rapid repeat taps, so
    // back() runs once per tap.
    view = finder.findRequiredView(source, R.id.backImageButton, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View v
        ) {
          target.back();
        }
      });
  }

  public static void reset(com.midevo.bookshelf.fragment.message.MessageCommentFragment target) {
    target.messageListView = null;
    target.ptrFrame = null;
    target.emptyView = null;
  }
}
