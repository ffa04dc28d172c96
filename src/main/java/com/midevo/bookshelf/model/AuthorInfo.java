/*
 * Pairs an author's name with a country, both plain strings that can be read and replaced through
 * getters and setters with no checks.
 */
package com.midevo.bookshelf.model;

import java.io.Serializable;

/**
 * An author of a book with the author's country.
 */
public class AuthorInfo implements Serializable {
    private String author;
    private String country;

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
