/*
 * Binds and releases the four views of a shelf row holder. inject finds the horizontal
 * RecyclerView, label, no-book layout and book layout by resource id in source, and reset sets
 * those fields to null.
 */
package com.midevo.bookshelf.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class OtherShelfAdapter$ViewHolder$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, OtherShelfAdapter.ViewHolder holder, Object source)
    {
        // The id list_Horizon keeps its mixed case and fills listHorizon.
        holder.listHorizon = (RecyclerView) finder.findRequiredView(source, R.id.list_Horizon, "field 'listHorizon'");
        holder.label = (TextView) finder.findRequiredView(source, R.id.label, "field 'label'");
        holder.noBook = (LinearLayout) finder.findRequiredView(source, R.id.no_book, "field 'noBook'");
        holder.bookLay = (RelativeLayout) finder.findRequiredView(source, R.id.book_lay, "field 'bookLay'");
    }

    public static void reset(OtherShelfAdapter.ViewHolder holder)
    {
        holder.listHorizon = null;
        holder.label = null;
        holder.noBook = null;
        holder.bookLay = null;
    }
}
