/*
 * Envelope whose data holds an invitation code, a count, a message and points, all kept as
 * strings, next to the inherited head.
 */
package com.midevo.bookshelf.model.wrapper;

import java.io.Serializable;

/**
 * Answer with the user's invitation code and points.
 */
public class InvitationWrap extends BaseWrap {
    private InvitationWrap.Invitation data;

    public InvitationWrap.Invitation getData() {
        return data;
    }

    public static class Invitation implements Serializable {
        private String code;
        private String count;
        /**
         * This msg is separate from the head's msg and is read through a different getter, so the
         * two can differ.
         */
        private String msg;
        private String point;

        public String getCode() {
            return code;
        }

        public String getCount() {
            return count;
        }

        public String getMsg() {
            return msg;
        }

        public String getPoint() {
            return point;
        }
    }
}
