/*
 * A discussion post: its author (user_id, user_name, avatar), text, images, a favour count with
 * the viewer's isfavour flag, a count, two timestamps and ids. Setters cover the fields a new or
 * edited post fills in. comment_id can be set but cannot be read here.
 */
package com.midevo.bookshelf.model;

import java.io.Serializable;
import java.util.List;

/**
 * A topic of a discussion with its favours and comments.
 */
public class Topic implements Serializable {
    private String avatar;
    private List<String> images;
    /**
     * setFavour and setIsfavour are independent. Toggling a favour locally needs both calls, or
     * the count and the flag drift apart.
     */
    private int favour;
    private String user_name;
    private String topic_id;
    private String content;
    private String user_id;
    private boolean isfavour;
    /**
     * count is a String while favour is an int, so the two counters are handled differently.
     */
    private String count;
    /**
     * Both timestamps are text, so ordering or formatting them needs parsing first.
     */
    private String createtime;
    private String updatetime;
    private String comment_id;

    public String getAvatar() {
        return avatar;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public int getFavour() {
        return favour;
    }

    public void setFavour(int favour) {
        this.favour = favour;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * The getter is named after the field instead of isIsfavour, so bean tools that expect the
     * usual naming will not find this property.
     */
    public boolean isfavour() {
        return isfavour;
    }

    public void setIsfavour(boolean isfavour) {
        this.isfavour = isfavour;
    }

    public String getCount() {
        return count;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }
}
