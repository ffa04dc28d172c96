/*
 * Binds the salon detail screen's views onto a SalonDetailFragment and wires its three click
 * targets, then clears those bindings again. inject finds each required view in source through the
 * finder, casts it to the field's type and stores it on target. reset nulls the same eight fields,
 * so the fragment holds no views after they are released.
 */
package com.midevo.bookshelf.leancloud.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class SalonDetailFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SalonDetailFragment target, Object source) {
    View view;
    // findRequiredView does not hand back null for a missing id. The quoted text names the member
    // in the error it reports.
    view = finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
    target.nameTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.headImageView, "field 'headImageView'");
    target.headImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.descTextView, "field 'descTextView'");
    target.descTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.memberCountTextView, "field 'memberCountTextView'");
    target.memberCountTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.guestTextView, "field 'guestTextView'");
    target.guestTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.dateTextView, "field 'dateTextView'");
    target.dateTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.memberAvatarLinearLayout, "field 'memberAvatarLinearLayout'");
    target.memberAvatarLinearLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.coverBackView, "field 'coverBackView'");
    // coverBackView is typed as a plain View, so no cast is needed.
    target.coverBackView = view;
    view = finder.findRequiredView(source, R.id.goButton, "method 'onGo'");
    // The debouncing listener drops rapid repeat clicks, so a double tap does not start two
    // sign-ups.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.signUp();
      }
    });
    view = finder.findRequiredView(source, R.id.backImageView, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.memberView, "method 'showMember'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showMember();
      }
    });
  }

  /**
   * Only the view fields are cleared. The click listeners set by inject stay on their views.
   */
  public static void reset(SalonDetailFragment target) {
    target.nameTextView = null;
    target.headImageView = null;
    target.descTextView = null;
    target.memberCountTextView = null;
    target.guestTextView = null;
    target.dateTextView = null;
    target.memberAvatarLinearLayout = null;
    target.coverBackView = null;
  }
}
