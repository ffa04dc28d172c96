/*
 * Names a tag and a user for a deletion request; both fields are set-only and unchecked.
 */
package com.midevo.bookshelf.model;

import java.io.Serializable;

/**
 * Body that deletes tags.
 */
public class DeleteTagBody implements Serializable {
    private String tag_id;
    private String user_id;

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
