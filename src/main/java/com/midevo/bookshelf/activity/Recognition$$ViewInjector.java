/*
 * Binds the Recognition screen's views and clicks to that fragment. inject looks up each required
 * view by id in the source, casts it, stores it on the target's field and attaches debounced click
 * listeners. reset nulls the four stored view fields. inject must run once the layout exists,
 * before the fields are read.
 */
package com.midevo.bookshelf.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midevo.bookshelf.R;

public class Recognition$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final com.midevo.bookshelf.activity.Recognition target, Object source) {
		View view;
		// The description string names the field and handler that need this id, so a missing view
		// is reported with that name.
		view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'setBack'");
		target.back = (ImageView) view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onBackClicked();
			}
		});
		view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
		target.listview = (RecyclerView) view;
		view = finder.findRequiredView(source, R.id.scan_header, "field 'scanHeader'");
		target.scanHeader = (TextView) view;
		view = finder.findRequiredView(source, R.id.empty, "field 'empty'");
		target.empty = (LinearLayout) view;
		view = finder.findRequiredView(source, R.id.shoot, "method 'setShoot'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onShootClicked();
			}
		});
		// The empty-state add button and the shoot button both call onShootClicked, so each starts
		// a shot the same way.
		view = finder.findRequiredView(source, R.id.empty_add, "method 'setShoot'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onShootClicked();
			}
		});
	}
	/**
	 * Only the view fields are cleared here; the click listeners stay attached to the views.
	 */
	public static void reset(com.midevo.bookshelf.activity.Recognition target) {
		target.back = null;
		target.listview = null;
		target.scanHeader = null;
		target.empty = null;
	}
}
