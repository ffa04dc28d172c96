/*
 * Realm model of one recognition run, keyed by its action id.
 */
package com.midevo.bookshelf.db.obj;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

/**
 * One shelf-photo recognition run: its id, the photo, its state and how many books it found.
 */
public class RecognizeAction extends RealmObject {

    /**
     * With both primary key and required, every stored run has a non-null id, and no two runs
     * share one.
     */
    @PrimaryKey
    @Required
    private String actionId;
    private String picUrl;
    /**
     * state is free text with no fixed set of values here, and bookcount reads 0 for a run saved
     * without a count.
     */
    private String state;
    private int bookcount;

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getBookcount() {
        return bookcount;
    }

    public void setBookcount(int bookcount) {
        this.bookcount = bookcount;
    }
}
