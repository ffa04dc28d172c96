// Stand-in for com.avos.avoscloud.im.v2.messages.AVIMLocationMessage of the LeanCloud IM SDK (served
// by no registry): a location message (its text and attributes are what the app reads).
package com.avos.avoscloud.im.v2.messages;

import com.avos.avoscloud.im.v2.AVIMMessageField;
import com.avos.avoscloud.im.v2.AVIMMessageType;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

import java.util.Map;

@AVIMMessageType(type = -5)
public class AVIMLocationMessage extends AVIMTypedMessage {

    @AVIMMessageField(name = "_lctext")
    String text;

    @AVIMMessageField(name = "_lcattrs")
    Map<String, Object> attrs;

    @AVIMMessageField(name = "_lcloc")
    Map<String, Object> location;

    public AVIMLocationMessage() {
    }

    public String getText() {
        return text;
    }

    public Map<String, Object> getAttrs() {
        return attrs;
    }
}
