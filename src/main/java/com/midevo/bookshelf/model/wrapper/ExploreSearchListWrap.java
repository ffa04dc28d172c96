/*
 * Holds a list of Explore results. It does not extend BaseWrap, so it has no head or result code.
 */
package com.midevo.bookshelf.model.wrapper;

import com.midevo.bookshelf.model.Explore;
import java.io.Serializable;
import java.util.List;

/**
 * Answer with explore search results.
 */
public class ExploreSearchListWrap implements Serializable {
    private List<Explore> data;

    public List<Explore> getData() {
        return data;
    }
}
