/*
 * Connects POIActivity to its layout. inject looks up three views by id and stores them in the
 * activity's fields, then attaches click listeners to three more views that call onBack, onMore
 * and addTopic. reset clears the three view fields.
 */
package com.midevo.bookshelf.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class POIActivity$$ViewInjector {
    /**
     * Each findRequiredView call carries a description naming the field or method, so a missing id
     * fails with a message that names the binding.
     */
    public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.activity.POIActivity target, Object source) {
        target.bookTitle = (TextView) finder.findRequiredView(source, R.id.bookTitle, "field 'bookTitle'");
        target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.title_bar = (RelativeLayout) finder.findRequiredView(source, R.id.title_bar, "field 'title_bar'");
        View view;
        view = finder.findRequiredView(source, R.id.backImageButton, "method 'onBack'");
        // DebouncingOnClickListener passes on only the first of several clicks that arrive in
        // quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
            ) {
                target.onBack();
            }
        });
        view = finder.findRequiredView(source, R.id.more, "method 'onMore'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
            ) {
                target.onMore();
            }
        });
        view = finder.findRequiredView(source, R.id.addTopic, "method 'addTopic'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
            ) {
                target.addTopic();
            }
        });
    }

    /**
     * Only the three view fields are cleared; the click listeners stay attached to their views.
     */
    public static void reset(com.midevo.bookshelf.activity.POIActivity target) {
        target.bookTitle = null;
        target.recyclerView = null;
        target.title_bar = null;
    }
}
