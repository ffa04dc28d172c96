/*
 * Fills the header holder's thirteen view fields by looking up each id in source through the
 * finder and casting the result to the field's type. Every lookup is required, so a single missing
 * id stops inject. reset sets the same thirteen fields back to null.
 */
package com.midevo.bookshelf.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class DiscussAdapter$ViewHolderHeader$$ViewInjector
{
    /**
     * The quoted text passed with each id only names the field in the finder's failure message, so
     * a layout that lacks one view reports which field could not be bound.
     */
    public static void inject(ButterKnife.Finder finder, final DiscussAdapter.ViewHolderHeader target, Object source)
    {
        target.headImageView = (RoundedImageView) finder.findRequiredView(source, R.id.headImageView, "field 'headImageView'");
        target.nameTextView = (TextView) finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
        target.yoyonameTextView = (TextView) finder.findRequiredView(source, R.id.yoyonameTextView, "field 'yoyonameTextView'");
        target.dateTextView = (TextView) finder.findRequiredView(source, R.id.dateTextView, "field 'dateTextView'");
        target.countRecommendTextView = (TextView) finder.findRequiredView(source, R.id.countRecommendTextView, "field 'countRecommendTextView'");
        target.img = (ImageView) finder.findRequiredView(source, R.id.img, "field 'img'");
        target.layout1 = (RelativeLayout) finder.findRequiredView(source, R.id.layout1, "field 'layout1'");
        target.fuckyou = (TextView) finder.findRequiredView(source, R.id.fuckyou, "field 'fuckyou'");
        target.favoutcount = (TextView) finder.findRequiredView(source, R.id.favoutcount, "field 'favoutcount'");
        target.favourLayout = (RelativeLayout) finder.findRequiredView(source, R.id.favourLayout, "field 'favourLayout'");
        // Field name and id differ here: the layerLayout field is looked up by the layer_layout
        // id.
        target.layerLayout = (RelativeLayout) finder.findRequiredView(source, R.id.layer_layout, "field 'layerLayout'");
        target.favourUsers = (RecyclerView) finder.findRequiredView(source, R.id.favourUsers, "field 'favourUsers'");
        target.more = (ImageView) finder.findRequiredView(source, R.id.more, "field 'more'");
    }

    /**
     * Clears every field that inject set, in the same order, so the holder stops referencing the
     * views.
     */
    public static void reset(DiscussAdapter.ViewHolderHeader target)
    {
        target.headImageView = null;
        target.nameTextView = null;
        target.yoyonameTextView = null;
        target.dateTextView = null;
        target.countRecommendTextView = null;
        target.img = null;
        target.layout1 = null;
        target.fuckyou = null;
        target.favoutcount = null;
        target.favourLayout = null;
        target.layerLayout = null;
        target.favourUsers = null;
        target.more = null;
    }
}
