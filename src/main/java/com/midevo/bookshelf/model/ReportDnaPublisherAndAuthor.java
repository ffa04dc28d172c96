/*
 * Holds a title, descriptions text, a head picture URL and two lists of ReportDnaPoint entries,
 * one for top authors and one in topPublihsers. Setters store the lists by reference, so later
 * changes by the caller show through the getters.
 */
package com.midevo.bookshelf.model;

import java.util.List;

public class ReportDnaPublisherAndAuthor {


    private String title;
    private String descriptions;

    private String head_picture_url;
    /**
     * The fields spell out java.util.List, which is the same type as the imported List used in the
     * accessor signatures.
     */
    private java.util.List<ReportDnaPoint> topAuthors;
    private java.util.List<ReportDnaPoint> topPublihsers;


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(String descriptions) {
        this.descriptions = descriptions;
    }

    public String getHead_picture_url() {
        return head_picture_url;
    }

    public void setHead_picture_url(String head_picture_url) {
        this.head_picture_url = head_picture_url;
    }

    public List<ReportDnaPoint> getTopAuthors() {
        return topAuthors;
    }

    public void setTopAuthors(List<ReportDnaPoint> topAuthors) {
        this.topAuthors = topAuthors;
    }

    public List<ReportDnaPoint> getTopPublihsers() {
        return topPublihsers;
    }

    public void setTopPublihsers(List<ReportDnaPoint> topPublihsers) {
        this.topPublihsers = topPublihsers;
    }

}
