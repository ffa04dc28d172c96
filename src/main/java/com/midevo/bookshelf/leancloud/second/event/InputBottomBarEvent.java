package com.midevo.bookshelf.leancloud.second.event;

/**
 * Posted by the chat input bar for a button that is not a send (picture, camera, ...). action
 * tells which; tag (the bar's tag, or the conversation id) tells which conversation it is for.
 */
public class InputBottomBarEvent {
    public int action;
    public int eventAction;
    public int type;
    public Object tag;
    public Object conversationId;

    public InputBottomBarEvent(int action, Object tag) {
        this.action = action;
        this.eventAction = action;
        this.type = action;
        this.tag = tag;
        this.conversationId = tag;
    }
}
