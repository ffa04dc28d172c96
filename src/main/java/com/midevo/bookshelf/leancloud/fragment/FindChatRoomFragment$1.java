package com.midevo.bookshelf.leancloud.fragment;

import android.support.v4.app.Fragment;

import android.widget.Toast;

import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.midevo.bookshelf.leancloud.second.SalonFragment;

/**
 * Join callback: on success shows the salon dialog for the conversation, then hides the wait
 * dialog and closes the finder; on failure hides the wait dialog and shows the error.
 */
class FindChatRoomFragment$1 extends AVIMConversationCallback {
  final FindChatRoomFragment fragment;

  FindChatRoomFragment$1(FindChatRoomFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void done(AVIMException e) {
    if (e != null) {
      fragment.progressDialog.dismiss();
      if (fragment.getActivity() != null) {
        Toast.makeText(fragment.getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
      }
      return;
    }
    Fragment fragment2 = fragment.getFragmentManager().findFragmentByTag("chatSalonFragment");
    if (fragment2 != null) {
      fragment.getFragmentManager().beginTransaction().remove(fragment2).commit();
    }
    SalonFragment salonFragment = new SalonFragment();
    salonFragment.setGroupConversation(fragment.conversation);
    salonFragment.show(fragment.getFragmentManager(), "chatSalonFragment");

    // The wait dialog is dismissed only after the salon dialog is shown, so it covers the whole
    // handoff.
    fragment.progressDialog.dismiss();
    fragment.dismiss();
  }
}
