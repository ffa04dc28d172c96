/*
 * Binds the six views of a salon list row into a SalonAdapter.ItemViewHolder and clears them
 * again. inject looks up each view by its resource id through the ButterKnife finder and casts it
 * to the field's type. reset nulls the same fields, so it is meant to run after inject once the
 * row is no longer used.
 */
package com.midevo.bookshelf.leancloud.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class SalonAdapter$ItemViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final SalonAdapter.ItemViewHolder target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when an id is missing from the
        // source, so every id listed here must exist in the row layout, and each cast assumes the
        // id names the widget type declared for that field.
        view = finder.findRequiredView(source, R.id.coverImageView, "field 'coverImageView'");
        target.coverImageView = (ImageView) view;
        view = finder.findRequiredView(source, R.id.unreadImageView, "field 'unreadImageView'");
        target.unreadImageView = (ImageView) view;
        view = finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
        target.nameTextView = (TextView) view;
        view = finder.findRequiredView(source, R.id.startTimeTextView, "field 'startTimeTextView'");
        target.startTimeTextView = (TextView) view;
        view = finder.findRequiredView(source, R.id.statusTextView, "field 'statusTextView'");
        target.statusTextView = (TextView) view;
        view = finder.findRequiredView(source, R.id.guestTextView, "field 'guestTextView'");
        target.guestTextView = (TextView) view;
    }

    public static void reset(SalonAdapter.ItemViewHolder target) {
        target.coverImageView = null;
        target.unreadImageView = null;
        target.nameTextView = null;
        target.startTimeTextView = null;
        target.statusTextView = null;
        target.guestTextView = null;
    }
}
