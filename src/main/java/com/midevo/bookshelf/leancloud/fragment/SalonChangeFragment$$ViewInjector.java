/*
 * Connects the image, second text and hint views of a SalonChangeFragment's layout to its fields
 * in inject, failing there if any id is missing. reset clears the same three fields. No click
 * handlers are attached.
 */
package com.midevo.bookshelf.leancloud.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class SalonChangeFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SalonChangeFragment target, Object source) {
    target.imageView = (ImageView) finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.secondTextView = (TextView) finder.findRequiredView(source, R.id.secondTextView, "field 'secondTextView'");
    target.hintTextView = (TextView) finder.findRequiredView(source, R.id.hintTextView, "field 'hintTextView'");
  }

  public static void reset(SalonChangeFragment target) {
    target.imageView = null;
    target.secondTextView = null;
    target.hintTextView = null;
  }
}
