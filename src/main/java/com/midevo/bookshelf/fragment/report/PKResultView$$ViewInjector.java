/*
 * Binds PKResultView's two image fields to their views by resource id through findRequiredView,
 * which fails with the field name if a view is absent; reset clears both references.
 */
package com.midevo.bookshelf.fragment.report;

import android.widget.ImageView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class PKResultView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, PKResultView target, Object source) {
    target.orangeImageView = (ImageView) finder.findRequiredView(source, R.id.orangeImageView, "field 'orangeImageView'");
    target.greenImageView = (ImageView) finder.findRequiredView(source, R.id.greenImageView, "field 'greenImageView'");
  }

  public static void reset(PKResultView target) {
    target.orangeImageView = null;
    target.greenImageView = null;
  }
}
