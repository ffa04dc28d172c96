package com.midevo.bookshelf.fragment.tag;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Taps on backImageView go to back. The debouncing base ignores rapid repeat taps.
 */
final class SelectBookFragment$$ViewInjector$2 extends DebouncingOnClickListener {
  final SelectBookFragment fragment;

  SelectBookFragment$$ViewInjector$2(SelectBookFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.back();
  }
}
