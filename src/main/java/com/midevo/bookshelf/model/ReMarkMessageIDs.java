package com.midevo.bookshelf.model;

import java.io.Serializable;
import java.util.List;

/**
 * Body naming the remark messages to mark as read.
 */
public class ReMarkMessageIDs implements Serializable {
    private List<String> item_ids;

    public void setItem_ids(List<String> item_ids) {
        this.item_ids = item_ids;
    }
}
