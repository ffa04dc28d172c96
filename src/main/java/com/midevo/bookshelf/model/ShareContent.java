/*
 * Holds what a share shows as a before pair and an after pair of title and description, plus a
 * type string, a use flag and an image URI. Plain setters fill it and getters read it back.
 */
package com.midevo.bookshelf.model;

import java.io.Serializable;

/**
 * Texts and picture used when sharing, before and after the user acts.
 */
public class ShareContent implements Serializable {
    /**
     * imageUri has a setter but no getter here, so it reaches readers only through serialization.
     */
    private String afterDesc;
    private String beforeDesc;
    private String afterTitle;
    private String beforeTitle;
    private String type;
    /**
     * The use flag is read through isUse and is false until setUse(true) is called.
     */
    private boolean use;
    private String imageUri;

    public String getAfterDesc() {
        return afterDesc;
    }

    public String getBeforeDesc() {
        return beforeDesc;
    }

    public String getAfterTitle() {
        return afterTitle;
    }

    public String getBeforeTitle() {
        return beforeTitle;
    }

    public String getType() {
        return type;
    }

    public boolean isUse() {
        return use;
    }

    public void setAfterDesc(String afterDesc) {
        this.afterDesc = afterDesc;
    }

    public void setAfterTitle(String afterTitle) {
        this.afterTitle = afterTitle;
    }

    public void setBeforeDesc(String beforeDesc) {
        this.beforeDesc = beforeDesc;
    }

    public void setBeforeTitle(String beforeTitle) {
        this.beforeTitle = beforeTitle;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUse(boolean use) {
        this.use = use;
    }
}
