package com.midevo.bookshelf.leancloud.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Routes clicks on backImageView to back; ButterKnife debounces, so a quick double tap runs it
 * once.
 */
final class FindChatRoomFragment$$ViewInjector$2 extends DebouncingOnClickListener {
  final FindChatRoomFragment fragment;

  FindChatRoomFragment$$ViewInjector$2(FindChatRoomFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void doClick(View view) {
    fragment.back();
  }
}
