/*
 * Holds two int counters, followCount and messageCount, each zero until set, with plain getters
 * and setters and no range checks.
 */
package com.midevo.bookshelf.model;

public class MessageCount {

    private int followCount;
    private int messageCount;

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }
}
