package com.midevo.bookshelf.network.wrapper;

import java.io.Serializable;

/**
 * Answer with a book of the user.
 */
public class OwnBookWrap implements Serializable {
    private String data;

    public String getData() {
        return data;
    }
}
