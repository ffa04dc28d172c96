/*
 * Body recommending books to a user's book list: it names the floor and shelf, a single book id or
 * a list of them, the sender, receiver and user, and a remark. Every field is set-only, and fields
 * left unset stay null.
 */
package com.midevo.bookshelf.network.model;

import java.io.Serializable;
import java.util.List;

/**
 * Body that recommends books to a user's book list.
 */
public class SendRecommenBook implements Serializable {
    private String floor_id;
    private String bid;
    /**
     * bid and bids are separate fields; setting one does not touch the other.
     */
    private List<String> bids;
    private String bsid;
    private String receiver_id;
    private String remark;
    private String sender_id;
    private String user_id;

    public void setFloor_id(String floor_id) {
        this.floor_id = floor_id;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setBids(List<String> bids) {
        this.bids = bids;
    }

    public void setBsid(String bsid) {
        this.bsid = bsid;
    }

    public void setReceiver_id(String receiver_id) {
        this.receiver_id = receiver_id;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
