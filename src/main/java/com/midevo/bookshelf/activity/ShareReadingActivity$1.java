package com.midevo.bookshelf.activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Post listener tied to a ShareReadingActivity; onStart and onComplete leave the activity
 * unchanged whatever the result code.
 */
class ShareReadingActivity$1 implements SocializeListeners.SnsPostListener {
  final ShareReadingActivity activity;

  ShareReadingActivity$1(ShareReadingActivity activity) {
    this.activity = activity;
  }

  @Override public void onStart() {
  }

  @Override public void onComplete(SHARE_MEDIA media, int code, SocializeEntity entity) {
  }
}
