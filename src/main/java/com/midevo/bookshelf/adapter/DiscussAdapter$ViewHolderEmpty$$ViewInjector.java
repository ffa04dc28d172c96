/*
 * Points the empty-row holder's empty field at the TextView with id empty found in source, failing
 * if it is absent. reset drops the reference again.
 */
package com.midevo.bookshelf.adapter;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class DiscussAdapter$ViewHolderEmpty$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final DiscussAdapter.ViewHolderEmpty target, Object source)
    {
        target.empty = (TextView) finder.findRequiredView(source, R.id.empty, "field 'empty'");
    }

    public static void reset(DiscussAdapter.ViewHolderEmpty target)
    {
        target.empty = null;
    }
}
