/*
 * Bundles three strings, bid, scan_id and user_id, with plain accessors; values are stored as
 * given and never checked or combined.
 */
package com.midevo.bookshelf.model;

public class RecogBookDelete {
    private String bid;
    private String scan_id;
    private String user_id;
    public String getBid() {
        return bid;
    }
    public void setBid(String bid) {
        this.bid = bid;
    }
    public String getScan_id() {
        return scan_id;
    }
    public void setScan_id(String scan_id) {
        this.scan_id = scan_id;
    }
    public String getUser_id() {
        return user_id;
    }
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
