/*
 * Binds a shelf row to a SearchContentAdapter.ViewHolderShelfPrivate, and nulls the same fields in
 * reset. Along with the header, counts, texts and a nested RecyclerView, it holds a favour area
 * with a favoured text and a favour user name. inject must complete before the holder reads its
 * fields, and Finder throws at the first id it cannot find.
 */
package com.midevo.bookshelf.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class SearchContentAdapter$ViewHolderShelfPrivate$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final SearchContentAdapter.ViewHolderShelfPrivate target, Object source) {
        // titleView takes the view under R.id.layer_layout, uncast, so it holds the same view that
        // other holders store as layerLayout.
        target.titleView = finder.findRequiredView(source, R.id.layer_layout, "field 'titleView'");
        // headImageView is typed as ImageView here, not RoundedImageView as in the post holders.
        target.headImageView = (ImageView) finder.findRequiredView(source, R.id.headImageView, "field 'headImageView'");
        target.nameTextView = (TextView) finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
        target.countRecommendTextView = (TextView) finder.findRequiredView(source, R.id.countRecommendTextView, "field 'countRecommendTextView'");
        target.commentTextView = (TextView) finder.findRequiredView(source, R.id.commentTextView, "field 'commentTextView'");
        target.favourTextView = (TextView) finder.findRequiredView(source, R.id.favourTextView, "field 'favourTextView'");
        target.titleTextView = (TextView) finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'");
        target.contentTextView = (TextView) finder.findRequiredView(source, R.id.contentTextView, "field 'contentTextView'");
        target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.dateTextView = (TextView) finder.findRequiredView(source, R.id.dateTextView, "field 'dateTextView'");
        // favourLayout and layout1 stay plain View references with no cast.
        target.favourLayout = finder.findRequiredView(source, R.id.favourLayout, "field 'favourLayout'");
        target.layout1 = finder.findRequiredView(source, R.id.layout1, "field 'layout1'");
        // favoured and favourUsername must both be TextViews in the row layout.
        target.favoured = (TextView) finder.findRequiredView(source, R.id.favoured, "field 'favoured'");
        target.favourUsername = (TextView) finder.findRequiredView(source, R.id.favourUsername, "field 'favourUsername'");
        target.actionBar = (LinearLayout) finder.findRequiredView(source, R.id.actionBar, "field 'actionBar'");
    }

    /**
     * Nulls all fifteen fields, in the same order as inject sets them.
     */
    public static void reset(SearchContentAdapter.ViewHolderShelfPrivate target) {
        target.titleView = null;
        target.headImageView = null;
        target.nameTextView = null;
        target.countRecommendTextView = null;
        target.commentTextView = null;
        target.favourTextView = null;
        target.titleTextView = null;
        target.contentTextView = null;
        target.recyclerView = null;
        target.dateTextView = null;
        target.favourLayout = null;
        target.layout1 = null;
        target.favoured = null;
        target.favourUsername = null;
        target.actionBar = null;
    }
}
