package com.midevo.bookshelf.model.wrapper;

import com.midevo.bookshelf.model.User;
import java.util.List;

/**
 * Answer with a ranking of users.
 */
public class RankListWrap extends BaseWrap {
    private List<User> data;

    public List<User> getData() {
        return data;
    }
}
