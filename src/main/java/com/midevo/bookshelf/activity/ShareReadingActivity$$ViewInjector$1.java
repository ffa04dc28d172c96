package com.midevo.bookshelf.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Routes clicks on wxCircleView to shareWxCirCle; ButterKnife debounces, so a quick double tap
 * shares once.
 */
final class ShareReadingActivity$$ViewInjector$1 extends DebouncingOnClickListener {
  final ShareReadingActivity activity;

  ShareReadingActivity$$ViewInjector$1(ShareReadingActivity activity) {
    this.activity = activity;
  }

  @Override public void doClick(View view) {
    activity.shareWxCirCle();
  }
}
