/*
 * Holds one favour record as plain string fields read through getters. type is the only field this
 * class can change, through setType; no code here assigns any other field.
 */
package com.midevo.bookshelf.model;

import java.io.Serializable;

/**
 * Something the user liked: a book list or a shown book.
 */
public class Favour implements Serializable {
    /**
     * The two type values this class names. type is a plain String, so nothing here stops it from
     * holding some other value.
     */
    public static final String TYPE_SHOW = "show";
    public static final String TYPE_FLOOR = "floor";
    private String cover;
    private String type;
    private String floor_id;
    private String keep_books;
    private String aim_avatar;
    private String name;
    private String aim_id;
    private String desc;
    private String aim_name;
    private String bsid;
    /**
     * createtime and favour are Strings here, not numbers, so a caller that sorts or counts by
     * them must parse them itself.
     */
    private String createtime;
    private String favour;

    public String getCover() {
        return cover;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFloor_id() {
        return floor_id;
    }

    public String getKeep_books() {
        return keep_books;
    }

    public String getAim_avatar() {
        return aim_avatar;
    }

    public String getName() {
        return name;
    }

    public String getAim_id() {
        return aim_id;
    }

    public String getDesc() {
        return desc;
    }

    public String getAim_name() {
        return aim_name;
    }

    public String getBsid() {
        return bsid;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getFavour() {
        return favour;
    }
}
