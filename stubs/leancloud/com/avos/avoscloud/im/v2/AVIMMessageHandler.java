// Stand-in for com.avos.avoscloud.im.v2.AVIMMessageHandler of the LeanCloud IM SDK (served by no
// registry): receives, on the main thread, each message that reaches an open client from another
// member (registered with AVIMMessageManager.registerDefaultMessageHandler).
package com.avos.avoscloud.im.v2;

public class AVIMMessageHandler {

    public void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
    }

    public void onMessageReceipt(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
    }
}
