package com.midevo.bookshelf.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Routes clicks on QQView to shareQQ; ButterKnife debounces, so a quick double tap shares once.
 */
final class ShareReadingActivity$$ViewInjector$4 extends DebouncingOnClickListener {
  final ShareReadingActivity activity;

  ShareReadingActivity$$ViewInjector$4(ShareReadingActivity activity) {
    this.activity = activity;
  }

  @Override public void doClick(View view) {
    activity.shareQQ();
  }
}
