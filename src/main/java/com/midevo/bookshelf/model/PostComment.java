package com.midevo.bookshelf.model;

import java.util.List;
import java.io.Serializable;

/**
 * A comment on a post with its sender.
 */
public class PostComment implements Serializable {
    private List<DataBean> data;
    private User sender;
    private String receiver_name;
    private String content;
    private String content_style;
    private String createtime;
    private String id;

    public List<DataBean> getData() {
        return data;
    }

    public User getSender() {
        return sender;
    }

    public String getReceiver_name() {
        return receiver_name;
    }

    public String getContent() {
        return content;
    }

    public String getContent_style() {
        return content_style;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getId() {
        return id;
    }

    /**
     * A book named in a hybrid comment: order is the n of its </Bn> placeholder in the text.
     */
    public static class DataBean implements Serializable {
        private int order;
        private DefaultBook content;

        public int getOrder() {
            return order;
        }

        public DefaultBook getContent() {
            return content;
        }
    }
}
