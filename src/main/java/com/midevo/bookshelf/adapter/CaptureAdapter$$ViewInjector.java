/*
 * Connects and clears seven widgets of one capture row directly on a CaptureAdapter instance
 * rather than on a separate holder. inject finds each view by resource id in source, casts it to
 * TextView, ImageView or RelativeLayout and assigns the matching adapter field. reset nulls all
 * seven. Because the adapter has only one set of fields, each inject call overwrites the
 * references left by the previous row.
 */
package com.midevo.bookshelf.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class CaptureAdapter$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final CaptureAdapter target, Object source)
    {
        target.title = ((TextView) finder.findRequiredView(source, R.id.title, "field 'title'"));
        target.author = ((TextView) finder.findRequiredView(source, R.id.author, "field 'author'"));
        target.exist = ((TextView) finder.findRequiredView(source, R.id.exist, "field 'exist'"));
        target.order = ((TextView) finder.findRequiredView(source, R.id.order, "field 'order'"));
        target.cover = ((ImageView) finder.findRequiredView(source, R.id.cover, "field 'cover'"));
        target.delete = ((ImageView) finder.findRequiredView(source, R.id.delete, "field 'delete'"));
        target.orderLay = ((RelativeLayout) finder.findRequiredView(source, R.id.order_lay, "field 'orderLay'"));
    }

    public static void reset(CaptureAdapter target)
    {
        target.title = null;
        target.author = null;
        target.exist = null;
        target.order = null;
        target.cover = null;
        target.delete = null;
        target.orderLay = null;
    }
}
