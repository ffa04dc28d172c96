/*
 * Realm model pairing a publisher name with its pinyin string under an id, the publisher
 * counterpart of AuthorPY. It has no key or required field, so duplicates and nulls are accepted.
 */
package com.midevo.bookshelf.db.obj;

import io.realm.RealmObject;

/**
 * Pinyin of a publisher name, kept to sort shelf books by publisher.
 */
public class PubPy extends RealmObject {

    private String id;
    private String publisher;
    private String pinyin;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
}
