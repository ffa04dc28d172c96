/*
 * Binds the organization details form into a ComSignDone instance: six text inputs, the avatar
 * image and the done button. Clicks on done and on avatar go to onClick, while cancel first calls
 * setCancel, which dismisses the dialog, and then onClick. reset nulls every view field but leaves
 * the listeners in place.
 */
package com.midevo.bookshelf.fragment.company;

import butterknife.ButterKnife;

public class ComSignDone$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.fragment.company.ComSignDone target, Object source) {
    android.view.View view;
    view = finder.findRequiredView(source, com.midevo.bookshelf.R.id.done, "field 'done' and method 'onClick'");
    target.done = (android.widget.TextView) view;
    // DebouncingOnClickListener filters out clicks that follow one another too quickly, which
    // keeps a fast double tap on done from submitting twice.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    target.company = (android.widget.EditText) finder.findRequiredView(source, com.midevo.bookshelf.R.id.company, "field 'company'");
    target.contant = (android.widget.EditText) finder.findRequiredView(source, com.midevo.bookshelf.R.id.contant, "field 'contant'");
    target.phone = (android.widget.EditText) finder.findRequiredView(source, com.midevo.bookshelf.R.id.phone, "field 'phone'");
    target.intro = (android.widget.EditText) finder.findRequiredView(source, com.midevo.bookshelf.R.id.intro, "field 'intro'");
    target.address = (android.widget.EditText) finder.findRequiredView(source, com.midevo.bookshelf.R.id.address, "field 'address'");
    target.time = (android.widget.EditText) finder.findRequiredView(source, com.midevo.bookshelf.R.id.time, "field 'time'");
    // The avatar is both a field, used to show the cropped image, and a click target that opens
    // the picture picker.
    view = finder.findRequiredView(source, com.midevo.bookshelf.R.id.avatar, "field 'avatar' and method 'onClick'");
    target.avatar = (com.makeramen.roundedimageview.RoundedImageView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, com.midevo.bookshelf.R.id.cancel, "method 'setCancel' and method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          // setCancel runs before onClick. onClick has nothing to do for cancel, so the dismissal
          // happens here.
          target.setCancel();
          target.onClick(v);
        }
      });
  }

  public static void reset(com.midevo.bookshelf.fragment.company.ComSignDone target) {
    target.done = null;
    target.company = null;
    target.contant = null;
    target.phone = null;
    target.intro = null;
    target.address = null;
    target.time = null;
    target.avatar = null;
  }
}
