package com.midevo.bookshelf.model.wrapper;

import com.midevo.bookshelf.model.Topic;

import java.util.List;

/**
 * Answer with a list of topics.
 */
public class TopicListWrap extends BaseWrap {
    private List<Topic> data;

    public List<Topic> getData() {
        return data;
    }
}
