/*
 * Holds a side's pixel width and height as public fields, with a Center and a Bitmap image reached
 * through plain accessors.
 */
package com.midevo.bookshelf.model;

import android.graphics.Bitmap;

public class BookSide {
    public int width;
    public int height;

    private Center center;
    private Bitmap img;

    public Center getCenter() {
        return center;
    }

    public void setCenter(Center center) {
        this.center = center;
    }

    public Bitmap getImg() {
        return img;
    }

    public void setImg(Bitmap img) {
        this.img = img;
    }
}
