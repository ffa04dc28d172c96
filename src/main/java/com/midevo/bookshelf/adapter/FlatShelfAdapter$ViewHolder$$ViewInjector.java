/*
 * Binds the five views of one shelf-layer row in FlatShelfAdapter's row holder, and clears them
 * again in reset. Each view is found by id through the ButterKnife finder and cast to the type the
 * holder field declares.
 */
package com.midevo.bookshelf.adapter;

public class FlatShelfAdapter$ViewHolder$$ViewInjector {
    public static void inject(butterknife.ButterKnife.Finder finder, com.midevo.bookshelf.adapter.FlatShelfAdapter.ViewHolder target, Object source) {
        // The cast is to the support-library RecyclerView, so the layout's list view must be that
        // class for the cast to succeed.
        target.listHorizon = (android.support.v7.widget.RecyclerView) finder.findRequiredView(source, com.midevo.bookshelf.R.id.list_Horizon, "field 'listHorizon'");
        target.title = (android.widget.TextView) finder.findRequiredView(source, com.midevo.bookshelf.R.id.title, "field 'title'");
        // The field name and the id differ here: layer is filled from layer_layout.
        target.layer = (android.widget.RelativeLayout) finder.findRequiredView(source, com.midevo.bookshelf.R.id.layer_layout, "field 'layer'");
        target.blankCard = (android.support.v7.widget.CardView) finder.findRequiredView(source, com.midevo.bookshelf.R.id.blank_card, "field 'blankCard'");
        target.hint = (android.widget.TextView) finder.findRequiredView(source, com.midevo.bookshelf.R.id.hint, "field 'hint'");
    }

    /**
     * Sets every field that inject filled back to null.
     */
    public static void reset(com.midevo.bookshelf.adapter.FlatShelfAdapter.ViewHolder target) {
        target.listHorizon = null;
        target.title = null;
        target.layer = null;
        target.blankCard = null;
        target.hint = null;
    }
}
