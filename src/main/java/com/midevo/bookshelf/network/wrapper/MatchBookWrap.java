package com.midevo.bookshelf.network.wrapper;

import com.midevo.bookshelf.model.MatchBook;
import com.midevo.bookshelf.model.wrapper.BaseWrap;

/**
 * Answer with a matched book record.
 */
public class MatchBookWrap extends BaseWrap {
    private MatchBook data;

    public MatchBook getData() {
        return data;
    }
}
