/*
 * Reads the attribute map from a message of any class the chat uses. It tests the message against
 * the four SDK message classes and the four custom ones in turn, then calls that class's own
 * getAttrs.
 */
package com.midevo.bookshelf.leancloud.second.TypedMessage;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMLocationMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

import java.util.Map;

public class TypedMessageUtils {

    /**
     * The attrs map of any message type the chat shows; null for other messages or when the
     * message has none.
     */
    public static Map<String, Object> getAttrs(AVIMMessage message) {
        if (message instanceof AVIMTextMessage) {
            return ((AVIMTextMessage) message).getAttrs();
        } else if (message instanceof AVIMImageMessage) {
            return ((AVIMImageMessage) message).getAttrs();
        } else if (message instanceof AVIMAudioMessage) {
            return ((AVIMAudioMessage) message).getAttrs();
        } else if (message instanceof AVIMLocationMessage) {
            return ((AVIMLocationMessage) message).getAttrs();
        } else if (message instanceof AVIMArticleMessage) {
            return ((AVIMArticleMessage) message).getAttrs();
        } else if (message instanceof AVIMFloorMessage) {
            return ((AVIMFloorMessage) message).getAttrs();
        } else if (message instanceof AVIMBookMessage) {
            return ((AVIMBookMessage) message).getAttrs();
        } else if (message instanceof AVIMQuestionMessage) {
            return ((AVIMQuestionMessage) message).getAttrs();
        }
        // An untyped AVIMMessage, a null message, or any class not listed falls through to null,
        // so callers must check for null before reading keys such as "data".
        return null;
    }
}
