/*
 * Turns a picked Uri into a readable file path in up to three steps. A file Uri gives its own
 * path. Otherwise the media store's data column is queried through the content resolver. As a last
 * resort the content is copied byte for byte into a "picked" folder under the app's internal
 * cache. queryDataColumn and copyToCache return null instead of throwing, so getPath returns null
 * when none of the steps works.
 */
package com.midevo.bookshelf.leancloud.second.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns the Uri a picker returns into a file path the image message can read.
 */
public class ProviderPathUtils {

    /**
     * A file Uri gives its path; a content Uri the file the media store names, or else a copy of
     * its content in the app's cache. Null when nothing can be read.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = queryDataColumn(context, uri);
        // The data column can name a file this app may not be able to read, so the path is used
        // only when canRead says so; otherwise the content is copied.
        if (path != null && new File(path).canRead()) {
            return path;
        }
        return copyToCache(context, uri);
    }

    private static String queryDataColumn(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            // providers without a _data column
        } finally {
            // The finally block closes the cursor on every path, including the early return of the
            // column value.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        File dir = new File(context.getCacheDir(), "picked");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Each copy gets a new time-stamped name, so earlier copies stay in the folder.
        File file = new File(dir, "picked_" + System.currentTimeMillis());
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            OutputStream out;
            // If the output file cannot be opened, the input stream is closed here before
            // rethrowing, because the finally block below covers only the copy loop.
            try {
                out = new FileOutputStream(file);
            } catch (IOException e) {
                in.close();
                throw e;
            }
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
                in.close();
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
