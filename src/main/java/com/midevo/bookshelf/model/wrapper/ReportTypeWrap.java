/*
 * Holds Type entries, each pairing an _id with a float percent. The outer class has no fields and
 * only groups Type.
 */
package com.midevo.bookshelf.model.wrapper;

import java.io.Serializable;

/**
 * Answer with the report's book types.
 */
public class ReportTypeWrap implements Serializable {

    public static class Type implements Serializable {
        private float percent;
        private String _id;

        public float getPercent() {
            return percent;
        }

        public String get_id() {
            return _id;
        }
    }
}
