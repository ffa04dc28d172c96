package com.midevo.bookshelf.network.model;

import java.io.Serializable;

/**
 * What a message is about: a book list, shown book, article or post.
 */
public class MsgContext implements Serializable {
    public static final String TYPE_NORMAL = "normal";
    private String _id;
    private String cover;
    private String title;
    private String type;

    public String get_id() {
        return _id;
    }

    public String getCover() {
        return cover;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
