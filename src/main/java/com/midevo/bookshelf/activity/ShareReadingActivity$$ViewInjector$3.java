package com.midevo.bookshelf.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Routes clicks on sinaView to shareSina; ButterKnife debounces, so a quick double tap shares
 * once.
 */
final class ShareReadingActivity$$ViewInjector$3 extends DebouncingOnClickListener {
  final ShareReadingActivity activity;

  ShareReadingActivity$$ViewInjector$3(ShareReadingActivity activity) {
    this.activity = activity;
  }

  @Override public void doClick(View view) {
    activity.shareSina();
  }
}
