/*
 * Binds CommentFragment's three view fields to required views looked up by id in the given source,
 * and reset clears them again.
 */
package com.midevo.bookshelf.leancloud.second;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class CommentFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CommentFragment target, Object source) {
    // findRequiredView fails when the id is absent, and the quoted field name goes into its error
    // message.
    target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.fragment_chat_rv_chat, "field 'recyclerView'");
    target.refreshLayout = (SwipeRefreshLayout) finder.findRequiredView(source, R.id.fragment_chat_srl_pullrefresh, "field 'refreshLayout'");
    target.inputBottomBar = (NewInputBottomBar) finder.findRequiredView(source, R.id.fragment_chat_inputbottombar, "field 'inputBottomBar'");
  }

  public static void reset(CommentFragment target) {
    target.recyclerView = null;
    target.refreshLayout = null;
    target.inputBottomBar = null;
  }
}
