package com.midevo.bookshelf.leancloud.fragment;

/**
 * Calls tick on the fragment each time it is run.
 */
class SalonChangeFragment$1 implements Runnable {
  final SalonChangeFragment fragment;

  SalonChangeFragment$1(SalonChangeFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void run() {
    fragment.tick();
  }
}
