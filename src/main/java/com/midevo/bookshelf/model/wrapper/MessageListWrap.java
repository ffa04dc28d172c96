package com.midevo.bookshelf.model.wrapper;

import com.midevo.bookshelf.model.Message;
import java.util.List;

/**
 * Answer with a list of messages.
 */
public class MessageListWrap extends BaseWrap {
    private List<Message> data;

    public List<Message> getData() {
        return data;
    }
}
