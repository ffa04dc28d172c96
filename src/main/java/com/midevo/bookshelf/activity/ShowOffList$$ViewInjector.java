/*
 * Finds each required view of a ShowOffList screen in source, stores it in the activity's matching
 * field, and sends clicks on like, send, the empty view, back, share and more to the activity's
 * handler methods. reset clears only the stored fields.
 */
package com.midevo.bookshelf.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.CumstomView.EmptyView;
import com.midevo.bookshelf.R;

public class ShowOffList$$ViewInjector {
	/**
	 * Every lookup is required, so this must run after the layout with all these ids is set. The
	 * quoted third argument only describes the binding; it does not choose the handler.
	 */
	public static void inject(ButterKnife.Finder finder, final ShowOffList target, Object source) {
		View view;
		target.listview = (RecyclerView) finder.findRequiredView(source, R.id.listview, "field 'listview'");
		target.postText = (EditText) finder.findRequiredView(source, R.id.post_text, "field 'postText'");
		view = finder.findRequiredView(source, R.id.like, "field 'like' and method 'favour'");
		target.like = (ImageView) view;
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(
					View v
				) {
					target.onLikeClicked();
				}
			});
		target.img = (ImageView) finder.findRequiredView(source, R.id.img, "field 'img'");
		target.dotFrame = (RelativeLayout) finder.findRequiredView(source, R.id.dot_frame, "field 'dotFrame'");
		view = finder.findRequiredView(source, R.id.send, "field 'send' and method 'setSend'");
		target.send = (TextView) view;
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(
					View v
				) {
					target.onSendClicked();
				}
			});
		target.layout1 = (RelativeLayout) finder.findRequiredView(source, R.id.layout1, "field 'layout1'");
		target.activityRootView = finder.findRequiredView(source, R.id.root, "field 'activityRootView'");
		// Clicks on the empty view call onRefreshClicked, so the user can retry a load from the
		// empty state.
		view = finder.findRequiredView(source, R.id.empty, "field 'empty' and method 'onClick'");
		target.empty = (EmptyView) view;
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(
					View v
				) {
					target.onRefreshClicked();
				}
			});
		// Back, share and more are bound only for clicks and have no fields, so reset does not
		// touch them.
		view = finder.findRequiredView(source, R.id.back, "method 'setBack'");
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(
					View v
				) {
					target.goBack();
				}
			});
		view = finder.findRequiredView(source, R.id.share, "method 'setShare'");
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(
					View v
				) {
					target.onShareClicked();
				}
			});
		view = finder.findRequiredView(source, R.id.more, "method 'onMoreClick'");
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(
					View v
				) {
					target.onOptionClicked();
				}
			});
	}

	/**
	 * Clears the nine stored view fields; the listeners set in inject stay on the views.
	 */
	public static void reset(ShowOffList target) {
		target.listview = null;
		target.postText = null;
		target.like = null;
		target.img = null;
		target.dotFrame = null;
		target.send = null;
		target.layout1 = null;
		target.activityRootView = null;
		target.empty = null;
	}
}
