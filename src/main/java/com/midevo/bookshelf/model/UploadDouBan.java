/*
 * Groups a user id, a DouBanBook, a spine URL string and a list of strings named change into one
 * object with getters and setters.
 */
package com.midevo.bookshelf.model;

import java.util.List;

public class UploadDouBan {
    /**
     * setChange keeps the list it is given rather than a copy, so later changes the caller makes
     * to that list show through getChange.
     */
    private List<String> change;

    public List<String> getChange() {
        return change;
    }

    public void setChange(List<String> change) {
        this.change = change;
    }

    private String user_id;
    private DouBanBook bookful;
    private String spine_url;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public DouBanBook getBookful() {
        return bookful;
    }

    public void setBookful(DouBanBook bookful) {
        this.bookful = bookful;
    }

    public String getSpine_url() {
        return spine_url;
    }

    public void setSpine_url(String spine_url) {
        this.spine_url = spine_url;
    }
}
