/*
 * Binds the views of a SingleChatFragment's layout to its public fields, and hooks the back button
 * to its back() method. inject looks up each id through the ButterKnife Finder, casts the view to
 * the field's type and assigns it. If a view is missing, findRequiredView throws, and the quoted
 * text names the field. reset nulls the six view fields again so the fragment stops holding them,
 * but it leaves the back button's listener in place.
 */
package com.midevo.bookshelf.leancloud.second;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class SingleChatFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SingleChatFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_chat_rv_chat, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.fragment_chat_srl_pullrefresh, "field 'refreshLayout'");
    target.refreshLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.fragment_chat_inputbottombar, "field 'inputBottomBar'");
    target.inputBottomBar = (NewInputBottomBar) view;
    view = finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'");
    target.titleTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.titleLayout, "field 'titleLayout'");
    target.titleLayout = view;
    view = finder.findRequiredView(source, R.id.backView, "field 'backView'");
    target.backView = view;
    // backImageView is not stored in a field. Its clicks reach target.back() through a
    // DebouncingOnClickListener, which drops rapid repeat clicks.
    view = finder.findRequiredView(source, R.id.backImageView, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
  }

  public static void reset(SingleChatFragment target) {
    target.recyclerView = null;
    target.refreshLayout = null;
    target.inputBottomBar = null;
    target.titleTextView = null;
    target.titleLayout = null;
    target.backView = null;
  }
}
