/*
 * Finds the textView, progressBar and imageView children of an EmptyView's inflated layout by id
 * and assigns them to its fields, and reset sets all three back to null. Each lookup is required,
 * so a layout missing any of the three ids fails during inject.
 */
package com.midevo.bookshelf.CumstomView;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class EmptyView$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.CumstomView.EmptyView target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.textView, "field 'textView'");
        target.textView = (TextView)view;

        view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
        target.progressBar = (ProgressBar)view;

        view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
        target.imageView = (ImageView)view;

    }

    /**
     * Only the field references are cleared; the views stay in the layout.
     */
    public static void reset(com.midevo.bookshelf.CumstomView.EmptyView target) {
        target.textView = null;
        target.progressBar = null;
        target.imageView = null;

    }
}
