/*
 * Binds the five views of a LayerMangeAdapter row holder (drag handle, delete icon, floor label,
 * title and book count) from the inflated row, and reset sets each back to null. Every lookup is
 * required, so a layout lacking any of these ids fails when inject runs.
 */
package com.midevo.bookshelf.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class LayerMangeAdapter$ViewHolder$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final LayerMangeAdapter.ViewHolder target, Object source)
    {
        target.drag = (ImageView) finder.findRequiredView(source, R.id.drag, "field 'drag'");
        target.delete = (ImageView) finder.findRequiredView(source, R.id.delete, "field 'delete'");
        target.floorTxt = (TextView) finder.findRequiredView(source, R.id.floor_txt, "field 'floorTxt'");
        target.title = (TextView) finder.findRequiredView(source, R.id.title, "field 'title'");
        target.bookNum = (TextView) finder.findRequiredView(source, R.id.book_num, "field 'bookNum'");
    }

    public static void reset(LayerMangeAdapter.ViewHolder target)
    {
        target.drag = null;
        target.delete = null;
        target.floorTxt = null;
        target.title = null;
        target.bookNum = null;
    }
}
