package com.midevo.bookshelf.model;

import java.io.Serializable;

/**
 * Remote setting that tells whether sign-up is open.
 */
public class SignUpConfig implements Serializable {
    private Value value;

    public Value getValue() {
        return value;
    }

    public static class Value implements Serializable {
        private String status;

        public String getStatus() {
            return status;
        }
    }
}
