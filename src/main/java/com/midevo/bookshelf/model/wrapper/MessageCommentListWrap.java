/*
 * Extends BaseWrap with an ArrayList of MessageComment in data, and setData stores the given list
 * itself, not a copy.
 */
package com.midevo.bookshelf.model.wrapper;

import com.midevo.bookshelf.model.MessageComment;

import java.util.ArrayList;

public class MessageCommentListWrap extends BaseWrap {
    private ArrayList<MessageComment> data;

    public ArrayList<MessageComment> getData() {
        return data;
    }

    public void setData(ArrayList<MessageComment> data) {
        this.data = data;
    }
}
