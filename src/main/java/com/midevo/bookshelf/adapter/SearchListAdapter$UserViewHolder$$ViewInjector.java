/*
 * Binds the six views of a user search row, including the rounded avatar and the follow button, to
 * SearchListAdapter.UserViewHolder fields by id, and reset clears them. Each lookup uses
 * findRequiredView, which fails when the id is absent and names the field in its message.
 */
package com.midevo.bookshelf.adapter;

import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class SearchListAdapter$UserViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SearchListAdapter.UserViewHolder target, Object source) {
    target.headImageView = (RoundedImageView) finder.findRequiredView(source, R.id.headImageView, "field 'headImageView'");
    target.userName = (TextView) finder.findRequiredView(source, R.id.userName, "field 'userName'");
    target.userInfo = (TextView) finder.findRequiredView(source, R.id.userInfo, "field 'userInfo'");
    target.addImageBtn = (ImageButton) finder.findRequiredView(source, R.id.addImageBtn, "field 'addImageBtn'");
    // The line field uses the same id as the book row's divider, so both row layouts must define
    // it for injection to succeed.
    target.line = (TextView) finder.findRequiredView(source, R.id.line, "field 'line'");
    target.userLayout = (RelativeLayout) finder.findRequiredView(source, R.id.userLayout, "field 'userLayout'");
  }

  public static void reset(SearchListAdapter.UserViewHolder target) {
    target.headImageView = null;
    target.userName = null;
    target.userInfo = null;
    target.addImageBtn = null;
    target.line = null;
    target.userLayout = null;
  }
}
