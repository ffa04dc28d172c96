package com.midevo.bookshelf.leancloud.second.event;

/**
 * Posted by the chat input bar to send a text to the conversation named by tag.
 */
public class InputBottomBarTextEvent {
    public int eventAction;
    public String sendContent;
    public String text;
    public Object tag;
    public Object conversationId;

    public InputBottomBarTextEvent(int action, String content, Object tag) {
        this.eventAction = action;
        this.sendContent = content;
        this.text = content;
        this.tag = tag;
        this.conversationId = tag;
    }
}
