/*
 * Binds a LocationAdapter row holder's name TextView and arrow view from the inflated row, with
 * both ids required. reset sets both fields back to null.
 */
package com.midevo.bookshelf.adapter;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class LocationAdapter$ViewHolder$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final LocationAdapter.ViewHolder target, Object source)
    {
        target.locationTextView = (TextView) finder.findRequiredView(source, R.id.locationTextView, "field 'locationTextView'");
        // arrowView stays a plain View because only its visibility is changed.
        target.arrowView = finder.findRequiredView(source, R.id.arrowView, "field 'arrowView'");
    }

    public static void reset(LocationAdapter.ViewHolder target)
    {
        target.locationTextView = null;
        target.arrowView = null;
    }
}
