/*
 * Drives the camera for the shelf-photo fragment through messages on this handler. tack_picture
 * takes a JPEG, and the camera stops the preview while doing so. The picture callback writes the
 * JPEG to a timestamped file, posts PICTURE_SAVED to hand the file's Uri to the fragment, and
 * posts restart_preview to resume. After quit, every message is ignored.
 */
package com.midevo.bookshelf.zxing.decoding;

import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.midevo.bookshelf.R;
import com.midevo.bookshelf.zxing.activity.ShootFragment;
import com.midevo.bookshelf.zxing.camera.CameraManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Runs the camera of the shelf-photo screen (ShootFragment): R.id.restart_preview starts the
 * preview, R.id.tack_picture takes a photo, saves it in BookScan on external storage and hands it
 * to the fragment (as a photo not from the gallery), then starts the preview again.
 */
public final class RecognizeActivityHandler extends Handler {

    private static final String TAG = "RecognizeHandler";
    private static final int PICTURE_SAVED = 1;

    private final ShootFragment fragment;
    private boolean quit;

    public RecognizeActivityHandler(ShootFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        // Once quit is set, callbacks that fire later, such as a picture taken just before
        // quitting, do nothing.
        if (quit) {
            return;
        }
        if (message.what == R.id.restart_preview) {
            CameraManager.get().startPreview();
        } else if (message.what == R.id.tack_picture) {
            // CameraManager.takePicture clears its previewing flag, so the restart_preview sent
            // afterwards can start the preview again.
            CameraManager.get().takePicture(new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    File file = savePicture(data);
                    if (file != null) {
                        // Posting instead of calling the fragment directly means the hand-off goes
                        // through handleMessage, where the quit and isAdded checks apply.
                        obtainMessage(PICTURE_SAVED, file).sendToTarget();
                    }
                    // Sent even when saving failed, so the preview resumes either way.
                    sendEmptyMessage(R.id.restart_preview);
                }
            });
        } else if (message.what == PICTURE_SAVED) {
            // Skips the hand-off when the fragment is no longer attached to its activity.
            if (fragment.isAdded()) {
                fragment.onPictureSelected(Uri.fromFile((File) message.obj), false);
            }
        }
    }

    private static File savePicture(byte[] data) {
        if (data == null) {
            return null;
        }
        File dir = new File(Environment.getExternalStorageDirectory() + "/BookScan/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name is the current time in milliseconds, for example 1700000000000.jpg.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(data);
            } finally {
                // The stream is closed even when write throws. The IOException then reaches the
                // catch and the method returns null.
                out.close();
            }
            return file;
        } catch (IOException e) {
            Log.e(TAG, "Could not save the photo", e);
            return null;
        }
    }

    /** Stops handling messages; the fragment is going away. */
    public void quit() {
        quit = true;
        // A null token removes every pending message and callback. Anything posted afterwards is
        // still stopped by the quit flag.
        removeCallbacksAndMessages(null);
    }
}
