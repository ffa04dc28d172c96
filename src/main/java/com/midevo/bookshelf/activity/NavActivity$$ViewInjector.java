/*
 * Stores eleven views from the source in NavActivity's fields and attaches a click handler to one
 * of them; reset nulls the same eleven. Every lookup is required, so a layout missing any id fails
 * inject.
 */
package com.midevo.bookshelf.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;
import com.midevo.bookshelf.R;

/**
 * Binds the NavActivity views and click handlers from its layout (ButterKnife.inject).
 */
public class NavActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final NavActivity target, Object source) {
        View view;
        // The four tab views are bound as plain Views with no click handlers set here.
        target.explore = finder.findRequiredView(source, R.id.explore, "field 'explore'");
        target.shelf = finder.findRequiredView(source, R.id.shelf, "field 'shelf'");
        target.news = finder.findRequiredView(source, R.id.news, "field 'news'");
        target.person = finder.findRequiredView(source, R.id.person, "field 'person'");
        target.fragmentContainer = (FrameLayout) finder.findRequiredView(source, R.id.fragment_container, "field 'fragmentContainer'");
        target.reportRedPoint = finder.findRequiredView(source, R.id.reportRedPoint, "field 'reportRedPoint'");
        // The barcode image is the only view given a handler: a debounced tap calls onScanClick.
        view = finder.findRequiredView(source, R.id.barcode, "field 'barcode' and method 'onScanClick'");
        target.barcode = (ImageView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.onScanClick();
                    }
                });
        // container and reportRedPoint are also stored as plain Views.
        target.container = finder.findRequiredView(source, R.id.container, "field 'container'");
        target.newsCountTextView = (TextView) finder.findRequiredView(source, R.id.newsCountTextView, "field 'newsCountTextView'");
        target.bottomBar = (LinearLayout) finder.findRequiredView(source, R.id.bottom_bar, "field 'bottomBar'");
        target.bottomLine = (ImageView) finder.findRequiredView(source, R.id.bottom_line, "field 'bottomLine'");
    }

    /**
     * Nulls each field inject set, in the same order.
     */
    public static void reset(NavActivity target) {
        target.explore = null;
        target.shelf = null;
        target.news = null;
        target.person = null;
        target.fragmentContainer = null;
        target.reportRedPoint = null;
        target.barcode = null;
        target.container = null;
        target.newsCountTextView = null;
        target.bottomBar = null;
        target.bottomLine = null;
    }
}
