package com.midevo.bookshelf.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Routes taps on cancelBtn to onCancelClick, which dismisses the dialog.
 */
final class BookReviewFragment$$ViewInjector$2 extends DebouncingOnClickListener
{
  final BookReviewFragment target;

  BookReviewFragment$$ViewInjector$2(BookReviewFragment target)
  {
    this.target = target;
  }

  @Override
  public void doClick(View view)
  {
    this.target.onCancelClick();
  }
}
