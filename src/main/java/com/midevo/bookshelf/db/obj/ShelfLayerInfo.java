/*
 * Realm model of one book list belonging to a shelf, keyed by id. It holds its name, text,
 * decoration and position, a few counters, favour data, and an ordered to-many link to its
 * BookListBook rows. Every value, count included, is set by the caller rather than derived here.
 */
package com.midevo.bookshelf.db.obj;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A book list (floor) of a shelf, with its books.
 */
public class ShelfLayerInfo extends RealmObject {

    /**
     * Unique list id; the other string fields, bsid and userid included, carry no constraint.
     */
    @PrimaryKey
    private String id;
    private String bsid;
    private String userid;
    private String name;
    private String desc;
    private String decoration;
    /**
     * order defaults to 0, and two lists may share a value.
     */
    private int order;
    /**
     * count is a stored number, not computed from books, so nothing here keeps it equal to
     * books.size().
     */
    private int count;
    private int keep_books;
    /**
     * favour is a String here while isfavour is a boolean. BookListBook types the same pair as
     * ints, so copying between them needs conversion.
     */
    private String favour;
    private boolean isfavour;
    /**
     * An ordered link list. The same BookListBook row can be linked from more than one list, and
     * removing a link does not delete the row.
     */
    private RealmList<BookListBook> books;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBsid() {
        return bsid;
    }

    public void setBsid(String bsid) {
        this.bsid = bsid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDecoration() {
        return decoration;
    }

    public void setDecoration(String decoration) {
        this.decoration = decoration;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getKeep_books() {
        return keep_books;
    }

    public void setKeep_books(int keep_books) {
        this.keep_books = keep_books;
    }

    public String getFavour() {
        return favour;
    }

    public void setFavour(String favour) {
        this.favour = favour;
    }

    /**
     * The getter is named isfavour() rather than following the usual isX/getX pattern, so code
     * looking for an accessor by its standard name won't find it.
     */
    public boolean isfavour() {
        return isfavour;
    }

    public void setIsfavour(boolean isfavour) {
        this.isfavour = isfavour;
    }

    public RealmList<BookListBook> getBooks() {
        return books;
    }

    public void setBooks(RealmList<BookListBook> books) {
        this.books = books;
    }
}
