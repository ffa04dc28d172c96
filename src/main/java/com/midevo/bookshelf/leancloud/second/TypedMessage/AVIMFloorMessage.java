package com.midevo.bookshelf.leancloud.second.TypedMessage;

import com.avos.avoscloud.im.v2.AVIMMessageField;
import com.avos.avoscloud.im.v2.AVIMMessageType;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

import java.util.Map;

/**
 * Custom typed message 2, 楼层消息 (a book list floor): attrs "data" holds a JSON array of MessageFloor.
 * Registered in MyApplication with AVIMMessageManager.registerAVIMMessageType.
 */
@AVIMMessageType(type = AVIMFloorMessage.TYPE)
public class AVIMFloorMessage extends AVIMTypedMessage {

    public static final int TYPE = 2;

    @AVIMMessageField(name = "_lcattrs")
    Map<String, Object> attrs;

    public AVIMFloorMessage() {
    }

    public Map<String, Object> getAttrs() {
        return attrs;
    }

    public void setAttrs(Map<String, Object> attrs) {
        this.attrs = attrs;
    }
}
