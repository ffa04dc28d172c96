/*
 * Binds the FavourAdapter holder's avatar field to the view with id avatar inside source.
 * findRequiredView fails with the field named if that view is absent, and reset clears the field.
 */
package com.midevo.bookshelf.adapter;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class DiscussAdapter$FavourAdapter$ViewHolder$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final DiscussAdapter.FavourAdapter.ViewHolder target, Object source)
    {
        target.avatar = (RoundedImageView) finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    }

    public static void reset(DiscussAdapter.FavourAdapter.ViewHolder target)
    {
        target.avatar = null;
    }
}
