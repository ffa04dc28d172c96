// Stand-in for com.avos.avoscloud.im.v2.AVIMConversationEventHandler of the LeanCloud IM SDK (served
// by no registry): receives, on the main thread, the member changes of the conversations of an open
// client (registered with AVIMMessageManager.setConversationEventHandler).
package com.avos.avoscloud.im.v2;

import java.util.List;

public abstract class AVIMConversationEventHandler {

    public abstract void onMemberLeft(AVIMClient client, AVIMConversation conversation, List<String> members, String kickedBy);

    public abstract void onMemberJoined(AVIMClient client, AVIMConversation conversation, List<String> members, String invitedBy);

    public abstract void onKicked(AVIMClient client, AVIMConversation conversation, String kickedBy);

    public abstract void onInvited(AVIMClient client, AVIMConversation conversation, String operator);
}
