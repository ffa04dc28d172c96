/*
 * Runs each download on one background thread, so files arrive one at a time in request order.
 * downloadTo drops calls with a missing url or path or an existing target, then claims the path in
 * the pending set. The worker streams into a sibling .tmp file, renames it onto the target and
 * releases the path whether it succeeded or not, so a failed download can be retried by a later
 * call. Errors are only printed.
 */
package com.midevo.bookshelf.leancloud.second.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads message files (voice, images) to their local path in the background, once: a file that
 * is there or already on its way is not fetched again.
 */
public class LocalCacheUtils {

    /**
     * A single worker thread serialises all downloads, so two requests never write at the same
     * time.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Paths that are queued or downloading; guarded by its own monitor because callers and the
     * worker thread both touch it.
     */
    private static final Set<String> pending = new HashSet<>();

    public static void downloadTo(final String url, final String path) {
        if (url == null || path == null || new File(path).exists()) {
            return;
        }
        synchronized (pending) {
            // add returns false for a path that is already claimed, so a second request while the
            // first is queued or running is dropped.
            if (!pending.add(path)) {
                return;
            }
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    download(url, path);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    synchronized (pending) {
                        // Released even after an error, so the path can be requested again.
                        pending.remove(path);
                    }
                }
            }
        });
    }

    public static void cacheFile(String url, String path) {
        downloadTo(url, path);
    }

    /**
     * Writes to a temporary file first, so a half-done download is never taken for the file.
     */
    private static void download(String url, String path) throws IOException {
        File target = new File(path);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        File temp = new File(path + ".tmp");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Any status other than 200 fails the download before a temporary file is created.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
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
        } finally {
            connection.disconnect();
        }
        // The rename makes the finished file appear under its real name in one step; if it fails,
        // the partial copy is removed and the error is raised.
        if (!temp.renameTo(target)) {
            temp.delete();
            throw new IOException("cannot write " + path);
        }
    }
}
