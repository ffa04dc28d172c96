/*
 * Binds the views of a shoot screen's root view into ShootFragment's fields and wires view clicks
 * to the fragment's handler methods, using ButterKnife's Finder. inject must run after the layout
 * is inflated and before the fragment touches any bound field. Each findRequiredView call fails if
 * the id is absent, and its description string names the field or method for that error. reset
 * clears the field bindings when the fragment's views go away.
 */
package com.midevo.bookshelf.zxing.activity;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class ShootFragment$$ViewInjector {
    /**
     * source is the inflated root. Views that are both a field and a click target are looked up
     * once into the shared local, so the same instance is stored and gets the listener.
     */
    public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.zxing.activity.ShootFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.gallery, "field 'gallery' and method 'getPicture'");
        target.gallery = (ImageView) view;
        // DebouncingOnClickListener ignores a click that arrives before the previous debounced
        // click has been handled, so a fast double tap calls getPicture once.
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            View v
                    ) {
                        target.getPicture();
                    }
                });
        // landView gets no listener; takePicture reads its size and position to compute the frame
        // ratios.
        target.landView = (RelativeLayout) finder.findRequiredView(source, R.id.land_kuang, "field 'landView'");
        view = finder.findRequiredView(source, R.id.photo_down, "field 'photoDown' and method 'setPhotoDown'");
        target.photoDown = (ImageView) view;
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            View v
                    ) {
                        target.setPhotoDown();
                    }
                });
        target.flash = (ImageView) finder.findRequiredView(source, R.id.flash, "field 'flash'");
        target.snap = (ImageView) finder.findRequiredView(source, R.id.snap, "field 'snap'");
        target.white = (RelativeLayout) finder.findRequiredView(source, R.id.white, "field 'white'");
        // Taps on the camera preview itself trigger autofocus through setFocus.
        view = finder.findRequiredView(source, R.id.surface_view, "field 'surfaceView' and method 'setFocus'");
        target.surfaceView = (SurfaceView) view;
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            View v
                    ) {
                        target.setFocus();
                    }
                });
        target.shootLine = (ImageView) finder.findRequiredView(source, R.id.shoot_line, "field 'shootLine'");
        target.shootHint = (TextView) finder.findRequiredView(source, R.id.shoot_hint, "field 'shootHint'");
        // The cancel and shoot views are looked up only to attach listeners; no field keeps them,
        // so reset has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.cancel, "method 'cancel'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            View v
                    ) {
                        target.cancel();
                    }
                });
        view = finder.findRequiredView(source, R.id.shoot, "method 'takePicture'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            View v
                    ) {
                        target.takePicture();
                    }
                });
    }

    /**
     * Only the nine field references are nulled. The listeners stay attached to the views, and
     * they still hold the target.
     */
    public static void reset(com.midevo.bookshelf.zxing.activity.ShootFragment target) {
        target.gallery = null;
        target.landView = null;
        target.photoDown = null;
        target.flash = null;
        target.snap = null;
        target.white = null;
        target.surfaceView = null;
        target.shootLine = null;
        target.shootHint = null;
    }
}
