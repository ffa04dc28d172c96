/*
 * One flat record that holds comment, recommendation, book and book-list fields side by side, read
 * through getters. comment_id is the only field with a setter. type is a plain String, and the
 * four TYPE_ constants name values it can be compared with.
 */
package com.midevo.bookshelf.model;

import java.io.Serializable;

/**
 * A comment or recommendation message of the message lists.
 */
public class Message implements Serializable {
    public static final String TYPE_FLOOR = "floor";
    public static final String TYPE_ITEM = "item";
    public static final String TYPE_RECOMMEND = "recommend";
    public static final String TYPE_REVIEW = "review";
    /**
     * The sender_ and receiver_ fields sit beside separate user_id, user_name and avatar fields;
     * nothing here ties them together.
     */
    private String sender_avatar;
    private String receiver_name;
    private String sender_name;
    private String content;
    private String sender_id;
    private String cover;
    private String receiver_id;
    /**
     * createtime is a long here, whereas Favour keeps it as a String, so the two can't be compared
     * without parsing.
     */
    private long createtime;
    private String style;
    private String comment_id;
    /**
     * author is an array of names. A caller that shows it must join the names itself, as
     * FloorItem.convertExploreBookToBook does with "/".
     */
    private String[] author;
    private String desc;
    private String name;
    private String title;
    private String type;
    private String bsid;
    private String floor_id;
    private String user_id;
    private String avatar;
    private String bid;
    /**
     * favour is a String here, whereas FloorItem holds it as an int.
     */
    private String favour;
    private String floor_owner_id;
    private String publisher;
    private String remark;
    private String summary;
    private String user_name;

    public String getSender_avatar() {
        return sender_avatar;
    }

    public String getReceiver_name() {
        return receiver_name;
    }

    public String getSender_name() {
        return sender_name;
    }

    public String getContent() {
        return content;
    }

    public String getSender_id() {
        return sender_id;
    }

    public String getCover() {
        return cover;
    }

    public String getReceiver_id() {
        return receiver_id;
    }

    public long getCreatetime() {
        return createtime;
    }

    public String getStyle() {
        return style;
    }

    public String getComment_id() {
        return comment_id;
    }

    /**
     * comment_id is the only field a caller can change once the message exists.
     */
    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String[] getAuthor() {
        return author;
    }

    public String getDesc() {
        return desc;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getBsid() {
        return bsid;
    }

    public String getFloor_id() {
        return floor_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBid() {
        return bid;
    }

    public String getFavour() {
        return favour;
    }

    public String getFloor_owner_id() {
        return floor_owner_id;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getRemark() {
        return remark;
    }

    public String getSummary() {
        return summary;
    }

    public String getUser_name() {
        return user_name;
    }
}
