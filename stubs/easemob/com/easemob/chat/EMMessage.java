// Stand-in for Easemob's com.easemob.chat.EMMessage (Easemob chat SDK, not served by any registry):
// one chat message with its extra attributes.
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {
    private final Map<String, String> attributes = new HashMap<>();

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }
}
