// Stand-in for me.iwf.photopicker.utils.PhotoPickerIntent (PhotoPicker, not served by any registry):
// puts the picker's options on the Intent that starts PhotoPickerActivity.
package me.iwf.photopicker.utils;

import android.content.Intent;

import me.iwf.photopicker.PhotoPickerActivity;

public class PhotoPickerIntent {

    /** How many photos may be picked at most. */
    public static void setPhotoCount(Intent intent, int photoCount) {
        intent.putExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, photoCount);
    }

    /** How many columns the grid of photos has. */
    public static void setColumn(Intent intent, int columnNumber) {
        intent.putExtra(PhotoPickerActivity.EXTRA_GRID_COLUMN, columnNumber);
    }

    /** Whether the grid starts with a cell that takes a new photo. */
    public static void setShowCamera(Intent intent, boolean showCamera) {
        intent.putExtra(PhotoPickerActivity.EXTRA_SHOW_CAMERA, showCamera);
    }
}
