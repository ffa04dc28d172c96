/*
 * Binds the chat setup screen's widgets from an inflated layout into ChatSetupFragment's
 * package-private fields, wires its five click targets to the fragment's handlers, and clears the
 * stored fields again on reset. inject looks each view up by id through the ButterKnife finder,
 * which fails with the given description text when a required view is absent from the layout.
 * reset is the counterpart to call once the view hierarchy is dropped, so the fragment keeps no
 * references to old views.
 */
package com.midevo.bookshelf.leancloud.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class ChatSetupFragment$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final ChatSetupFragment target, Object source) {
		target.memberGridView = (GridView) finder.findRequiredView(source, R.id.memberGridView, "field 'memberGridView'");
		target.memberCountTextView = (TextView) finder.findRequiredView(source, R.id.memberCountTextView, "field 'memberCountTextView'");
		// One local serves the views that are both stored in a field and given a click listener,
		// so each needs a single lookup.
		View view;
		view = finder.findRequiredView(source, R.id.kickTextView, "field 'kickTextView' and method 'kickMember'");
		target.kickTextView = (TextView) view;
		// The debouncing listener ignores a repeated tap that arrives before the first one has
		// been dispatched, so the kick dialog is not opened twice by a double tap.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onKickClick();
			}
		});

		// The check box's click goes to onMuteClick, which then sets the checked state itself from
		// the room's mute flag.
		view = finder.findRequiredView(source, R.id.unmuteCheckBox, "field 'unmuteCheckBox' and method 'mute'");
		target.unmuteCheckBox = (CheckBox) view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onMuteClick();
			}
		});

		target.nameTextView = (TextView) finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
		target.headImageView = (ImageView) finder.findRequiredView(source, R.id.headImageView, "field 'headImageView'");
		target.descTextView = (TextView) finder.findRequiredView(source, R.id.descTextView, "field 'descTextView'");
		target.guestTextView = (TextView) finder.findRequiredView(source, R.id.guestTextView, "field 'guestTextView'");
		target.dateTextView = (TextView) finder.findRequiredView(source, R.id.dateTextView, "field 'dateTextView'");
		target.coverBackView = finder.findRequiredView(source, R.id.coverBackView, "field 'coverBackView'");

		// The back, members and more views only get listeners and are not kept as fields, so reset
		// has nothing to clear for them.
		finder.findRequiredView(source, R.id.backImageView, "method 'back'").setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onBackClick();
			}
		});
		finder.findRequiredView(source, R.id.membersView, "method 'showMembersView'").setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onMembersClick();
			}
		});
		finder.findRequiredView(source, R.id.moreImageView, "method 'more'").setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onMoreClick();
			}
		});
	}

	/**
	 * Nulls exactly the ten fields that inject assigns; the click listeners stay attached to the
	 * views themselves.
	 */
	public static void reset(ChatSetupFragment target) {
		target.memberGridView = null;
		target.memberCountTextView = null;
		target.kickTextView = null;
		target.unmuteCheckBox = null;
		target.nameTextView = null;
		target.headImageView = null;
		target.descTextView = null;
		target.guestTextView = null;
		target.dateTextView = null;
		target.coverBackView = null;
	}
}
