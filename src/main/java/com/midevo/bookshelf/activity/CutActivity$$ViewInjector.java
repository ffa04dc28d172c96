/*
 * Binds CutActivity's views and click handlers from a view source. inject looks up each required
 * view by id, casts it into the matching field, and attaches debounced click listeners that call
 * cutImage, rotateImage and cancel; reset sets the six view fields back to null. inject has to run
 * before the activity reads pic, canvas or the dots, which stay null until then.
 */
package com.midevo.bookshelf.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.CumstomView.MyView;
import com.midevo.bookshelf.CumstomView.TouchImage;
import com.midevo.bookshelf.R;

public class CutActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.activity.CutActivity target, Object source) {
    target.pic = (TouchImage) finder.findRequiredView(source, R.id.pic, "field 'pic'");
    target.canvas = (MyView) finder.findRequiredView(source, R.id.canvas, "field 'canvas'");
    target.dot1 = (ImageView) finder.findRequiredView(source, R.id.dot1, "field 'dot1'");
    target.dot2 = (ImageView) finder.findRequiredView(source, R.id.dot2, "field 'dot2'");
    target.dot3 = (ImageView) finder.findRequiredView(source, R.id.dot3, "field 'dot3'");
    target.dot4 = (ImageView) finder.findRequiredView(source, R.id.dot4, "field 'dot4'");
    // The cut button is only given a listener and is not stored; the quoted text names the binding
    // in the error findRequiredView raises when the id is absent.
    finder.findRequiredView(source, R.id.cut, "method 'cut'").setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.cutImage();
        }
      });
    finder.findRequiredView(source, R.id.rotateImageView, "method 'rotate'").setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.rotateImage();
        }
      });
    finder.findRequiredView(source, R.id.cancel, "method 'cancel'").setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.cancel();
        }
      });
  }

  /**
   * Clears only the view fields; the listeners set in inject stay on their views.
   */
  public static void reset(com.midevo.bookshelf.activity.CutActivity target) {
    target.pic = null;
    target.canvas = null;
    target.dot1 = null;
    target.dot2 = null;
    target.dot3 = null;
    target.dot4 = null;
  }
}
