/*
 * Binds and releases the views of a book row holder. inject finds the cover, title, author, check
 * toggle, shelf title, two layouts and the swipe layout by resource id inside source, then casts
 * each into its holder field. reset sets all eight fields back to null.
 */
package com.midevo.bookshelf.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;
import com.daimajia.swipe.SwipeLayout;

public class OtherLibAdapter$ViewHolder$$ViewInjector
{
    /**
     * The resource id and the field name may differ, for example shelf_title fills shelfTitle and
     * book_lay fills booklay. The string only names the field in the message used when a lookup
     * fails.
     */
    public static void inject(ButterKnife.Finder finder, OtherLibAdapter.ViewHolder holder, Object source)
    {
        holder.cover = (ImageView) finder.findRequiredView(source, R.id.cover, "field 'cover'");
        holder.title = (TextView) finder.findRequiredView(source, R.id.title, "field 'title'");
        holder.author = (TextView) finder.findRequiredView(source, R.id.author, "field 'author'");
        holder.check = (ToggleButton) finder.findRequiredView(source, R.id.check, "field 'check'");
        holder.shelfTitle = (TextView) finder.findRequiredView(source, R.id.shelf_title, "field 'shelfTitle'");
        holder.booklay = (RelativeLayout) finder.findRequiredView(source, R.id.book_lay, "field 'booklay'");
        holder.layerLay = (RelativeLayout) finder.findRequiredView(source, R.id.layer_lay, "field 'layerLay'");
        holder.swipelayout = (SwipeLayout) finder.findRequiredView(source, R.id.swipelayout, "field 'swipelayout'");
    }

    /**
     * Clearing every field means the holder no longer keeps the row's views.
     */
    public static void reset(OtherLibAdapter.ViewHolder holder)
    {
        holder.cover = null;
        holder.title = null;
        holder.author = null;
        holder.check = null;
        holder.shelfTitle = null;
        holder.booklay = null;
        holder.layerLay = null;
        holder.swipelayout = null;
    }
}
