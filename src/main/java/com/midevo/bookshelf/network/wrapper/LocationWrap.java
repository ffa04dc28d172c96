/*
 * Read-only response made of an int status and a Content. The Content holds an address string and
 * a Point whose x and y are strings.
 */
package com.midevo.bookshelf.network.wrapper;

import java.io.Serializable;

/**
 * Answer of the IP location service: an address and its point.
 */
public class LocationWrap implements Serializable {
    private Content content;
    private int status;

    public Content getContent() {
        return content;
    }

    public int getStatus() {
        return status;
    }

    public static class Content implements Serializable {
        private String address;
        private Point point;

        public String getAddress() {
            return address;
        }

        public Point getPoint() {
            return point;
        }
    }

    public static class Point implements Serializable {
        /**
         * Coordinates are stored as text, so parse them before any arithmetic. Either getter
         * returns null when the value was never filled.
         */
        private String x;
        private String y;

        public String getX() {
            return x;
        }

        public String getY() {
            return y;
        }
    }
}
