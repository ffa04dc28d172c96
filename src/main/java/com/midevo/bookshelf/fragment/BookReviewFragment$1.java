package com.midevo.bookshelf.fragment;

import android.view.View;

class BookReviewFragment$1
  implements View.OnClickListener
{
  final BookReviewFragment fragment;

  BookReviewFragment$1(BookReviewFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view)
  {
    // selectMood turns this id into mood 1 to 4, or -1 for any other view.
    this.fragment.selectMood(view.getId());
  }
}
