/*
 * Binds the activity's seven view fields from its layout and routes clicks on four of them to
 * activity methods. Call inject once the layout is in place, and call reset to drop the view
 * references again.
 */
package com.midevo.bookshelf;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class InsterActivity$$ViewInjector {
  /**
   * Looks up each view in source by ID, casts it to the field's type and assigns it on target.
   * Every lookup is required, and the quoted text describes the binding in the error raised when a
   * view is absent.
   */
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.InsterActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.camera_view, "field 'cameraView' and method 'focus'");
    target.cameraView = (FrameLayout) view;
    // Debounced listeners send clicks on the camera view, shoot, gallery and cancel views to
    // focusCamera, takePicture, openGallery and cancel on the target.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.focusCamera();
      }
    });
    view = finder.findRequiredView(source, R.id.shoot, "field 'shoot' and method 'takePicture'");
    target.shoot = (ImageView) view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.takePicture();
      }
    });
    // flash, photoView and white get no listener here; the activity attaches its own click handler
    // to flash in onCreate.
    target.flash = (ImageView) finder.findRequiredView(source, R.id.flash, "field 'flash'");
    view = finder.findRequiredView(source, R.id.gallery, "field 'gallery' and method 'getPicture'");
    target.gallery = (ImageView) view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openGallery();
      }
    });
    view = finder.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'cancel'");
    target.cancel = (ImageView) view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cancel();
      }
    });
    target.photoView = finder.findRequiredView(source, R.id.photo_view, "field 'photoView'");
    target.white = (RelativeLayout) finder.findRequiredView(source, R.id.white, "field 'white'");
  }

  /**
   * Sets all seven bound fields to null so the target stops holding references to its views.
   */
  public static void reset(com.midevo.bookshelf.InsterActivity target) {
    target.cameraView = null;
    target.shoot = null;
    target.flash = null;
    target.gallery = null;
    target.cancel = null;
    target.photoView = null;
    target.white = null;
  }
}
