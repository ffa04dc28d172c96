/*
 * Looks up the order TextView under the source view through ButterKnife's Finder and stores it on
 * the DotView, and reset clears it; findRequiredView fails when R.id.order is absent.
 */
package com.midevo.bookshelf.CumstomView;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class DotView$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.CumstomView.DotView target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.order, "field 'order'");
        target.order = (TextView)view;

    }

    public static void reset(com.midevo.bookshelf.CumstomView.DotView target) {
        target.order = null;

    }
}
