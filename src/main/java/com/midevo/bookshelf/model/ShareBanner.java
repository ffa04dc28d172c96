/*
 * Holds a banner's image URI, a show flag and a type, each set through its own setter.
 */
package com.midevo.bookshelf.model;

import java.io.Serializable;

/**
 * A banner of the share screens.
 */
public class ShareBanner implements Serializable {
    private String imageUri;
    /**
     * show is false until setShow(true) is called.
     */
    private boolean show;
    private String type;

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setType(String type) {
        this.type = type;
    }
}
