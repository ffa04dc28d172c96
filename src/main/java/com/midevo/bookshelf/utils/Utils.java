/*
 * Static helpers. loadBookSpineImage downloads a book-spine image through Universal Image Loader
 * and, once the image arrives, writes a scaled-down height and width into every Realm BookInfo row
 * with the matching ISBN. isDebuggable reports whether the app's debuggable flag is set.
 */
package com.midevo.bookshelf.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.view.View;

import com.midevo.bookshelf.db.obj.BookInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import io.realm.Realm;
import io.realm.RealmResults;

public class Utils {

    /**
     * ImageLoader.getInstance returns the library's singleton, so the later
     * imageLoader.getInstance() call reaches the same object through a static method.
     */
    static ImageLoader imageLoader = ImageLoader.getInstance();


    /**
     * Returns before the image arrives; the Realm update happens later in the loading listener.
     * Every "data/bookspine/" segment is removed from the path, which is trimmed and appended to
     * Url.currentRio, so "data/bookspine/a.jpg" becomes currentRio + "a.jpg".
     */
    public static void loadBookSpineImage(Context context, final String isbn, final String bookSpinePath) throws Exception{
        // Default display options; the loaded bitmap is used only for its size.
        DisplayImageOptions options = new DisplayImageOptions.Builder().build();
        imageLoader.getInstance().loadImage(
                Url.currentRio+bookSpinePath.replace("data/bookspine/","").trim(), options,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);

                                // Sizes are 11 percent of the downloaded bitmap, truncated toward
                                // zero: a 500 by 80 pixel spine gives height 55 and width 8.
                                int height = (int) (loadedImage.getHeight() * 0.11);
                                int width = (int) (loadedImage.getWidth() * 0.11);
                                // A Realm instance is opened inside the callback and closed after
                                // the commit, so the write does not depend on a Realm opened
                                // elsewhere.
                                Realm realm = Realm.getDefaultInstance();
                                realm.beginTransaction();
                                // Every BookInfo row is scanned. All rows whose ISBN equals the
                                // argument get the same size, and when none match, the transaction
                                // commits without changes.
                                RealmResults<BookInfo> realmResults = realm.where(BookInfo.class)
                                        .findAll();
                                for (int i = 0; i < realmResults.size(); i++) {
                                    if (realmResults.get(i).getIsbn().equals(isbn)) {
                                        realmResults.get(i).setHeight(height);
                                        realmResults.get(i).setWidth(width);
                                    }
                                }
                                // Commit must come before close, or the size changes are not
                                // saved.
                                realm.commitTransaction();
                                realm.close();

                    }
                });
    }



    /**
     * Tests the FLAG_DEBUGGABLE bit in the application's flags; any exception while reading them
     * leaves the result false.
     */
    public static boolean isDebuggable(Context ctx) {
        boolean debuggable = false;

        try {
            debuggable = (0 != (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception e)
        {
            //debuggable variable will remain false
        }

        return debuggable;
    }

}
