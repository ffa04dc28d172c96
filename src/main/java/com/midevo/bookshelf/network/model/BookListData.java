/*
 * Holds one book list's data: the list's name, description and books, its owner's id, name and
 * avatar, and favour figures. Only favour, desc, item_list and name can be changed after creation;
 * the other fields have no setter, so they keep whatever deserialization or reflection put there.
 */
package com.midevo.bookshelf.network.model;

import com.midevo.bookshelf.model.DefaultBook;
import java.io.Serializable;
import java.util.List;

/**
 * A book list with its books, owner and favours.
 */
public class BookListData implements Serializable {
    private String user_id;
    private String avatar;
    private int favour;
    private String user_name;
    private String desc;
    /**
     * Serializing this object writes this list and every DefaultBook in it, so both must be
     * Serializable or writing throws NotSerializableException.
     */
    private List<DefaultBook> item_list;
    private String name;
    private int keep_books;
    private int count;
    private boolean isfavour;

    public String getUser_id() {
        return user_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getFavour() {
        return favour;
    }

    public void setFavour(int favour) {
        this.favour = favour;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setItem_list(List<DefaultBook> item_list) {
        this.item_list = item_list;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public int getKeep_books() {
        return keep_books;
    }

    public int getCount() {
        return count;
    }

    public boolean isfavour() {
        return isfavour;
    }

    public List<DefaultBook> getItem_list() {
        return item_list;
    }
}
