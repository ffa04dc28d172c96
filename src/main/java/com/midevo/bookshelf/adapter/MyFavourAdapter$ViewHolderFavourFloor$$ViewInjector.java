/*
 * Binds each view field of MyFavourAdapter.ViewHolderFavourFloor to the view with the matching id
 * inside a source view, and clears those fields again. inject runs when the adapter calls
 * ButterKnife.inject on a freshly inflated row, and reset nulls every field so the holder stops
 * referencing that row's views.
 */
package com.midevo.bookshelf.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class MyFavourAdapter$ViewHolderFavourFloor$$ViewInjector
{
  /**
   * findRequiredView throws if an id cannot be found under source, naming the quoted field in the
   * message. Both row layouts the adapter inflates must therefore contain all eleven ids.
   */
  public static void inject(ButterKnife.Finder finder, MyFavourAdapter.ViewHolderFavourFloor holder, Object source)
  {
    holder.bookCoverImageView1 = ((ImageView)finder.findRequiredView(source, R.id.bookCoverImageView1, "field 'bookCoverImageView1'"));
    holder.bookCoverImageView2 = ((ImageView)finder.findRequiredView(source, R.id.bookCoverImageView2, "field 'bookCoverImageView2'"));
    holder.bookCoverImageView3 = ((ImageView)finder.findRequiredView(source, R.id.bookCoverImageView3, "field 'bookCoverImageView3'"));
    holder.bookshelfNameTextView = ((TextView)finder.findRequiredView(source, R.id.bookshelfNameTextView, "field 'bookshelfNameTextView'"));
    holder.bookDetailTextView = ((TextView)finder.findRequiredView(source, R.id.bookDetailTextView, "field 'bookDetailTextView'"));
    holder.bookLayout = ((RelativeLayout)finder.findRequiredView(source, R.id.bookLayout, "field 'bookLayout'"));
    // The layout id user_lay and the field userlay are spelled differently, and each must stay as
    // written to match its side.
    holder.userlay = ((LinearLayout)finder.findRequiredView(source, R.id.user_lay, "field 'userlay'"));
    holder.avatar = ((RoundedImageView)finder.findRequiredView(source, R.id.avatar, "field 'avatar'"));
    holder.username = ((TextView)finder.findRequiredView(source, R.id.username, "field 'username'"));
    holder.booknum = ((TextView)finder.findRequiredView(source, R.id.booknum, "field 'booknum'"));
    holder.showBookPicture = ((ImageView)finder.findRequiredView(source, R.id.showBookPicture, "field 'showBookPicture'"));
  }

  /**
   * Only the holder's eleven fields are touched here; the views themselves are left as they are.
   */
  public static void reset(MyFavourAdapter.ViewHolderFavourFloor holder)
  {
    holder.bookCoverImageView1 = null;
    holder.bookCoverImageView2 = null;
    holder.bookCoverImageView3 = null;
    holder.bookshelfNameTextView = null;
    holder.bookDetailTextView = null;
    holder.bookLayout = null;
    holder.userlay = null;
    holder.avatar = null;
    holder.username = null;
    holder.booknum = null;
    holder.showBookPicture = null;
  }
}
