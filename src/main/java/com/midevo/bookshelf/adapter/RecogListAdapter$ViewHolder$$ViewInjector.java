/*
 * Fills the thirteen view fields of a recognition row holder from the row layout by id, and clears
 * them again in reset. Each cast fixes the field's widget type, so an id that is bound to a
 * different widget class fails inside inject with a ClassCastException.
 */
package com.midevo.bookshelf.adapter;

import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class RecogListAdapter$ViewHolder$$ViewInjector {
    /**
     * Every lookup is required: a missing id makes findRequiredView fail with the field named in
     * its message, so item_book_recognition must provide all of these ids.
     */
    public static void inject(ButterKnife.Finder finder, final RecogListAdapter.ViewHolder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.image, "field 'image'");
        target.image = (ImageView) view;
        view = finder.findRequiredView(source, R.id.status, "field 'status'");
        target.status = (TextView) view;
        view = finder.findRequiredView(source, R.id.books, "field 'books'");
        target.books = (RecyclerView) view;
        view = finder.findRequiredView(source, R.id.layer_layout, "field 'layerLayout'");
        target.layerLayout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.book_lay, "field 'bookLay'");
        target.bookLay = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.more, "field 'more'");
        target.more = (ImageView) view;
        view = finder.findRequiredView(source, R.id.time, "field 'time'");
        target.time = (TextView) view;
        view = finder.findRequiredView(source, R.id.status_icon, "field 'statusIcon'");
        target.statusIcon = (ImageView) view;
        view = finder.findRequiredView(source, R.id.reupload, "field 'reupload'");
        target.reupload = (ImageView) view;
        view = finder.findRequiredView(source, R.id.status_bg, "field 'statusBg'");
        target.statusBg = (LinearLayout) view;
        // The mygif id feeds the field gif, which is a ContentLoadingProgressBar and not an image
        // view.
        view = finder.findRequiredView(source, R.id.mygif, "field 'gif'");
        target.gif = (ContentLoadingProgressBar) view;
        // progress is stored as a plain View, so no cast is applied.
        view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
        target.progress = view;
        view = finder.findRequiredView(source, R.id.upload_txt, "field 'uploadTxt'");
        target.uploadTxt = (TextView) view;
    }

    /**
     * Nulls every field that inject assigned.
     */
    public static void reset(RecogListAdapter.ViewHolder target) {
        target.image = null;
        target.status = null;
        target.books = null;
        target.layerLayout = null;
        target.bookLay = null;
        target.more = null;
        target.time = null;
        target.statusIcon = null;
        target.reupload = null;
        target.statusBg = null;
        target.gif = null;
        target.progress = null;
        target.uploadTxt = null;
    }
}
