package com.midevo.bookshelf.model;

import java.io.Serializable;
import java.util.List;

/**
 * A place of the location picker, with the places under it.
 */
public class Location implements Serializable {
    private String name;
    private List<Location> list;
    private String id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Location> getList() {
        return list;
    }

    public String getId() {
        return id;
    }
}
