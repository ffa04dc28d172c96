/*
 * Binds the views of one post-with-books row onto the fields of a
 * SearchContentAdapter.PostBookViewHolder, and clears them again later. inject must run against
 * the row's view tree before any of those fields are read. reset sets every field that inject
 * filled back to null, so the holder no longer points at those views. Each lookup goes through
 * ButterKnife's Finder, which searches source for the id and throws when the id is absent, putting
 * the quoted field text into its message.
 */
package com.midevo.bookshelf.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class SearchContentAdapter$PostBookViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final SearchContentAdapter.PostBookViewHolder target, Object source) {
        // Lookups run in this order, so a missing id or a cast failure stops inject at that line
        // and leaves every later field unset. The cast throws ClassCastException when the layout
        // has a different widget class under this id.
        target.headImageView = (RoundedImageView) finder.findRequiredView(source, R.id.headImageView, "field 'headImageView'");
        // The field name and the id differ here: userName is filled from R.id.nameTextView.
        target.userName = (TextView) finder.findRequiredView(source, R.id.nameTextView, "field 'userName'");
        target.dateTextView = (TextView) finder.findRequiredView(source, R.id.dateTextView, "field 'dateTextView'");
        target.contentTextView = (TextView) finder.findRequiredView(source, R.id.contentTextView, "field 'contentTextView'");
        // layout1, layerLayout and fromSourceLayout get no cast, so they hold whatever view class
        // the layout puts under those ids.
        target.layout1 = finder.findRequiredView(source, R.id.layout1, "field 'layout1'");
        target.layerLayout = finder.findRequiredView(source, R.id.layer_layout, "field 'layerLayout'");
        target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.fromSourceLayout = finder.findRequiredView(source, R.id.fromSourceLayout, "field 'fromSourceLayout'");
        target.fromSourceTextView = (TextView) finder.findRequiredView(source, R.id.fromSourceTextView, "field 'fromSourceTextView'");
        target.commentTextView = (TextView) finder.findRequiredView(source, R.id.commentTextView, "field 'commentTextView'");
        target.favourTextView = (TextView) finder.findRequiredView(source, R.id.favourTextView, "field 'favourTextView'");
        target.titleTextView = (TextView) finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'");
        target.actionBar = (LinearLayout) finder.findRequiredView(source, R.id.actionBar, "field 'actionBar'");
    }

    public static void reset(SearchContentAdapter.PostBookViewHolder target) {
        target.headImageView = null;
        target.userName = null;
        target.dateTextView = null;
        target.contentTextView = null;
        target.layout1 = null;
        target.layerLayout = null;
        target.recyclerView = null;
        target.fromSourceLayout = null;
        target.fromSourceTextView = null;
        target.commentTextView = null;
        target.favourTextView = null;
        target.titleTextView = null;
        target.actionBar = null;
    }
}
