/*
 * Binds fourteen header views of PersonalInfoAdapter.ORGHeadViewHolder by id, then reset nulls the
 * same fourteen fields so the holder no longer references them. Each lookup is required, and each
 * result is cast to the field's declared widget type.
 */
package com.midevo.bookshelf.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;
import com.github.siyamed.shapeimageview.RoundedImageView;

public class PersonalInfoAdapter$ORGHeadViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PersonalInfoAdapter.ORGHeadViewHolder target, Object source) {
    target.top = (RelativeLayout) finder.findRequiredView(source, R.id.top, "field 'top'");
    target.orgName = (TextView) finder.findRequiredView(source, R.id.orgName, "field 'orgName'");
    target.bookCount = (TextView) finder.findRequiredView(source, R.id.bookCount, "field 'bookCount'");
    target.bookCountLayout = (LinearLayout) finder.findRequiredView(source, R.id.bookCountLayout, "field 'bookCountLayout'");
    target.fansCount = (TextView) finder.findRequiredView(source, R.id.fansCount, "field 'fansCount'");
    target.fansCountLayout = (LinearLayout) finder.findRequiredView(source, R.id.fansCountLayout, "field 'fansCountLayout'");
    target.addFriend = (ImageView) finder.findRequiredView(source, R.id.addFriend, "field 'addFriend'");
    // Unlike the other holders in this package, orgAvatar is cast to the siyamed shapeimageview
    // RoundedImageView, so the orgAvatar element in the layout has to be of that class or the cast
    // throws ClassCastException.
    target.orgAvatar = (RoundedImageView) finder.findRequiredView(source, R.id.orgAvatar, "field 'orgAvatar'");
    // blurView is bound as a TextView, and the cast holds only while the blurView element in the
    // layout is a TextView or a subclass of it.
    target.blurView = (TextView) finder.findRequiredView(source, R.id.blurView, "field 'blurView'");
    target.blurBg = (ImageView) finder.findRequiredView(source, R.id.blurBg, "field 'blurBg'");
    target.colorBg = (ImageView) finder.findRequiredView(source, R.id.colorBg, "field 'colorBg'");
    target.articleCountLayout = (LinearLayout) finder.findRequiredView(source, R.id.articleCountLayout, "field 'articleCountLayout'");
    target.articleCount = (TextView) finder.findRequiredView(source, R.id.articleCount, "field 'articleCount'");
    target.org_intro = (TextView) finder.findRequiredView(source, R.id.org_intro, "field 'org_intro'");
  }

  /**
   * reset clears the fields in the same order inject set them, so a new field needs a line in both
   * methods.
   */
  public static void reset(PersonalInfoAdapter.ORGHeadViewHolder target) {
    target.top = null;
    target.orgName = null;
    target.bookCount = null;
    target.bookCountLayout = null;
    target.fansCount = null;
    target.fansCountLayout = null;
    target.addFriend = null;
    target.orgAvatar = null;
    target.blurView = null;
    target.blurBg = null;
    target.colorBg = null;
    target.articleCountLayout = null;
    target.articleCount = null;
    target.org_intro = null;
  }
}
