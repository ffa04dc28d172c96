/*
 * Binds StartupActivity's background image field to its layout view, and reset clears that
 * reference again.
 */
package com.midevo.bookshelf.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class StartupActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.activity.StartupActivity target, Object source) {
    View view;
    // The layout must contain this ID, or injection fails with this description.
    view = finder.findRequiredView(source, R.id.backgroundImageView, "field 'backgroundImageView'");
    target.backgroundImageView = (ImageView) view;
  }

  public static void reset(com.midevo.bookshelf.activity.StartupActivity target) {
    target.backgroundImageView = null;
  }
}
