package com.midevo.bookshelf.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class ShareFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.fragment.ShareFragment target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.QZoneView, "field 'QZoneView' and method 'setQzone'");
    target.QZoneView = (LinearLayout) view;
    ((View) view).setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
              View p0
          ) {
            target.onQzoneClick();
          }
        });
    view = (View) finder.findRequiredView(source, R.id.cancelView, "method 'cancel'");
    ((View) view).setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
              View p0
          ) {
            target.onCancelClick();
          }
        });
    view = (View) finder.findRequiredView(source, R.id.wxCircleView, "method 'setCircle'");
    ((View) view).setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
              View p0
          ) {
            target.onCircleClick();
          }
        });
    view = (View) finder.findRequiredView(source, R.id.wxView, "method 'setWeChAT'");
    ((View) view).setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
              View p0
          ) {
            target.onWeChatClick();
          }
        });
    view = (View) finder.findRequiredView(source, R.id.sinaView, "method 'setSina'");
    ((View) view).setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
              View p0
          ) {
            target.onSinaClick();
          }
        });
    view = (View) finder.findRequiredView(source, R.id.QQView, "method 'setQQ'");
    ((View) view).setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
              View p0
          ) {
            target.onQQClick();
          }
        });
  }

  public static void reset(com.midevo.bookshelf.fragment.ShareFragment target) {
    target.QZoneView = null;
  }
}
