/*
 * Nests the answer as data, then item_list, then items that each pair a book id with a remark. All
 * members are read-only and any level may be null when unset, so a caller checks each level before
 * going deeper.
 */
package com.midevo.bookshelf.model;

import java.util.List;
import java.io.Serializable;

/**
 * Answer with the books of a book list and their remarks.
 */
public class BookListInfo implements Serializable {
    private BookListInfo.DataBean data;

    public BookListInfo.DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<ItemListBean> item_list;

        public List<ItemListBean> getItem_list() {
            return item_list;
        }


        public static class ItemListBean implements Serializable {
            private String bid;
            private String remark;

            public String getBid() {
                return bid;
            }

            public String getRemark() {
                return remark;
            }
        }
    }
}
