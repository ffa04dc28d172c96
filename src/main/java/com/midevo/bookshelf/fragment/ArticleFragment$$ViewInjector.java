/*
 * Connects ArticleFragment's fields to views in its layout and routes four views' clicks to the
 * fragment's handler methods. inject has to run once the layout is in place, because every lookup
 * goes through the Finder against source. reset is its counterpart: each of the ten fields inject
 * assigns, reset sets back to null.
 */
package com.midevo.bookshelf.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;
import com.midevo.bookshelf.R;

/**
 * Binds the ArticleFragment views and click handlers from its layout (ButterKnife.inject).
 */
public class ArticleFragment$$ViewInjector {
    /**
     * target must expose these fields and the methods onSendClick, onLikeClick, onCloseClick and
     * onShareClick; renaming any of them means changing this binding too.
     */
    public static void inject(ButterKnife.Finder finder, final ArticleFragment target, Object source) {
        View view;
        // findRequiredView fails at once, with a message naming the quoted field and method, when
        // the id is missing from the layout. A renamed id therefore shows up at bind time rather
        // than as a null later.
        view = finder.findRequiredView(source, R.id.send, "field 'send' and method 'onSendClick'");
        target.send = (TextView) view;
        // The debouncing listener ignores a click that arrives before the previous click's
        // handling has finished, so a double tap on send posts only once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.onSendClick();
                    }
                });
        target.error_layout = (RelativeLayout) finder.findRequiredView(source, R.id.error_layout, "field 'error_layout'");
        target.postText = (EditText) finder.findRequiredView(source, R.id.post_text, "field 'postText'");
        target.progress = (TextView) finder.findRequiredView(source, R.id.progress, "field 'progress'");
        target.loadStatus = (TextView) finder.findRequiredView(source, R.id.loadStatus, "field 'loadStatus'");
        // like is both stored as a field and wired to onLikeClick, the same pattern as send.
        view = finder.findRequiredView(source, R.id.like, "field 'like' and method 'onLikeClick'");
        target.like = (ImageView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.onLikeClick();
                    }
                });
        target.articleList = (RecyclerView) finder.findRequiredView(source, R.id.article, "field 'articleList'");
        // activityRootView is kept as a plain View, so it is the one lookup with no cast.
        target.activityRootView = finder.findRequiredView(source, R.id.root, "field 'activityRootView'");
        target.progress_layout = (RelativeLayout) finder.findRequiredView(source, R.id.progress_layout, "field 'progress_layout'");
        target.bottomBar = (RelativeLayout) finder.findRequiredView(source, R.id.bottom_bar, "field 'bottomBar'");
        // close and share are bound only for clicks and have no field, which is why reset has
        // nothing to clear for them.
        view = finder.findRequiredView(source, R.id.close, "method 'onCloseClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.onCloseClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.share, "method 'onShareClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.onShareClick();
                    }
                });
    }

    /**
     * Only the fields are cleared; the click listeners set by inject stay on the views.
     */
    public static void reset(ArticleFragment target) {
        target.send = null;
        target.error_layout = null;
        target.postText = null;
        target.progress = null;
        target.loadStatus = null;
        target.like = null;
        target.articleList = null;
        target.activityRootView = null;
        target.progress_layout = null;
        target.bottomBar = null;
    }
}
