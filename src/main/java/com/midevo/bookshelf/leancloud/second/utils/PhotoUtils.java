package com.midevo.bookshelf.leancloud.second.utils;

import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class PhotoUtils {

    /**
     * Shows the local copy at path when it is there; otherwise shows the image at url and keeps a
     * copy at path for the next time.
     */
    public static void loadImage(ImageView imageView, String path, String url) {
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            ImageLoader.getInstance().displayImage("file://" + path, imageView);
        } else if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(url, imageView);
            if (!TextUtils.isEmpty(path)) {
                LocalCacheUtils.downloadTo(url, path);
            }
        }
    }
}
