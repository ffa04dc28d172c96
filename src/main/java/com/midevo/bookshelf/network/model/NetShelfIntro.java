/*
 * Body carrying a shelf's id, name, intro, cover and owner id. It has only setters, so code sets
 * every field it wants sent, and any field left unset stays null.
 */
package com.midevo.bookshelf.network.model;

import java.io.Serializable;

/**
 * Body with the shelf's name, intro and cover.
 */
public class NetShelfIntro implements Serializable {
    private String bsid;
    private String cover;
    private String desc;
    private String name;
    private String user_id;

    public void setBsid(String bsid) {
        this.bsid = bsid;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
