/*
 * Binds SignUpC's views to its fields and wires its click handlers, then clears those fields
 * again. inject looks up each view by id in source through the finder, which fails if a view is
 * missing. It casts each one into the target's field and, for the avatar, done and back views,
 * attaches a listener that calls the target's handler. reset is meant to run once the view is
 * gone; it nulls only the seven fields, and the listeners stay on the views.
 */
package com.midevo.bookshelf.fragment.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class SignUpC$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.fragment.login.SignUpC target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatarImageView' and method 'setAvatar'");
    target.avatarImageView = (RoundedImageView) view;
    // DebouncingOnClickListener filters out rapid repeat clicks before calling doClick, so a quick
    // double tap does not open the avatar chooser twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onAvatarClick();
        }
      });
    view = finder.findRequiredView(source, R.id.done_btn, "field 'doneBtn' and method 'setDoneBtn'");
    target.doneBtn = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.setDoneBtn();
        }
      });
    target.usernameEditText = (EditText) finder.findRequiredView(source, R.id.user_name, "field 'usernameEditText'");
    target.boyImageView = (ImageView) finder.findRequiredView(source, R.id.boyImageView, "field 'boyImageView'");
    target.girlImageView = (ImageView) finder.findRequiredView(source, R.id.girlImageView, "field 'girlImageView'");
    target.invalidateCodeEditText = (EditText) finder.findRequiredView(source, R.id.invalidateCodeEditText, "field 'invalidateCodeEditText'");
    target.invite = (RelativeLayout) finder.findRequiredView(source, R.id.invite, "field 'invite'");
    // The back view is looked up only to attach its listener; no field keeps it, so reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.backImageView, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBackClicked();
        }
      });
  }

  public static void reset(com.midevo.bookshelf.fragment.login.SignUpC target) {
    target.avatarImageView = null;
    target.doneBtn = null;
    target.usernameEditText = null;
    target.boyImageView = null;
    target.girlImageView = null;
    target.invalidateCodeEditText = null;
    target.invite = null;
  }
}
