/*
 * Holds one axis of the report: a picture, a display title, a key and an int value, all read
 * through getters.
 */
package com.midevo.bookshelf.model;

import java.io.Serializable;

/**
 * One axis of the reading-DNA report.
 */
public class ReportDNA implements Serializable {
    private String picture;
    private String display_title;
    private String key;
    /**
     * An int, so if it is never set it reads as 0.
     */
    private int value;

    public String getPicture() {
        return picture;
    }

    public String getDisplay_title() {
        return display_title;
    }

    public String getKey() {
        return key;
    }

    public int getValue() {
        return value;
    }
}
