package com.midevo.bookshelf.leancloud.second.event;

/**
 * Posted by the chat input bar when a voice message was recorded: the file and its length in
 * seconds, for the conversation named by tag.
 */
public class InputBottomBarRecordEvent {
    public int eventAction;
    public String audioPath;
    public String path;
    public int audioDuration;
    public Object tag;
    public Object conversationId;

    public InputBottomBarRecordEvent(int action, String path, int duration, Object tag) {
        this.eventAction = action;
        this.audioPath = path;
        this.path = path;
        this.audioDuration = duration;
        this.tag = tag;
        this.conversationId = tag;
    }
}
