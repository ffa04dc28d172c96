package com.midevo.bookshelf.fragment.tag;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Taps on addTextView go to addBookToTag. The debouncing base ignores rapid repeat taps.
 */
final class SelectBookFragment$$ViewInjector$1 extends DebouncingOnClickListener {
  final SelectBookFragment fragment;

  SelectBookFragment$$ViewInjector$1(SelectBookFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.addBookToTag();
  }
}
