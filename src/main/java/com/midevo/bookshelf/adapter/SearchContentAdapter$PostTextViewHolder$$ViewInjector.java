/*
 * Wires the eleven view fields of a SearchContentAdapter.PostTextViewHolder to a row, and nulls
 * them in reset. The set matches the image-post holder minus the image container. inject must run
 * before the fields are read, and Finder throws on the first id it cannot find.
 */
package com.midevo.bookshelf.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class SearchContentAdapter$PostTextViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final SearchContentAdapter.PostTextViewHolder target, Object source) {
        target.headImageView = (RoundedImageView) finder.findRequiredView(source, R.id.headImageView, "field 'headImageView'");
        // As in the other post holders, userName is looked up by R.id.nameTextView.
        target.userName = (TextView) finder.findRequiredView(source, R.id.nameTextView, "field 'userName'");
        target.dateTextView = (TextView) finder.findRequiredView(source, R.id.dateTextView, "field 'dateTextView'");
        target.contentTextView = (TextView) finder.findRequiredView(source, R.id.contentTextView, "field 'contentTextView'");
        // layerLayout and fromSourceLayout are taken uncast, as plain views.
        target.layerLayout = finder.findRequiredView(source, R.id.layer_layout, "field 'layerLayout'");
        target.fromSourceLayout = finder.findRequiredView(source, R.id.fromSourceLayout, "field 'fromSourceLayout'");
        target.fromSourceTextView = (TextView) finder.findRequiredView(source, R.id.fromSourceTextView, "field 'fromSourceTextView'");
        target.commentTextView = (TextView) finder.findRequiredView(source, R.id.commentTextView, "field 'commentTextView'");
        target.favourTextView = (TextView) finder.findRequiredView(source, R.id.favourTextView, "field 'favourTextView'");
        target.titleTextView = (TextView) finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'");
        target.actionBar = (LinearLayout) finder.findRequiredView(source, R.id.actionBar, "field 'actionBar'");
    }

    /**
     * Nulls exactly the eleven fields that inject fills, one for one.
     */
    public static void reset(SearchContentAdapter.PostTextViewHolder target) {
        target.headImageView = null;
        target.userName = null;
        target.dateTextView = null;
        target.contentTextView = null;
        target.layerLayout = null;
        target.fromSourceLayout = null;
        target.fromSourceTextView = null;
        target.commentTextView = null;
        target.favourTextView = null;
        target.titleTextView = null;
        target.actionBar = null;
    }
}
