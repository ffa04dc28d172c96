/*
 * Wraps a single book record in bookful, read only through getBookful.
 */
package com.midevo.bookshelf.model;

import java.io.Serializable;

/**
 * A matched book record.
 */
public class MatchBook implements Serializable {
    private DouBanBook bookful;

    public DouBanBook getBookful() {
        return bookful;
    }
}
