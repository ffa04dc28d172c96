/*
 * Binds the avatar view of a user row holder by its resource id as a RoundedImageView, and reset
 * clears that field to null.
 */
package com.midevo.bookshelf.adapter;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class OtherUserAdapter$MyViewHolder$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, OtherUserAdapter.MyViewHolder holder, Object source)
    {
        holder.avatar = (RoundedImageView) finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    }

    public static void reset(OtherUserAdapter.MyViewHolder holder)
    {
        holder.avatar = null;
    }
}
