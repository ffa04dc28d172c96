package com.midevo.bookshelf.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Routes clicks on QZoneView to shareQZone; ButterKnife debounces, so a quick double tap shares
 * once.
 */
final class ShareReadingActivity$$ViewInjector$5 extends DebouncingOnClickListener {
  final ShareReadingActivity activity;

  ShareReadingActivity$$ViewInjector$5(ShareReadingActivity activity) {
    this.activity = activity;
  }

  @Override public void doClick(View view) {
    activity.shareQZone();
  }
}
