package com.midevo.bookshelf.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class ShareReadingActivity$$ViewInjector {
  /**
   * Every id here must be in the layout, because findRequiredView throws when an id is missing.
   * Only wxCircleView and titleTextView are stored on target; the other views just get click
   * listeners.
   */
  public static void inject(ButterKnife.Finder finder, final ShareReadingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wxCircleView, "field 'wxCircleView' and method 'shareWxCirCle'");
    target.wxCircleView = view;
    view.setOnClickListener(new ShareReadingActivity$$ViewInjector$1(target));
    target.titleTextView = (TextView) finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.wxView, "method 'shareWx'");
    view.setOnClickListener(new ShareReadingActivity$$ViewInjector$2(target));
    view = finder.findRequiredView(source, R.id.sinaView, "method 'shareSina'");
    view.setOnClickListener(new ShareReadingActivity$$ViewInjector$3(target));
    view = finder.findRequiredView(source, R.id.QQView, "method 'shareQQ'");
    view.setOnClickListener(new ShareReadingActivity$$ViewInjector$4(target));
    view = finder.findRequiredView(source, R.id.QZoneView, "method 'shareQZone'");
    view.setOnClickListener(new ShareReadingActivity$$ViewInjector$5(target));
    view = finder.findRequiredView(source, R.id.cancelView, "method 'cancel'");
    view.setOnClickListener(new ShareReadingActivity$$ViewInjector$6(target));
  }

  /**
   * Clears only the two fields that inject stored, because the click-only views were never kept on
   * target.
   */
  public static void reset(ShareReadingActivity target) {
    target.wxCircleView = null;
    target.titleTextView = null;
  }
}
