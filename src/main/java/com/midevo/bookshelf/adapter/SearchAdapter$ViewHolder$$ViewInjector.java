/*
 * Wires the thirteen views of a SearchAdapter row into its ViewHolder. inject finds each view by
 * its layout id inside source, using the finder, and casts it to the field's type. reset sets all
 * of them back to null. The SearchAdapter.ViewHolder constructor reaches inject through
 * ButterKnife.inject, so the field set here must match the fields annotated there.
 */
package com.midevo.bookshelf.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;
import com.daimajia.swipe.SwipeLayout;

/**
 * 查看器代码生成。请勿修改。
 */
public class SearchAdapter$ViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.adapter.SearchAdapter.ViewHolder target, Object source) {
        target.cover = (ImageView) finder.findRequiredView(source, R.id.cover, "field 'cover'");
        target.title = (TextView) finder.findRequiredView(source, R.id.title, "field 'title'");
        target.author = (TextView) finder.findRequiredView(source, R.id.author, "field 'author'");
        target.check = (ToggleButton) finder.findRequiredView(source, R.id.check, "field 'check'");
        target.selected = (ImageView) finder.findRequiredView(source, R.id.selected, "field 'selected'");
        // Ids and field names differ in three places: shelf_title maps to shelfTitle, book_lay to
        // booklay and layer_lay to layerLay. A rename on one side must be matched on the other.
        target.shelfTitle = (TextView) finder.findRequiredView(source, R.id.shelf_title, "field 'shelfTitle'");
        target.booklay = (RelativeLayout) finder.findRequiredView(source, R.id.book_lay, "field 'booklay'");
        target.layerLay = (RelativeLayout) finder.findRequiredView(source, R.id.layer_lay, "field 'layerLay'");
        // The cast needs the view at swipelayout to be a SwipeLayout, or the inject fails with a
        // ClassCastException.
        target.swipelayout = (SwipeLayout) finder.findRequiredView(source, R.id.swipelayout, "field 'swipelayout'");
        // delete, tagView and dot are plain View fields, so no cast is done and the layout may use
        // any view type for them.
        target.delete = finder.findRequiredView(source, R.id.delete, "field 'delete'");
        target.tagView = finder.findRequiredView(source, R.id.tagImageView, "field 'tagView'");
        target.examineTextView = (TextView) finder.findRequiredView(source, R.id.examineTextView, "field 'examineTextView'");
        // A missing id makes findRequiredView throw, and the quoted field name is what its message
        // reports.
        target.dot = finder.findRequiredView(source, R.id.dot, "field 'dot'");
    }

    public static void reset(com.midevo.bookshelf.adapter.SearchAdapter.ViewHolder target) {
        // Every field set in inject is nulled here, so the holder no longer keeps the row's views
        // once it is reset.
        target.cover = null;
        target.title = null;
        target.author = null;
        target.check = null;
        target.selected = null;
        target.shelfTitle = null;
        target.booklay = null;
        target.layerLay = null;
        target.swipelayout = null;
        target.delete = null;
        target.tagView = null;
        target.examineTextView = null;
        target.dot = null;
    }
}
