package com.midevo.bookshelf.leancloud.second.TypedMessage;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.im.v2.AVIMMessageField;
import com.avos.avoscloud.im.v2.AVIMMessageType;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.google.gson.Gson;
import com.midevo.bookshelf.model.MessageBook;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Custom typed message 3, 书籍消息: attrs "data" holds a JSON array with the shared MessageBook,
 * in the form the book rows read back with Gson. Registered in MyApplication with
 * AVIMMessageManager.registerAVIMMessageType.
 */
@AVIMMessageType(type = AVIMBookMessage.TYPE)
public class AVIMBookMessage extends AVIMTypedMessage {

    public static final int TYPE = 3;

    @AVIMMessageField(name = "_lcattrs")
    Map<String, Object> attrs;

    public AVIMBookMessage() {
    }

    public AVIMBookMessage(MessageBook book) {
        attrs = new HashMap<>();
        attrs.put("data", JSON.parseArray(new Gson().toJson(Collections.singletonList(book))));
    }

    public Map<String, Object> getAttrs() {
        return attrs;
    }

    public void setAttrs(Map<String, Object> attrs) {
        this.attrs = attrs;
    }
}
