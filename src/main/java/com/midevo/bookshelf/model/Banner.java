/*
 * Holds only an image string, readable but never set here.
 */
package com.midevo.bookshelf.model;

import java.io.Serializable;

/**
 * A banner picture.
 */
public class Banner implements Serializable {
    private String image;

    public String getImage() {
        return image;
    }
}
