package com.midevo.bookshelf.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Routes taps on submitView to onSubmitClick through the debouncing base class.
 */
final class BookReviewFragment$$ViewInjector$1 extends DebouncingOnClickListener {
  final BookReviewFragment target;

  BookReviewFragment$$ViewInjector$1(BookReviewFragment target) {
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    this.target.onSubmitClick();
  }
}
