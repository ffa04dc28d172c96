/*
 * Request body for publishing a shelf picture: the poster's user_id, a floor and a theme id, the
 * listed items, a cover, a text and coordinate arrays. Only floor_id can be read back; every other
 * field is write-only and reaches the server through serialization.
 */
package com.midevo.bookshelf.model;

import java.io.Serializable;
import java.util.List;

/**
 * Body of a shown-off shelf picture with its books.
 */
public class ShowOff implements Serializable {
    private String user_id;
    /**
     * The list is stored as passed in, not copied, so later changes to the caller's list show up
     * here.
     */
    private List<float[]> axis;
    private String floor_id;
    private List<String> item_list;
    private String status;
    private String theme_id;
    private String cover;
    private String desc;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setAxis(List<float[]> axis) {
        this.axis = axis;
    }

    public String getFloor_id() {
        return floor_id;
    }

    public void setFloor_id(String floor_id) {
        this.floor_id = floor_id;
    }

    public void setItem_list(List<String> item_list) {
        this.item_list = item_list;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTheme_id(String theme_id) {
        this.theme_id = theme_id;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
