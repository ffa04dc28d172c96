/*
 * Extends BaseWrap with data of the nested type PKMatch, which holds one int, match_percentage.
 */
package com.midevo.bookshelf.model.wrapper;

public class PKMatchWrap extends BaseWrap{
    private PKMatch data;

    public PKMatch getData() {
        return data;
    }

    public void setData(PKMatch data) {
        this.data = data;
    }

    public static class PKMatch{
        /**
         * The value is stored as given with no range check, and it is 0 until set.
         */
        private int match_percentage;

        public int getMatch_percentage() {
            return match_percentage;
        }

        public void setMatch_percentage(int match_percentage) {
            this.match_percentage = match_percentage;
        }
    }
}
