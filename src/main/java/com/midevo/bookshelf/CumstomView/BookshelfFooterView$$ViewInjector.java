/*
 * Binds the footer layout's views onto a BookshelfFooterView: inject looks up each of the three
 * ids in the source, casts the result to the field's widget type and stores it. reset sets the
 * same three fields back to null, so the target stops holding those views.
 */
package com.midevo.bookshelf.CumstomView;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class BookshelfFooterView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BookshelfFooterView target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, so a layout missing
    // any of these ids stops injection at that lookup.
    view = finder.findRequiredView(source, R.id.commentTextView, "field 'commentTextView'");
    target.commentTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.favourTextView, "field 'favourTextView'");
    target.favourTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.contentLinearLayout, "field 'contentLinearLayout'");
    target.contentLinearLayout = (LinearLayout) view;
  }

  public static void reset(BookshelfFooterView target) {
    target.commentTextView = null;
    target.favourTextView = null;
    target.contentLinearLayout = null;
  }
}
