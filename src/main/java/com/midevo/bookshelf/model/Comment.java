/*
 * Holds one comment or reply: its text, the sender's and receiver's ids and names, the sender's
 * avatar, a style, and the id of the item it belongs to. The target ids (floor, item, article,
 * book, post, review, topic) and the style fields have setters only. Sender, receiver, content,
 * comment id and creation time can be read back. Comment id and creation time have no setter, so
 * no shown method fills them.
 */
package com.midevo.bookshelf.model;

import java.io.Serializable;

/**
 * A comment or reply on a book list, article, post, review or book.
 */
public class Comment implements Serializable {
    /**
     * One of the two style values passed to setStyle; the field is a plain string, so any other
     * text is accepted as well.
     */
    public static final String STYLE_NORMAL = "normal";
    public static final String STYLE_REMIND = "remind";
    private String content;
    private String receiver_id;
    private String sender_id;
    private String receiver_name;
    private String sender_avatar;
    private String sender_name;
    /**
     * Holds STYLE_NORMAL, STYLE_REMIND or any other string passed in; no getter reads it back.
     */
    private String style;
    private String floor_id;
    private String item_id;
    private String comment_id;
    private String article_id;
    private String bid;
    private String post_id;
    private String review_id;
    private String topic_id;
    private String createtime;
    /**
     * Set apart from style; the class keeps the two separate and checks neither.
     */
    private String content_style;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReceiver_id() {
        return receiver_id;
    }

    public void setReceiver_id(String receiver_id) {
        this.receiver_id = receiver_id;
    }

    public String getSender_id() {
        return sender_id;
    }

    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }

    public String getReceiver_name() {
        return receiver_name;
    }

    public void setReceiver_name(String receiver_name) {
        this.receiver_name = receiver_name;
    }

    public String getSender_avatar() {
        return sender_avatar;
    }

    public void setSender_avatar(String sender_avatar) {
        this.sender_avatar = sender_avatar;
    }

    public String getSender_name() {
        return sender_name;
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setFloor_id(String floor_id) {
        this.floor_id = floor_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getComment_id() {
        return comment_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public void setReview_id(String review_id) {
        this.review_id = review_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setContent_style(String content_style) {
        this.content_style = content_style;
    }
}
