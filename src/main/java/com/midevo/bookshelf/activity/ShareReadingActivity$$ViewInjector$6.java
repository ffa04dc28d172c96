package com.midevo.bookshelf.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Routes clicks on cancelView to cancel; ButterKnife debounces, so a quick double tap runs it
 * once.
 */
final class ShareReadingActivity$$ViewInjector$6 extends DebouncingOnClickListener {
  final ShareReadingActivity activity;

  ShareReadingActivity$$ViewInjector$6(ShareReadingActivity activity) {
    this.activity = activity;
  }

  @Override public void doClick(View view) {
    activity.cancel();
  }
}
