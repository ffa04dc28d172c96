/*
 * Puts a bitmap into the media store's external images as a JPEG. It creates the row first, then
 * writes the compressed bytes through the URI that row gets.
 */
package com.midevo.bookshelf.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Saves pictures into the phone's photo album.
 */
public class PictureDownloadUtis {

    /**
     * Stores the bitmap as a JPEG image in the media store under the given title and description.
     */
    public static void insertImage(ContentResolver cr, Bitmap source, String title, String description)
            throws IOException {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, title);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, title);
        values.put(MediaStore.Images.Media.DESCRIPTION, description);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // DATE_ADDED is stored in seconds and DATE_TAKEN in milliseconds, so only the first is
        // divided by 1000.
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());

        Uri url = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (url == null) {
            throw new IOException("Could not create the album entry for " + title);
        }
        OutputStream out = cr.openOutputStream(url);
        if (out == null) {
            // Deletes the row that was just inserted, so the album does not keep an entry without
            // a picture.
            cr.delete(url, null, null);
            throw new IOException("Could not write the album entry for " + title);
        }
        try {
            // JPEG quality is 90 out of 100; the stream is closed even if compress throws.
            source.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
    }
}
