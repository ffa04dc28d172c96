package com.midevo.bookshelf.model.wrapper;

import com.midevo.bookshelf.model.ReadStatusCount;
import java.io.Serializable;

/**
 * Answer with the counts of the user's books per reading state.
 */
public class ReadStatusCountWrap implements Serializable {
    private int code;
    private ReadStatusCount data;

    public int getCode() {
        return code;
    }

    public ReadStatusCount getData() {
        return data;
    }
}
