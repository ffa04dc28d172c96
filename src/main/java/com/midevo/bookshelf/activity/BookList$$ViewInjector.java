/*
 * Looks up thirteen views in the source by id, stores them in BookList's fields and gives six of
 * them click handlers that call methods on the target; reset nulls those thirteen fields again.
 * Every lookup is required, so a layout lacking any of the ids fails the whole inject.
 */
package com.midevo.bookshelf.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;
import com.midevo.bookshelf.R;

/**
 * Binds the BookList views and click handlers from its layout (ButterKnife.inject).
 */
public class BookList$$ViewInjector {
    /**
     * The description string of each lookup only labels the view in the error raised when it is
     * missing; source is searched through the given finder.
     */
    public static void inject(ButterKnife.Finder finder, final BookList target, Object source) {
        View view;
        target.edit = (RelativeLayout) finder.findRequiredView(source, R.id.edit, "field 'edit'");
        // Tapping the attention layout calls onRecommendClick. The debouncing listener ignores
        // further clicks until the main thread has handled the first, so a double tap triggers the
        // handler once.
        view = finder.findRequiredView(source, R.id.attention, "field 'attention' and method 'onRecommendClick'");
        target.attention = (RelativeLayout) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.onRecommendClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onBackButtonClick'");
        target.back = (RelativeLayout) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.onBackButtonClick();
                    }
                });
        // contentLayout is stored without a cast, as a plain View.
        target.listview = (ListView) finder.findRequiredView(source, R.id.listview, "field 'listview'");
        target.contentLayout = finder.findRequiredView(source, R.id.contentLayout, "field 'contentLayout'");
        target.bottomBar = (LinearLayout) finder.findRequiredView(source, R.id.bottom_bar, "field 'bottomBar'");
        target.postText = (EditText) finder.findRequiredView(source, R.id.post_text, "field 'postText'");
        // Send, share, follow text and comment text each get their own debounced handler in the
        // same way.
        view = finder.findRequiredView(source, R.id.send, "field 'send' and method 'onSendClick'");
        target.send = (Button) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.onSendClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.share, "field 'share' and method 'onShareClick'");
        target.share = (ImageView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.onShareClick();
                    }
                });
        // Only the follow text is clickable; the follow icon bound after it gets no handler.
        view = finder.findRequiredView(source, R.id.follow_text, "field 'followText' and method 'onFollowClick'");
        target.followText = (TextView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.onFollowClick();
                    }
                });
        target.followIcon = (ImageView) finder.findRequiredView(source, R.id.follow_icon, "field 'followIcon'");
        view = finder.findRequiredView(source, R.id.comment_text, "field 'commentText' and method 'onCommentClick'");
        target.commentText = (TextView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.onCommentClick();
                    }
                });
        target.replyBar = (RelativeLayout) finder.findRequiredView(source, R.id.reply_bar, "field 'replyBar'");
    }

    /**
     * Nulls each of the thirteen fields set by inject, in the same order.
     */
    public static void reset(BookList target) {
        target.edit = null;
        target.attention = null;
        target.back = null;
        target.listview = null;
        target.contentLayout = null;
        target.bottomBar = null;
        target.postText = null;
        target.send = null;
        target.share = null;
        target.followText = null;
        target.followIcon = null;
        target.commentText = null;
        target.replyBar = null;
    }
}
