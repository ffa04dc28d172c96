package com.midevo.bookshelf.model.wrapper;

import java.io.Serializable;

/**
 * Envelope of the server's answers: head carries the result code (200 means success) and a
 * message; subclasses add their data.
 */
public class BaseWrap implements Serializable {
    public Head head;

    public Head getHead() {
        return head;
    }

    public static class Head implements Serializable {
        private int code;
        private String msg;

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }
}
