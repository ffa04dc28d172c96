/*
 * Holds an organisation's name, avatar and organisation_id, each read through a getter, with no
 * setters to change them.
 */
package com.midevo.bookshelf.model;

import java.io.Serializable;

/**
 * An organisation a user belongs to.
 */
public class Organization implements Serializable {
    private String name;
    private String avatar;
    private String organisation_id;

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getOrganisation_id() {
        return organisation_id;
    }
}
