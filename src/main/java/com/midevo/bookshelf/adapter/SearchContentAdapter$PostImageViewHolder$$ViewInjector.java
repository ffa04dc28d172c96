/*
 * Fills the view fields of a SearchContentAdapter.PostImageViewHolder from a row's view tree, and
 * nulls them in reset. Compared with the post-with-books holder, it uses imageViewLinearLayout in
 * place of layout1 and the nested recyclerView. inject must finish before the holder reads any
 * field, and any missing id makes Finder throw with the quoted field text.
 */
package com.midevo.bookshelf.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class SearchContentAdapter$PostImageViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final SearchContentAdapter.PostImageViewHolder target, Object source) {
        target.headImageView = (RoundedImageView) finder.findRequiredView(source, R.id.headImageView, "field 'headImageView'");
        // userName comes from R.id.nameTextView, not from an id named userName.
        target.userName = (TextView) finder.findRequiredView(source, R.id.nameTextView, "field 'userName'");
        target.dateTextView = (TextView) finder.findRequiredView(source, R.id.dateTextView, "field 'dateTextView'");
        target.contentTextView = (TextView) finder.findRequiredView(source, R.id.contentTextView, "field 'contentTextView'");
        target.layerLayout = finder.findRequiredView(source, R.id.layer_layout, "field 'layerLayout'");
        // This id must resolve to a LinearLayout or subclass, or the cast throws
        // ClassCastException.
        target.imageViewLinearLayout = (LinearLayout) finder.findRequiredView(source, R.id.imageViewLinearLayout, "field 'imageViewLinearLayout'");
        target.fromSourceLayout = finder.findRequiredView(source, R.id.fromSourceLayout, "field 'fromSourceLayout'");
        target.fromSourceTextView = (TextView) finder.findRequiredView(source, R.id.fromSourceTextView, "field 'fromSourceTextView'");
        target.commentTextView = (TextView) finder.findRequiredView(source, R.id.commentTextView, "field 'commentTextView'");
        target.favourTextView = (TextView) finder.findRequiredView(source, R.id.favourTextView, "field 'favourTextView'");
        target.titleTextView = (TextView) finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'");
        target.actionBar = (LinearLayout) finder.findRequiredView(source, R.id.actionBar, "field 'actionBar'");
    }

    /**
     * Clears the same twelve fields that inject sets. A field added to one method needs adding to
     * the other, or it keeps its view after reset.
     */
    public static void reset(SearchContentAdapter.PostImageViewHolder target) {
        target.headImageView = null;
        target.userName = null;
        target.dateTextView = null;
        target.contentTextView = null;
        target.layerLayout = null;
        target.imageViewLinearLayout = null;
        target.fromSourceLayout = null;
        target.fromSourceTextView = null;
        target.commentTextView = null;
        target.favourTextView = null;
        target.titleTextView = null;
        target.actionBar = null;
    }
}
