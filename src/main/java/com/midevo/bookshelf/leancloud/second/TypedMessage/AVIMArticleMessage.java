package com.midevo.bookshelf.leancloud.second.TypedMessage;

import com.avos.avoscloud.im.v2.AVIMMessageField;
import com.avos.avoscloud.im.v2.AVIMMessageType;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

import java.util.Map;

/**
 * Custom typed message 1, 段落消息 (a passage of an article): attrs "data" holds a JSON array of MessageArticle.
 * Registered in MyApplication with AVIMMessageManager.registerAVIMMessageType.
 */
@AVIMMessageType(type = AVIMArticleMessage.TYPE)
public class AVIMArticleMessage extends AVIMTypedMessage {

    public static final int TYPE = 1;

    @AVIMMessageField(name = "_lcattrs")
    Map<String, Object> attrs;

    public AVIMArticleMessage() {
    }

    public Map<String, Object> getAttrs() {
        return attrs;
    }

    public void setAttrs(Map<String, Object> attrs) {
        this.attrs = attrs;
    }
}
