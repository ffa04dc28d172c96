/*
 * Binds PersonalInfoActivity's view fields to views found in a layout source and wires its click
 * handlers through ButterKnife's Finder. inject resolves each id with findRequiredView and passes
 * a description that is reported if the view is absent. reset clears the fields again. Clicks go
 * through DebouncingOnClickListener, which ignores clicks that arrive in quick succession, and
 * then call the activity's matching on…Click method.
 */
package com.midevo.bookshelf.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class PersonalInfoActivity$$ViewInjector {
    /**
     * target is final because the anonymous listeners capture it, so each listener keeps calling
     * this same activity instance after inject returns.
     */
    public static void inject(ButterKnife.Finder finder, final PersonalInfoActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.pkImageView, "field 'pkImageView' and method 'setReport'");
        target.pkImageView = (ImageView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onPkClick();
                    }
                });
        target.mRecyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
        target.addFriendTextView = (TextView) finder.findRequiredView(source, R.id.addFriendTextView, "field 'addFriendTextView'");
        target.top_lay = (RelativeLayout) finder.findRequiredView(source, R.id.top_lay, "field 'top_lay'");
        target.userNameTop = (TextView) finder.findRequiredView(source, R.id.userNameTop, "field 'userNameTop'");
        target.bottomLay = (LinearLayout) finder.findRequiredView(source, R.id.bottomLay, "field 'bottomLay'");
        target.bottomLine = finder.findRequiredView(source, R.id.bottomLine, "field 'bottomLine'");
        view = finder.findRequiredView(source, R.id.addTopic, "field 'addTopic' and method 'addTopic'");
        target.addTopic = (ImageView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onAddTopicClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.backImageView, "field 'backImageView' and method 'backClick'");
        target.backImageView = (ImageView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onBackClick();
                    }
                });
        // addFriendLayout and chatLayout are looked up only to attach click listeners, and no
        // field keeps a reference to them.
        view = finder.findRequiredView(source, R.id.addFriendLayout, "method 'addFriendClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onAddFriendClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.chatLayout, "method 'chat'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onChatClick();
                    }
                });
    }

    /**
     * Only the view fields are nulled. The click listeners set by inject stay on their views and
     * still reference target.
     */
    public static void reset(PersonalInfoActivity target) {
        target.pkImageView = null;
        target.mRecyclerView = null;
        target.addFriendTextView = null;
        target.top_lay = null;
        target.userNameTop = null;
        target.bottomLay = null;
        target.bottomLine = null;
        target.addTopic = null;
        target.backImageView = null;
    }
}
