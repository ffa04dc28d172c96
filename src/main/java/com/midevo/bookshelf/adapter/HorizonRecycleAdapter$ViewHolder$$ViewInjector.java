/*
 * Binds the single cover ImageView of a HorizonRecycleAdapter row holder: inject looks up the
 * required book view in the source, and reset sets it back to null.
 */
package com.midevo.bookshelf.adapter;

import android.widget.ImageView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class HorizonRecycleAdapter$ViewHolder$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final HorizonRecycleAdapter.ViewHolder target, Object source)
    {
        target.book = (ImageView) finder.findRequiredView(source, R.id.book, "field 'book'");
    }

    public static void reset(HorizonRecycleAdapter.ViewHolder target)
    {
        target.book = null;
    }
}
