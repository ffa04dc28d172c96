/*
 * Finds the ViewPager, page counter, progress bar and download button of an ImagePopFragment by id
 * and stores them on the target. It also wires a click on the download button to the target's
 * downloadImage. reset nulls the four fields but leaves the click listener in place on the view.
 */
package com.midevo.bookshelf.CumstomView;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class ImagePopFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.CumstomView.ImagePopFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
        target.viewpager = (ViewPager)view;

        view = finder.findRequiredView(source, R.id.imagecount, "field 'imagecount'");
        target.imagecount = (TextView)view;

        view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
        target.progressBar = (ProgressBar)view;

        // The description string names both the field and the click handler, so a missing
        // R.id.download is reported for both.
        view = finder.findRequiredView(source, R.id.download, "field 'download' and method 'onClick'");
        target.download = (ImageView)view;
        // ButterKnife's DebouncingOnClickListener wraps the click, so a burst of taps does not run
        // downloadImage several times at once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.downloadImage();

                    }
                }

        );

    }

    public static void reset(com.midevo.bookshelf.CumstomView.ImagePopFragment target) {
        target.viewpager = null;
        target.imagecount = null;
        target.progressBar = null;
        target.download = null;

    }
}
