package com.midevo.bookshelf.leancloud.second.event;

/**
 * Posted by the question input to send a question to the conversation named by tag.
 */
public class InputBottomBarQuestionEvent {
    public int eventAction;
    public String sendContent;
    public Object tag;

    public InputBottomBarQuestionEvent(int action, String content, Object tag) {
        this.eventAction = action;
        this.sendContent = content;
        this.tag = tag;
    }
}
