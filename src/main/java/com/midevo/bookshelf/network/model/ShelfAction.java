/*
 * Request body with a user id and a list of ActionEntity entries. Each entry describes one shelf
 * change by a target, a type, a book id (bid), a bsid, and the floor and index it goes from and
 * to. Callers fill both levels through setters; within this class only to_floor, type and bid can
 * be read back.
 */
package com.midevo.bookshelf.network.model;

import java.io.Serializable;
import java.util.List;

/**
 * Body listing changes to the user's shelf.
 */
public class ShelfAction implements Serializable {
    private List<ShelfAction.ActionEntity> actionDtos;
    private String user_id;

    public void setActionDtos(List<ShelfAction.ActionEntity> actionDtos) {
        this.actionDtos = actionDtos;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * One change entry. Its int fields stay 0 when never set, so an entry with no from or to
     * position reads as floor 0, index 0.
     */
    public static class ActionEntity implements Serializable {
        private String target;
        private int to_floor;
        private String type;
        private String bid;
        private String bsid;
        private int from_floor;
        private int from_index;
        private int to_index;

        public void setTarget(String target) {
            this.target = target;
        }

        public int getTo_floor() {
            return to_floor;
        }

        public void setTo_floor(int to_floor) {
            this.to_floor = to_floor;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getBid() {
            return bid;
        }

        public void setBid(String bid) {
            this.bid = bid;
        }

        public void setBsid(String bsid) {
            this.bsid = bsid;
        }

        public void setFrom_floor(int from_floor) {
            this.from_floor = from_floor;
        }

        public void setFrom_index(int from_index) {
            this.from_index = from_index;
        }

        public void setTo_index(int to_index) {
            this.to_index = to_index;
        }
    }
}
