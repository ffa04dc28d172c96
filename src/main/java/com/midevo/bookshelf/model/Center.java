/*
 * Holds one x, y point as floats, both 0 until set, read and written through getter and setter
 * pairs.
 */
package com.midevo.bookshelf.model;

import java.io.Serializable;

/**
 * A point found on a shelf photo.
 */
public class Center implements Serializable {
    private float x;
    private float y;

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }
}
