package com.midevo.bookshelf.utils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Lets the user pick a picture from the album or take one with the camera, then crops it to a
 * square. The requests are started through the IntentHandler (so that the fragment gets the
 * results) with the codes REQUEST_PICK_IMAGE (0), REQUEST_CAPTURE_IMAGE (1) and
 * REQUEST_CROP_IMAGE (2); the caller passes the results back to cropImage, cropFaceImage and
 * handleResult.
 */
public class GetPicUtils {

    public static final int REQUEST_PICK_IMAGE = 0x00;
    public static final int REQUEST_CAPTURE_IMAGE = 0x01;
    public static final int REQUEST_CROP_IMAGE = 0x02;
    /** Camera output and cropped picture, both in the external storage root. */
    private static final String FACE_IMAGE_NAME = "faceImage.jpg";
    private static final String TEMP_IMAGE_NAME = "tempImage.jpg";

    private final FragmentActivity activity;
    private IntentHandler intentHandler;

    public GetPicUtils(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setIntentHandler(IntentHandler intentHandler) {
        this.intentHandler = intentHandler;
    }

    /** Asks whether to pick from the album or take a photo. */
    public void showPickDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle("设置头像");
        dialog.setItems(new String[]{"选择本地图片", "拍照"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        Intent intent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        start(intent, REQUEST_PICK_IMAGE);
                        break;
                    case 1:
                        Intent intentCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                            intentCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(faceFile()));
                        }
                        start(intentCapture, REQUEST_CAPTURE_IMAGE);
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /** Crops the picture at uri to a 320x320 square; the bitmap comes back in the result. */
    public void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("return-data", true);
        start(intent, REQUEST_CROP_IMAGE);
    }

    /** Crops the photo the camera has just taken. */
    public void cropFaceImage() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cropImage(Uri.fromFile(faceFile()));
        } else {
            Toast.makeText(activity, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Saves the cropped bitmap of the crop result as a JPEG file and returns its path, or null
     * when the result holds no bitmap or it cannot be written.
     */
    public String handleResult(Intent data) {
        Bundle extras = data.getExtras();
        if (extras == null) {
            return null;
        }
        Bitmap bitmap = extras.getParcelable("data");
        if (bitmap == null) {
            return null;
        }
        File file = new File(Environment.getExternalStorageDirectory(), TEMP_IMAGE_NAME);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                fos.flush();
            } finally {
                fos.close();
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static File faceFile() {
        return new File(Environment.getExternalStorageDirectory(), FACE_IMAGE_NAME);
    }

    private void start(Intent intent, int requestCode) {
        if (intentHandler != null) {
            intentHandler.handleIntent(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /** Starts the requests, e.g. from a fragment so that it gets their results. */
    public interface IntentHandler {
        void handleIntent(Intent intent, int requestCode);
    }
}
