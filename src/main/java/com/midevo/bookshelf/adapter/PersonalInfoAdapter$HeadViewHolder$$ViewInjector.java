/*
 * Fills the header holder of PersonalInfoAdapter with eleven views looked up by id in source, each
 * cast to the type its field declares, and reset sets every one of those fields back to null.
 * inject must run before the holder touches any of these fields, and after reset they stay null
 * until the next inject.
 */
package com.midevo.bookshelf.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class PersonalInfoAdapter$HeadViewHolder$$ViewInjector {
  /**
   * Each findRequiredView call is required: if the id is missing from source, the lookup fails
   * with a message naming the field, and a view of another class fails at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final PersonalInfoAdapter.HeadViewHolder target, Object source) {
    // The cast is to the makeramen RoundedImageView, so the avatarImageView element in the layout
    // must be that class or a subclass of it.
    target.avatarImageView = (RoundedImageView) finder.findRequiredView(source, R.id.avatarImageView, "field 'avatarImageView'");
    target.userName = (TextView) finder.findRequiredView(source, R.id.userName, "field 'userName'");
    target.levelImageView = (ImageView) finder.findRequiredView(source, R.id.levelImageView, "field 'levelImageView'");
    target.shelfCount = (TextView) finder.findRequiredView(source, R.id.shelfCount, "field 'shelfCount'");
    target.user_followed = (TextView) finder.findRequiredView(source, R.id.user_followed, "field 'user_followed'");
    target.user_follow = (TextView) finder.findRequiredView(source, R.id.user_follow, "field 'user_follow'");
    target.top_lay = (RelativeLayout) finder.findRequiredView(source, R.id.top_lay, "field 'top_lay'");
    target.shelfCountLayout = (LinearLayout) finder.findRequiredView(source, R.id.shelfCountLayout, "field 'shelfCountLayout'");
    target.userFollowedLayout = (LinearLayout) finder.findRequiredView(source, R.id.userFollowedLayout, "field 'userFollowedLayout'");
    target.userFollowLayout = (LinearLayout) finder.findRequiredView(source, R.id.userFollowLayout, "field 'userFollowLayout'");
    target.sexImageView = (ImageView) finder.findRequiredView(source, R.id.sexImageView, "field 'sexImageView'");
  }

  public static void reset(PersonalInfoAdapter.HeadViewHolder target) {
    target.avatarImageView = null;
    target.userName = null;
    target.levelImageView = null;
    target.shelfCount = null;
    target.user_followed = null;
    target.user_follow = null;
    target.top_lay = null;
    target.shelfCountLayout = null;
    target.userFollowedLayout = null;
    target.userFollowLayout = null;
    target.sexImageView = null;
  }
}
