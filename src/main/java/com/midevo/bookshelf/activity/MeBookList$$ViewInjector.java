/*
 * Binds the views of a MeBookList to its fields and click methods. inject looks up each view in
 * source through the ButterKnife Finder and casts it to the field's type. For a clickable view it
 * also attaches a DebouncingOnClickListener that calls the matching method on target. reset sets
 * the fields back to null.
 */
package com.midevo.bookshelf.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midevo.bookshelf.CumstomView.EmptyView;
import com.midevo.bookshelf.R;

public class MeBookList$$ViewInjector {
    /**
     * Each findRequiredView call gets a description naming the field, the method or both, for the
     * error raised when the id is not in the layout. Every view here must therefore exist in
     * source. A missing one throws, and the views after it stay unbound.
     */
    public static void inject(ButterKnife.Finder finder, final MeBookList target, Object source) {
        // Reused for each view that needs both a field and a listener, so the cast and the
        // listener work on the same lookup.
        View view;
        view = finder.findRequiredView(source, R.id.share, "field 'share' and method 'setShare'");
        target.share = (ImageView) view;
        // Debouncing listeners drop rapid repeated taps, so a double tap on share runs setShare
        // once.
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.setShare();
                    }
                });
        target.listview = (ListView) finder.findRequiredView(source, R.id.listview, "field 'listview'");
        target.followIcon = (ImageView) finder.findRequiredView(source, R.id.follow_icon, "field 'followIcon'");
        view = finder.findRequiredView(source, R.id.attention, "field 'attention' and method 'favour'");
        target.attention = (RelativeLayout) view;
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.favour();
                    }
                });
        view = finder.findRequiredView(source, R.id.edit, "field 'edit' and method 'setEdit'");
        target.edit = (RelativeLayout) view;
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.setEdit();
                    }
                });
        target.commentText = (TextView) finder.findRequiredView(source, R.id.comment_text, "field 'commentText'");
        view = finder.findRequiredView(source, R.id.comment, "field 'comment' and method 'setComment'");
        target.comment = (RelativeLayout) view;
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.setComment();
                    }
                });
        target.root = (RelativeLayout) finder.findRequiredView(source, R.id.contentLayout, "field 'root'");
        // The empty view is both a field and a retry target. A tap calls the no-argument
        // onClick(), which is separate from the class's onClick(View).
        view = finder.findRequiredView(source, R.id.empty, "field 'empty' and method 'onClick'");
        target.empty = (EmptyView) view;
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick();
                    }
                });
        // back is bound only for its click and has no field, so reset has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.back, "method 'setBack'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.setBack();
                    }
                });
    }

    /**
     * Clears only the fields. The listeners stay attached to their views and keep target through
     * the anonymous classes.
     */
    public static void reset(MeBookList target) {
        target.share = null;
        target.listview = null;
        target.followIcon = null;
        target.attention = null;
        target.edit = null;
        target.commentText = null;
        target.comment = null;
        target.root = null;
        target.empty = null;
    }
}
