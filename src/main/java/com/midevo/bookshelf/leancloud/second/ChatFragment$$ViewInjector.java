/*
 * Connects the ChatFragment fields to views in its inflated layout and wires the new-comment text
 * to showComment. inject needs the layout to exist: findRequiredView fails with the quoted
 * description when an id is missing, and a cast fails when the view has another type. reset nulls
 * each field that inject sets, so the fragment keeps no views once they are gone.
 */
package com.midevo.bookshelf.leancloud.second;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;
import com.midevo.bookshelf.R;

/**
 * Binds the ChatFragment views and click handlers from its layout (ButterKnife.inject).
 */
public class ChatFragment$$ViewInjector {
    /**
     * finder decides how views are looked up in source, the root to search; target receives the
     * fields and the click call.
     */
    public static void inject(ButterKnife.Finder finder, final ChatFragment target, Object source) {
        View view;
        target.refreshLayout = (SwipeRefreshLayout) finder.findRequiredView(source, R.id.fragment_chat_srl_pullrefresh, "field 'refreshLayout'");
        target.bottomLayout = finder.findRequiredView(source, R.id.bottomLayout, "field 'bottomLayout'");
        target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.fragment_chat_rv_chat, "field 'recyclerView'");
        target.inputBottomBar = (NewInputBottomBar) finder.findRequiredView(source, R.id.fragment_chat_inputbottombar, "field 'inputBottomBar'");
        target.commentView = finder.findRequiredView(source, R.id.commentView, "field 'commentView'");
        target.commentAvatarImageView = (ImageView) finder.findRequiredView(source, R.id.commentAvatarImageView, "field 'commentAvatarImageView'");
        target.countdownLayout = finder.findRequiredView(source, R.id.countdownLayout, "field 'countdownLayout'");
        target.countdownTextView = (TextView) finder.findRequiredView(source, R.id.countdownTextView, "field 'countdownTextView'");
        // One lookup serves both the field and the click binding, which is why the error
        // description names both.
        view = finder.findRequiredView(source, R.id.newCommentTextView, "field 'newCommentTextView' and method 'showComment'");
        target.newCommentTextView = (TextView) view;
        // DebouncingOnClickListener ignores clicks that follow each other too closely, so a double
        // tap runs showComment once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.showComment();
                    }
                });
        target.backView = (ViewGroup) finder.findRequiredView(source, R.id.backView, "field 'backView'");
        target.questionInputBottomBar = (QuestionInputBottomBar) finder.findRequiredView(source, R.id.questionInputBottomBar, "field 'questionInputBottomBar'");
    }

    public static void reset(ChatFragment target) {
        target.refreshLayout = null;
        target.bottomLayout = null;
        target.recyclerView = null;
        target.inputBottomBar = null;
        target.commentView = null;
        target.commentAvatarImageView = null;
        target.countdownLayout = null;
        target.countdownTextView = null;
        target.newCommentTextView = null;
        target.backView = null;
        target.questionInputBottomBar = null;
    }
}
