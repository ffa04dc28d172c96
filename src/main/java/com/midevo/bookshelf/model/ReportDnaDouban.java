/*
 * Groups a header picture, title and descriptions with a list of ReportDnaPoint entries. Every
 * field has only a getter, and data is null unless something outside this class fills it.
 */
package com.midevo.bookshelf.model;

import java.io.Serializable;
import java.util.List;

/**
 * The catalogue part of the reading-DNA report.
 */
public class ReportDnaDouban implements Serializable {
    private String head_picture_url;
    private String descriptions;
    private String title;
    private List<ReportDnaPoint> data;

    public String getHead_picture_url() {
        return head_picture_url;
    }

    public String getDescriptions() {
        return descriptions;
    }

    public String getTitle() {
        return title;
    }

    public List<ReportDnaPoint> getData() {
        return data;
    }
}
