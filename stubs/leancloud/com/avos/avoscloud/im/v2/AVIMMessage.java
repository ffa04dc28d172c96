// Stand-in for com.avos.avoscloud.im.v2.AVIMMessage of the LeanCloud IM SDK (served by no registry):
// one message of a conversation: content, sender, id, server timestamp and send status.
package com.avos.avoscloud.im.v2;

/**
 * Plain holder of a message's content, conversation id, sender, id, timestamp and send status;
 * status starts as AVIMMessageStatusNone, and only content has a public setter.
 */
public class AVIMMessage {

    public enum AVIMMessageStatus {
        AVIMMessageStatusNone,
        AVIMMessageStatusSending,
        AVIMMessageStatusSent,
        AVIMMessageStatusReceipt,
        AVIMMessageStatusFailed
    }

    protected String content;
    protected String conversationId;
    protected String from;
    protected String messageId;
    protected long timestamp;
    protected AVIMMessageStatus status = AVIMMessageStatus.AVIMMessageStatusNone;

    public AVIMMessage() {
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getConversationId() {
        return conversationId;
    }

    void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getFrom() {
        return from;
    }

    void setFrom(String from) {
        this.from = from;
    }

    public String getMessageId() {
        return messageId;
    }

    void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public AVIMMessageStatus getMessageStatus() {
        return status;
    }

    void setMessageStatus(AVIMMessageStatus status) {
        this.status = status;
    }
}
