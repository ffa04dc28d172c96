/*
 * Carries the user's remark on a book. The text, pictures and tags can be read and replaced, while
 * bid and user_id only have setters.
 */
package com.midevo.bookshelf.model;

import java.io.Serializable;
import java.util.List;

/**
 * The user's remark on a book: text, pictures and tags.
 */
public class BookRemark implements Serializable {
    private String remark;
    /**
     * The setters store the lists as given, not copied, so a later change to the caller's list
     * shows here too.
     */
    private List<String> remark_images;
    private List<BookTag> tags;
    private String bid;
    private String user_id;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<String> getRemark_images() {
        return remark_images;
    }

    public void setRemark_images(List<String> remark_images) {
        this.remark_images = remark_images;
    }

    public List<BookTag> getTags() {
        return tags;
    }

    public void setTags(List<BookTag> tags) {
        this.tags = tags;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
