/*
 * Binds RioPostDialog's progress field to the R.id.progress view found in source. findRequiredView
 * fails if that id is absent. reset clears the field again.
 */
package com.midevo.bookshelf.CumstomView;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class RioPostDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.CumstomView.RioPostDialog target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = (ProgressBar) view;
  }

  public static void reset(com.midevo.bookshelf.CumstomView.RioPostDialog target) {
    target.progress = null;
  }
}
