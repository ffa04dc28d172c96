/*
 * Builds a comment body through setters only. It takes the text with its placeholders, the text's
 * style, the post and receiver ids, and a list of DataBean parts, each with content, an order
 * number and a type.
 */
package com.midevo.bookshelf.model;

import java.io.Serializable;
import java.util.List;

/**
 * Body of a comment whose text names books by placeholders.
 */
public class HybridComment implements Serializable {
    private String content;
    private String content_style;
    private List<HybridComment.DataBean> data;
    /**
     * original_string is stored beside content, so the two can differ; nothing here checks that
     * they agree.
     */
    private String original_string;
    private String post_id;
    private String receiver_id;

    public void setContent(String content) {
        this.content = content;
    }

    public void setContent_style(String content_style) {
        this.content_style = content_style;
    }

    public void setData(List<HybridComment.DataBean> data) {
        this.data = data;
    }

    public void setOriginal_string(String original_string) {
        this.original_string = original_string;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public void setReceiver_id(String receiver_id) {
        this.receiver_id = receiver_id;
    }

    public static class DataBean implements Serializable {
        private String content;
        private int order;
        private String type;

        public void setContent(String content) {
            this.content = content;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
