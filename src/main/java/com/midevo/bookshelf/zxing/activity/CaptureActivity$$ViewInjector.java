/*
 * Binds the views and click handlers of CaptureActivity. inject looks up each view by its layout
 * id, casts it to the field's type, stores it on the target, and for clickable views sets a
 * listener that calls the matching target method. reset clears the stored fields.
 */
package com.midevo.bookshelf.zxing.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;
import com.midevo.bookshelf.CumstomView.MagicCardView;
import com.midevo.bookshelf.R;

/**
 * Binds the CaptureActivity views and click handlers from its layout (ButterKnife.inject).
 */
public class CaptureActivity$$ViewInjector {
    /**
     * source is the object the views are looked up in, passed on to finder; target is final so the
     * click listeners can call it later.
     */
    public static void inject(ButterKnife.Finder finder, final CaptureActivity target, Object source) {
        // Reused for each view that needs a click listener after it is stored.
        View view;
        // findRequiredView throws when the id is not found; the quoted text names the field in
        // that error.
        target.tipsImageView = (ImageView) finder.findRequiredView(source, R.id.tips, "field 'tipsImageView'");
        target.scanList = (ListView) finder.findRequiredView(source, R.id.scan_list, "field 'scanList'");
        target.listHeader = (TextView) finder.findRequiredView(source, R.id.list_header, "field 'listHeader'");
        target.topScan = (RelativeLayout) finder.findRequiredView(source, R.id.top_scan, "field 'topScan'");
        target.scanLay = (RelativeLayout) finder.findRequiredView(source, R.id.scan_lay, "field 'scanLay'");
        target.scanTitle = (TextView) finder.findRequiredView(source, R.id.scan_title, "field 'scanTitle'");
        target.scanAuthor = (TextView) finder.findRequiredView(source, R.id.scan_author, "field 'scanAuthor'");
        target.scanBook = (ImageView) finder.findRequiredView(source, R.id.scan_book, "field 'scanBook'");
        target.scanState = (TextView) finder.findRequiredView(source, R.id.scan_state, "field 'scanState'");
        // The text names both the field and the method, because the same view is stored and gets a
        // click listener.
        view = finder.findRequiredView(source, R.id.del, "field 'del' and method 'onDeleteClick'");
        target.del = (TextView) view;
        // ButterKnife's debouncing listener ignores rapid repeat clicks, so a fast double tap does
        // not call onDeleteClick twice.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.onDeleteClick();
                    }
                });
        // Bound like del: stored as readStateTv, and its clicks call onReadStateClick.
        view = finder.findRequiredView(source, R.id.read_state, "field 'readStateTv' and method 'onReadStateClick'");
        target.readStateTv = (TextView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.onReadStateClick();
                    }
                });
        target.scanLight = (ImageView) finder.findRequiredView(source, R.id.scan_light, "field 'scanLight'");
        target.showOffLay = (RelativeLayout) finder.findRequiredView(source, R.id.showOff_lay, "field 'showOffLay'");
        target.enter_lay = (RelativeLayout) finder.findRequiredView(source, R.id.enter_lay, "field 'enter_lay'");
        // Cast to the app's own MagicCardView, so the view at magic_lay must be of that class or
        // the cast throws.
        target.magicLay = (MagicCardView) finder.findRequiredView(source, R.id.magic_lay, "field 'magicLay'");
        target.scanCover = (RelativeLayout) finder.findRequiredView(source, R.id.scan_cover, "field 'scanCover'");
        // manualHint opens the entry panel through showEnterPanel; the enter_book view further on
        // calls onManualClick.
        view = finder.findRequiredView(source, R.id.manual_hint, "field 'manualHint' and method 'showEnterPanel'");
        target.manualHint = (ImageView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.showEnterPanel();
                    }
                });
        // Taps on the flash icon call toggleFlash.
        view = finder.findRequiredView(source, R.id.flash, "field 'flash' and method 'toggleFlash'");
        target.flash = (ImageView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.toggleFlash();
                    }
                });
        target.bookCover = (ImageView) finder.findRequiredView(source, R.id.book, "field 'bookCover'");
        // Stored as a plain View with no cast, so any view type at cover_top works.
        target.coverTop = finder.findRequiredView(source, R.id.cover_top, "field 'coverTop'");
        target.scanHint = (TextView) finder.findRequiredView(source, R.id.scan_hint, "field 'scanHint'");
        target.readLay = (RelativeLayout) finder.findRequiredView(source, R.id.read_lay, "field 'readLay'");
        target.order = (TextView) finder.findRequiredView(source, R.id.order, "field 'order'");
        // Also stored as a plain View.
        target.line = finder.findRequiredView(source, R.id.line, "field 'line'");
        target.put2shelft = (TextView) finder.findRequiredView(source, R.id.put2shelft, "field 'put2shelft'");
        target.readStateLay = (RelativeLayout) finder.findRequiredView(source, R.id.read_state_lay, "field 'readStateLay'");
        // read, reading and unread all call onReadClick with the clicked view, which is how the
        // method tells the three apart.
        view = finder.findRequiredView(source, R.id.read, "field 'read' and method 'onReadClick'");
        target.read = (TextView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.onReadClick(p0);
                    }
                });
        // Same handler as read; p0 is the reading view itself.
        view = finder.findRequiredView(source, R.id.reading, "field 'reading' and method 'onReadClick'");
        target.reading = (TextView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.onReadClick(p0);
                    }
                });
        // Same handler again; p0 is the unread view itself.
        view = finder.findRequiredView(source, R.id.unread, "field 'unread' and method 'onReadClick'");
        target.unread = (TextView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.onReadClick(p0);
                    }
                });
        target.author = (TextView) finder.findRequiredView(source, R.id.author, "field 'author'");
        target.title = (TextView) finder.findRequiredView(source, R.id.title, "field 'title'");
        target.readstate_hint = (ImageView) finder.findRequiredView(source, R.id.readstate_hint, "field 'readstate_hint'");
        target.scanBot = (LinearLayout) finder.findRequiredView(source, R.id.scan_bot, "field 'scanBot'");
        // Only a click handler is bound here; no field keeps this view.
        view = finder.findRequiredView(source, R.id.back_btn, "method 'onBackClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.onBackClick();
                    }
                });
        // Click-only binding to onAddAllClick.
        view = finder.findRequiredView(source, R.id.add_all_btn, "method 'onAddAllClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.onAddAllClick();
                    }
                });
        // Click-only binding to onManualClick; this is the last step of inject.
        view = finder.findRequiredView(source, R.id.enter_book, "method 'onManualClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.onManualClick();
                    }
                });
    }

    /**
     * Sets each field that inject stored back to null; the three click-only views have no field.
     * Only the fields are cleared; the click listeners stay on their views.
     */
    public static void reset(CaptureActivity target) {
        target.tipsImageView = null;
        target.scanList = null;
        target.listHeader = null;
        target.topScan = null;
        target.scanLay = null;
        target.scanTitle = null;
        target.scanAuthor = null;
        target.scanBook = null;
        target.scanState = null;
        target.del = null;
        target.readStateTv = null;
        target.scanLight = null;
        target.showOffLay = null;
        target.enter_lay = null;
        target.magicLay = null;
        target.scanCover = null;
        target.manualHint = null;
        target.flash = null;
        target.bookCover = null;
        target.coverTop = null;
        target.scanHint = null;
        target.readLay = null;
        target.order = null;
        target.line = null;
        target.put2shelft = null;
        target.readStateLay = null;
        target.read = null;
        target.reading = null;
        target.unread = null;
        target.author = null;
        target.title = null;
        target.readstate_hint = null;
        target.scanBot = null;
    }
}
