/*
 * Realm model pairing an author name with its pinyin string under an id. None of the three fields
 * is a primary key or required, so the schema accepts duplicate authors and null values.
 */
package com.midevo.bookshelf.db.obj;

import io.realm.RealmObject;

/**
 * Pinyin of an author name, kept to sort shelf books by author.
 */
public class AuthorPY extends RealmObject {

    private String author;
    private String pinyin;
    /**
     * id is a plain column, not a key, so two rows may carry the same id.
     */
    private String id;

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
