package com.midevo.bookshelf.leancloud.second.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the chat keeps its files: camera photos, voice recordings, and the local copies of
 * message files (named after the message id).
 */
public class PathUtils {

    private static File getDir(File parent, String name) {
        File dir = new File(parent, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static File getAppDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }

    private static File getCacheRoot(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    /**
     * A new file path for a photo the camera app takes.
     */
    public static String getCameraImagePath(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = getDir(getAppDir(context), "picture");
        } else if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, "chat_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }

    public static String getCameraDir(Context context) {
        return getCameraImagePath(context);
    }

    /**
     * The folder the record button writes its recordings to, one file each.
     */
    public static String getRecordPath(Context context) {
        return getDir(getAppDir(context), "record").getAbsolutePath();
    }

    /**
     * The local copy of the file of the message with this id.
     */
    public static String getMessagePath(Context context, String messageId) {
        if (messageId == null) {
            return null;
        }
        return new File(getDir(getCacheRoot(context), "chat"), messageId).getAbsolutePath();
    }

    public static String getFilePath(Context context, String messageId) {
        return getMessagePath(context, messageId);
    }

    public static String getAudioPath(Context context, String messageId) {
        return getMessagePath(context, messageId);
    }
}
