/*
 * Binds SelfDisMissDialog's mygif field to the BeautifulGif with id mygif and its msg field to the
 * TextView with id msg, both found in source. Each lookup fails if the view is absent. reset
 * clears both fields.
 */
package com.midevo.bookshelf.CumstomView;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class SelfDisMissDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.CumstomView.SelfDisMissDialog target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mygif, "field 'mygif'");
    target.mygif = (com.midevo.bookshelf.CumstomView.BeautifulGif) view;
    view = finder.findRequiredView(source, R.id.msg, "field 'msg'");
    target.msg = (TextView) view;
  }

  public static void reset(com.midevo.bookshelf.CumstomView.SelfDisMissDialog target) {
    target.mygif = null;
    target.msg = null;
  }
}
