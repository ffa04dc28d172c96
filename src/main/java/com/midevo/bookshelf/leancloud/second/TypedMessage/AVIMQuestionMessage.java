/*
 * Declares custom message type 4. The text field is mapped to the "_lctext" key and the attribute
 * map to "_lcattrs", so the IM SDK fills both when such a message arrives and writes them when one
 * is sent; the SDK uses the empty constructor to create it.
 */
package com.midevo.bookshelf.leancloud.second.TypedMessage;

import com.avos.avoscloud.im.v2.AVIMMessageField;
import com.avos.avoscloud.im.v2.AVIMMessageType;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

import java.util.Map;

/**
 * Custom typed message 4, 问题消息: a question asked in a salon, text plus attrs. Registered in
 * MyApplication with AVIMMessageManager.registerAVIMMessageType.
 */
@AVIMMessageType(type = AVIMQuestionMessage.TYPE)
public class AVIMQuestionMessage extends AVIMTypedMessage {

    public static final int TYPE = 4;

    @AVIMMessageField(name = "_lctext")
    String text;

    /**
     * This is the same key the other custom messages use for their attrs, and TypedMessageUtils
     * reads it through getAttrs.
     */
    @AVIMMessageField(name = "_lcattrs")
    Map<String, Object> attrs;

    public AVIMQuestionMessage() {
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Map<String, Object> getAttrs() {
        return attrs;
    }

    public void setAttrs(Map<String, Object> attrs) {
        this.attrs = attrs;
    }
}
