/*
 * Binds the views of a HomePage fragment's layout to its fields and wires two click handlers, then
 * clears those fields again. inject looks each view up by id through the finder and casts it to
 * the field's type; reset sets every field that inject filled back to null.
 */
package com.midevo.bookshelf.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class HomePage$$ViewInjector {
  /**
   * Each findRequiredView call throws, naming the given field description, when the id is not
   * found in source, so a layout missing any of these ids fails here instead of leaving a null
   * field behind.
   */
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.fragment.HomePage target, Object source) {
    target.shelfName = (TextView) finder.findRequiredView(source, R.id.shelf_name, "field 'shelfName'");
    target.stickName = (TextView) finder.findRequiredView(source, R.id.stick_name, "field 'stickName'");
    target.rollTop = (RelativeLayout) finder.findRequiredView(source, R.id.roll_top, "field 'rollTop'");
    View view;
    view = finder.findRequiredView(source, R.id.addImageButton, "field 'addImageButton' and method 'add'");
    target.addImageButton = (ImageView) view;
    // The debouncing listener ignores further clicks until its posted re-enable runs, so a quick
    // double tap starts the next screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onAddBooksClick();
      }
    });
    view = finder.findRequiredView(source, R.id.manage, "field 'manage' and method 'search'");
    target.manage = (TextView) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onManageClick();
      }
    });
    target.list = (RecyclerView) finder.findRequiredView(source, R.id.shelf_list, "field 'list'");
    target.cover = (ImageView) finder.findRequiredView(source, R.id.cover, "field 'cover'");
    target.report = (ImageView) finder.findRequiredView(source, R.id.report, "field 'report'");
    target.intro = (TextView) finder.findRequiredView(source, R.id.intro, "field 'intro'");
    target.avatar = (RoundedImageView) finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.userName = (TextView) finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userLay = (RelativeLayout) finder.findRequiredView(source, R.id.user_lay, "field 'userLay'");
  }

  /**
   * ButterKnife.reset, called from HomePage.onDestroyView, dispatches here, so the fragment keeps
   * no references to the destroyed view tree.
   */
  public static void reset(com.midevo.bookshelf.fragment.HomePage target) {
    target.shelfName = null;
    target.stickName = null;
    target.rollTop = null;
    target.addImageButton = null;
    target.manage = null;
    target.list = null;
    target.cover = null;
    target.report = null;
    target.intro = null;
    target.avatar = null;
    target.userName = null;
    target.userLay = null;
  }
}
